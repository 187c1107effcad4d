// Stand-in for the AppCompat AppCompatActivity: only the members this app calls.
package handlers;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** A FragmentActivity with an ActivityDelegate (host and context: this activity). */
public class BaseActivity extends FragmentActivity {
    private ActivityDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only creates the delegate, while AppCompatActivity also forwards onCreate to it.
        getDelegate();
        super.onCreate(savedInstanceState);
    }

    /** This activity's ActivityDelegate. */
    public Object getDelegate() {
        if (delegate == null) {
            delegate = new ActivityDelegate(this);
        }
        return delegate;
    }
}
