// Stand-in for the image loader's MediaStore URI loader.
package mediastore;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import loaders.Loader;

/**
 * Loads content://media/... URIs as dataClass: from API 29 through uriLoader with the URI itself;
 * below, through fileLoader with the file the MediaStore row names (its _data column).
 */
public final class MediaStoreLoader implements Loader {
    public final Context context;
    public final Loader fileLoader;
    public final Loader uriLoader;
    public final Class dataClass;

    public MediaStoreLoader(Context context, Loader fileLoader, Loader uriLoader, Class dataClass) {
        this.context = context;
        this.fileLoader = fileLoader;
        this.uriLoader = uriLoader;
        this.dataClass = dataClass;
    }

    @Override
    public boolean handles(Object model) {
        if (!(model instanceof Uri)) {
            return false;
        }
        Uri uri = (Uri) model;
        return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    @Override
    public Object load(Object model) throws IOException {
        Uri uri = (Uri) model;
        Object data;
        // From API 29 the URI always goes on unchanged, while the library's loader uses the file
        // path on legacy external storage and asks for the original when media-location access is
        // granted.
        if (Build.VERSION.SDK_INT >= 29) {
            data = uriLoader.handles(uri) ? uriLoader.load(uri) : null;
        } else {
            File file = fileOf(uri);
            data = fileLoader.handles(file) ? fileLoader.load(file) : null;
        }
        return data == null ? null : dataClass.cast(data);
    }

    private File fileOf(Uri uri) throws FileNotFoundException {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst() || cursor.isNull(0)) {
                throw new FileNotFoundException("No file path for " + uri);
            }
            return new File(cursor.getString(0));
        }
    }
}
