/*
 * Shows the detail of an infrastructure project. getProjectDetail posts the project's requirement
 * id to the infrastructure detail endpoint, and on success initInfrasData writes each field into
 * one of ten TextAndEditView rows before passing the record to the shared initProjectData. Rows
 * are addressed by position in textTypeList, so the @Bind id order, the binder's list order and
 * the indices used below must stay in step. Coded fields become text through resource string
 * arrays, using a one-based code.
 */
package mobi.talrolor.cactus.fragment.project.detail;

import butterknife.Bind;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.entitys.ProjectInfrasDataReturn;
import mobi.talrolor.cactus.widget.TextAndEditView;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.StringUtil;

public class ProjectInfrasDetailActivity extends ProjectDetailBaseActivity {

    /**
     * The index in this list is the row number used in initInfrasData: 0 is the location, 8 is the
     * guarantee proof and 9 is the user nickname.
     */
    @Bind({R.id.project_infras_location, R.id.project_infras_origin, R.id.project_infras_maxRate,
            R.id.project_infras_finance_time, R.id.project_infras_risk_types, R.id.project_infras_guaranty_value,
            R.id.project_infras_guaranty_main, R.id.project_infras_guarantee_gov, R.id.project_infras_guarantee_prove,
            R.id.project_detail_user_nick})
    List<TextAndEditView> textTypeList;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_project_detail_infras);
    }

    @Override
    public void getProjectDetail() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("requirement_id", project.getRequire_id());
        showProgress();
        NetCenter.sendVolleyRequest(
                Api.Project.INFRAS_DETAIL,
                param, new VolleyListener(ProjectInfrasDataReturn.class, new VolleyListener.VolleyJsonCallBack() {
                    @Override
                    public void onResponse(Object object) {
                        // Only a successful response clears the base-class needsRefresh flag; the
                        // error path leaves it as it was.
                        needsRefresh = false;
                        hideProgress();
                        ProjectInfrasDataReturn infrasDataReturn = (ProjectInfrasDataReturn) object;
                        // A code larger than its string array throws
                        // ArrayIndexOutOfBoundsException, which is a subclass of the caught type.
                        // It is logged, the rows after the failing one keep their previous text,
                        // and initProjectData is not reached.
                        try {
                            initInfrasData(infrasDataReturn.getData());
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


    private void initInfrasData(ProjectInfrasDataReturn.ProjectInfras infras) {
        String[] projectSources = getResources().getStringArray(R.array.ProjectFrom);
        String[] riskTypes = getResources().getStringArray(R.array.ProjectRiskTypesArray);
        String[] yesOrNo = getResources().getStringArray(R.array.YesOrNo);

        textTypeList.get(0).setItemInfoText(infras.getProject_area());//地区
        // Codes are one-based: a project_first of 1 shows projectSources[0], while 0 or a negative
        // value shows the asterisk placeholder.
        if (infras.getProject_first() <= 0) {//项目来源
            textTypeList.get(1).setItemInfoText("******");
        } else {
            textTypeList.get(1).setItemInfoText(projectSources[infras.getProject_first() - 1]);
        }
        // Numeric values get their unit appended, so a rate of 8 shows as 8%年.
        textTypeList.get(2).setItemInfoText(infras.getFinance_rate() + "%年");//最大融资利率
        textTypeList.get(3).setItemInfoText(infras.getFinance_time() + "月");//最大融资期限

        int noRiskType = StringUtil.toInt(infras.getNo_risk_type());
        if (noRiskType <= 0) {
            textTypeList.get(4).setItemInfoText("******");
        } else {
            textTypeList.get(4).setItemInfoText(riskTypes[noRiskType - 1]);
        }

        textTypeList.get(5).setItemInfoText(infras.getGuarantee_price() + "万元");//保标的物
        textTypeList.get(6).setItemInfoText(infras.getGuarantee_company());//主要保证人

        // Both guarantee flags index the YesOrNo array in the same one-based way, so a value of 2
        // shows yesOrNo[1].
        int guaranteeGov = StringUtil.toInt(infras.getGuarantee_gov());
        if (guaranteeGov <= 0) {
            textTypeList.get(7).setItemInfoText("******");
        } else {
            textTypeList.get(7).setItemInfoText(yesOrNo[guaranteeGov - 1]);
        }
        int guaranteeProve = StringUtil.toInt(infras.getGuarantee_prove());
        if (guaranteeProve <= 0) {
            textTypeList.get(8).setItemInfoText("******");
        } else {
            textTypeList.get(8).setItemInfoText(yesOrNo[guaranteeProve - 1]);
        }
        textTypeList.get(9).setItemInfoText(infras.getRequire_usernick());

        initProjectData(infras);
    }
}
