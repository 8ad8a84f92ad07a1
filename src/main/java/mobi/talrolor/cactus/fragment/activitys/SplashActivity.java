/*
 * Shows four full-screen guide images in a pager, with a start button that appears only on the
 * last page. The page listener animates the button in on the last page, hides it elsewhere, and
 * fades it while the user drags back from the last page. Tapping start on the last page opens
 * LoginActivity with isFromSplash when isSkipToLogin is true, and then finishes in either case.
 * onDestroy releases the images.
 */
package mobi.talrolor.cactus.fragment.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.ArrayList;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.talrolor.cactus.fragment.activitys.login.LoginActivity;
import mobi.talrolor.cactus.widget.imageviewpager.ImageViewPager;
import mobi.broil.library.utils.AppVersionUtil;
import mobi.broil.library.utils.CommonUtil;

public class SplashActivity extends BaseActivity {

    @Bind(R.id.splash_viewpager)
    ImageViewPager pager;
    @Bind(R.id.splash_img_start)
    ImageView imgStart;

    /**
     * Guide pages in display order; the same list feeds the pager and is released in onDestroy.
     */
    private ArrayList<View> views = new ArrayList<View>();
    /**
     * Page count (4 here), so the last page is position viewSize - 1, which is 3.
     */
    private int viewSize;
    /**
     * True when the intent carries no extra, and false when AboutusActivity reopens the guide.
     */
    private boolean isSkipToLogin;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_splash_layout);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        isSkipToLogin = getIntent().getBooleanExtra("isSkipToLogin", true);
        pager.setOnPagerChangeListener(onPageChangeListener);
        ImageView guideView1 = new ImageView(this);
        // Each page uses the alternate image when isMIUI() returns true. FIT_CENTER keeps the
        // whole image visible without distorting it.
        if (AppVersionUtil.isMIUI()) {
            guideView1.setImageResource(R.mipmap.xiaomi_guidance_bg_1);
        } else {
            guideView1.setImageResource(R.mipmap.guidance_bg_1);
        }
        guideView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageView guideView2 = new ImageView(this);
        if (AppVersionUtil.isMIUI()) {
            guideView2.setImageResource(R.mipmap.xiaomi_guidance_bg_2);
        } else {
            guideView2.setImageResource(R.mipmap.guidance_bg_2);
        }
        guideView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageView guideView3 = new ImageView(this);
        if (AppVersionUtil.isMIUI()) {
            guideView3.setImageResource(R.mipmap.xiaomi_guidance_bg_3);
        } else {
            guideView3.setImageResource(R.mipmap.guidance_bg_3);
        }
        guideView3.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageView guideView4 = new ImageView(this);
        if (AppVersionUtil.isMIUI()) {
            guideView4.setImageResource(R.mipmap.xiaomi_guidance_bg_4);
        } else {
            guideView4.setImageResource(R.mipmap.guidance_bg_4);
        }
        guideView4.setScaleType(ImageView.ScaleType.FIT_CENTER);
        views.add(guideView1);
        views.add(guideView2);
        views.add(guideView3);
        views.add(guideView4);
        viewSize = views.size();
        pager.setViewPagerViews(views);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // With 4 pages, only position 3 shows the start button, and paging back hides it
            // again.
            if (position == viewSize - 1) {
                imgStart.setVisibility(View.VISIBLE);
                createAppearAnimation(imgStart);
            } else {
                imgStart.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A zero offset means the pager is at rest, so nothing fades. If position equals the
            // current item, the drag heads toward the next page; otherwise it heads toward the
            // previous one. Example: dragging back from page 3 gives position 2, so left is 2 and
            // right is 3.
            if (positionOffset != 0) {
                int left;
                int right;
                if (position == pager.getCurrentItem()) {
                    left = pager.getCurrentItem();
                    right = pager.getCurrentItem() + 1;
                } else {
                    left = pager.getCurrentItem() - 1;
                    right = pager.getCurrentItem();
                }

                // Fading applies only while the current item is the last page, which is the only
                // page where the button is visible.
                if (pager.getCurrentItem() == (viewSize - 1)) {
                    itemChangeChecked(left, right, positionOffset);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @OnClick(R.id.splash_img_start)
    void onStartClick() {
        // The tap is ignored unless the pager is on the last page.
        if (viewSize - 1 == pager.getCurrentItem()) {
            if (isSkipToLogin) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isFromSplash", true);
                startActivity(intent);
            }
            // Runs in both cases, so with isSkipToLogin false the guide simply closes and returns
            // to the screen beneath it.
            finish();
        }
    }

    // 有left到right.
    public void itemChangeChecked(int left, int right, float positionOffset) {
        // Both indexes must lie between 0 and viewSize - 1. Alpha is positionOffset times 256,
        // truncated. Dragging back from the last page, an offset of 0.5 gives 128, and the button
        // fades as the offset shrinks toward 0.
        if (left >= 0 && left < viewSize && right >= 0 && right < viewSize) {
            float alpha = positionOffset * 256;
            imgStart.setAlpha((int) alpha);
        }
    }

    /**
     * Over 500 ms the button slides down from 10% of its own height above its place while fading
     * from half to full opacity. It stays unclickable until the animation ends, and no transform
     * is kept afterwards.
     */
    private void createAppearAnimation(final ImageView view) {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(500);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1);
        alphaAnimation.setDuration(500);
        animationSet.setDuration(500);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setClickable(true);
            }
        });
        view.startAnimation(animationSet);
    }

    private void releaseResource() {
        if (views != null && views.size() != 0) {
            for (View view : views) {
                if (view instanceof ImageView) {
                    CommonUtil.releaseAndRecycleImageView((ImageView) view);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResource();
    }

    /**
     * Other screens pass false to show the guide without going on to login.
     */
    public static void jumpSplashActivity(Activity activity, boolean isSkipToLogin) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra("isSkipToLogin", isSkipToLogin);
        activity.startActivity(intent);
    }
}
