/*
 * Opens the main screen against the test server and checks three things in order. First, the
 * settings from the startup reply land in prefs. Next, the category list has three rows, and a
 * click on one starts the feed with that category's extras. Last, the earning button starts the
 * earnings screen.
 */
package com.talnefen.attitudevideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.talnefen.attitudevideostatus.ui.Activities.CategoryActivity;
import com.talnefen.attitudevideostatus.ui.Activities.EarningActivity;
import com.talnefen.attitudevideostatus.ui.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void storesTheSettingsListsTheCategoriesAndOpensThem() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        settle();
        // These are the same keys the feed tests put into prefs by hand when they skip this
        // screen.
        assertEquals("ADMOB", prefs.getString("ADMIN_BANNER_TYPE"));
        assertEquals("banner-unit-1", prefs.getString("ADMIN_BANNER_ADMOB_ID"));
        assertEquals("ADMOB", prefs.getString("ADMIN_NATIVE_TYPE"));
        assertEquals("3", prefs.getString("ADMIN_NATIVE_LINES"));
        assertEquals("created", prefs.getString("ORDER_DEFAULT_STATUS"));

        ListView categories = main.findViewById(R.id.list_view);
        assertEquals(3, categories.getAdapter().getCount());
        shadowOf(categories).performItemClick(1);
        Intent feed = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), feed.getComponent().getClassName());
        // Position 1 opens the category with id 2, so the id sent is not the row's position.
        assertEquals(2, feed.getIntExtra("id", 0));
        assertEquals("Love", feed.getStringExtra("title"));
        assertEquals("love.png", feed.getStringExtra("image"));
        // There is no from extra here, which is why back on a feed opened from this screen only
        // finishes.
        assertFalse(feed.hasExtra("from"));

        main.findViewById(R.id.button_earning).performClick();
        assertEquals(EarningActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
