/*
 * Holds update settings in a map guarded by this object's monitor. isAssetOnlyUpdates returns the
 * stored Boolean, first forcing the value to false while the initialized flag is unset.
 */
package update;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UpdateSettings {

    public final HashMap settings = new HashMap();

    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public final boolean isAssetOnlyUpdates() {
        synchronized(this) {
            // Until initialized, asset-only updates are reported as disabled
            if(!initialized.get()) {
                synchronized(this) {
                    settings.put("assetOnlyUpdates", false);
                }
            }

            Object bool = settings.get("assetOnlyUpdates");
            // A missing or non-Boolean value reads as false.
            return bool instanceof Boolean ? (Boolean) bool : false;
        }
    }
}
