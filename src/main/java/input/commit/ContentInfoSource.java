/*
 * Abstracts committed input content, so commit code can read the URIs and description, take the
 * read grant and reach the platform object through one interface.
 */
package input.commit;

import android.content.ClipDescription;
import android.net.Uri;

/** What an input method commits: a content URI, its description, an optional link, and a read grant. */
public interface ContentInfoSource {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    /** Asks for temporary read access to the content URI. */
    void requestPermission();

    /** The platform object behind this one. */
    Object unwrap();
}
