// Stand-in for the image loader's signature value: only what this app's builders name.
package d2;

/** A signature set by t(OptionValue); a request keeps it as state. */
public class OptionValue {
}
