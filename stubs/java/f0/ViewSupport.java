// Stand-in for AndroidX core's view helper: only the content-receiving member this app calls.
package f0;

import android.os.Build;
import android.view.ContentInfo;
import android.view.View;

public final class ViewSupport {
    private ViewSupport() {
    }

    /**
     * Offers payload to the view: on API 31+ through View.performReceiveContent, which calls the
     * view's OnReceiveContentListener (or the view's own handling). Returns what the view did not
     * take, or null when it took everything. Below API 31 a view has no such hook and takes nothing.
     */
    public static ContentPayload receiveContent(View view, ContentPayload payload) {
        if (Build.VERSION.SDK_INT < 31) {
            return payload;
        }
        ContentInfo offered = payload.platform != null
                ? (ContentInfo) payload.platform
                : new ContentInfo.Builder(payload.clip, payload.source)
                        .setFlags(payload.flags)
                        .setLinkUri(payload.linkUri)
                        .setExtras(payload.extras)
                        .build();
        ContentInfo remaining = view.performReceiveContent(offered);
        if (remaining == null) {
            return null;
        }
        return remaining == offered ? payload : new ContentPayload(remaining);
    }
}
