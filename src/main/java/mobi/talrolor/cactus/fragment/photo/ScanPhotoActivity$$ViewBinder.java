/*
 * Connects a ScanPhotoActivity's image pager and page-index label to its layout by id, casting
 * each to its field type, and clears both fields on unbind. Both views are required, so a layout
 * lacking either id fails at bind time.
 */
package mobi.talrolor.cactus.fragment.photo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.widget.imageviewpager.ImageViewPager;

public class ScanPhotoActivity$$ViewBinder<T extends ScanPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scan_photo_pager, "field 'pager'");
    target.pager = finder.<ImageViewPager>castView(view, R.id.scan_photo_pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.scan_photo_tv_index, "field 'indexText'");
    target.indexText = finder.<TextView>castView(view, R.id.scan_photo_tv_index, "field 'indexText'");
  }

  @Override public void unbind(T target) {
    target.pager = null;
    target.indexText = null;
  }
}
