/*
 * Shows the detail of a real-estate project in fifteen TextAndEditView rows. getProjectDetail
 * posts the requirement id to the realty detail endpoint. On success, initRealtyData fills the
 * rows by position, mapping one-based codes through four resource string arrays, and then hands
 * the record to the base class's initProjectData. The financing type decides the layout: rows 8 to
 * 12 are filled only for type 1 and are hidden for every other value. Row indices must match the
 * @Bind id order.
 */
package mobi.talrolor.cactus.fragment.project.detail;

import android.view.View;

import butterknife.Bind;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.entitys.ProjectRealtyDataReturn;
import mobi.talrolor.cactus.widget.TextAndEditView;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.StringUtil;

public class ProjectRealtyDetailActivity extends ProjectDetailBaseActivity {
    /**
     * Positions 0 to 14 in this list are the indices used by initRealtyData, with the user
     * nickname last at 14.
     */
    @Bind({R.id.project_realty_location, R.id.project_realty_origin, R.id.project_finance_main,
            R.id.project_realty_process, R.id.project_realty_432, R.id.project_realty_finance_uses,
            R.id.project_realty_finance_amount, R.id.project_realty_finance_ways, R.id.project_realty_maxRate,
            R.id.project_realty_finance_time, R.id.project_realty_risk_types, R.id.project_realty_guaranty_value,
            R.id.project_realty_guaranty_main, R.id.project_realty_repayment_source, R.id.project_detail_user_nick})
    List<TextAndEditView> textTypeList;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_project_detail_realty);
    }

    @Override
    public void getProjectDetail() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("requirement_id", project.getRequire_id());
        showProgress();
        NetCenter.sendVolleyRequest(
                Api.Project.REALTY_DETAIL,
                param, new VolleyListener(ProjectRealtyDataReturn.class, new VolleyListener.VolleyJsonCallBack() {
                    @Override
                    public void onResponse(Object object) {
                        // needsRefresh is cleared only on success; onError just hides progress and
                        // shows the server message.
                        needsRefresh = false;
                        hideProgress();
                        ProjectRealtyDataReturn projectRealtyDataReturn = (ProjectRealtyDataReturn) object;
                        // This catches an out-of-range code lookup, which stops filling at that
                        // row and skips initProjectData.
                        try {
                            initRealtyData(projectRealtyDataReturn.getData());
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

    private void initRealtyData(ProjectRealtyDataReturn.ProjectRealty realty) {
        String[] projectSources = getResources().getStringArray(R.array.ProjectFrom);
        String[] financingTypes = getResources().getStringArray(R.array.ProjectFinancingTypesArray);
        String[] riskTypes = getResources().getStringArray(R.array.ProjectRiskTypesArray);
        String[] guarantSources = getResources().getStringArray(R.array.RepaymentType);

        textTypeList.get(0).setItemInfoText(realty.getProject_area());
        // A project_first of 3 shows projectSources[2]; zero or below shows the asterisk
        // placeholder.
        if (realty.getProject_first() <= 0) {//项目来源
            textTypeList.get(1).setItemInfoText("******");
        } else {
            textTypeList.get(1).setItemInfoText(projectSources[realty.getProject_first() - 1]);
        }
        textTypeList.get(2).setItemInfoText(realty.getFinance_company());//主要借款人
        textTypeList.get(3).setItemInfoText(realty.getProject_stage());//在建阶段
        textTypeList.get(4).setItemInfoText(realty.getProject_432());//销售情况
        textTypeList.get(5).setItemInfoText(realty.getFinancing_use());//贷款用途
        textTypeList.get(6).setItemInfoText(realty.getFinancing_amount() + "万元");//贷款金额

        // The parsed financing type is used twice: for the label text of row 7 and for the choice
        // of which rows to show below.
        int financingType = StringUtil.toInt(realty.getFinancing_type());
        if (financingType <= 0) {
            textTypeList.get(7).setItemInfoText("******");
        } else {
            textTypeList.get(7).setItemInfoText(financingTypes[financingType - 1]);
        }

        if (financingType == 1) {//rows 8-12 only apply to financing type 1
            textTypeList.get(8).setItemInfoText(realty.getFinance_rate() + "%年");//最大融资利率
            textTypeList.get(9).setItemInfoText(realty.getFinance_time() + "月");//最大融资期限

            // The risk type indexes the shared ProjectRiskTypesArray one-based, as on the
            // infrastructure screen.
            int noRiskType = StringUtil.toInt(realty.getNo_risk_type());
            if (noRiskType <= 0) {
                textTypeList.get(10).setItemInfoText("******");
            } else {
                textTypeList.get(10).setItemInfoText(riskTypes[noRiskType - 1]);
            }

            textTypeList.get(11).setItemInfoText(realty.getGuarantee_price() + "万元");//保标的物
            textTypeList.get(12).setItemInfoText(realty.getGuarantee_company());//主要保证人
        } else {
            // Any other value, including 0 or below, hides rows 8 through 12 (the end bound 13 is
            // exclusive). For example, type 2 shows financingTypes[1] in row 7 and removes the
            // rate, term, risk and guarantee rows.
            for (int i = 8; i < 13; i++) {
                textTypeList.get(i).setVisibility(View.GONE);
            }
        }

        // The repayment source is shown for every financing type and maps through the
        // RepaymentType array, so code 1 shows its first entry.
        int guaranteeSource = StringUtil.toInt(realty.getGuarantee_source());
        if (guaranteeSource <= 0) {
            textTypeList.get(13).setItemInfoText("******");
        } else {
            textTypeList.get(13).setItemInfoText(guarantSources[guaranteeSource - 1]);
        }
        textTypeList.get(14).setItemInfoText(realty.getRequire_usernick());

        initProjectData(realty);
    }
}
