/*
 * An adapter that forwards every ContentInfoSource call straight to the wrapped InputContentInfo
 * with no checks of its own, so info must be non-null and each call needs API 25 or later.
 */
package input.commit;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/** ContentInfoSource over the platform's InputContentInfo (API 25+). */
public final class PlatformContentInfo implements ContentInfoSource {
    public final InputContentInfo info;

    public PlatformContentInfo(InputContentInfo info) {
        this.info = info;
    }

    @Override
    public Uri getContentUri() {
        return info.getContentUri();
    }

    @Override
    public ClipDescription getDescription() {
        return info.getDescription();
    }

    @Override
    public Uri getLinkUri() {
        return info.getLinkUri();
    }

    @Override
    public void requestPermission() {
        info.requestPermission();
    }

    /**
     * Returns the very object passed to the constructor, not a copy.
     */
    @Override
    public Object unwrap() {
        return info;
    }
}
