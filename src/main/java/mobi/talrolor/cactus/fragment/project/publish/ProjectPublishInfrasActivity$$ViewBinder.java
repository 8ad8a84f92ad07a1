/*
 * Binds the infrastructure screen's own views on top of the base binding: the root layout, a click
 * handler on the location entry, and ten entry views gathered into one list. unbind clears these
 * fields after the base fields.
 */
package mobi.talrolor.cactus.fragment.project.publish;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.widget.TextAndEditView;

public class ProjectPublishInfrasActivity$$ViewBinder<T extends ProjectPublishInfrasActivity> extends ProjectPublishBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base fields (title bar, name and description) are bound first, so this binding only adds
    // the subclass's own views.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.project_main_root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.project_main_root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.project_infras_location, "method 'onLocationClick'");
    // Clicks on the location entry reach onLocationClick through a debouncing listener that
    // filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLocationClick();
      }
    });
    // The order of ids here fixes the list indices the activity relies on: 0 is location, 1 is
    // origin, and so on up to 9 for the user nickname. The location view is both item 0 and the
    // click target bound above.
    target.textTypeList = ButterKnife.Finder.listOf(
        finder.<TextAndEditView>findRequiredView(source, R.id.project_infras_location, "field 'textTypeList'"), 
        finder.<TextAndEditView>findRequiredView(source, R.id.project_infras_origin, "field 'textTypeList'"), 
        finder.<TextAndEditView>findRequiredView(source, R.id.project_infras_maxRate, "field 'textTypeList'"), 
        finder.<TextAndEditView>findRequiredView(source, R.id.project_infras_finance_time, "field 'textTypeList'"), 
        finder.<TextAndEditView>findRequiredView(source, R.id.project_infras_risk_types, "field 'textTypeList'"), 
        finder.<TextAndEditView>findRequiredView(source, R.id.project_infras_guaranty_value, "field 'textTypeList'"), 
        finder.<TextAndEditView>findRequiredView(source, R.id.project_infras_guaranty_main, "field 'textTypeList'"), 
        finder.<TextAndEditView>findRequiredView(source, R.id.project_infras_guarantee_gov, "field 'textTypeList'"), 
        finder.<TextAndEditView>findRequiredView(source, R.id.project_infras_guarantee_prove, "field 'textTypeList'"), 
        finder.<TextAndEditView>findRequiredView(source, R.id.project_publish_user_nick, "field 'textTypeList'"));
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.rootView = null;
    target.textTypeList = null;
  }
}
