/*
 * Shows a three-page intro carousel and, once the user finishes or skips it, sends them to the
 * next screen and closes itself. onCreate fills the page list, binds the adapter, transformer and
 * indicator, then wires four listeners: taps on pages, the next button, page selection (which
 * relabels that button), and skip. The pages list is the shared state: the tap and next listeners
 * compare the current position with its size to find the last page, and page selection uses it to
 * label that button. Leaving follows the same routing in every case. On Android 6.0 and later, the
 * write-storage permission decides between PermissionActivity and MainActivity. On older versions,
 * a stored first_lang_set flag sends the user to LanguageActivity once, then to MainActivity.
 */
package com.talnefen.attitudevideostatus.ui.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.talnefen.attitudevideostatus.R;
import com.talnefen.attitudevideostatus.adapters.SlideAdapter;
import com.talnefen.attitudevideostatus.prefs.AppPreferences;
import com.talnefen.attitudevideostatus.ui.view.ClickableViewPager;
import com.talnefen.attitudevideostatus.ui.view.ViewPagerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views looked up in onCreate; apart from them, its only state is the page list and the
 * preferences wrapper.
 */
public class SlideActivity extends AppCompatActivity {
    private ClickableViewPager slideViewPager;
    private RelativeLayout slideLayout;
    private ViewPagerIndicator pageIndicator;
    private AppPreferences prefs;
    /**
     * Page identifiers handed to SlideAdapter. After onCreate it holds 3 entries, so the last page
     * is index 2, and that index is where every exit check triggers.
     */
    private List<Integer> pages = new ArrayList<>();
    private SlideAdapter slideAdapter;
    private LinearLayout skipLayout;
    private LinearLayout nextLayout;
    private TextView nextDoneText;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide);
        // Read and written only on devices below Android 6.0, to remember whether the language
        // screen has already been shown.
        prefs=new AppPreferences(getApplicationContext());
        // Three entries give three slides. Adding or removing entries moves where DONE appears and
        // where taps leave, since every listener reads the size.
        pages.add(1);
        pages.add(2);
        pages.add(3);
        nextDoneText=(TextView)findViewById(R.id.text_view_next_done);
        nextLayout=(LinearLayout)findViewById(R.id.linear_layout_next);
        skipLayout=(LinearLayout)findViewById(R.id.linear_layout_skip);
        pageIndicator = findViewById(R.id.view_pager_indicator);
        slideViewPager =  findViewById(R.id.view_pager_slide);
        slideLayout =  findViewById(R.id.relative_layout_slide);
        slideAdapter = new SlideAdapter(getApplicationContext(), pages);
        slideViewPager.setAdapter(slideAdapter);
        // Keeps one page built on each side of the visible one, so the neighbour already exists
        // while a swipe is in progress.
        slideViewPager.setOffscreenPageLimit(1);
        // The same listener object is installed as the page transformer. Passing false keeps the
        // normal drawing order of pages.
        ViewPagerListener listener = new ViewPagerListener(this);
        slideViewPager.setPageTransformer(false, listener);
        slideViewPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap on any page before the last advances by one page. A tap on the last page
                // leaves through the routing below.
                if (position < pages.size() - 1) {
                    slideViewPager.setCurrentItem(position + 1);
                } else {

                    // Runtime permission checks exist from API 23 (Android 6.0). Below that,
                    // routing ignores permissions and looks only at the language flag.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        int result = ContextCompat.checkSelfPermission(SlideActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            // The rationale query asks about the contacts permission, not the
                            // storage one just checked. Both of its branches open
                            // PermissionActivity, so its answer does not change the destination.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(SlideActivity.this, Manifest.permission.READ_CONTACTS)) {
                                Intent permissionIntent = new Intent(getApplicationContext(), PermissionActivity.class);
                                startActivity(permissionIntent);
                                overridePendingTransition(R.anim.enter, R.anim.exit);
                                // finish removes the slides from the back stack, so pressing Back
                                // on the next screen does not return here.
                                finish();

                            } else {
                                Intent permissionIntent = new Intent(getApplicationContext(), PermissionActivity.class);
                                SlideActivity.this.startActivity(permissionIntent);
                                SlideActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);
                                SlideActivity.this.finish();
                            }
                        }else{
                            Intent intent = new Intent(SlideActivity.this, MainActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            finish();
                        }
                    }else{
                        // Only the exact stored string "true" counts as set. The flag is written
                        // before leaving, so the first exit opens LanguageActivity and every later
                        // exit opens MainActivity.
                        if(!prefs.getString("first_lang_set").equals("true")){
                            prefs.putString("first_lang_set", "true");
                            Intent languageIntent = new Intent(getApplicationContext(), LanguageActivity.class);
                            startActivity(languageIntent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            finish();
                        }else{
                            Intent intent = new Intent(SlideActivity.this, MainActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            finish();
                        }
                    }
                }
            }
        });
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward one page. Only on the last page, labelled DONE, does it leave
                // the screen.
                if (slideViewPager.getCurrentItem() < pages.size() - 1) {
                    slideViewPager.setCurrentItem(slideViewPager.getCurrentItem() + 1);
                } else if (slideViewPager.getCurrentItem() + 1 == pages.size()) {
                    // Same routing as tapping the last page: on API 23 and later by permission,
                    // otherwise by the language flag.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        int result = ContextCompat.checkSelfPermission(SlideActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        if (result != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(SlideActivity.this, Manifest.permission.READ_CONTACTS)) {
                                Intent permissionIntent = new Intent(getApplicationContext(), PermissionActivity.class);
                                startActivity(permissionIntent);
                                overridePendingTransition(R.anim.enter, R.anim.exit);
                                finish();

                            } else {
                                Intent permissionIntent = new Intent(getApplicationContext(), PermissionActivity.class);
                                SlideActivity.this.startActivity(permissionIntent);
                                SlideActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);
                                SlideActivity.this.finish();
                            }
                        }else{
                            Intent intent = new Intent(SlideActivity.this, MainActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            finish();
                        }
                    }else{
                        // Marks the language screen as shown before starting it, so returning to
                        // this path later goes straight to MainActivity.
                        if(!prefs.getString("first_lang_set").equals("true")){
                            prefs.putString("first_lang_set", "true");
                            Intent languageIntent = new Intent(getApplicationContext(), LanguageActivity.class);
                            startActivity(languageIntent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            finish();
                        }else{
                            Intent intent = new Intent(SlideActivity.this, MainActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            finish();
                        }
                    }
                }
            }
        });
        // Only onPageSelected does work; the scroll callbacks are left empty.
        slideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, position 2 plus 1 equals size 3, so the button reads DONE.
                // Positions 0 and 1 read NEXT. The label always tracks whichever page the pager
                // reports as selected, whether reached by swipe or by setCurrentItem.
                if (position + 1 == pages.size()) {
                    nextDoneText.setText("DONE");
                }else{
                    nextDoneText.setText("NEXT");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Skip leaves from any page without looking at the current position, using the same
        // routing as DONE.
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    int result = ContextCompat.checkSelfPermission(SlideActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        // As in the other listeners, both outcomes of this rationale check start
                        // PermissionActivity and close the slides.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(SlideActivity.this, Manifest.permission.READ_CONTACTS)) {
                            Intent permissionIntent = new Intent(getApplicationContext(), PermissionActivity.class);
                            startActivity(permissionIntent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            finish();

                        } else {
                            Intent permissionIntent = new Intent(getApplicationContext(), PermissionActivity.class);
                            SlideActivity.this.startActivity(permissionIntent);
                            SlideActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);
                            SlideActivity.this.finish();
                        }
                    }else{
                        Intent intent = new Intent(SlideActivity.this, MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    }
                }else{
                    // On pre-6.0 devices, skipping also consumes the one-time language screen,
                    // exactly as finishing the slides would.
                    if(!prefs.getString("first_lang_set").equals("true")){
                        prefs.putString("first_lang_set","true");
                        Intent languageIntent = new Intent(getApplicationContext(), LanguageActivity.class);
                        startActivity(languageIntent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    }else{
                        Intent intent = new Intent(SlideActivity.this, MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    }
                }

            }
        });
        // Lets pages draw into the pager's padding. A zero page margin places neighbouring pages
        // edge to edge.
        slideViewPager.setClipToPadding(false);
        slideViewPager.setPageMargin(0);
        // Links the dot indicator to the pager so its highlighted dot follows the selected page.
        pageIndicator.setupWithViewPager(slideViewPager);
    }
}
