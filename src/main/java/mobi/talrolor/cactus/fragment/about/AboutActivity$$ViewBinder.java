/*
 * Binds AboutActivity by finding the title bar and table view by id and casting each into its
 * field, then reading three string resources into fields through the context behind source. unbind
 * clears only the two view fields, so the strings keep their values.
 */
package mobi.talrolor.cactus.fragment.about;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import mobi.talrolor.cactus.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the layout lacks the id, so
        // the layout set in initContentView must contain both views.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.about_table_view, "field 'aboutTableView'");
        target.aboutTableView = finder.castView(view, R.id.about_table_view, "field 'aboutTableView'");
        Resources res = finder.getContext(source).getResources();
        target.feedback = res.getString(R.string.about_feedback);
        target.contactMobile = res.getString(R.string.about_contact_mobile);
        target.aboutus = res.getString(R.string.about_aboutus);


    }

    @Override
    public void unbind(T target) {
        target.mTitleBar = null;
        target.aboutTableView = null;
    }
}
