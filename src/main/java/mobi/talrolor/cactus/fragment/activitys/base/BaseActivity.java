/*
 * Base class for the app's activities. onCreate runs a fixed order: no title bar, then the
 * subclass layout, view binding, registration in AppManager, and finally the subclass initView().
 * onDestroy undoes this by hiding the progress dialog, cancelling this activity's network requests
 * and unregistering it. It also provides a shared progress dialog, toasts, a lookup of the current
 * user id, and closing on the Up button.
 */
package mobi.talrolor.cactus.fragment.activitys.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;

import butterknife.ButterKnife;

import mobi.talrolor.cactus.CactusApplication;
import mobi.talrolor.cactus.entitys.UserInfoReturn;
import mobi.talrolor.cactus.utils.SharePreferencePersonUtil;
import mobi.broil.library.AppManager;
import mobi.broil.library.http.OkHttpClientManager;
import mobi.broil.library.http.RequestManager;
import mobi.broil.library.utils.Toaster;

public abstract class BaseActivity extends AppCompatActivity {

    protected ProgressDialog pd;// 进度对话框

    protected BaseActivity context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, so it comes before
        // super.onCreate and initContentView().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // context is set before the subclass hooks run, so they can use it.
        context = this;
        initContentView();
        // Binding happens after initContentView(), so the views exist and the bound fields are
        // filled before initView() uses them.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);//将当前Activity推入栈中
        initView(savedInstanceState);
    }

    /**
     * 初始化内容视图。setContentView()方法
     */
    public abstract void initContentView();

    /**
     * 初始化View
     */
    public abstract void initView(Bundle savedInstanceState);

    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        hideProgress();
        // Cancels Volley requests tagged with this activity and OkHttp calls tagged with
        // context.toString().
        RequestManager.getInstance().cancelAll(this);
        OkHttpClientManager.getInstance().cancelTag(context.toString());
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }



    /**
     * Returns the id stored in person preferences. If that is empty it falls back to the
     * application's login info, and the result can be null or empty when neither has one.
     */
    public String getLoginUserId() {

        String userId = new SharePreferencePersonUtil(context).getPersonUserId();
        if (TextUtils.isEmpty(userId)) {
            UserInfoReturn.UserInfo userInfo =  CactusApplication.getInstance().getLoginUserInfo();
            if(userInfo!=null){
                userId = userInfo.getUser_id();
            }
        }
        return userId;
    }



    protected void showToast(String msg) {
        Toaster.showToast(this, msg);
    }

    protected void showToast(int id) {
        Toaster.showToast(this, id);
    }


    public void showProgress(String message) {
        // The dialog shows only when this activity is the top one in AppManager. Otherwise the
        // call does nothing.
        if (AppManager.getAppManager().currentActivity() == this) {
            // One dialog is created lazily and reused; later calls only change its message and
            // show it again.
            if (pd == null) {
                pd = new ProgressDialog(this);
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setCancelable(true);
                pd.setCanceledOnTouchOutside(false);
                pd.setMessage(message);
                pd.show();
            } else {
                pd.setMessage(message);
                pd.show();
            }
        }
    }


    public void showProgress() {
        showProgress("");
    }

    public void hideProgress() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar Up (home) item closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
