/*
 * Form screen for publishing a new real-estate project or editing an existing one. Its fifteen
 * TextAndEditView rows live in textTypeList and are addressed by position, 0 to 14, in the order
 * of the @Bind list. Through hooks overridden from ProjectPublishBaseActivity, it fills the rows
 * from the detail request, picks which rows must be non-empty and builds the publish request.
 * Select rows exchange 1-based selection ids with the server and map them to labels in string
 * arrays by subtracting one. Each request shows progress first and hides it in both callbacks.
 */
package mobi.talrolor.cactus.fragment.project.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.entitys.ProjectRealtyDataReturn;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.talrolor.cactus.widget.TextAndEditView;
import mobi.talrolor.cactus.widget.custompopwin.SelectCityPopupWindow;
import mobi.broil.library.base.BaseReturn;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.StringUtil;

public class ProjectPublishRealtyActivity extends ProjectPublishBaseActivity {

    public static final String PublishRealtyTitle = "房地产项目";

    /**
     * Index map used by every method below. Rows 1 origin, 7 financing type, 10 risk type and 13
     * repayment source are select rows. Row 0 location is filled from the city popup, row 14 is
     * the user nick, and the rest are free text.
     */
    @Bind({R.id.project_realty_location, R.id.project_realty_origin, R.id.project_finance_main,
            R.id.project_realty_process, R.id.project_realty_432, R.id.project_realty_finance_uses,
            R.id.project_realty_finance_amount, R.id.project_realty_finance_ways, R.id.project_realty_maxRate,
            R.id.project_realty_finance_time, R.id.project_realty_risk_types, R.id.project_realty_guaranty_value,
            R.id.project_realty_guaranty_main, R.id.project_realty_repayment_source, R.id.project_publish_user_nick})
    List<TextAndEditView> textTypeList;
    /**
     * Anchor view for the city popup.
     */
    @Bind(R.id.project_main_root_view)
    LinearLayout rootView;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_project_publish_realty);
    }

    @Override
    public void initPublishView(Bundle savedInstanceState) {
        setTitle(PublishRealtyTitle);

        // These four rows are the select rows. initRealtyData looks up labels in the same arrays,
        // so changing an array changes the label every stored id maps to.
        textTypeList.get(1).setSelectArray(getResources().getStringArray(R.array.ProjectFrom));
        textTypeList.get(7).setSelectArray(getResources().getStringArray(R.array.ProjectFinancingTypesArray));
        textTypeList.get(10).setSelectArray(getResources().getStringArray(R.array.ProjectRiskTypesArray));
        textTypeList.get(13).setSelectArray(getResources().getStringArray(R.array.RepaymentType));
    }

    /** 获取详细信息（编辑查看时调用） */
    @Override
    public void getProjectDetail() {
        Map<String, String> param = new HashMap<>();
        // The detail endpoint takes the inherited projectId under the key requirement_id, while
        // publish sends it as project_id.
        param.put("requirement_id", projectId);
        showProgress();
        NetCenter.sendVolleyRequest(Api.Project.REALTY_DETAIL, param, new VolleyListener(ProjectRealtyDataReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object objData) {
                hideProgress();
                ProjectRealtyDataReturn realtyDataReturn = (ProjectRealtyDataReturn) objData;
                // An id larger than its array throws here, and the stack trace is printed. Rows
                // already filled stay as set, and initProjectData does not run.
                try {
                    initRealtyData(realtyDataReturn.getData());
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
    private void initRealtyData(ProjectRealtyDataReturn.ProjectRealty realty) {
        String[] fromArray = getResources().getStringArray(R.array.ProjectFrom);
        String[] financingTypes = getResources().getStringArray(R.array.ProjectFinancingTypesArray);
        String[] riskTypes = getResources().getStringArray(R.array.ProjectRiskTypesArray);
        String[] guarantSources = getResources().getStringArray(R.array.RepaymentType);

        textTypeList.get(0).setItemInfoText(checkAreaAddress(realty.getProject_area()));
        // Ids are 1-based: a project_first of 3 shows fromArray[2], while 0 or below shows a
        // placeholder instead of a label.
        if (realty.getProject_first() <= 0)
            textTypeList.get(1).setItemInfoText("******");
        else
            textTypeList.get(1).setItemInfoText(fromArray[realty.getProject_first()-1]);

        textTypeList.get(2).setItemEditText(realty.getFinance_company());
        textTypeList.get(3).setItemEditText(realty.getProject_stage());
        textTypeList.get(4).setItemEditText(realty.getProject_432());
        textTypeList.get(5).setItemEditText(realty.getFinancing_use());
        textTypeList.get(6).setItemEditText(realty.getFinancing_amount());

        // financing_type arrives as a string and is converted before the same 1-based lookup, so
        // "2" shows financingTypes[1].
        int financingType = StringUtil.toInt(realty.getFinancing_type());
        if (financingType <= 0)
            textTypeList.get(7).setItemInfoText("******");
        else
            textTypeList.get(7).setItemInfoText(financingTypes[financingType-1]);

        textTypeList.get(8).setItemEditText(realty.getFinance_rate());
        textTypeList.get(9).setItemEditText(realty.getFinance_time());
        int riskId = StringUtil.toInt(realty.getNo_risk_type());
        if (riskId <= 0)
            textTypeList.get(10).setItemInfoText("******");
        else
            textTypeList.get(10).setItemInfoText(riskTypes[riskId-1]);
        textTypeList.get(11).setItemEditText(realty.getGuarantee_price());
        textTypeList.get(12).setItemEditText(realty.getGuarantee_company());

        // Row 13 uses the RepaymentType array, the same one set on it in initPublishView.
        int guaranteeSource = StringUtil.toInt(realty.getGuarantee_source());
        if (guaranteeSource <= 0)
            textTypeList.get(13).setItemInfoText("******");
        else
            textTypeList.get(13).setItemInfoText(guarantSources[guaranteeSource-1]);
        textTypeList.get(14).setItemEditText(realty.getRequire_usernick());
        // Runs last, after every row is filled, and hands the whole entity to the base class.
        initProjectData(realty);
    }

    /** 第8-12行（利率、期限、风控、保标的物、保证人）只在融资方式为第1种时需要填写 */
    @Override
    public void addCheckable() {
        // Cleared first so calling this again rebuilds the check set instead of adding the same
        // rows twice.
        nullCheck.clear();
        for (int i = 0; i < textTypeList.size(); i++) {
            // Index test behind the rule above. With selection id 2, rows 0–7, 13 and 14 are
            // checked, ten in all; with id 1, all fifteen are checked.
            if (i < 8 || i > 12 || textTypeList.get(7).getSelctionId() == 1)
                addNullCheck(textTypeList.get(i));
        }
    }

    @Override
    public void sendPublishRequest() {
        // Starts from the base class's attachment params and adds one entry per row. Select rows
        // send their selection id and text rows send their content.
        Map<String, String> param = getAttachParams();
        param.put("project_id", projectId);
        param.put("require_title", projectNameEdit.getText().toString());
        param.put("project_area", textTypeList.get(0).getContent());
        // The selection id is sent as a string, the same 1-based form that initRealtyData maps
        // back to a label.
        param.put("project_first", textTypeList.get(1).getSelctionId() + "");
        param.put("finance_company", textTypeList.get(2).getContent());
        param.put("project_stage", textTypeList.get(3).getContent());
        param.put("project_432", textTypeList.get(4).getContent());
        param.put("financing_use", textTypeList.get(5).getContent());
        param.put("financing_amount", textTypeList.get(6).getContent());
        param.put("financing_type", textTypeList.get(7).getSelctionId() + "");
        param.put("finance_rate", textTypeList.get(8).getContent());
        param.put("finance_time", textTypeList.get(9).getContent());
        param.put("no_risk_type", textTypeList.get(10).getSelctionId() + "");
        param.put("guarantee_price", textTypeList.get(11).getContent());
        param.put("guarantee_company", textTypeList.get(12).getContent());
        param.put("guarantee_source", textTypeList.get(13).getSelctionId() + "");
        param.put("require_usernick", textTypeList.get(14).getContent());
        param.put("require_dec", projectDecEdit.getText().toString());

        showProgress();
        NetCenter.sendVolleyRequestWithEncode(Api.Project.PUBLISH_REALTY, StringUtil.filterEmptyParams(param),
                new VolleyListener(BaseReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object objData) {
                hideProgress();
                showToast("发布成功");
                // The result code reaches callers that opened this screen with
                // startActivityForResult, as the two-argument jumpProjectPublishActivity does.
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

    @OnClick(R.id.project_realty_location)
    void onLocationClick() {
        SelectCityPopupWindow selPopup = new SelectCityPopupWindow(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup carries the chosen city text in the clicked view's tag, which must be
                // a String; it becomes row 0's info text.
                textTypeList.get(0).setItemInfoText((String)v.getTag());
            }
        });
        // Shown at the bottom of rootView, centred horizontally, with no offset.
        selPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Edit entry: passes the project id as the "project_id" extra and expects a result under
     * EDIT_REQUEST_CODE.
     */
    public static void jumpProjectPublishActivity(BaseActivity activity, String projectId) {
        Intent intent = new Intent(activity, ProjectPublishRealtyActivity.class);
        intent.putExtra("project_id", projectId);
        activity.startActivityForResult(intent, EDIT_REQUEST_CODE);
    }

    public static void jumpProjectPublishActivity(BaseActivity context) {
        // New-project entry: no id is passed, and no result is awaited.
        context.startActivity(new Intent(context, ProjectPublishRealtyActivity.class));
    }
}
