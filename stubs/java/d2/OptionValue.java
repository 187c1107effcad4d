// Stand-in for the image loader's signature value: only what this app's builders name.
package d2;

/** A signature set by t(OptionValue): its value is part of the disk-cache key of the picture. */
public class OptionValue {
    public final String value;

    public OptionValue(String value) {
        this.value = value;
    }
}
