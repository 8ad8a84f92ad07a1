/*
 * Binds a PersonProfileActivity to its inflated layout. bind looks up each required view by id
 * through the Finder and casts it into the target's field. It attaches debounced click listeners
 * that call the target's handler methods, fills the three view lists in a fixed order, and reads
 * two string resources. unbind later nulls the view fields. The list order set here is the order
 * the activity indexes by, so reordering the ids shifts every get(i) in the activity.
 */
package mobi.talrolor.cactus.fragment.person;

import android.content.res.Resources;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mobi.talrolor.cactus.R;

public class PersonProfileActivity$$ViewBinder<T extends PersonProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so bind must run after the layout is set; the
    // last argument only names the field or method in that error.
    view = finder.findRequiredView(source, R.id.person_main_root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.person_main_root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.person_modify_img_avatar, "field 'avatar_img'");
    target.avatar_img = finder.castView(view, R.id.person_modify_img_avatar, "field 'avatar_img'");
    // person_card is both a field and a click target, so the same view object gets the listener
    // after the cast.
    view = finder.findRequiredView(source, R.id.person_card, "field 'card_img' and method 'onCardImgClick'");
    target.card_img = finder.castView(view, R.id.person_card, "field 'card_img'");
    // DebouncingOnClickListener ignores repeated taps that land before the first one has been
    // handled, so a quick double tap reaches onCardImgClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCardImgClick();
      }
    });
    view = finder.findRequiredView(source, R.id.person_profile_activity_auditatus, "field 'layout_auditatus'");
    target.layout_auditatus = finder.castView(view, R.id.person_profile_activity_auditatus, "field 'layout_auditatus'");
    view = finder.findRequiredView(source, R.id.person_profile_activity_role, "field 'layout_userRole' and method 'onRoleSelectClick'");
    target.layout_userRole = finder.castView(view, R.id.person_profile_activity_role, "field 'layout_userRole'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRoleSelectClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_audit, "field 'auditButton' and method 'onApplyAuditClick'");
    target.auditButton = finder.castView(view, R.id.btn_audit, "field 'auditButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onApplyAuditClick();
      }
    });
    // These three containers are only click targets and no field holds them, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.person_profile_activity_avatar, "method 'onAvatarLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAvatarLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.person_profile_activity_card, "method 'onCardLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCardLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.person_profile_activity_signature, "method 'onSignatureClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSignatureClick();
      }
    });
    // Index 0 is the signature title, 1 the role title and 2 the audit-status title;
    // onSignatureClick reads index 0.
    target.textTypeList = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.person_signature_title, "field 'textTypeList'"), 
        finder.<TextView>findRequiredView(source, R.id.person_role_title, "field 'textTypeList'"), 
        finder.<TextView>findRequiredView(source, R.id.person_auditatus_title, "field 'textTypeList'"));
    target.textViewList = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.person_signature, "field 'textViewList'"), 
        finder.<TextView>findRequiredView(source, R.id.person_role, "field 'textViewList'"), 
        finder.<TextView>findRequiredView(source, R.id.person_auditatus, "field 'textViewList'"));
    // Indexed 0 to 5 as name, position, company, address, phone, mail; showUserInfo,
    // auditInputCheck and onApplyAuditClick all depend on this order.
    target.editTextList = ButterKnife.Finder.listOf(
        finder.<AppCompatEditText>findRequiredView(source, R.id.person_name, "field 'editTextList'"), 
        finder.<AppCompatEditText>findRequiredView(source, R.id.person_position, "field 'editTextList'"), 
        finder.<AppCompatEditText>findRequiredView(source, R.id.person_company, "field 'editTextList'"), 
        finder.<AppCompatEditText>findRequiredView(source, R.id.person_address, "field 'editTextList'"), 
        finder.<AppCompatEditText>findRequiredView(source, R.id.person_phone, "field 'editTextList'"), 
        finder.<AppCompatEditText>findRequiredView(source, R.id.person_mail, "field 'editTextList'"));
    // The activity compares the title bar's right text against edit to decide which mode it is in,
    // so these strings must be loaded before initView runs.
    Resources res = finder.getContext(source).getResources();
    target.edit = res.getString(R.string.edit);
    target.cancel = res.getString(R.string.cancel);
  }

  /**
   * Only view references are cleared; edit and cancel stay set, and the listeners remain on the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.rootView = null;
    target.mTitleBar = null;
    target.avatar_img = null;
    target.card_img = null;
    target.layout_auditatus = null;
    target.layout_userRole = null;
    target.auditButton = null;
    target.textTypeList = null;
    target.textViewList = null;
    target.editTextList = null;
  }
}
