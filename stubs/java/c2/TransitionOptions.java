// Stand-in for the image loader's transition options: only what this app's builders name.
package c2;

/** How a loaded picture replaces the previous one: a cross-fade of duration milliseconds (0: none). */
public class TransitionOptions {
    public final int duration;

    public TransitionOptions(int duration) {
        this.duration = duration;
    }
}
