/*
 * ButterKnife view binder for the stock project detail screen. After the parent binder has set the
 * base-class fields, bind looks up eighteen required TextAndEditView rows by resource id and
 * stores them as the target's textTypeList, in the order listed. unbind runs the parent's unbind
 * and then drops that list.
 */
package mobi.talrolor.cactus.fragment.project.detail;

import butterknife.ButterKnife;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.widget.TextAndEditView;

public class ProjectStockDetailActivity$$ViewBinder<T extends ProjectStockDetailActivity> extends ProjectDetailBaseActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Runs first so every field the parent binder owns is set before this subclass adds its
        // own list.
        super.bind(finder, target, source);

        // List order fixes each row's index: position 0 is the stock origin row, 16 the finance
        // date row and 17 the user nick row. Reordering or inserting ids here shifts every later
        // index. findRequiredView throws if an id is missing from the source layout, so it never
        // stores null.
        target.textTypeList = ButterKnife.Finder.listOf(
          finder.<TextAndEditView>findRequiredView(source, R.id.project_stock_origin, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_stock_code, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_finance_main, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_stock_investor, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_stock_capital, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_stock_circulating, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_stock_type, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_stock_finance_amount, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_stock_finance_company, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_stock_finance_usage, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_stock_finance_cost, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_stock_finance_time, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_stock_alarm_line, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_stock_cover_line, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_stock_margin_time, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_stock_cover_time, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_stock_finance_date, "field 'textTypeList'"), 
          finder.<TextAndEditView>findRequiredView(source, R.id.project_detail_user_nick, "field 'textTypeList'"));
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Clearing the list lets the target stop holding its row views once it is unbound.
        target.textTypeList = null;
    }
}
