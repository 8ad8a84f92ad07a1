/*
 * Connects a MomentChatActivity to its layout. bind looks up the title bar, message list and input
 * box by id and casts each to its field type, then routes send-button clicks to onSendClick.
 * unbind clears the three fields again.
 */
package mobi.talrolor.cactus.fragment.moments;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mobi.talrolor.cactus.R;
import mobi.broil.library.widget.TitleBar;

public class MomentChatActivity$$ViewBinder<T extends MomentChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without this id fails here, and the quoted text names
    // the field in the error.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.<TitleBar>castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.chat_lv_messages, "field 'messageListView'");
    target.messageListView = finder.<ListView>castView(view, R.id.chat_lv_messages, "field 'messageListView'");
    view = finder.findRequiredView(source, R.id.chat_edt_content, "field 'contentEdit'");
    target.contentEdit = finder.<EditText>castView(view, R.id.chat_edt_content, "field 'contentEdit'");
    // The send button is looked up only to attach a listener, so no field holds it. The debouncing
    // listener filters rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.chat_btn_send, "method 'onSendClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.messageListView = null;
    target.contentEdit = null;
  }
}
