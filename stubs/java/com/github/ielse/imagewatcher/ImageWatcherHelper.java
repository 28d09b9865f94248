// Stand-in for the imagewatcher library (com.github.ielse), which no registry serves: shows a list
// of images full screen in a pager over the activity, from the one tapped; back closes it.
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import java.util.List;

/**
 * Shows the images full screen in a black ViewPager laid over the window's decor view, starting at
 * the page whose key in imageGroup holds the tapped view, or page 0 if that view is absent, and
 * each page fills through the loader. This stub shows the pager at once, unlike the imagewatcher
 * library, which zooms open from the tapped image.
 */
public class ImageWatcherHelper {
    private final Activity activity;
    private final ImageWatcher.Loader loader;
    private ViewPager pager;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public void show(ImageView clicked, SparseArray<ImageView> imageGroup, List<Uri> urls) {
        handleBackPressed();
        pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(activity);
                page.setScaleType(ImageView.ScaleType.FIT_CENTER);
                loader.load(activity, urls.get(position), new ImageWatcher.LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        page.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        page.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        page.setImageDrawable(errorDrawable);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        int index = imageGroup.indexOfValue(clicked);
        pager.setCurrentItem(index < 0 ? 0 : imageGroup.keyAt(index));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(pager,
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** True when the images were showing and are closed now. */
    public boolean handleBackPressed() {
        if (pager == null) {
            return false;
        }
        ((ViewGroup) pager.getParent()).removeView(pager);
        pager = null;
        return true;
    }
}
