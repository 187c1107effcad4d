// Stand-in for AndroidX core's content-info builder: only the members this app calls.
package f0;

import android.net.Uri;
import android.os.Bundle;

/** Builds the payload a view receives: clip, source, link and extras. */
public interface ContentBuilder {
    void setLinkUri(Uri linkUri);

    void setExtras(Bundle extras);

    ContentPayload build();
}
