/*
 * Shows the detail of a stock-pledge project in eighteen TextAndEditView rows. getProjectDetail
 * posts the requirement id to the stock detail endpoint. A successful response goes to
 * initStockData, which writes each field into its row by index and then passes the record to the
 * base class's initProjectData. Only the project source is a coded value mapped through a resource
 * array; the other fields are shown as received, some with a unit appended.
 */
package mobi.talrolor.cactus.fragment.project.detail;

import butterknife.Bind;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.entitys.ProjectStockDataReturn;
import mobi.talrolor.cactus.widget.TextAndEditView;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;

public class ProjectStockDetailActivity extends ProjectDetailBaseActivity {
    /**
     * List position is the row index used in initStockData, from 0 for the source to 17 for the
     * user nickname, so the ids must stay in this order.
     */
    @Bind({R.id.project_stock_origin, R.id.project_stock_code, R.id.project_finance_main, R.id.project_stock_investor,
            R.id.project_stock_capital, R.id.project_stock_circulating, R.id.project_stock_type,
            R.id.project_stock_finance_amount, R.id.project_stock_finance_company, R.id.project_stock_finance_usage,
            R.id.project_stock_finance_cost, R.id.project_stock_finance_time, R.id.project_stock_alarm_line,
            R.id.project_stock_cover_line, R.id.project_stock_margin_time, R.id.project_stock_cover_time,
            R.id.project_stock_finance_date, R.id.project_detail_user_nick})
    List<TextAndEditView> textTypeList;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_project_detail_stock);
    }

    @Override
    public void getProjectDetail() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("requirement_id", project.getRequire_id());
        showProgress();
        NetCenter.sendVolleyRequest(
                Api.Project.STOCK_DETAIL,
                param, new VolleyListener(ProjectStockDataReturn.class, new VolleyListener.VolleyJsonCallBack() {
                    @Override
                    public void onResponse(Object object) {
                        // A successful reply clears needsRefresh before rendering; an error keeps
                        // it and only shows the message.
                        needsRefresh = false;
                        hideProgress();
                        ProjectStockDataReturn stockDataReturn = (ProjectStockDataReturn) object;
                        // The project-source lookup can index past its array. If it does, the
                        // exception is logged and nothing else is filled, because row 0 is set
                        // first and initProjectData comes last.
                        try {
                            initStockData(stockDataReturn.getData());
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        hideProgress();
                        showToast(errorMsg);
                    }
                }));
    }

    private void initStockData(ProjectStockDataReturn.ProjectStock stock) {
        String[] projectSources = getResources().getStringArray(R.array.ProjectFrom);

        // stock_first is one-based: 1 shows projectSources[0], and 0 or below shows the asterisk
        // placeholder.
        if (stock.getStock_first() <= 0) {//项目来源
            textTypeList.get(0).setItemInfoText("******");
        } else {
            textTypeList.get(0).setItemInfoText(projectSources[stock.getStock_first() - 1]);
        }
        textTypeList.get(1).setItemInfoText(stock.getStock_name());//证券代码
        textTypeList.get(2).setItemInfoText(stock.getStock_company());//借款方
        textTypeList.get(3).setItemInfoText(stock.getStock_person());//投资方
        // Amounts get 万元 appended to the raw number, so a stock_price of 500 shows as 500万元.
        textTypeList.get(4).setItemInfoText(stock.getStock_price() + "万元");//原始股本
        textTypeList.get(5).setItemInfoText(stock.getStock_floating());//流通股
        textTypeList.get(6).setItemInfoText(stock.getStock_type());//原股及流通股的质押

        // The financing amount here and the cost in row 10 take the same 万元 suffix; the remaining
        // rows show their strings unchanged.
        textTypeList.get(7).setItemInfoText(stock.getFinancing_amount() + "万元");//融资金额
        textTypeList.get(8).setItemInfoText(stock.getFinance_company());//最高融资成数
        textTypeList.get(9).setItemInfoText(stock.getFinancing_use());//融资用途
        textTypeList.get(10).setItemInfoText(stock.getFinance_cost() + "万元");//投资成本
        textTypeList.get(11).setItemInfoText(stock.getFinance_time());//融资期限
        textTypeList.get(12).setItemInfoText(stock.getAlarm_line());//警戒线
        textTypeList.get(13).setItemInfoText(stock.getCover_line());//平仓线
        textTypeList.get(14).setItemInfoText(stock.getMargin_time());//保证金补充期限
        textTypeList.get(15).setItemInfoText(stock.getCover_time());//平仓宽限期
        textTypeList.get(16).setItemInfoText(stock.getFinance_date());//发起时间
        // The nickname row is filled last, just before the record is handed to initProjectData.
        textTypeList.get(17).setItemInfoText(stock.getRequire_usernick());

        initProjectData(stock);
    }
}
