/*
 * Binds KnowledgeSearchActivity's key field and result list and wires three actions. Result taps
 * go to onResultItemClick with the row view and its position, the back image goes to onBackClick,
 * and the search button goes to onSearchClick. The two buttons use debounced listeners, while the
 * list uses a plain item listener. unbind clears only the two stored fields, because the back and
 * search views are never kept.
 */
package mobi.talrolor.cactus.fragment.knowledge;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mobi.talrolor.cactus.R;

public class KnowledgeSearchActivity$$ViewBinder<T extends KnowledgeSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_edt_key, "field 'keyEdit'");
    target.keyEdit = finder.<EditText>castView(view, R.id.search_edt_key, "field 'keyEdit'");
    view = finder.findRequiredView(source, R.id.search_lv_result, "field 'resultListView' and method 'onResultItemClick'");
    target.resultListView = finder.<ListView>castView(view, R.id.search_lv_result, "field 'resultListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        // The position is passed through unchanged, and the activity uses it to index its own
        // result list.
        target.onResultItemClick(p1, p2);
      }
    });
    view = finder.findRequiredView(source, R.id.search_img_back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // A debounced listener here means a quick second tap on search is ignored until the first has
    // been handled.
    view = finder.findRequiredView(source, R.id.search_btn_search, "method 'onSearchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.keyEdit = null;
    target.resultListView = null;
  }
}
