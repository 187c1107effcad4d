// Stand-in for the AndroidX Fragment: only the members this app calls.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of a screen hosted by a FragmentActivity. The FragmentManager attaches it (context = the
 * activity), calls onCreate(null), then onCreateView(inflater, container) and keeps the returned view in
 * mView.
 */
public class Fragment {
    /** The arguments (setArguments). */
    public Bundle mArguments;
    /** Set by subclasses when a configuration change reached them. */
    public boolean mCalled;
    /** The fragment's view, as returned by onCreateView(); null before creation and after removal. */
    public View mView;

    /** The hosting activity while attached, else null. */
    FragmentActivity host;
    /** The id of the container view the fragment's view was placed in. */
    int containerId;
    /** Last value passed to setUserVisibleHint(boolean). */
    boolean userVisible = true;

    public Fragment() {
    }

    /** The context (the hosting activity), or null when not attached. */
    public Context getContext() {
        return host;
    }

    /** The hosting activity, or null when not attached. */
    public FragmentActivity getActivity() {
        return host;
    }

    /** The hosting activity; throws when not attached. */
    public Context requireContext() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return host;
    }

    /** The hosting activity; throws when not attached. */
    public FragmentActivity requireActivity() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    /** A string of the hosting activity's resources. */
    public String getString(int resId) {
        return requireContext().getResources().getString(resId);
    }

    public void setArguments(Bundle args) {
        this.mArguments = args;
    }

    /**
     * Empty here; AndroidX's onCreate sets mCalled and restores child fragments from the saved
     * state.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** The default fragment has no view. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** True when this fragment becomes the page the user sees. */
    public void setUserVisibleHint(boolean visibleToUser) {
        this.userVisible = visibleToUser;
    }

    /**
     * Empty here; AndroidX's version sets mCalled to true, which the fragment manager checks after
     * calling it.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
