/*
 * Stores newsletter read states as one JSON list in a single preference. Every call reloads the
 * list, changes it and writes the whole list back, so no state is cached between calls.
 */
package com.melrazo.xpressmobile.newsletter.content;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrazo.xpressmobile.core.PreferenceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the newsletter posts' read states in the app's preferences.
 */
public class NewsletterItemStateManager {
    private static final String KEY = "newsletterItemStates";
    private final PreferenceProvider preferences;

    public NewsletterItemStateManager(Context context) {
        preferences = new PreferenceProvider(context);
    }

    public List<NewsletterItemState> loadStates() {
        // A missing preference gives a null string, which Gson turns into null. The line below
        // replaces that with an empty list.
        List<NewsletterItemState> states = new Gson().fromJson(preferences.getStringPreference(KEY),
                new TypeToken<List<NewsletterItemState>>() { }.getType());
        return states != null ? states : new ArrayList<NewsletterItemState>();
    }

    /** The state of the post, added as unread when the post is new. */
    public NewsletterItemState stateOf(String postId) {
        // The returned state is a fresh object read from storage. Changing it afterwards is not
        // saved; markRead is the way to persist a read.
        List<NewsletterItemState> states = loadStates();
        for (NewsletterItemState state : states) {
            if (state.getPostId().equals(postId)) {
                return state;
            }
        }
        NewsletterItemState state = new NewsletterItemState(postId, false);
        states.add(state);
        // A lookup of an unknown id writes to preferences, adding the post as unread.
        preferences.setStringPreference(KEY, new Gson().toJson(states));
        return state;
    }

    public void markRead(String postId) {
        List<NewsletterItemState> states = loadStates();
        boolean found = false;
        // The loop does not stop at the first match, so every entry with this id is marked read.
        for (NewsletterItemState state : states) {
            if (state.getPostId().equals(postId)) {
                state.setRead(true);
                found = true;
            }
        }
        if (!found) {
            // An id never seen before is stored directly as read.
            states.add(new NewsletterItemState(postId, true));
        }
        preferences.setStringPreference(KEY, new Gson().toJson(states));
    }

    public void clear() {
        // Writing null removes the stored list, and loadStates then returns an empty one.
        preferences.setStringPreference(KEY, null);
    }
}
