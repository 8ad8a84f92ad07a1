/*
 * Shows a title bar and a three-row table: feedback, a contact row showing a phone number in blue,
 * and about-us. initView reads the bound views and strings, so binding must already have happened
 * by then. A row tap is routed by its position to the feedback screen, a phone call or the
 * about-us screen.
 */
package mobi.talrolor.cactus.fragment.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.BindString;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.broil.library.widget.MyTableView;
import mobi.broil.library.widget.TitleBar;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.about_table_view)
    MyTableView aboutTableView;

    @BindString(R.string.about_feedback)
    String feedback;
    @BindString(R.string.about_contact_mobile)
    String contactMobile;
    @BindString(R.string.about_aboutus)
    String aboutus;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleBar.setTitle(R.string.about);
        mTitleBar.setLeftImageView(R.mipmap.arrow_left);
        mTitleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 反馈
        aboutTableView.addBasicItem(feedback);
        // This row sits at position 1, which the click handler relies on to place a call to the
        // same number shown here.
        aboutTableView.addBasicItem(contactMobile, "000-12345678", R.color.color_button_blue);
        // 关于我们
        aboutTableView.addBasicItem(aboutus);
        aboutTableView.setClickListener(new MyTableView.ClickListener() {
            @Override
            public void onClick(int index) {
                // Indexes follow the order of the addBasicItem calls: 0 is feedback, 1 is contact
                // and 2 is about-us. Reordering the rows means changing these branches too.
                if (index == 0) {
                    AboutFeedbackActivity.jumpFeedbackActivity(context);
                } else if (index == 1) {
                    // ACTION_CALL starts the call directly rather than opening the dialer.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-12345678"));
                    startActivity(intent);
                } else if (index == 2) {
                    AboutusActivity.jumpAboutusActivity(context);
                }
            }
        });
        aboutTableView.commit();
    }


    /**
     * Called with AboutActivity's context elsewhere in this screen's flow, and starts the activity
     * with no extras.
     */
    public static void jumpAboutActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }
}
