/*
 * Wires LoginActivity to its layout. Each required view is found by id, cast to the field's type
 * and assigned to the package-visible field. Listeners are attached that forward the mobile
 * field's text changes and the clicks on "forgot password" and "login" to the activity's methods.
 * unbind clears the fields again.
 */
package mobi.talrolor.cactus.fragment.activitys.login;

import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mobi.talrolor.cactus.R;
import mobi.broil.library.widget.ClearEditText;
import mobi.broil.library.widget.TitleBar;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, and the method if any, for the error raised when the
    // view is missing from the layout.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.<TitleBar>castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.cet_login_mobile, "field 'mobileEditText' and method 'onMobileTextChange'");
    target.mobileEditText = finder.<ClearEditText>castView(view, R.id.cet_login_mobile, "field 'mobileEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onMobileTextChange(s);
      }
    });
    view = finder.findRequiredView(source, R.id.cet_login_pwd, "field 'passwordEditText'");
    target.passwordEditText = finder.<ClearEditText>castView(view, R.id.cet_login_pwd, "field 'passwordEditText'");
    view = finder.findRequiredView(source, R.id.check_rem_pwd, "field 'remembPwdCheck'");
    target.remembPwdCheck = finder.<AppCompatCheckBox>castView(view, R.id.check_rem_pwd, "field 'remembPwdCheck'");
    view = finder.findRequiredView(source, R.id.check_auto_login, "field 'autoLoginCheck'");
    target.autoLoginCheck = finder.<AppCompatCheckBox>castView(view, R.id.check_auto_login, "field 'autoLoginCheck'");
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'resetPwd' and method 'btnResetPwdClick'");
    target.resetPwd = finder.<TextView>castView(view, R.id.tv_forget_pwd, "field 'resetPwd'");
    // DebouncingOnClickListener ignores further clicks until it re-enables, so a quick double tap
    // does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // castParam casts the clicked view to the parameter type that btnResetPwdClick declares.
        target.btnResetPwdClick(
          finder.<TextView>castParam(view, "doClick", 0, "btnResetPwdClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'loginButton' and method 'btnLoginClick'");
    target.loginButton = finder.<Button>castView(view, R.id.btn_login, "field 'loginButton'");
    // Same debounced forwarding for the login button, cast to Button for btnLoginClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnLoginClick(
          finder.<Button>castParam(view, "doClick", 0, "btnLoginClick", 0));
      }
    });
  }

  @Override 
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind stay attached to their views.
    target.titleBar = null;
    target.mobileEditText = null;
    target.passwordEditText = null;
    target.remembPwdCheck = null;
    target.autoLoginCheck = null;
    target.resetPwd = null;
    target.loginButton = null;
  }
}
