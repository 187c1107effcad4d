// Stand-in for the AndroidX Fragment: only the members this app calls, under the names it calls them.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of a screen hosted by a FragmentActivity. The FragmentManager attaches it (context = the
 * activity), calls t(null), then u(inflater, container) and keeps the returned view in K.
 */
public class Fragment {
    /** The arguments (setArguments / J). */
    public Bundle l;
    /** Set by subclasses when a configuration change reached them. */
    public boolean I;
    /** The fragment's view, as returned by u(); null before creation and after removal. */
    public View K;

    /** The hosting activity while attached, else null. */
    FragmentActivity host;
    /** The id of the container view the fragment's view was placed in. */
    int containerId;
    /** Last value passed to K(boolean). */
    boolean userVisible = true;

    public Fragment() {
    }

    /** The context (the hosting activity), or null when not attached. */
    public Context j() {
        return host;
    }

    /** The hosting activity, or null when not attached. */
    public FragmentActivity g() {
        return host;
    }

    /** requireContext: the hosting activity; throws when not attached. */
    public Context G() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return host;
    }

    /** requireActivity: the hosting activity; throws when not attached. */
    public FragmentActivity F() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    /** getString: a string of the hosting activity's resources. */
    public String p(int resId) {
        return G().getResources().getString(resId);
    }

    /** setArguments. */
    public void J(Bundle args) {
        this.l = args;
    }

    /** onCreate. */
    public void t(Bundle savedInstanceState) {
    }

    /** onCreateView; the default fragment has no view. */
    public View u(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** setUserVisibleHint: true when this fragment becomes the page the user sees. */
    public void K(boolean visibleToUser) {
        this.userVisible = visibleToUser;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
