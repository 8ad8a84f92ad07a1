package mobi.talrolor.cactus.fragment.activitys;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import mobi.talrolor.cactus.R;
import mobi.broil.library.widget.TitleBar;

/**
 * All four ids are required in comm_webview_activity_layout; a missing one makes bind throw.
 */
public class CommonWebView$$ViewBinder<T extends CommonWebView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitlebar'");
        target.mTitlebar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'mTitlebar'");
        view = (View) finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
        target.mWebView = (WebView) finder.castView(view, R.id.webView, "field 'mWebView'");
        view = (View) finder.findRequiredView(source, R.id.webview_alpha, "field 'imgAlpha'");
        target.imgAlpha = (ImageView) finder.castView(view, R.id.webview_alpha, "field 'imgAlpha'");
        view = (View) finder.findRequiredView(source, R.id.webview_loading, "field 'loadingView'");
        target.loadingView = (ImageView) finder.castView(view, R.id.webview_loading, "field 'loadingView'");
    }

    @Override
    public void unbind(T target) {
        // After this, showLoading looks the loading view up again and cancelShowLoading skips a
        // null one.
        target.mTitlebar = null;
        target.mWebView = null;
        target.imgAlpha = null;
        target.loadingView = null;
    }
}
