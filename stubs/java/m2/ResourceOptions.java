// Stand-in for the image loader's resource-decoding constants: only what this app names.
package m2;

public final class ResourceOptions {
    /** The default downsampling strategy. */
    public static final DecodeStrategy a = new DecodeStrategy();

    private ResourceOptions() {
    }
}
