// Stand-in for the image loader's disk-cache strategy: only what this app's builders name.
package f2;

/** Whether downloaded pictures are read from and written to the disk cache (the default is yes). */
public class DiskCacheStrategy {
    public final boolean cacheData;

    public DiskCacheStrategy(boolean cacheData) {
        this.cacheData = cacheData;
    }
}
