/*
 * Looks up the title bar and content field of a MomentsReportActivity by id, casts them and
 * assigns them to its fields. If either view is missing, findRequiredView fails with the quoted
 * field name. unbind clears both fields so the activity stops holding the views.
 */
package mobi.talrolor.cactus.fragment.moments;

import android.view.View;

import butterknife.ButterKnife;

import mobi.talrolor.cactus.R;

public class MomentsReportActivity$$ViewBinder<T extends MomentsReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'contentEdit'");
    target.contentEdit = finder.castView(view, R.id.et_content, "field 'contentEdit'");
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.contentEdit = null;
  }
}
