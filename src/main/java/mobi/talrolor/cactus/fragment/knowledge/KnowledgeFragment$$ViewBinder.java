/*
 * Binds KnowledgeFragment's tab layout, view pager and avatar image to views by id and wires two
 * clicks. The avatar calls btnAvatarClick with the clicked view cast to ImageView, and the search
 * field calls knowledgesearch. Both go through debounced listeners, which ignore a repeat tap
 * until the first is handled. unbind clears the three fields but leaves the listeners in place.
 */
package mobi.talrolor.cactus.fragment.knowledge;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mobi.talrolor.cactus.R;
import mobi.broil.library.widget.CircleImageView;

public class KnowledgeFragment$$ViewBinder<T extends KnowledgeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.<TabLayout>castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.<ViewPager>castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.civ_avatar, "field 'avatarImg' and method 'btnAvatarClick'");
    target.avatarImg = finder.<CircleImageView>castView(view, R.id.civ_avatar, "field 'avatarImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam casts the clicked view to the ImageView parameter; the strings only name the
        // method and argument in the error thrown if that cast fails.
        target.btnAvatarClick(
          finder.<ImageView>castParam(p0, "doClick", 0, "btnAvatarClick", 0));
      }
    });
    // The search field is used only as a click target and is not stored, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.edt_search, "method 'knowledgesearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.knowledgesearch();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
    target.avatarImg = null;
  }
}
