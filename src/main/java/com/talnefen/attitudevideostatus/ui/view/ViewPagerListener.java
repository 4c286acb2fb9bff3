package com.talnefen.attitudevideostatus.ui.view;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Fades the onboarding pages in and out as they slide. */
public class ViewPagerListener implements ViewPager.PageTransformer {

    public ViewPagerListener(Activity activity) {
    }

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the centred page and 1 or -1 one page away. At 0.25 alpha is 0.75, and
        // from 1 outward it stays 0.
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
