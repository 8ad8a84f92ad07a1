/*
 * Binds the views of KnowledgeContentsActivity by id and wires its two listeners. bind looks up
 * each view in source with ButterKnife's findRequiredView, which throws when the id is absent. It
 * then casts each view to its field type and stores it on the target. A tap on tv_look calls
 * lookComments, and a tap on a row of the recommendation list calls onCompanyItemClick. unbind
 * clears the same eleven fields.
 */
package mobi.talrolor.cactus.fragment.knowledge;

import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.widget.RevealBackgroundView;
import mobi.broil.library.widget.TitleBar;

/**
 * Its fields and handler methods must not be private, because this class assigns and calls them
 * directly.
 */
public class KnowledgeContentsActivity$$ViewBinder<T extends KnowledgeContentsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.revealBackgroundView, "field 'vRevealBackground'");
    target.vRevealBackground = finder.<RevealBackgroundView>castView(view, R.id.revealBackgroundView, "field 'vRevealBackground'");
    view = finder.findRequiredView(source, R.id.content_Layout, "field 'contentLayout'");
    target.contentLayout = finder.<LinearLayout>castView(view, R.id.content_Layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.<TitleBar>castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.tv_knowledge_title, "field 'titleText'");
    target.titleText = finder.<TextView>castView(view, R.id.tv_knowledge_title, "field 'titleText'");
    // The description string names both the field and the click method, so a lookup failure points
    // to both bindings.
    view = finder.findRequiredView(source, R.id.tv_look, "field 'tv_look' and method 'lookComments'");
    target.tv_look = finder.<TextView>castView(view, R.id.tv_look, "field 'tv_look'");
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the first
    // has been handled, so a double tap opens the comments screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.lookComments();
      }
    });
    view = finder.findRequiredView(source, R.id.v_up, "field 'up'");
    // up and down are plain View fields, so they are stored without a castView call.
    target.up = view;
    view = finder.findRequiredView(source, R.id.v_down, "field 'down'");
    target.down = view;
    view = finder.findRequiredView(source, R.id.tv_recommend, "field 'recommend'");
    target.recommend = finder.<TextView>castView(view, R.id.tv_recommend, "field 'recommend'");
    view = finder.findRequiredView(source, R.id.img_knowledge_icon, "field 'picImage'");
    target.picImage = finder.<ImageView>castView(view, R.id.img_knowledge_icon, "field 'picImage'");
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.<WebView>castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.lv_knowledge_recommend, "field 'lvKnowledgesRecommend' and method 'onCompanyItemClick'");
    target.lvKnowledgesRecommend = finder.<ListView>castView(view, R.id.lv_knowledge_recommend, "field 'lvKnowledgesRecommend'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.onCompanyItemClick(p2);
      }
    });
  }

  /**
   * Only the field references are cleared. The listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.vRevealBackground = null;
    target.contentLayout = null;
    target.mTitleBar = null;
    target.titleText = null;
    target.tv_look = null;
    target.up = null;
    target.down = null;
    target.recommend = null;
    target.picImage = null;
    target.mWebView = null;
    target.lvKnowledgesRecommend = null;
  }
}
