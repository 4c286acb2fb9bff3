/*
 * Drives the status feed of one category under Robolectric and checks its rows, paging, refresh,
 * empty and error states, ad placement and back navigation. Each test opens the feed in one of two
 * ways. One is through the main screen, which stores the ad and order settings that the feed
 * reads. The other is openFeed, which puts those settings into prefs itself. The rows helper turns
 * the adapter into a string of letters, so one assertion can compare the whole layout at once.
 * Every action that may start a fetch is followed by settle() before its result is checked.
 */
package com.talnefen.attitudevideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.talnefen.attitudevideostatus.ui.Activities.CategoryActivity;
import com.talnefen.attitudevideostatus.ui.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CategoryActivityTest extends AppTest {

    /** Opens the category at this position of the main screen, as a user's tap does. */
    private CategoryActivity openFromMain(int position) throws Exception {
        // The main screen must load first, because it fetches the categories and stores the
        // settings that the feed later reads.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        settle();
        shadowOf((ListView) main.findViewById(R.id.list_view)).performItemClick(position);
        // The click only records the started intent, and the feed is built from it here, so the
        // feed gets exactly the extras the main screen sent.
        CategoryActivity feed = Robolectric.buildActivity(CategoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        return feed;
    }

    /** The feed's rows: H the header, A an ad, s a status. */
    private static String rows(CategoryActivity feed) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) feed.findViewById(R.id.recycler_view_image_category)).getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            // 10 and 11 are the adapter's header and ad view types, and any other type counts as a
            // status row.
            rows.append(type == 10 ? "H" : type == 11 ? "A" : "s");
        }
        return rows.toString();
    }

    /**
     * The offset is far beyond any page's height, so the list reaches its last row and the feed
     * asks for the next page.
     */
    private static void scrollToEnd(CategoryActivity feed) throws Exception {
        ((RecyclerView) feed.findViewById(R.id.recycler_view_image_category)).scrollBy(0, 100000);
    }

    @Test
    public void showsTheHeaderThenTheNewestStatusesWithAnAdAfterEveryThird() throws Exception {
        CategoryActivity feed = openFromMain(0);
        assertEquals("Attitude", ((Toolbar) feed.findViewById(R.id.toolbar)).getTitle());
        // One page gives the header, then five statuses with an ad after the third, since
        // ADMIN_NATIVE_LINES is 3.
        assertEquals("HsssAss", rows(feed));
        RecyclerView list = feed.findViewById(R.id.recycler_view_image_category);
        // The header is the list's first child, and its first two texts are checked before the
        // first status row.
        ViewGroup header = list.getChildAt(0).findViewById(R.id.linear_layout_header);
        assertEquals("Attitude 7", ((TextView) header.getChildAt(0)).getText().toString());
        assertEquals("Attitude 3", ((TextView) header.getChildAt(1)).getText().toString());
        assertEquals("Attitude 12", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void pagingKeepsTheAdSpacingStopsAtAnEmptyPageAndRefreshStartsOver() throws Exception {
        CategoryActivity feed = openFromMain(0);
        scrollToEnd(feed);
        // The load-more bar shows as soon as the end is reached, and it hides again once the page
        // has arrived.
        assertEquals(View.VISIBLE, feed.findViewById(R.id.relative_layout_load_more).getVisibility());
        settle();
        assertEquals(View.GONE, feed.findViewById(R.id.relative_layout_load_more).getVisibility());
        // Page two adds five statuses, and the ad count carries across the page break, so ten
        // statuses give HsssAsssAsssAs.
        assertEquals("HsssAss" + "sAsssAs", rows(feed));
        scrollToEnd(feed);
        settle();
        // Page three brings only two statuses, and the 12th ends a group of three, so an ad
        // follows it.
        assertEquals("HsssAsssAsssAs" + "ssA", rows(feed));
        scrollToEnd(feed);
        settle();
        scrollToEnd(feed);
        settle();
        // Two more scrolls to the end leave the rows as they were after page three, so an empty
        // page ends the loading.
        assertEquals("HsssAsssAsssAsssA", rows(feed));

        pullToRefresh(feed.findViewById(R.id.swipe_refreshl_image_category));
        settle();
        // A refresh drops the paged rows and shows the first page again.
        assertEquals("HsssAss", rows(feed));
    }

    @Test
    public void showsTheEmptyImageOrTheErrorLayout() throws Exception {
        // The third category has no statuses, so the empty image replaces the list.
        CategoryActivity empty = openFromMain(2);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.imageView_empty_category).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recycler_view_image_category).getVisibility());

        // The base URL is moved under missing/, where requests get HTTP 404, and the feed reports
        // the code in a toast.
        System.setProperty("api.base.url", server.url() + "missing/");
        CategoryActivity errorReply = openFeed(1, null);
        assertEquals(View.VISIBLE, errorReply.findViewById(R.id.linear_layout_page_error).getVisibility());
        assertEquals("Server error 404", ShadowToast.getTextOfLatestToast());

        // With the server stopped no reply comes at all, yet the error layout still shows and the
        // refresh spinner is turned off.
        server.stop();
        CategoryActivity down = openFeed(1, null);
        assertEquals(View.VISIBLE, down.findViewById(R.id.linear_layout_page_error).getVisibility());
        assertEquals(View.GONE, down.findViewById(R.id.recycler_view_image_category).getVisibility());
        assertFalse(((SwipeRefreshLayout) down.findViewById(R.id.swipe_refreshl_image_category)).isRefreshing());

        // Try again reloads the feed in place, which hides the error layout and fills the list
        // with the first page.
        startServer();
        down.findViewById(R.id.button_try_again).performClick();
        settle();
        assertEquals(View.GONE, down.findViewById(R.id.linear_layout_page_error).getVisibility());
        assertEquals("HsssAss", rows(down));
    }

    /**
     * Opens a feed straight from an intent and skips the main screen, so the settings that screen
     * would store go into prefs first. from stays null unless a test passes a source.
     */
    private CategoryActivity openFeed(int id, String from) throws Exception {
        prefs.putString("ORDER_DEFAULT_STATUS", "created");
        prefs.putString("ADMIN_NATIVE_TYPE", "ADMOB");
        prefs.putString("ADMIN_NATIVE_LINES", "3");
        prefs.putString("ADMIN_BANNER_ADMOB_ID", "banner-unit-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra("id", id).putExtra("title", "Feed").putExtra("from", from);
        CategoryActivity feed = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        settle();
        return feed;
    }

    @Test
    public void aSubscriberSeesNoAdsOthersTheBanner() throws Exception {
        // A non-subscriber's banner container holds an AdView with the unit id from prefs.
        LinearLayout banner = openFeed(1, null).findViewById(R.id.adView);
        assertEquals("banner-unit-1", ((AdView) banner.getChildAt(0)).getAdUnitId());

        prefs.putString("SUBSCRIBED", "TRUE");
        CategoryActivity feed = openFeed(1, null);
        // With SUBSCRIBED set to TRUE the feed has no ad rows, and the banner container stays
        // empty.
        assertEquals("Hsssss", rows(feed));
        assertEquals(0, ((LinearLayout) feed.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void backGoesToTheMainScreenOnlyWhenOpenedFromElsewhere() throws Exception {
        // A from extra such as notification makes back start the main screen before finishing;
        // without that extra, back only finishes.
        CategoryActivity fromElsewhere = openFeed(2, "notification");
        fromElsewhere.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(fromElsewhere).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fromElsewhere.isFinishing());

        CategoryActivity fromMain = openFeed(2, null);
        fromMain.onBackPressed();
        assertEquals(null, shadowOf(fromMain).getNextStartedActivity());
        assertTrue(fromMain.isFinishing());
    }
}
