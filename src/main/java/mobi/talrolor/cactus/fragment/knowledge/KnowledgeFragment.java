/*
 * Shows the knowledge tab: a ViewPager of four KnowledgePageFragment pages for types 1 to 4,
 * linked to a TabLayout, plus the user's avatar and a search field. initView builds the pages and
 * loads the avatar from stored preferences. Tapping the avatar opens the host activity's menu, and
 * tapping the search field opens the search screen.
 */
package mobi.talrolor.cactus.fragment.knowledge;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.adapter.FragmentAdapter;
import mobi.talrolor.cactus.app.MobiAppInfos;
import mobi.talrolor.cactus.fragment.MainActivity;
import mobi.talrolor.cactus.fragment.activitys.base.BaseFragment;
import mobi.talrolor.cactus.utils.SharePreferencePersonUtil;
import mobi.broil.library.widget.CircleImageView;

/**
 * Knowledge Tab Fragment
 */
public class KnowledgeFragment extends BaseFragment {

    /**
     * Set in initData and used by btnAvatarClick to open the menu.
     */
    private MainActivity mainActivity;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.civ_avatar)
    CircleImageView avatarImg;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_knowledge;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Titles and fragments are matched by index, so the first title belongs to type 1, and so
        // on through type 4. Both lists must stay the same length and in the same order.
        List<String> titles = new ArrayList<>();
        titles.add("房地产");
        titles.add("基础设施");
        titles.add("股票");
        titles.add("其它");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(KnowledgePageFragment.newInstance(1));
        fragments.add(KnowledgePageFragment.newInstance(2));
        fragments.add(KnowledgePageFragment.newInstance(3));
        fragments.add(KnowledgePageFragment.newInstance(4));

        // The pages are managed by the activity's fragment manager, not this fragment's child
        // manager.
        FragmentAdapter adapter = new FragmentAdapter(getActivity()
                .getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        // The tabs are built from the pager's adapter, so their labels come from the titles list.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setFocusable(true);
        loadAvatar();
    }

    public void loadAvatar() {
        // mActivity can be null when the fragment is not attached, and then no image is requested.
        if (mActivity != null) {
            SharePreferencePersonUtil sp = new SharePreferencePersonUtil(mActivity);
            ImageLoader.getInstance().displayImage(sp.getPersonUserAvatar(), avatarImg, MobiAppInfos.ImageLoaderOptions.getAvatarOptions());
        }
    }

    @OnClick(R.id.edt_search)
    void knowledgesearch() {
        KnowledgeSearchActivity.jumpKnowledgeSearchActivity(mActivity);
    }

    @Override
    protected void initData() {
        // The host activity must be a MainActivity, or this cast throws a ClassCastException.
        mainActivity = (MainActivity) getActivity();
    }

    @OnClick(R.id.civ_avatar)
    public void btnAvatarClick(ImageView imageView) {
        mainActivity.openMenu();
    }
}
