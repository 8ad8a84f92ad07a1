/*
 * Binds the comments screen's views to its fields and clears them again. bind looks up each
 * required view by id and casts it into the matching field on the target. It also hooks the send
 * button to send(). unbind nulls the four view fields but leaves the click listener on the button.
 */
package mobi.talrolor.cactus.fragment.knowledge;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mobi.talrolor.cactus.R;

public class KnowledgeCommentsActivity$$ViewBinder<T extends KnowledgeCommentsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view =
        finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view =
        finder.findRequiredView(source, R.id.lv_knowledge_comments, "field 'lv_knowledge_comments'");
    target.lv_knowledge_comments = finder.castView(view, R.id.lv_knowledge_comments, "field 'lv_knowledge_comments'");
    view =
        finder.findRequiredView(source, R.id.comment_edit_content, "field 'et_msg'");
    target.et_msg = finder.castView(view, R.id.comment_edit_content, "field 'et_msg'");
    view =
        finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSRLayout'");
    target.mSRLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSRLayout'");
    view =
        finder.findRequiredView(source, R.id.btn_msg, "method 'send'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap calls send() only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.send();
      }
    });
  }

  /**
   * Only the bound fields are released; the target itself keeps no other reference from bind.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.lv_knowledge_comments = null;
    target.et_msg = null;
    target.mSRLayout = null;
  }
}
