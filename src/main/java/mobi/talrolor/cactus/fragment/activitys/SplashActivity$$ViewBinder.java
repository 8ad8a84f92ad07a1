/*
 * Binds SplashActivity's pager and start image to views in its layout and sends clicks on the
 * start image to onStartClick through a debounced listener. bind throws with the quoted text if
 * either view is missing. unbind clears both fields.
 */
package mobi.talrolor.cactus.fragment.activitys;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.widget.imageviewpager.ImageViewPager;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_viewpager, "field 'pager'");
    target.pager = finder.<ImageViewPager>castView(view, R.id.splash_viewpager, "field 'pager'");
    // One lookup serves both purposes: the same view is stored as imgStart and receives the click
    // listener.
    view = finder.findRequiredView(source, R.id.splash_img_start, "field 'imgStart' and method 'onStartClick'");
    target.imgStart = finder.<ImageView>castView(view, R.id.splash_img_start, "field 'imgStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStartClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener remains attached to the start image.
   */
  @Override public void unbind(T target) {
    target.pager = null;
    target.imgStart = null;
  }
}
