/*
 * Builds the main screen. It records a notification channel id from the launching intent, then
 * chooses two or three tabs from a movies request body. It creates the pager, applies any saved
 * language to resources and the flag icon, and installs the toolbar as the action bar. Last, it
 * binds and styles the tabs. onNewIntent runs first so the pending extras are filled before the
 * pager adapter receives them.
 */
package com.velnenia.tvprogramme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.activity.CommonHelpers;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.AppSettings;
import androidx.appcompat.app.ActionBar;
import com.google.android.material.tabs.TabLayout;

import compat.DrawableLoader;
import handlers.ActivityDelegate;
import handlers.BaseActivity;
import handlers.ToolbarActionBar;
import handlers.WindowActionBar;
import app.request.JsonBodyRequest;
import support.ErrorListener;
import views.LanguagePagerAdapter;
import app.listeners.LocaleToggleListener;

import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * The same Bundle object is handed to the pager adapter. onNewIntent writes into it both at
     * creation and for later intents.
     */
    public final Bundle pendingExtras = new Bundle();
    public static final int DEFAULT_TAB_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the adapter is created, so a channel id carried by the launching intent is
        // already in pendingExtras.
        onNewIntent(getIntent());

        setContentView(R.layout.activity_main);
        String urlInputAddress = AppSettings.baseUrl(getApplicationContext());
        JSONObject jsonRequest = new JSONObject();
        String urlMovies = CommonHelpers.stringPlus(urlInputAddress, "/movies");
        // The request is only constructed here, and just its body is read: a body equal to "{}"
        // gives two tabs, and anything else gives three.
        JsonBodyRequest jsonArrayRequest = new JsonBodyRequest(urlMovies, jsonRequest, new ErrorListener(1), new ErrorListener(2));
        String requestMovie = new String(jsonArrayRequest.getBody());
        int tabCount;
        if (Objects.equals(requestMovie, "{}")) {
            tabCount = 2;
        } else {
            tabCount = 3;
        }
        LanguagePagerAdapter languagePagerAdapter = new LanguagePagerAdapter(this, getSupportFragmentManager(), this.pendingExtras, tabCount);

        ViewPager viewPager = findViewById(R.id.view_pager);
        // With at most three tabs, a limit of 3 keeps every created page attached while the user
        // swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(languagePagerAdapter);

        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        ImageView languageImage = this.findViewById(R.id.language_icon);
        SharedPreferences sharedPreferences = getSharedPreferences("languagePrefs", MODE_PRIVATE);
        String savedLanguage = sharedPreferences.getString("currentLanguage", null);

        // A stored tag overrides both the default locale and the resources' configuration. Without
        // one, the current configuration is kept.
        if (savedLanguage != null) {
            Locale.setDefault(Locale.forLanguageTag(savedLanguage));
            config.setLocale(Locale.forLanguageTag(savedLanguage));
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }

        // A saved or current language of "en" shows the uk flag, and "mk" shows the mk flag. Any
        // other language leaves the layout's image unchanged.
        if ((savedLanguage != null && savedLanguage.equals("en")) || config.locale.getLanguage().equals("en")) {
            languageImage.setImageDrawable(DrawableLoader.getDrawable(this, R.drawable.uk));
        } else if ((savedLanguage != null && savedLanguage.equals("mk")) || config.locale.getLanguage().equals("mk")) {
            languageImage.setImageDrawable(DrawableLoader.getDrawable(this, R.drawable.mk));
        }

        languageImage.setOnClickListener(new LocaleToggleListener(this, 0, config));

        Toolbar toolbar = findViewById(R.id.title);
        Configuration configuration = getApplicationContext().getResources().getConfiguration();
        // A copy is made so the application's shared configuration is not modified. The title is
        // read from a context built with the saved locale, so it follows the chosen language.
        Configuration config1 = new Configuration(configuration);
        if (savedLanguage != null) {
            config1.setLocale(new Locale(savedLanguage));
        }
        Context context = getApplicationContext().createConfigurationContext(config1);

        toolbar.setTitle(context.getResources().getString(R.string.app_name));

        // Installs the toolbar as this activity's action bar
        ActivityDelegate delegate = (ActivityDelegate) getDelegate();
        // A host that is not an Activity keeps its current action bar. A bar already supplied by
        // the window decor makes this throw.
        if (delegate.host instanceof Activity) {
            delegate.initActionBar();
            ActionBar actionBar = delegate.actionBar;
            if (actionBar instanceof WindowActionBar) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            // The cached menu inflater is cleared and any previous action bar destroyed before the
            // toolbar-backed bar replaces them.
            delegate.menuInflater = null;
            if (actionBar != null) {
                actionBar.onDestroy();
            }
            delegate.actionBar = null;
            Object host = delegate.host;
            ToolbarActionBar toolbarActionBar = new ToolbarActionBar(toolbar,
                    host instanceof Activity ? ((Activity) host).getTitle() : delegate.title, delegate.windowCallback);
            delegate.actionBar = toolbarActionBar;
            // Window menu callbacks are routed to the new bar, and invalidateOptionsMenu then
            // rebuilds the options menu on it.
            delegate.windowCallback.actionBarCallback = toolbarActionBar.menuCallback;
            toolbar.setBackInvokedCallbackEnabled(true);
            delegate.invalidateOptionsMenu();
        }

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF0000"));
        // Unselected tab text is grey and selected tab text is white.
        tabLayout.setTabTextColors(TabLayout.createColorStateList(Color.parseColor("#7f7f7f"), Color.parseColor("#ffffff")));
        // Icons follow tabCount, and requireNonNull throws if the pager produced fewer tabs than
        // that.
        if (tabCount == 2) {
            Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.drawable.channels);
            Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.drawable.series);
        } else if (tabCount > 2) {
            Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.drawable.channels);
            Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.drawable.series);
            Objects.requireNonNull(tabLayout.getTabAt(2)).setIcon(R.drawable.movies);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();

        // Checking get for null tells an absent key apart from a stored 0, because getInt returns
        // 0 for a missing key.
        if (extras != null && extras.get("notification_channelId") != null) {
            int value = extras.getInt("notification_channelId");
            this.pendingExtras.putInt("notification_channelId", value);
        }
    }
}
