package mobi.talrolor.cactus.fragment.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.Bind;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.broil.library.widget.TitleBar;

public class CommonWebView extends BaseActivity {
    /**
     * Prefix for the saved-state keys, so they differ from the plain intent extra names.
     */
    private final static String TAG = CommonWebView.class.getName();
    @Bind(R.id.title_bar)
    TitleBar mTitlebar;
    @Bind(R.id.webView)
    WebView mWebView;
    @Bind(R.id.webview_alpha)
    ImageView imgAlpha;
    @Bind(R.id.webview_loading)
    ImageView loadingView;

    String url;
    String title;

    @Override
    public void initContentView() {
        setContentView(R.layout.comm_webview_activity_layout);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Saved state is used only when it holds a non-null URL; otherwise the intent extras are
        // read, so a first launch and a recreation load the same page.
        if (savedInstanceState != null && savedInstanceState.getString(TAG + "Url") != null) {
            title = savedInstanceState.getString(TAG + "Title");
            url = savedInstanceState.getString(TAG + "Url");
        } else {
            url = getIntent().getStringExtra("Url");
            title = getIntent().getStringExtra("Title");
        }

        mTitlebar.setTitle(title);
        mTitlebar.setLeftImageView(R.mipmap.arrow_left);
        mTitlebar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });

        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom works through the built-in controls while the on-screen zoom buttons stay
        // hidden.
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        initWebView(url);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // initView reads these keys back when the activity is recreated.
        outState.putString(TAG + "Url", url);
        outState.putString(TAG + "Title", title);
        super.onSaveInstanceState(outState);
    }

    void initWebView(String url) {
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl(url);
    }

    protected void showLoading() {
        // Looks the view up by id each time instead of relying on the bound field, so it works
        // even after that field was cleared.
        loadingView = (ImageView) findViewById(R.id.webview_loading);
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void cancelShowLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public static void jumpWebViewActivity(BaseActivity activity, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("Url", url);
        bundle.putString("Title", title);
        Intent intent = new Intent(activity, CommonWebView.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Any progress below 100 shows the loader again, so it reappears for each new page and
            // hides when that page reaches 100.
            if (newProgress == 100) {
                //加载完毕
                cancelShowLoading();
            } else {
                //加载中
                showLoading();
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Hides the loader as soon as an error is reported, regardless of progress.
            cancelShowLoading();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.indexOf("app://") != -1) {
                return true;
            }
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, and repeats from holding the key fall through to
        // super. Returning true stops the default back handling from closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
