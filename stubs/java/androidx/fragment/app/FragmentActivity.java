// Stand-in for the AndroidX FragmentActivity: only the members this app calls.
package androidx.fragment.app;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * An activity that hosts fragments. Back press pops the fragment back stack first; with an empty
 * back stack it behaves as a plain activity.
 */
public class FragmentActivity extends Activity {
    private final FragmentManager fragmentManager = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    public void onBackPressed() {
        // Pops at once here; the library sends a back press through the OnBackPressedDispatcher to
        // the fragment manager instead.
        if (fragmentManager.popBackStack(-1, 0)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (Fragment fragment : fragmentManager.getFragments()) {
            fragment.onConfigurationChanged(newConfig);
        }
    }
}
