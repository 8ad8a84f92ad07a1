/*
 * Form screen for publishing or editing a stock project. Eighteen TextAndEditView rows in
 * textTypeList are addressed by position, 0 to 17, in @Bind order. Only row 0 (origin) is a select
 * row and exchanges a 1-based id with the server. Every other row is free text, copied to and from
 * the entity field at the same position. All rows go into the empty check, and a successful
 * publish returns EDIT_RESULT_CODE and closes the screen.
 */
package mobi.talrolor.cactus.fragment.project.publish;

import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.entitys.ProjectStockDataReturn;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.talrolor.cactus.widget.TextAndEditView;
import mobi.broil.library.base.BaseReturn;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.StringUtil;

public class ProjectPublishStockActivity extends ProjectPublishBaseActivity {

    /**
     * Title set in initPublishView.
     */
    public static final String PublishStockTitle = "股票项目";

    /**
     * Index map for every method below: 0 origin, 1 stock code, 6 stock type, 7 financing amount,
     * 16 finance date and 17 user nick.
     */
    @Bind({R.id.project_stock_origin, R.id.project_stock_code, R.id.project_finance_main, R.id.project_stock_investor,
            R.id.project_stock_capital, R.id.project_stock_circulating, R.id.project_stock_type,
            R.id.project_stock_finance_amount, R.id.project_stock_finance_company, R.id.project_stock_finance_usage,
            R.id.project_stock_finance_cost, R.id.project_stock_finance_time, R.id.project_stock_alarm_line,
            R.id.project_stock_cover_line, R.id.project_stock_margin_time, R.id.project_stock_cover_time,
            R.id.project_stock_finance_date, R.id.project_publish_user_nick})
    List<TextAndEditView> textTypeList;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_project_publish_stock);
    }

    @Override
    public void initPublishView(Bundle savedInstanceState) {
        setTitle(PublishStockTitle);

        // Row 0 is the only select row. initStockData reads the same ProjectFrom array, so both
        // places must use one array for ids to map to the right labels.
        textTypeList.get(0).setSelectArray(getResources().getStringArray(R.array.ProjectFrom));
    }

    /** 获取详细信息（编辑查看时调用） */
    @Override
    public void getProjectDetail() {
        Map<String, String> param = new HashMap<>();
        // The detail endpoint key is requirement_id; publish sends the same inherited projectId as
        // project_id.
        param.put("requirement_id", projectId);
        showProgress();
        NetCenter.sendVolleyRequest(Api.Project.STOCK_DETAIL, param, new VolleyListener(ProjectStockDataReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object objData) {
                hideProgress();
                ProjectStockDataReturn stockDataReturn = (ProjectStockDataReturn) objData;
                // The origin lookup throws this when stock_first exceeds the array. The trace is
                // printed, none of the later rows are filled, and initProjectData is skipped.
                try {
                    initStockData(stockDataReturn.getData());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int statusCode, String errMsg) {
                hideProgress();
                showToast(errMsg);
            }
        }));
    }

    /** 初始化详细信息 */
    private void initStockData(ProjectStockDataReturn.ProjectStock stock) {
        String[] fromArray = getResources().getStringArray(R.array.ProjectFrom);

        // The id is 1-based: a stock_first of 2 shows fromArray[1], while 0 or below shows a
        // placeholder.
        if (stock.getStock_first() <= 0)
            textTypeList.get(0).setItemInfoText("******");
        else
            textTypeList.get(0).setItemInfoText(fromArray[stock.getStock_first()-1]);
        // Rows 1 to 17 are text rows set straight from the entity; each index matches the key that
        // sendPublishRequest posts for it.
        textTypeList.get(1).setItemEditText(stock.getStock_name());
        textTypeList.get(2).setItemEditText(stock.getStock_company());
        textTypeList.get(3).setItemEditText(stock.getStock_person());
        textTypeList.get(4).setItemEditText(stock.getStock_price());
        textTypeList.get(5).setItemEditText(stock.getStock_floating());
        textTypeList.get(6).setItemEditText(stock.getStock_type());
        textTypeList.get(7).setItemEditText(stock.getFinancing_amount());
        textTypeList.get(8).setItemEditText(stock.getFinance_company());
        textTypeList.get(9).setItemEditText(stock.getFinancing_use());
        textTypeList.get(10).setItemEditText(stock.getFinance_cost());
        textTypeList.get(11).setItemEditText(stock.getFinance_time());
        textTypeList.get(12).setItemEditText(stock.getAlarm_line());
        textTypeList.get(13).setItemEditText(stock.getCover_line());
        textTypeList.get(14).setItemEditText(stock.getMargin_time());
        textTypeList.get(15).setItemEditText(stock.getCover_time());
        textTypeList.get(16).setItemEditText(stock.getFinance_date());
        textTypeList.get(17).setItemEditText(stock.getRequire_usernick());
        // Called once all rows are filled, passing the entity to the base class.
        initProjectData(stock);
    }

    @Override
    public void addCheckable() {
        // Each of the eighteen rows is added to the empty check, with no conditional rows.
        for (TextAndEditView textType : textTypeList)
            addNullCheck(textType);
    }

    @Override
    public void sendPublishRequest() {
        // Adds one entry per row onto the base class's attachment params. Row 0 sends its
        // selection id and the others send their text content.
        Map<String, String> param = getAttachParams();
        param.put("project_id", projectId);
        param.put("require_title", projectNameEdit.getText().toString());
        // Sent as a string of the 1-based id that initStockData maps back to a label.
        param.put("stock_first", textTypeList.get(0).getSelctionId() + "");
        param.put("stock_name", textTypeList.get(1).getContent());
        param.put("stock_company", textTypeList.get(2).getContent());
        param.put("stock_person", textTypeList.get(3).getContent());
        param.put("stock_price", textTypeList.get(4).getContent());
        param.put("stock_floating", textTypeList.get(5).getContent());
        param.put("stock_type", textTypeList.get(6).getContent());
        param.put("financing_amount", textTypeList.get(7).getContent());
        param.put("finance_company", textTypeList.get(8).getContent());
        param.put("financing_use", textTypeList.get(9).getContent());
        param.put("finance_cost", textTypeList.get(10).getContent());
        param.put("finance_time", textTypeList.get(11).getContent());
        param.put("alarm_line", textTypeList.get(12).getContent());
        param.put("cover_line", textTypeList.get(13).getContent());
        param.put("margin_time", textTypeList.get(14).getContent());
        param.put("cover_time", textTypeList.get(15).getContent());
        param.put("finance_date", textTypeList.get(16).getContent());
        param.put("require_usernick", textTypeList.get(17).getContent());
        param.put("require_dec", projectDecEdit.getText().toString());

        showProgress();
        NetCenter.sendVolleyRequestWithEncode(Api.Project.PUBLISH_STOCK, StringUtil.filterEmptyParams(param),
                new VolleyListener(BaseReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object objData) {
                hideProgress();
                showToast("发布成功");
                // Lets a caller that used startActivityForResult see that the edit succeeded
                // before this screen finishes.
                setResult(EDIT_RESULT_CODE);
                finish();
            }
            @Override
            public void onError(int statusCode, String errMsg) {
                hideProgress();
                showToast(errMsg);
            }
        }));
    }

    /**
     * Edit entry: sends the id as the "project_id" extra and waits for a result under
     * EDIT_REQUEST_CODE.
     */
    public static void jumpProjectPublishActivity(BaseActivity activity, String projectId) {
        Intent intent = new Intent(activity, ProjectPublishStockActivity.class);
        intent.putExtra("project_id", projectId);
        activity.startActivityForResult(intent, EDIT_REQUEST_CODE);
    }

    public static void jumpProjectPublishActivity(BaseActivity context) {
        // New-project entry: no id is passed, and no result is awaited.
        context.startActivity(new Intent(context, ProjectPublishStockActivity.class));
    }
}
