/*
 * Checks the newsletter screen against the reset Backend. NewsletterActivity lists two posts,
 * putting NEW and two spaces before unread ones, and tapping a post shows its text in a dialog and
 * marks it read. Read state is stored through NewsletterItemStateManager, which the test reads
 * back and clears. The module summary service turns the unread count into the NW module's message
 * and badge.
 */
package com.melrazo.xpressmobile.newsletter;

import android.widget.ListView;

import com.melrazo.xpressmobile.Backend;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.core.AppConstants;
import com.melrazo.xpressmobile.core.ModuleItem;
import com.melrazo.xpressmobile.newsletter.content.NewsletterItemState;
import com.melrazo.xpressmobile.newsletter.content.NewsletterItemStateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsletterTest {

    @Before
    public void signedIn() throws Exception {
        Backend.reset();
        Backend.signInApp("jdoe", "1234", "ACME");
    }

    @Test
    public void postsAreListedAndOpeningOneMarksItRead() throws Exception {
        NewsletterActivity screen = Robolectric.buildActivity(NewsletterActivity.class).setup().get();
        // The posts load asynchronously, so the adapter count is awaited before any item is read.
        Backend.await(() -> screen.adapter.getCount() == 2);
        assertEquals("NEW  Safety week", screen.adapter.getItem(0));

        ListView list = (ListView) screen.findViewById(R.id.newsletter_list);
        // A click with a null view at position 0 opens the first post. Its label then loses the
        // NEW prefix while the second post keeps it.
        list.performItemClick(null, 0, 0);
        assertEquals("Check your tyres and lights before every trip this week.",
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Safety week", screen.adapter.getItem(0));
        assertEquals("NEW  New fuel network", screen.adapter.getItem(1));

        // A new manager on the same screen reads the states the activity saved, in list order.
        NewsletterItemStateManager states = new NewsletterItemStateManager(screen);
        List<NewsletterItemState> loaded = states.loadStates();
        assertEquals(2, loaded.size());
        assertTrue(loaded.get(0).isRead());
        assertFalse(loaded.get(1).isRead());
        // clear removes the stored states, so a later load returns an empty list.
        states.clear();
        assertTrue(states.loadStates().isEmpty());
    }

    @Test
    public void theBadgeCountsThePostsNotYetRead() throws Exception {
        NewsletterActivity screen = Robolectric.buildActivity(NewsletterActivity.class).setup().get();
        Backend.await(() -> screen.adapter.getCount() == 2);
        // No post is opened in this test, so both count as unread when the summary is rebuilt.
        XpressMobileApplication.getInstance().getModuleSummaryService().requestUpdate();
        ModuleItem newsletter = AppConstants.modules.get("NW");
        Backend.await(() -> "2 unread newsletter posts.".equals(newsletter.getMessage()));
        assertEquals(2, newsletter.getBadgeCount());
    }
}
