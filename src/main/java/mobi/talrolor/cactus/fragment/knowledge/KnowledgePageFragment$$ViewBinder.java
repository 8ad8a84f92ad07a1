/*
 * Binds KnowledgePageFragment's list and swipe refresh layout and forwards list item taps to
 * onKnowledgeItemClick with the tapped row view and its position. Item taps use a plain item
 * listener rather than a debounced one, so every tap reaches the fragment. unbind clears both
 * fields.
 */
package mobi.talrolor.cactus.fragment.knowledge;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import mobi.talrolor.cactus.R;

public class KnowledgePageFragment$$ViewBinder<T extends KnowledgePageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_knowledge, "field 'lvKnowledges' and method 'onKnowledgeItemClick'");
    target.lvKnowledges = finder.<ListView>castView(view, R.id.lv_knowledge, "field 'lvKnowledges'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        // The AdapterView and the row id are dropped; only the row view and its position are
        // passed on.
        target.onKnowledgeItemClick(p1, p2);
      }
    });
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSRLayout'");
    target.mSRLayout = finder.<SwipeRefreshLayout>castView(view, R.id.swipe_refresh_layout, "field 'mSRLayout'");
  }

  @Override public void unbind(T target) {
    target.lvKnowledges = null;
    target.mSRLayout = null;
  }
}
