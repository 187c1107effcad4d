// Stand-in for the AppCompat window panel state: only the members this app calls.
package panels;

/** The state of one window panel (feature id 0 is the options panel). */
public class PanelState {
    public final int featureId;
    public boolean isOpen;

    public PanelState(int featureId) {
        this.featureId = featureId;
    }
}
