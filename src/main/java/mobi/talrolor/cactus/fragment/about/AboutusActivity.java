/*
 * Shows the about-us screen with a back arrow and a two-row table. Row 0 opens CommonWebView on
 * Constants.ServerConfig.SERVICEURL, titled with the service string. Row 1 reopens the guide pages
 * in SplashActivity with isSkipToLogin set to false, so finishing the guide returns here instead
 * of opening login.
 */
package mobi.talrolor.cactus.fragment.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Constants;
import mobi.talrolor.cactus.fragment.activitys.CommonWebView;
import mobi.talrolor.cactus.fragment.activitys.SplashActivity;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.broil.library.widget.MyTableView;
import mobi.broil.library.widget.TitleBar;

/**
 * 关于我们
 */
public class AboutusActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.about_tv_version)
    TextView versionText;
    @Bind(R.id.aboutus_table_view)
    MyTableView mTableView;

    @BindString(R.string.about_service_items)
    String service;
    @BindString(R.string.about_app_introduce)
    String introduce;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_about_aboutus);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleBar.setTitle(R.string.about_aboutus);
        mTitleBar.setLeftImageView(R.mipmap.arrow_left);
        mTitleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTableView.addBasicItem(service);
        mTableView.addBasicItem(introduce);
        mTableView.setClickListener(new MyTableView.ClickListener() {
            @Override
            public void onClick(int index) {
                // Indexes follow the order of the addBasicItem calls above, and the first row's
                // label also serves as the web page title.
                if (index == 0) {
                    CommonWebView.jumpWebViewActivity(context, service, Constants.ServerConfig.SERVICEURL);
                } else if (index == 1) {
                    // With false, SplashActivity's start button only finishes that screen and does
                    // not launch LoginActivity.
                    SplashActivity.jumpSplashActivity(context, false);
                }
            }
        });
        mTableView.commit();
    }

    /**
     * AboutActivity calls this with its context field, and no extras are added.
     */
    public static void jumpAboutusActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, AboutusActivity.class);
        activity.startActivity(intent);
    }
}
