/*
 * Looks up the title bar, input layout and edit text of PersonProfileEditActivity by resource id
 * in bind and assigns each to its field, then sets all three back to null in unbind. Each lookup
 * goes through findRequiredView, so a layout missing any of these ids makes binding fail instead
 * of leaving a null field.
 */
package mobi.talrolor.cactus.fragment.person;

import android.view.View;

import butterknife.ButterKnife;

import mobi.talrolor.cactus.R;

public class PersonProfileEditActivity$$ViewBinder<T extends PersonProfileEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.person_profile_input_layout, "field 'inputLayout'");
    target.inputLayout = finder.castView(view, R.id.person_profile_input_layout, "field 'inputLayout'");
    view = finder.findRequiredView(source, R.id.cet_profile_type, "field 'strEditText'");
    target.strEditText = finder.castView(view, R.id.cet_profile_type, "field 'strEditText'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.inputLayout = null;
    target.strEditText = null;
  }
}
