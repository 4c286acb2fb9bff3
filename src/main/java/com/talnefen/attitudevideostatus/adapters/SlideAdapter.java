/*
 * Feeds onboarding pages to a ViewPager. The pages list holds page numbers from 1 to 3, and each
 * number selects the matching image and string from two parallel arrays. Each page is inflated
 * when needed, added to the container and returned as its own key, which isViewFromObject compares
 * and destroyItem removes.
 */
package com.talnefen.attitudevideostatus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.talnefen.attitudevideostatus.R;

import java.util.List;

/** The onboarding pages: page n (1, 2 or 3) shows its own image and text. */
public class SlideAdapter extends PagerAdapter {

    /**
     * IMAGES and TEXTS are indexed together, so entry i of each belongs to page i+1, and both
     * arrays must keep the same length and order.
     */
    private static final int[] IMAGES = {R.drawable.slide_1, R.drawable.slide_2, R.drawable.slide_3};
    private static final int[] TEXTS = {R.string.slide_1, R.string.slide_2, R.string.slide_3};

    private final Context context;
    private final List<Integer> pages;

    public SlideAdapter(Context context, List<Integer> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_slide, container, false);
        // Page numbers start at 1: page 2 maps to index 1, which is slide_2's image and text. A
        // number outside 1..3 throws ArrayIndexOutOfBoundsException.
        int index = pages.get(position) - 1;
        ((ImageView) page.findViewById(R.id.image_view_slide)).setImageResource(IMAGES[index]);
        ((TextView) page.findViewById(R.id.text_view_slide)).setText(TEXTS[index]);
        // PagerAdapter leaves adding the view to the adapter. The returned page becomes the key
        // that destroyItem and isViewFromObject receive.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the view itself as its key.
        return view == object;
    }
}
