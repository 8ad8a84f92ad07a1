/*
 * Binds the toolbar, its title view, the swipe refresh layout and the project list of
 * PersonProjectListActivity to their fields by resource id, and clears those fields again in
 * unbind. Besides setting the field, the list view gets an item click listener that forwards only
 * the clicked position to the activity's onItemClick.
 */
package mobi.talrolor.cactus.fragment.person;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import mobi.talrolor.cactus.R;

public class PersonProjectListActivity$$ViewBinder<T extends PersonProjectListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.toolbar_layout, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSRLayout'");
    target.mSRLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSRLayout'");
    // The listener drops the parent view, the row view and the row id; onItemClick works from the
    // position alone and indexes its own project list with it.
    view = finder.findRequiredView(source, R.id.person_lv_projects, "field 'projectListView' and method 'onItemClick'");
    target.projectListView = finder.castView(view, R.id.person_lv_projects, "field 'projectListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p2);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mToolBar = null;
    target.toolbarTitle = null;
    target.mSRLayout = null;
    target.projectListView = null;
  }
}
