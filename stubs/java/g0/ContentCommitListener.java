// Stand-in for AndroidX core's input-connection commit-content listener.
package g0;

import android.os.Bundle;

import app.ui.handlers.TaggedValue;

/** Gets content an input method commits; true when it took it. */
public interface ContentCommitListener {
    boolean onCommitContent(TaggedValue content, int flags, Bundle options);
}
