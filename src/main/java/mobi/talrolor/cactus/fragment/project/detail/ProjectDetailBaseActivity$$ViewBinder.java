/*
 * Connects the title bar and the project name and description labels shared by the project detail
 * screens, casting each to its field type, and nulls them on unbind. ProjectRealtyDetailActivity's
 * binder extends this one and calls its bind and unbind first.
 */
package mobi.talrolor.cactus.fragment.project.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import mobi.talrolor.cactus.R;
import mobi.broil.library.widget.TitleBar;

public class ProjectDetailBaseActivity$$ViewBinder<T extends ProjectDetailBaseActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.<TitleBar>castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.project_name, "field 'projectNameText'");
        target.projectNameText = finder.<TextView>castView(view, R.id.project_name, "field 'projectNameText'");
        view = finder.findRequiredView(source, R.id.project_addition_dec, "field 'projectDecText'");
        target.projectDecText = finder.<TextView>castView(view, R.id.project_addition_dec, "field 'projectDecText'");
    }

    @Override public void unbind(T target) {
        target.mTitleBar = null;
        target.projectNameText = null;
        target.projectDecText = null;
    }
}
