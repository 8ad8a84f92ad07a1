/*
 * Connects a MomentsUserProfileActivity to its layout. Each required view is found by id, cast and
 * assigned to its field. The add, send-message and mobile views get click handlers that call the
 * matching activity methods. A missing view fails in findRequiredView with the quoted member name.
 */
package mobi.talrolor.cactus.fragment.moments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mobi.talrolor.cactus.R;

public class MomentsUserProfileActivity$$ViewBinder<T extends MomentsUserProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.user_img_avatar, "field 'avatar_img'");
    target.avatar_img = finder.castView(view, R.id.user_img_avatar, "field 'avatar_img'");
    view = finder.findRequiredView(source, R.id.user_btn_add, "field 'addUserButton' and method 'onAddUserClick'");
    target.addUserButton = finder.castView(view, R.id.user_btn_add, "field 'addUserButton'");
    // DebouncingOnClickListener filters rapid repeated clicks before it calls doClick, so one tap
    // triggers onAddUserClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddUserClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_msg, "field 'sendMsgButton' and method 'onSendMsgClick'");
    target.sendMsgButton = finder.castView(view, R.id.btn_send_msg, "field 'sendMsgButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendMsgClick();
      }
    });
    // The mobile row gets a click handler but no field. The number it calls is read from textList.
    view = finder.findRequiredView(source, R.id.user_profile_activity_mobile, "method 'onMobilecallClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMobilecallClick();
      }
    });
    // The list order follows the @Bind array: name, company, signature, position, address, mobile,
    // email. The activity reads entries by index, so index 5 is the mobile text and index 6 is the
    // email.
    target.textList = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.user_name, "field 'textList'"), 
        finder.<TextView>findRequiredView(source, R.id.user_company, "field 'textList'"), 
        finder.<TextView>findRequiredView(source, R.id.user_signature, "field 'textList'"), 
        finder.<TextView>findRequiredView(source, R.id.user_position, "field 'textList'"), 
        finder.<TextView>findRequiredView(source, R.id.user_address, "field 'textList'"), 
        finder.<TextView>findRequiredView(source, R.id.user_mobile, "field 'textList'"), 
        finder.<TextView>findRequiredView(source, R.id.user_email, "field 'textList'"));
  }

  /**
   * Clears every bound field. The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.avatar_img = null;
    target.addUserButton = null;
    target.sendMsgButton = null;
    target.textList = null;
  }
}
