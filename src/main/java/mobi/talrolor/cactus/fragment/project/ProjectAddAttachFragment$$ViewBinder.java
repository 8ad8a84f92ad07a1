/*
 * Connects the attachment fragment to its layout: the picture and audio containers, the button row
 * and the record label. It routes record-label clicks to onRecordClick and add-picture clicks to
 * onAddPictureClick. unbind clears the four fields.
 */
package mobi.talrolor.cactus.fragment.project;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mobi.talrolor.cactus.R;

public class ProjectAddAttachFragment$$ViewBinder<T extends ProjectAddAttachFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.attach_picture_layout, "field 'pictureLayout'");
    target.pictureLayout = finder.<LinearLayout>castView(view, R.id.attach_picture_layout, "field 'pictureLayout'");
    view = finder.findRequiredView(source, R.id.attach_audio_layout, "field 'audioLayout'");
    target.audioLayout = finder.<LinearLayout>castView(view, R.id.attach_audio_layout, "field 'audioLayout'");
    view = finder.findRequiredView(source, R.id.attach_button_layout, "field 'buttonLayout'");
    // The button row is only shown or hidden, so it stays a plain View with no cast.
    target.buttonLayout = view;
    // One lookup serves both the recordText field and its click listener, so the label itself acts
    // as the record toggle.
    view = finder.findRequiredView(source, R.id.attach_record, "field 'recordText' and method 'onRecordClick'");
    target.recordText = finder.<TextView>castView(view, R.id.attach_record, "field 'recordText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRecordClick();
      }
    });
    view = finder.findRequiredView(source, R.id.attach_add_picture, "method 'onAddPictureClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed on and becomes the anchor for the photo source popup.
        target.onAddPictureClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.pictureLayout = null;
    target.audioLayout = null;
    target.buttonLayout = null;
    target.recordText = null;
  }
}
