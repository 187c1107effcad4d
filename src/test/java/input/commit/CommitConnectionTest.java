/*
 * Checks how CommitConnection hands content that an input method commits to a view. With flag 1
 * (the read-URI grant) it takes the URI token first, then sends a ContentInfo to the view's
 * receive-content listener. When the grant fails, or nothing consumes the content, the call goes
 * to the wrapped connection instead. A shared log records, in order, each take(), each ContentInfo
 * the listener sees and each call that reaches the wrapped connection, so the tests check order as
 * well as arrival.
 */
package input.commit;

import static org.junit.Assert.*;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.view.*;
import android.view.inputmethod.*;
import android.widget.EditText;
import com.android.internal.inputmethod.IInputContentUriToken;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommitConnectionTest {
    /**
     * Extras key under which the received ContentInfo carries the original InputContentInfo; the
     * tests expect it only when the grant flag was set.
     */
    private static final String INFO = "androidx.core.view.extra.INPUT_CONTENT_INFO";
    private final List<Object> log = new ArrayList<>();
    /**
     * The wrapped connection only logs and returns false, so a true result can only come from the
     * view's listener.
     */
    private final InputConnectionWrapper wrapped = new InputConnectionWrapper(null, false) {
        @Override
        public boolean commitContent(InputContentInfo i, int f, Bundle o) {
            log.add("wrapped");
            return false;
        }
    };

    /**
     * A PNG content URI whose token logs take(); with grantFails the take throws
     * SecurityException, as a refused grant does.
     */
    private InputContentInfo info(boolean grantFails) {
        InputContentInfo info = new InputContentInfo(Uri.parse("content://p/1.png"), new ClipDescription("pic", new String[] {"image/png"}));
        info.setUriToken(new IInputContentUriToken.Default() {
            @Override
            public void take() {
                log.add("take");
                if (grantFails) throw new SecurityException();
            }
        });
        return info;
    }

    /**
     * A fresh CommitConnection for each commit, reaching view through a ResponseListener, so no
     * state carries over between calls.
     */
    private boolean commit(View view, InputContentInfo info, int flags, Bundle opts) {
        return new CommitConnection(wrapped, new ResponseListener(0, view)).commitContent(info, flags, opts);
    }

    private EditText editText() {
        EditText view = new EditText(RuntimeEnvironment.getApplication());
        view.setOnReceiveContentListener(new String[] {"image/*"}, (v, c) -> { log.add(c); return null; });
        return view;
    }

    @Test
    public void committedContentReachesTheViewsListener() {
        EditText view = editText();
        InputContentInfo info = info(false);
        // Flag 1 asks for the read grant, so the token's take() must be logged before the listener
        // sees the content.
        assertTrue(commit(view, info, 1, null));
        ContentInfo got = (ContentInfo) log.get(1);
        assertEquals(List.of("take", got), log);
        // The original info travels in the extras, and its URI becomes the clip's only item.
        assertSame(info, got.getExtras().getParcelable(INFO));
        assertEquals(info.getContentUri(), got.getClip().getItemAt(0).getUri());
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, got.getSource());
    }

    @Test
    public void grantFlagOptionsAndFallbacks() {
        EditText view = editText();
        Bundle opts = new Bundle();
        opts.putString("k", "v");
        // Flag 0: no take() happens, the caller's options are copied into the extras and INFO is
        // left out.
        assertTrue(commit(view, info(false), 0, opts));
        Bundle extras = ((ContentInfo) log.remove(0)).getExtras();
        assertEquals("v", extras.getString("k"));
        assertFalse(extras.containsKey(INFO));
        assertTrue(commit(view, info(false), 1, opts));
        // Even when INFO is added for the view, the options bundle the caller passed in is left
        // unchanged.
        assertFalse(opts.containsKey(INFO));
        log.clear();
        // A failed grant skips the view entirely and falls back to the wrapped connection, whose
        // false is returned.
        assertFalse(commit(view, info(true), 1, null));
        assertEquals(List.of("take", "wrapped"), log);
        log.clear();
        // A plain View has no listener, so the content is not consumed and goes on to the wrapped
        // connection.
        assertFalse(commit(new View(RuntimeEnvironment.getApplication()), info(false), 0, null));
        assertEquals(List.of("wrapped"), log);
    }
}
