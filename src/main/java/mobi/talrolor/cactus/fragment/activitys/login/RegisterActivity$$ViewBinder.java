/*
 * Connects RegisterActivity's view fields and two click handlers to the views of its layout
 * through ButterKnife. bind looks up each view id in the source, casts it to the field's type and
 * stores it on the target, then wires the get-code and register buttons to their handler methods.
 * unbind clears the same ten fields. bind has to run after the layout is set, because every lookup
 * here is required.
 */
package mobi.talrolor.cactus.fragment.activitys.login;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mobi.talrolor.cactus.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // layout, so a missing view shows up here rather than as a null later on.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.cet_register_mobile, "field 'mobileEditText'");
    target.mobileEditText = finder.castView(view, R.id.cet_register_mobile, "field 'mobileEditText'");
    view = finder.findRequiredView(source, R.id.tv_register_pwd, "field 'newPasswordText'");
    target.newPasswordText = finder.castView(view, R.id.tv_register_pwd, "field 'newPasswordText'");
    view = finder.findRequiredView(source, R.id.cet_register_pwd, "field 'passwordEditText'");
    target.passwordEditText = finder.castView(view, R.id.cet_register_pwd, "field 'passwordEditText'");
    view = finder.findRequiredView(source, R.id.cet_register_verifycode, "field 'verifyEditText'");
    target.verifyEditText = finder.castView(view, R.id.cet_register_verifycode, "field 'verifyEditText'");
    view = finder.findRequiredView(source, R.id.protocol_layout, "field 'protocolLayout'");
    target.protocolLayout = finder.castView(view, R.id.protocol_layout, "field 'protocolLayout'");
    view = finder.findRequiredView(source, R.id.check_protocol, "field 'agreeCheck'");
    target.agreeCheck = finder.castView(view, R.id.check_protocol, "field 'agreeCheck'");
    view = finder.findRequiredView(source, R.id.tv_protocol_link, "field 'protocolText'");
    target.protocolText = finder.castView(view, R.id.tv_protocol_link, "field 'protocolText'");
    // The description names both the field and the method, because this one view feeds two
    // bindings.
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'verifyButton' and method 'btnGetcodeClick'");
    target.verifyButton = finder.castView(view, R.id.btn_get_code, "field 'verifyButton'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to Button to match the handler's parameter type.
        target.btnGetcodeClick(finder.<Button>castParam(p0, "doClick", 0, "btnGetcodeClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "field 'registerButton' and method 'btnRegisterClick'");
    target.registerButton = finder.castView(view, R.id.btn_register, "field 'registerButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRegisterClick(finder.<Button>castParam(p0, "doClick", 0, "btnRegisterClick", 0));
      }
    });
  }

  /**
   * Releases each view reference set in bind, so the target stops holding the view tree. The click
   * listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.mobileEditText = null;
    target.newPasswordText = null;
    target.passwordEditText = null;
    target.verifyEditText = null;
    target.protocolLayout = null;
    target.agreeCheck = null;
    target.protocolText = null;
    target.verifyButton = null;
    target.registerButton = null;
  }
}
