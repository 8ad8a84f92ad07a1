/*
 * Finds AboutFeedbackActivity's title bar and content EditText by id and casts each into its
 * field; unbind nulls both.
 */
package mobi.talrolor.cactus.fragment.about;

import android.view.View;

import butterknife.ButterKnife;

import mobi.talrolor.cactus.R;

public class AboutFeedbackActivity$$ViewBinder<T extends AboutFeedbackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Both lookups are required, so a layout missing either id makes bind fail with the quoted
        // field name.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.et_content, "field 'contentEdit'");
        target.contentEdit = finder.castView(view, R.id.et_content, "field 'contentEdit'");
    }

    @Override
    public void unbind(T target) {
        target.mTitleBar = null;
        target.contentEdit = null;
    }
}
