/*
 * Connects the realty project detail screen to its layout. The base binder first fills the title
 * bar, name and description. Then fifteen TextAndEditView rows are gathered, in the listed order,
 * into textTypeList. unbind clears the base fields and then the list.
 */
package mobi.talrolor.cactus.fragment.project.detail;

import butterknife.ButterKnife;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.widget.TextAndEditView;

public class ProjectRealtyDetailActivity$$ViewBinder<T extends ProjectRealtyDetailActivity> extends ProjectDetailBaseActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The base call comes first so the shared fields are set before this screen's own views;
        // unbind follows the same order.
        super.bind(finder, target, source);

        // listOf keeps argument order, so any code that indexes textTypeList relies on this
        // sequence, from the location row first to the user nick row last. Every id is required,
        // so a layout missing any of the fifteen fails at bind.
        target.textTypeList = ButterKnife.Finder.listOf(
          finder.<TextAndEditView>findRequiredView(source, R.id.project_realty_location, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_realty_origin, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_finance_main, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_realty_process, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_realty_432, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_realty_finance_uses, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_realty_finance_amount, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_realty_finance_ways, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_realty_maxRate, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_realty_finance_time, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_realty_risk_types, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_realty_guaranty_value, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_realty_guaranty_main, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_realty_repayment_source, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_detail_user_nick, "field 'textTypeList'"));
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Nulling the list drops the references to all fifteen rows at once.
        target.textTypeList = null;
    }
}
