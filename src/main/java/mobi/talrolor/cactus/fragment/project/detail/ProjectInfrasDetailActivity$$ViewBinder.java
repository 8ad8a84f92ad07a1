/*
 * Binds the infrastructure detail screen's views for ButterKnife. bind first lets the parent
 * binder attach the shared views, then collects the ten item rows into textTypeList, and unbind
 * undoes both steps. The order of the rows in this list is what the activity's index-based lookups
 * rely on.
 */
package mobi.talrolor.cactus.fragment.project.detail;

import butterknife.ButterKnife;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.widget.TextAndEditView;

public class ProjectInfrasDetailActivity$$ViewBinder<T extends ProjectInfrasDetailActivity> extends ProjectDetailBaseActivity$$ViewBinder<T> {
    /**
     * Each row is looked up as a required view, so a layout missing any of these ids fails during
     * binding rather than later. Position 9 is the shared user-nickname row.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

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
          finder.<TextAndEditView>findRequiredView(source, R.id.project_detail_user_nick, "field 'textTypeList'"));
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Clearing the list after the parent unbind drops the view references the activity holds.
        target.textTypeList = null;
    }
}
