/*
 * Keeps module badges up to date from a server summary. requestUpdate throttles calls, then starts
 * an AsyncTask that fetches the summary with the stored token and parses it into badge counts and
 * messages. The task also adds or removes the NW entry based on unread newsletter items, then on
 * the main thread applies each entry to its module and posts one BadgesChangedEvent. The updating
 * flag and lastUpdated time are shared between callers and the task and decide whether a new
 * request starts. publishBadge offers the same apply-then-post step for a single module.
 */
package com.melrazo.xpressmobile.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.melrazo.common.events.BadgesChangedEvent;
import com.melrazo.xpressmobile.BadgeAndMessage;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.newsletter.content.NewsletterItemState;
import com.melrazo.xpressmobile.newsletter.content.NewsletterItemStateManager;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ModuleSummaryService {

    @RootContext
    Context context;
    /**
     * True from the moment a task is started until it finishes or fails; while true, requestUpdate
     * returns at once.
     */
    boolean updating;
    /**
     * Set when a task with a token begins fetching, not on success, so a failed fetch still starts
     * the 15-second wait.
     */
    Date lastUpdated;

    public static void publishBadge(String moduleKey, int badge, String message){

        applyBadge(moduleKey, badge, message);

        //provide a mechanism for updating any existing views.
        XpressMobileApplication.getInstance().getBus().post(new BadgesChangedEvent());

    }

    public static void applyBadge(String moduleKey, int badge, String message){

        // Keys without an entry in AppConstants.modules are ignored. For CB, badge 2 selects the
        // clock-out drawable, and badge 0 or below selects the clock-in one.
        ModuleItem module = AppConstants.modules.get(moduleKey);

        if(module != null){

            module.setBadgeCount(badge);
            module.setMessage(message);

            //the CB module shows its state through the icon rather than a visual badge.
            if(module.badgeKey.equals("CB")) {
                module.setIconResId(badge > 0 ? R.drawable.home_button_clock_out : R.drawable.home_button_clock_in);
            }

        }

    }

    String fetchSummary(final String token){

        final RestClient restClient = new RestClient("https://api.example/mobile/v1/Data/Summary", "application/xml", "application/json");
        restClient.addHeader("X-Auth-Token", token);

        try {

            restClient.get();

        } catch (Exception restException){

            Log.e("ModuleSummaryService", "Failed to retrieve module summary due to " + restException.getLocalizedMessage() + ".", restException);

        }

        // Exceptions from the request are logged and not rethrown. The body is returned only for
        // status 200; any other status gives null.
        return(restClient.getResponseCode() == 200 ? restClient.getResponseBody() : null);
    }

    public void requestUpdate(){

        // && binds tighter than ||, so this skips while updating or when the last fetch began
        // under 15 seconds ago. Whole seconds are compared: 14.9 s gives 14 and is refused, while
        // 15.0 s gives 15 and proceeds.
        if(updating || lastUpdated != null && (new Date().getTime() - lastUpdated.getTime()) / 1000 < 15){
            return; //don't update too often.
        }

        // Logs the current stack so the log shows which caller asked for the update.
        Log.i("ModuleSummaryService", "Summary status update requested via: " + Arrays.toString(Thread.currentThread().getStackTrace()));

        final AsyncTask<Void, Void, HashMap<String, BadgeAndMessage>> updateCheckAsyncTask = new AsyncTask<Void, Void, HashMap<String, BadgeAndMessage>>(){

            @Override
            protected HashMap<String, BadgeAndMessage> doInBackground(final Void... noParameters) {

                HashMap<String, BadgeAndMessage> badgeStates = null;

                try {

                    final String token = XpressMobileApplication.getInstance().getPreferenceProvider().getToken();

                    // Without a token nothing is fetched and null is returned, which onPostExecute
                    // handles by clearing updating.
                    if(token != null){

                        lastUpdated = new Date(); //set the last updated time
                        badgeStates = BadgeParser.parseBadges(fetchSummary(token));

                        final List<NewsletterItemState> newsletterPostStates = new NewsletterItemStateManager(context).loadStates();

                        int unreadNewsletterPosts = 0;

                        // Counts the newsletter states that are not read.
                        for(final NewsletterItemState newsletterPostState: newsletterPostStates){
                            if(!newsletterPostState.isRead()) {
                                unreadNewsletterPosts++;
                            }
                        }

                        // NW comes from local state and replaces any NW entry in the parsed
                        // summary; 3 unread items give the message "3 unread newsletter posts."
                        if(unreadNewsletterPosts > 0) {
                            badgeStates.put("NW", new BadgeAndMessage(unreadNewsletterPosts, String.format("%d unread newsletter posts.", unreadNewsletterPosts)));
                        } else {
                            badgeStates.remove("NW");
                        }

                        updating = false; //unlock any waiting request update tasks

                    }

                } catch(Exception noConnectionOrFailedToParseResponse) {

                    Log.e("ModuleSummaryService", "Oops! Failed to retrieve module status due to " + noConnectionOrFailedToParseResponse.getMessage());

                    updating = false; //unlock any waiting request update tasks

                }

                return(badgeStates);

            }

            @Override
            protected void onPostExecute(final HashMap<String, BadgeAndMessage> badgeStates) {

                // Null covers both a missing token and a failure caught in doInBackground.
                if(badgeStates == null) {

                    updating = false; //unlock any waiting request update tasks

                } else {

                    try {

                        // Runs on the main thread. Each applyBadge posts its own BadgeChangedEvent
                        // before the single BadgesChangedEvent below.
                        for(final Map.Entry<String, BadgeAndMessage> entry: badgeStates.entrySet()){

                            final BadgeAndMessage badge = entry.getValue();
                            ModuleSummaryService.applyBadge(entry.getKey(), badge.badge, badge.message);

                        }

                        //provide a mechanism for updating any existing views.
                        XpressMobileApplication.getInstance().getBus().post(new BadgesChangedEvent());
                        updating = false; //unlock any waiting request update tasks

                    } catch(Exception noConnectionOrFailedToParseResponse){

                        Log.e("ModuleSummaryService", "Oops! Failed to update module status badges due to " + noConnectionOrFailedToParseResponse.getMessage());
                        updating = false; //unlock any waiting request update tasks

                    }

                }

            }

        };

        // updating is set before execute, so a second call on the same thread right after this one
        // already sees it.
        synchronized (context){
            updating = true; //lock all other operations.
            updateCheckAsyncTask.execute();
        }

    }

}
