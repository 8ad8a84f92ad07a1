/*
 * The host must be a BaseActivity, because onAttach casts the context and throws
 * ClassCastException for any other activity. hideProgress and showToast only forward to that host.
 * They therefore fail if called before onAttach, while mActivity is still null.
 */
package mobi.talrolor.cactus.fragment.activitys.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment 基类：加载 getLayoutRes()，绑定视图后 initView，Activity 创建后 initData；mActivity 在 onAttach 时即可用。
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast is what ties every subclass to a BaseActivity host.
        mActivity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false means the container supplies only layout parameters, while the fragment
        // manager attaches the view itself; passing true would add it twice.
        View view = inflater.inflate(getLayoutRes(), container, false);
        // Binding happens before initView, so the bound fields are already set when a subclass
        // uses them there.
        ButterKnife.bind(this, view);
        initView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned, so initData can rely on both the views and the
        // host activity.
        initData();
    }

    public abstract int getLayoutRes();

    public abstract void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    protected void hideProgress() {
        mActivity.hideProgress();
    }

    protected void showToast(String msg) {
        mActivity.showToast(msg);
    }
}
