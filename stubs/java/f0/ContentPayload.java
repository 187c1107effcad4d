// Stand-in for AndroidX core's content info (what a view receives), wrapping the platform one on API 31+.
package f0;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/** Received content. platform is the android.view.ContentInfo behind it, or null below API 31. */
public final class ContentPayload {
    public final ClipData clip;
    public final int source;
    public final int flags;
    public final Uri linkUri;
    public final Bundle extras;
    public final Object platform;

    public ContentPayload(ClipData clip, int source, int flags, Uri linkUri, Bundle extras) {
        this.clip = clip;
        this.source = source;
        this.flags = flags;
        this.linkUri = linkUri;
        this.extras = extras;
        this.platform = null;
    }

    /** Wraps a platform ContentInfo (API 31+). */
    public ContentPayload(ContentInfo info) {
        this.clip = info.getClip();
        this.source = info.getSource();
        this.flags = info.getFlags();
        this.linkUri = info.getLinkUri();
        this.extras = info.getExtras();
        this.platform = info;
    }
}
