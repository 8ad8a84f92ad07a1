/*
 * Connects MainActivity's annotated fields to views in its layout and routes clicks on the menu
 * header to onMenuHeaderClick. bind looks up each view by id and casts it, and it throws with the
 * quoted description if a required view is missing. The header click goes through
 * DebouncingOnClickListener, which ignores a second click until the first has been handled. unbind
 * clears the four view fields so the activity no longer refers to those views.
 */
package mobi.talrolor.cactus.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mobi.talrolor.cactus.R;
import mobi.broil.library.widget.CircleImageView;
import mobi.broil.library.widget.MyTableView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text is used only in the error that is thrown when this id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.<DrawerLayout>castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.menu_img_avatar, "field 'menuAvatar'");
    target.menuAvatar = finder.<CircleImageView>castView(view, R.id.menu_img_avatar, "field 'menuAvatar'");
    view = finder.findRequiredView(source, R.id.menu_tv_name, "field 'menuName'");
    target.menuName = finder.<TextView>castView(view, R.id.menu_tv_name, "field 'menuName'");
    view = finder.findRequiredView(source, R.id.menu_table_view, "field 'menuTableView'");
    target.menuTableView = finder.<MyTableView>castView(view, R.id.menu_table_view, "field 'menuTableView'");
    // The header is looked up only to receive a listener and is never stored, which is why unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.menu_header, "method 'onMenuHeaderClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMenuHeaderClick();
      }
    });
  }

  /**
   * Only fields are nulled; the listener stays on the header view.
   */
  @Override public void unbind(T target) {
    target.mDrawerLayout = null;
    target.menuAvatar = null;
    target.menuName = null;
    target.menuTableView = null;
  }
}
