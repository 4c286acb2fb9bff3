/*
 * Walks the first-run flow: the three intro slides, the storage permission step and the language
 * choice. Each step ends by starting the next screen and finishing, and leftFor checks both halves
 * of that exit at once. The slide tests drive the pager two ways, through the next button and
 * through a tap on the pager itself. The permission result is delivered by calling
 * onRequestPermissionsResult directly with the chosen grant.
 */
package com.talnefen.attitudevideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talnefen.attitudevideostatus.ui.Activities.LanguageActivity;
import com.talnefen.attitudevideostatus.ui.Activities.MainActivity;
import com.talnefen.attitudevideostatus.ui.Activities.PermissionActivity;
import com.talnefen.attitudevideostatus.ui.Activities.SlideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SlideActivityTest extends AppTest {

    private static String nextLabel(SlideActivity slides) {
        return ((TextView) slides.findViewById(R.id.text_view_next_done)).getText().toString();
    }

    private static String leftFor(Activity activity) {
        // Leaving means both finishing and having started the screen whose class name is returned.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * A down and an up at the same point, 50 ms apart, so the pager sees a tap rather than a drag.
     */
    private static void tap(ViewPager pager) {
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    @Test
    public void nextWalksTheThreeSlidesAndDoneLeavesForThePermissionStep() {
        SlideActivity slides = Robolectric.setupActivity(SlideActivity.class);
        ViewPager pager = slides.findViewById(R.id.view_pager_slide);
        // There is one indicator dot per slide.
        assertEquals(3, ((ViewGroup) slides.findViewById(R.id.view_pager_indicator)).getChildCount());
        assertEquals("NEXT", nextLabel(slides));

        slides.findViewById(R.id.linear_layout_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("NEXT", nextLabel(slides));
        slides.findViewById(R.id.linear_layout_next).performClick();
        assertEquals(2, pager.getCurrentItem());
        // On the last slide the label turns to DONE and the screen has not left yet; the next
        // click makes it leave.
        assertEquals("DONE", nextLabel(slides));
        assertFalse(slides.isFinishing());

        slides.findViewById(R.id.linear_layout_next).performClick();
        assertEquals(PermissionActivity.class.getName(), leftFor(slides));
    }

    @Test
    public void aTapTurnsThePageAndOnTheLastPageLeaves() {
        SlideActivity slides = Robolectric.setupActivity(SlideActivity.class);
        ViewPager pager = slides.findViewById(R.id.view_pager_slide);
        tap(pager);
        assertEquals(1, pager.getCurrentItem());
        // Jumps to the last slide, so the second tap leaves instead of turning the page.
        pager.setCurrentItem(2);
        tap(pager);
        assertEquals(PermissionActivity.class.getName(), leftFor(slides));
    }

    @Test
    public void skipLeavesForTheMainScreenOnceStorageIsAllowed() {
        // The permission is granted before the screen is built, so skip can go straight to the
        // main screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SlideActivity slides = Robolectric.setupActivity(SlideActivity.class);
        slides.findViewById(R.id.linear_layout_skip).performClick();
        assertEquals(MainActivity.class.getName(), leftFor(slides));
    }

    @Test
    public void thePermissionStepLeadsToTheLanguageStepTheFirstTimeOnly() {
        PermissionActivity first = Robolectric.setupActivity(PermissionActivity.class);
        first.findViewById(R.id.button_allow).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is delivered by hand with request code 1.
        first.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(LanguageActivity.class.getName(), leftFor(first));
        // The first pass records first_lang_set, and after that a later pass skips the language
        // step.
        assertEquals("true", prefs.getString("first_lang_set"));

        PermissionActivity later = Robolectric.setupActivity(PermissionActivity.class);
        // Even a denial leads on to the main screen once the language step has been done.
        later.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(MainActivity.class.getName(), leftFor(later));
    }

    @Test
    public void theLanguageTappedBecomesTheDefault() throws Exception {
        LanguageActivity languages = Robolectric.setupActivity(LanguageActivity.class);
        settle();
        ListView list = languages.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Hindi", list.getAdapter().getItem(1).toString());
        shadowOf(list).performItemClick(1);
        // Tapping position 1 stores 2, not the position itself.
        assertEquals("2", prefs.getString("LANGUAGE_DEFAULT"));
        assertEquals(MainActivity.class.getName(), leftFor(languages));
    }
}
