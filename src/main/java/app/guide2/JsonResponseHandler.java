/*
 * Answers several unrelated callbacks from one class, switching on kind, and casts owner and
 * payload to whatever that kind expects. onRefresh reloads channels, movies or shows and stops the
 * refresh spinner. For kind 0, onResponse turns a channel's weekly schedule JSON into an HTML
 * dialog for a ChannelAdapter. Every other kind builds a single-choice category dialog for the
 * ChannelsFragment behind a ClickDispatcher. A kind that does not match the objects passed in
 * fails with a ClassCastException at the first cast.
 */
package app.guide2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velnenia.tvprogramme.R;

import app.ui.handlers.ClickDispatcher;

import model.ProgramDetails;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ResponseListener;

import app.channels.CategoryDialogClickListener;
import app.channels.CategoryDialogDismissListener;
import app.channels.ChannelsFragment;
import app.shows.ShowsFragment;
import movies.MoviesFragment;

public final class JsonResponseHandler implements ResponseListener, SwipeRefreshLayout.OnRefreshListener {
    public final Object owner;
    public final int kind;
    public final Object payload;
    public JsonResponseHandler(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * Pull-to-refresh of kinds 1 (channels), 4 (movies) and 5 (shows): reloads the owner's list
     * and ends the spinner held in payload.
     */
    @Override
    public final void onRefresh() {
        // Any kind other than 1 or 4 falls through to the shows branch.
        if (kind == 1) {
            ((ChannelsFragment) owner).loadChannels();
        } else if (kind == 4) {
            ((MoviesFragment) owner).loadMovies();
        } else {
            ((ShowsFragment) owner).loadShows();
        }
        ((SwipeRefreshLayout) payload).setRefreshing(false);
    }

    @Override // network.ResponseListener
    public final void onResponse(Object response) {
        int kind = this.kind;
        Object payload = this.payload;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                ChannelAdapter channelAdapter = (ChannelAdapter) owner;
                ProgramDetails programDetails = (ProgramDetails) payload;
                JSONObject scheduleJson = (JSONObject) response;
                int viewType = ChannelAdapter.VIEW_TYPE_CHANNEL;
                // An empty object produces no dialog and leaves programDetails as it was.
                if (scheduleJson.length() > 0) {
                    // A heading is written whenever the day's string id changes from the previous
                    // event's. For example Mon 08:00-09:00, Mon 10:00-11:00, Tue 09:00-10:00 give
                    // "<br/><b>Mon</b><br/>08:00 - 09:00<br/>10:00 -
                    // 11:00<br/><br/><b>Tue</b><br/>09:00 - 10:00<br/>".
                    int lastWeekday = -1;
                    StringBuilder builder = new StringBuilder();
                    try {
                        JSONArray events = scheduleJson.getJSONArray("events");
                        for (int index = 0; index < events.length(); index++) {
                            Context context = channelAdapter.context;
                            try {
                                JSONObject jsonObject = events.getJSONObject(index);
                                int weekdayRes = androidx.activity.CommonHelpers.dayStringId(jsonObject.getInt("weekday"));
                                if (lastWeekday != weekdayRes) {
                                    builder.append("<br/>");
                                    builder.append(String.format("<b>%s</b>", new Object[]{context.getResources().getString(weekdayRes)}));
                                    builder.append("<br/>");
                                    builder.append(String.format("%s - %s", new Object[]{jsonObject.getString("start_time"), jsonObject.getString("stop_time")}));
                                } else {
                                    builder.append(String.format("%s - %s", new Object[]{jsonObject.getString("start_time"), jsonObject.getString("stop_time")}));
                                }
                                builder.append("<br/>");
                                lastWeekday = weekdayRes;
                            } catch (JSONException unused) {
                                Log.e("Volley", "Invalid JSON Object.");
                            }
                            // details is rewritten after each event, so it always holds the text
                            // built so far, even when the last event failed.
                            programDetails.details = builder.toString();
                        }
                        // If the events array is empty, the loop never writes details, so whatever
                        // value it already held decides whether the dialog opens.
                        if (programDetails.details != null && !programDetails.details.equals("")) {
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(channelAdapter.context);
                            builder2.setTitle(R.string.scheduler);
                            TextView textView = new TextView(channelAdapter.context);
                            textView.setPadding(70, 10, 70, 10);
                            // Html.fromHtml turns the <b> and <br/> tags built above into bold day
                            // headings and line breaks.
                            textView.setText(Html.fromHtml(programDetails.details));
                            AlertDialog dialog = builder2.setView(textView).create();
                            dialog.setOnKeyListener(new DialogKeyListener());
                            dialog.show();
                            return;
                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            default:
                ClickDispatcher clickDispatcher = (ClickDispatcher) owner;
                View view = (View) payload;
                final JSONObject categoriesJson = (JSONObject) response;
                // The category dialog needs the fragment behind the dispatcher, for its strings,
                // context and selected category.
                final ChannelsFragment chFragment = (ChannelsFragment) clickDispatcher.target;
                try {
                    ArrayList strArrayList = new ArrayList();
                    ArrayList mkStrArrayList = new ArrayList();
                    // Both lists start with the same "all categories" entry, so position 0 means
                    // all and category i from either JSON array sits at position i + 1.
                    strArrayList.add(chFragment.getString(R.string.all_categories));
                    mkStrArrayList.add(chFragment.getString(R.string.all_categories));

                    JSONArray catsEng = categoriesJson.getJSONArray("english");
                    JSONArray catsMk = categoriesJson.getJSONArray("macedonian");
                    for (int i = 0; i < catsEng.length(); i++) {
                        strArrayList.add(catsEng.getString(i));
                    }
                    for (int i = 0; i < catsMk.length(); i++) {
                        mkStrArrayList.add(catsMk.getString(i));
                    }
                    final ArrayList emptyArrayList = new ArrayList();
                    SharedPreferences languagePrefs = chFragment.getContext().getSharedPreferences("languagePrefs", Context.MODE_PRIVATE);
                    String currentLanguage = languagePrefs.getString("currentLanguage", null);
                    ArrayList catsArrayList;
                    // A missing language or "en" shows the English list and "mk" shows the
                    // Macedonian one; any other value picks an empty list, so the dialog opens
                    // with no choices.
                    if (currentLanguage != null && !currentLanguage.equals("en")) {
                        if (currentLanguage.equals("mk")) {
                            catsArrayList = mkStrArrayList;
                        } else {
                            catsArrayList = emptyArrayList;
                        }
                    } else {
                        catsArrayList = strArrayList;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder((Context) chFragment.getContext());
                    builder.setTitle(R.string.choose_category);

                    final String[] categories = (String[]) catsArrayList.toArray(new String[0]);
                    // selectedCategory is used as a position in the displayed list, which counts
                    // the "all categories" entry as 0.
                    final int checkedItem = chFragment.selectedCategory;

                    // The listener always receives the Macedonian list, whichever language is on
                    // screen.
                    DialogInterface.OnClickListener clickListener = new CategoryDialogClickListener(
                            clickDispatcher,
                            mkStrArrayList,
                            view);
                    builder.setSingleChoiceItems(categories, checkedItem, clickListener);

                    DialogInterface.OnDismissListener dismissListener = new CategoryDialogDismissListener(
                            clickDispatcher,
                            view);
                    builder.setOnDismissListener(dismissListener);

                    AlertDialog dialog = builder.create();
                    dialog.show();
                } catch (JSONException e) {
                    // If either language array is missing, the error is logged and no dialog is
                    // shown.
                    Log.e("Volley", "Invalid JSON Object.");
                }
                break;
        }
    }
}
