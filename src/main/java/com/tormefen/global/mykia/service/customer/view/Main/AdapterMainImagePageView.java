/*
 * Supplies the home banner pager with one ImageView per page, built when the pager asks for it and
 * removed when the pager drops it; the ImageView itself is the page key, so no separate page
 * object is kept.
 */
package com.tormefen.global.mykia.service.customer.view.Main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.tormefen.global.mykia.service.customer.R;

/**
 * The three banner images of the home screen (the home indicator has three dots). The pager gets a
 * virtual page count, and page n shows banner n % 3, so paging on from any page cycles them in order.
 */
public class AdapterMainImagePageView extends PagerAdapter {

    private static final int[] IMAGES = {
            R.drawable.img_main_banner01, R.drawable.img_main_banner02, R.drawable.img_main_banner03
    };
    private final Context context;

    public AdapterMainImagePageView(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // No page index ever reaches this count in practice, so paging forward from the first page
        // never hits a last page.
        return Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Position 7 gives 7 % 3 = 1, the second banner; positions 0, 3 and 6 all show the first.
        imageView.setImageResource(IMAGES[position % IMAGES.length]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This holds because instantiateItem returns the very view it added to the container.
        return view == object;
    }
}
