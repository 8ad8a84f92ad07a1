/*
 * Full-screen image viewer. It builds one ImageView per URL from the "urls" extra, loads each
 * through the shared ImageLoader, and places them in an ImageViewPager that opens at the
 * "position" extra. A tap on any image closes the screen, and the "n/total" label follows page
 * changes through showIndex.
 */
package mobi.talrolor.cactus.fragment.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.MobiAppInfos;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.talrolor.cactus.widget.imageviewpager.ImageViewPager;

/**
 * 全屏浏览图片，点击关闭
 */
public class ScanPhotoActivity extends BaseActivity {

    @Bind(R.id.scan_photo_pager)
    ImageViewPager pager;
    @Bind(R.id.scan_photo_tv_index)
    TextView indexText;

    private String[] urls;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_scan_photo);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        urls = getIntent().getStringArrayExtra("urls");
        int position = getIntent().getIntExtra("position", 0);
        // One listener instance is shared by every page, since every tap does the same thing.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        List<View> views = new ArrayList<>();
        for (String url : urls) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(closeListener);
            ImageLoader.getInstance().displayImage(url, imageView, MobiAppInfos.ImageLoaderOptions.getItemImageOptions());
            views.add(imageView);
        }
        pager.setViewPagerViews(views);
        pager.setOnPagerChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The label is set directly as well, so it is correct on open even when the pager reports
        // no page change.
        pager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        // Converts the 0-based page to a 1-based label; for example, position 2 of five URLs shows
        // "3/5".
        indexText.setText((position + 1) + "/" + urls.length);
    }

    /**
     * position is 0-based and defaults to 0 when the extra is absent.
     */
    public static void jumpScanPhotoActivity(BaseActivity activity, String[] urls, int position) {
        Intent intent = new Intent(activity, ScanPhotoActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }
}
