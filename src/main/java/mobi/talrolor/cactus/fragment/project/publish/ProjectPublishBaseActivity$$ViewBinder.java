/*
 * Looks up the title bar and the project name and description fields in the given source by id and
 * assigns them to the activity's fields. A missing view fails with the quoted field name. unbind
 * nulls the same three fields so the activity no longer holds the views.
 */
package mobi.talrolor.cactus.fragment.project.publish;

import android.view.View;

import butterknife.ButterKnife;

import mobi.talrolor.cactus.R;

public class ProjectPublishBaseActivity$$ViewBinder<T extends ProjectPublishBaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.project_name, "field 'projectNameEdit'");
    target.projectNameEdit = finder.castView(view, R.id.project_name, "field 'projectNameEdit'");
    view = finder.findRequiredView(source, R.id.project_addition_dec, "field 'projectDecEdit'");
    target.projectDecEdit = finder.castView(view, R.id.project_addition_dec, "field 'projectDecEdit'");
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.projectNameEdit = null;
    target.projectDecEdit = null;
  }
}
