/*
 * Publishing form for an infrastructure project, built on the shared publish screen. Ten entry
 * views held in textTypeList by fixed index carry the fields. Selection entries show a string
 * array and report a selection id, text entries carry typed content, and the location entry is
 * filled from a city popup. When editing, getProjectDetail fetches the project and initInfrasData
 * maps each stored value back into its entry before the base class fills the name, description and
 * attachments. On submit, sendPublishRequest reads the same indices into request parameters
 * alongside the attachment URLs.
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
import mobi.talrolor.cactus.entitys.ProjectInfrasDataReturn;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.talrolor.cactus.widget.TextAndEditView;
import mobi.talrolor.cactus.widget.custompopwin.SelectCityPopupWindow;
import mobi.broil.library.base.BaseReturn;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.StringUtil;

public class ProjectPublishInfrasActivity extends ProjectPublishBaseActivity {

    /**
     * Title shown in the title bar for this form.
     */
    public static final String PublishInfrasTitle = "基础设施项目";

    /**
     * List indices follow this id order, and every index used below depends on it.
     */
    @Bind({R.id.project_infras_location, R.id.project_infras_origin,
            R.id.project_infras_maxRate, R.id.project_infras_finance_time,
            R.id.project_infras_risk_types, R.id.project_infras_guaranty_value,
            R.id.project_infras_guaranty_main, R.id.project_infras_guarantee_gov,
            R.id.project_infras_guarantee_prove, R.id.project_publish_user_nick})
    List<TextAndEditView> textTypeList;
    @Bind(R.id.project_main_root_view)
    LinearLayout rootView;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_project_publish_infras);
    }

    @Override
    public void initPublishView(Bundle savedInstanceState) {
        setTitle(PublishInfrasTitle);

        // Indices 1, 4, 7 and 8 are the selection entries. initInfrasData indexes the same arrays,
        // so a stored code matches its displayed label.
        textTypeList.get(1).setSelectArray(getResources().getStringArray(R.array.ProjectFrom));
        textTypeList.get(4).setSelectArray(getResources().getStringArray(R.array.ProjectRiskTypesArray));
        textTypeList.get(7).setSelectArray(getResources().getStringArray(R.array.YesOrNo));
        textTypeList.get(8).setSelectArray(getResources().getStringArray(R.array.YesOrNo));
    }

    /** 获取详细信息（编辑查看时调用） */
    @Override
    public void getProjectDetail() {
        Map<String, String> param = new HashMap<>();
        // initView calls this only when projectId is non-empty, so the request always names an
        // existing project.
        param.put("requirement_id", projectId);
        showProgress();
        NetCenter.sendVolleyRequest(Api.Project.INFRAS_DETAIL, param, new VolleyListener(ProjectInfrasDataReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object objData) {
                hideProgress();
                ProjectInfrasDataReturn infrasDataReturn = (ProjectInfrasDataReturn) objData;
                // A stored code larger than its array throws ArrayIndexOutOfBoundsException, a
                // subclass of IndexOutOfBoundsException. Catching it here leaves the remaining
                // entries, and the name, description and attachments, unfilled.
                try {
                    initInfrasData(infrasDataReturn.getData());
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
    private void initInfrasData(ProjectInfrasDataReturn.ProjectInfras infras) {
        String[] fromArray = getResources().getStringArray(R.array.ProjectFrom);
        String[] riskTypes = getResources().getStringArray(R.array.ProjectRiskTypesArray);
        String[] yesOrNo = getResources().getStringArray(R.array.YesOrNo);

        textTypeList.get(0).setItemInfoText(checkAreaAddress(infras.getProject_area()));
        // Stored selection codes are one-based, so code n shows array entry n-1; for example,
        // project_first 2 shows fromArray[1]. Zero or a negative code shows "******" instead.
        if (infras.getProject_first() <= 0)
            textTypeList.get(1).setItemInfoText("******");
        else
            textTypeList.get(1).setItemInfoText(fromArray[infras.getProject_first()-1]);

        textTypeList.get(2).setItemEditText(infras.getFinance_rate());
        textTypeList.get(3).setItemEditText(infras.getFinance_time());
        // Risk type and the two yes/no fields arrive as strings and are converted with
        // StringUtil.toInt before the same one-based lookup.
        int riskId = StringUtil.toInt(infras.getNo_risk_type());
        if (riskId <= 0)
            textTypeList.get(4).setItemInfoText("******");
        else
            textTypeList.get(4).setItemInfoText(riskTypes[riskId-1]);

        textTypeList.get(5).setItemEditText(infras.getGuarantee_price());
        textTypeList.get(6).setItemEditText(infras.getGuarantee_company());

        int guaranteeGov = StringUtil.toInt(infras.getGuarantee_gov());
        if (guaranteeGov <= 0)
            textTypeList.get(7).setItemInfoText("******");
        else
            textTypeList.get(7).setItemInfoText(yesOrNo[guaranteeGov-1]);

        int guaranteeProve = StringUtil.toInt(infras.getGuarantee_prove());
        if (guaranteeProve <= 0)
            textTypeList.get(8).setItemInfoText("******");
        else
            textTypeList.get(8).setItemInfoText(yesOrNo[guaranteeProve-1]);
        textTypeList.get(9).setItemEditText(infras.getRequire_usernick());
        // The shared fields and the attachment fragment are filled last, after all ten entry
        // views.
        initProjectData(infras);
    }

    @Override
    public void addCheckable() {
        // Every entry view, including the selection entries, becomes required in the base class's
        // empty check.
        for (TextAndEditView textType : textTypeList)
            addNullCheck(textType);
    }

    @Override
    public void sendPublishRequest() {
        // Starting from the attachment map sends both URL strings and dec_files along with the
        // form fields; projectId is null for a new project.
        Map<String, String> param = getAttachParams();
        param.put("project_id", projectId);
        param.put("require_title", projectNameEdit.getText().toString());
        param.put("project_area", textTypeList.get(0).getContent());
        // Selection entries send their selection id as a string rather than the label, while text
        // entries send their typed content.
        param.put("project_first", textTypeList.get(1).getSelctionId() + "");
        param.put("finance_rate", textTypeList.get(2).getContent());
        param.put("finance_time", textTypeList.get(3).getContent());
        param.put("no_risk_type", textTypeList.get(4).getSelctionId() + "");
        param.put("guarantee_price", textTypeList.get(5).getContent());
        param.put("guarantee_company", textTypeList.get(6).getContent());
        param.put("guarantee_gov", textTypeList.get(7).getSelctionId() + "");
        param.put("guarantee_prove", textTypeList.get(8).getSelctionId() + "");
        param.put("require_usernick", textTypeList.get(9).getContent());
        param.put("require_dec", projectDecEdit.getText().toString());

        showProgress();
        // The parameter map passes through StringUtil.filterEmptyParams before the encoded request
        // is sent.
        NetCenter.sendVolleyRequestWithEncode(Api.Project.PUBLISH_INFRAS, StringUtil.filterEmptyParams(param),
                new VolleyListener(BaseReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object objData) {
                hideProgress();
                showToast("发布成功");
                // The result code tells a caller that opened this screen for a result that the
                // save succeeded.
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

    @OnClick(R.id.project_infras_location)
    void onLocationClick() {
        SelectCityPopupWindow selPopup = new SelectCityPopupWindow(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view clicked in the popup carries the chosen area string as its tag. It
                // becomes the location entry's text and later the project_area parameter.
                textTypeList.get(0).setItemInfoText((String)v.getTag());
            }
        });
        selPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Opening with an id starts the screen for a result with EDIT_REQUEST_CODE, so the caller
     * receives EDIT_RESULT_CODE after a successful save.
     */
    public static void jumpProjectPublishActivity(BaseActivity activity, String projectId) {
        Intent intent = new Intent(activity, ProjectPublishInfrasActivity.class);
        intent.putExtra("project_id", projectId);
        activity.startActivityForResult(intent, EDIT_REQUEST_CODE);
    }

    /**
     * Without an id the screen opens in new-project mode, and no result is requested.
     */
    public static void jumpProjectPublishActivity(BaseActivity context) {
        context.startActivity(new Intent(context, ProjectPublishInfrasActivity.class));
    }
}
