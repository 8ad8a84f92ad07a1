/*
 * Pages through a caller-given list of views. Each view is added to the pager when its page is
 * built and removed when the page is destroyed.
 */
package mobi.talrolor.cactus.widget.imageviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 翻看一组给定视图的ViewPager
 */
public class ImageViewPager extends ViewPager {

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPagerViews(final List<View> views) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                // Each view must have no other parent, because addView throws if it already has
                // one.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view detaches it, so it can be added again when its page comes back
                // into range.
                container.removeView((View) object);
            }
        });
    }

    public void setOnPagerChangeListener(OnPageChangeListener listener) {
        // Adds rather than replaces, so each call registers one more listener.
        addOnPageChangeListener(listener);
    }
}
