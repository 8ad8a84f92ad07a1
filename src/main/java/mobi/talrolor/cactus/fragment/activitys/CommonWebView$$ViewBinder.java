/*
 * Finds CommonWebView's title bar, WebView and the two ImageViews imgAlpha and loadingView by id,
 * casting each into its field; unbind nulls all four.
 */
package mobi.talrolor.cactus.fragment.activitys;

import android.view.View;

import butterknife.ButterKnife;

import mobi.talrolor.cactus.R;

public class CommonWebView$$ViewBinder<T extends CommonWebView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitlebar'");
        target.mTitlebar = finder.castView(view, R.id.title_bar, "field 'mTitlebar'");
        view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.webview_alpha, "field 'imgAlpha'");
        target.imgAlpha = finder.castView(view, R.id.webview_alpha, "field 'imgAlpha'");
        // The same id is looked up again by CommonWebView.showLoading, so that method does not
        // depend on this field staying set.
        view = finder.findRequiredView(source, R.id.webview_loading, "field 'loadingView'");
        target.loadingView = finder.castView(view, R.id.webview_loading, "field 'loadingView'");
    }

    /**
     * After unbind, cancelShowLoading's null check makes it do nothing, while showLoading still
     * finds the view by id.
     */
    @Override
    public void unbind(T target) {
        target.mTitlebar = null;
        target.mWebView = null;
        target.imgAlpha = null;
        target.loadingView = null;
    }
}
