/*
 * Wraps an InputConnection so that content an input method commits is first offered to a
 * ResponseListener, and reaches the wrapped connection only when that listener returns false. On
 * API 25 and later, a non-null InputContentInfo is wrapped in a PlatformContentInfo inside a
 * TaggedValue tagged 15.
 */
package input.commit;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.ui.handlers.TaggedValue;

public final class CommitConnection extends InputConnectionWrapper {

    public final ResponseListener handler;

    public CommitConnection(InputConnection $this$commitContent, ResponseListener handler2) {
        // Passing false makes the wrapper non-mutable, so its target cannot be replaced after
        // construction.
        super($this$commitContent, false);
        this.handler = handler2;
    }

    @Override
    public final boolean commitContent(InputContentInfo $ex, int $flags, Bundle opts) {
        TaggedValue payload = $ex != null && Build.VERSION.SDK_INT >= 25
                ? new TaggedValue(15, new PlatformContentInfo($ex))
                : null;
        if (handler.onCommitContent(payload, $flags, opts)) {
            return true;
        }
        return super.commitContent($ex, $flags, opts);
    }
}
