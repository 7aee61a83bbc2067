/*
 * Newsletter list screen. A background task fetches plain text with the saved token and splits it
 * into "id|title|text" posts, and showPosts lists their titles. Unread posts are prefixed "NEW  ".
 * Tapping a post marks it read through NewsletterItemStateManager, shows its text in a dialog and
 * redraws the list so the marker drops.
 */
package com.melrazo.xpressmobile.newsletter;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.base.activities.ActivityBase;
import com.melrazo.xpressmobile.core.RestClient;
import com.melrazo.xpressmobile.newsletter.content.NewsletterItemStateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Newsletter module: lists the newsletter posts ("id|title|text" lines from Data/NWS);
 * opening a post shows it and marks it read.
 */
public class NewsletterActivity extends ActivityBase {

    /**
     * Row i of the adapter always comes from posts.get(i), because showPosts rebuilds the adapter
     * from this list in order.
     */
    final List<String[]> posts = new ArrayList<>();
    ArrayAdapter<String> adapter;
    TextView emptyText;
    NewsletterItemStateManager stateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsletter);
        setTitle(R.string.newsletter_title);
        stateManager = new NewsletterItemStateManager(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.newsletter_list);
        emptyText = (TextView) findViewById(R.id.newsletter_empty);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as an index into posts, which relies on that row-to-post
                // order.
                String[] post = posts.get(position);
                stateManager.markRead(post[0]);
                new AlertDialog.Builder(NewsletterActivity.this).setTitle(post[1]).setMessage(post[2])
                        .setPositiveButton(R.string.ok, null).show();
                showPosts();
            }
        });
        showProgress(getString(R.string.newsletter_title), getString(R.string.newsletter_retrieving));
        // doInBackground runs off the main thread, and onPostExecute runs back on it, where the
        // list views may be touched.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... tokens) {
                RestClient client = new RestClient("https://driver-api.example/mobile/v1/Data/NWS", "text/plain", "text/plain");
                // The token is passed in through execute and read here as the first argument.
                client.addHeader("X-Auth-Token", tokens[0]);
                try {
                    client.get();
                } catch (RestClient.ConnectionException e) {
                    return null;
                }
                // Any status other than 200, like a connection failure, yields null, which leads
                // to an empty list.
                return client.getResponseCode() == 200 ? client.getResponseBody() : null;
            }

            @Override
            protected void onPostExecute(String body) {
                hideProgress();
                posts.clear();
                // A null body becomes an empty array, so the list shows the empty text instead of
                // failing.
                for (String line : body == null ? new String[0] : body.split("\\n")) {
                    // The limit of 3 keeps any later bars inside the text. "5|Hi|a|b" gives id 5,
                    // title Hi and text "a|b". Lines with fewer than two bars are dropped.
                    String[] fields = line.split("\\|", 3);
                    if (fields.length == 3) {
                        posts.add(fields);
                    }
                }
                showPosts();
            }
        }.execute(application.getPreferenceProvider().getToken());
    }

    void showPosts() {
        adapter.clear();
        for (String[] post : posts) {
            // stateOf stores an unread entry for any post it has not seen, so the first listing
            // records every new post.
            adapter.add((stateManager.stateOf(post[0]).isRead() ? "" : "NEW  ") + post[1]);
        }
        emptyText.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
