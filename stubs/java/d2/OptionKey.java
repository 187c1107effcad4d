// Stand-in for the image loader's option key: only what this app's builders name.
package d2;

/** The name of an extra request option; s(OptionKey, value) keeps the value under it. */
public class OptionKey {
    public final String name;

    public OptionKey(String name) {
        this.name = name;
    }
}
