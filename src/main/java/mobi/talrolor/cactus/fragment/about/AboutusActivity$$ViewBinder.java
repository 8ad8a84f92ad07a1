/*
 * Binds AboutusActivity by finding the title bar, the version TextView and the table view by id
 * and casting each into its field. It then reads two string resources into service and introduce
 * through the context behind source. unbind nulls the three view fields only, so the strings keep
 * their values.
 */
package mobi.talrolor.cactus.fragment.about;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import mobi.talrolor.cactus.R;

public class AboutusActivity$$ViewBinder<T extends AboutusActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Every lookup is required, so the layout must hold all three ids or bind fails with the
        // quoted field name.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.about_tv_version, "field 'versionText'");
        target.versionText = finder.castView(view, R.id.about_tv_version, "field 'versionText'");
        view = finder.findRequiredView(source, R.id.aboutus_table_view, "field 'mTableView'");
        target.mTableView = finder.castView(view, R.id.aboutus_table_view, "field 'mTableView'");

        // Strings are looked up once per bind call, from the resources of whatever context the
        // finder returns for source.
        Resources res = finder.getContext(source).getResources();
        target.service = res.getString(R.string.about_service_items);
        target.introduce = res.getString(R.string.about_app_introduce);
    }

    @Override
    public void unbind(T target) {
        target.mTitleBar = null;
        target.versionText = null;
        target.mTableView = null;
    }
}
