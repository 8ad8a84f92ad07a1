/*
 * Lists contacts as rows with an avatar, a name and a company, and shows a letter header above the
 * first contact of each initial letter. The SectionIndexer methods map a row to the character code
 * of its upper-cased initial letter and back, and getItemView uses them to decide where headers
 * go. One username gets a fixed avatar and name, with no company and no header. When the adapter
 * is built for recommendations, each row also shows a status label if the local contact store
 * already holds that user.
 */
package mobi.talrolor.cactus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.zgn.xrq.bean.User;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.MobiAppInfos;
import mobi.talrolor.cactus.dao.CustomUserDao;
import mobi.broil.library.base.BaseSimpleAdapter;
import mobi.broil.library.widget.CircleImageView;

public class MomentsContactAdapter extends BaseSimpleAdapter implements SectionIndexer {

    /**
     * When true, the status label of each row outside the fixed-username branch is decided by
     * CustomUserDao.
     */
    private boolean recommendMoments;

    public MomentsContactAdapter(Context context, List data,boolean recommendMoments) {
        super(context, data);
        this.recommendMoments = recommendMoments;
    }

    @Override
    public int getItemResource() {
        return R.layout.row_contact_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        final User contact = (User) data.get(position);
        CircleImageView avatarImg = (CircleImageView) holder.getView(R.id.avatar);
        TextView name = (TextView) holder.getView(R.id.tv_name);
        TextView company = (TextView) holder.getView(R.id.tv_company);
        TextView letter = (TextView) holder.getView(R.id.catalog);
        TextView status = (TextView) holder.getView(R.id.tv_contacts_owner);
        // The header and the status label start hidden on every bind so a recycled row drops what
        // it showed; the branches below turn them on again only where needed.
        letter.setVisibility(View.GONE);
        status.setVisibility(View.GONE);
        // The null check comes first, so a contact without a username goes to the normal branch.
        if (contact.getUsername() != null && contact.getUsername().equals("xrq3")){
            avatarImg.setImageResource(R.mipmap.ic_avatar_adminstrator);
            company.setVisibility(View.GONE);
            name.setText("管理员");
        }else{
            company.setVisibility(View.VISIBLE);
            company.setText(contact.getCompany());
            name.setText(contact.getName());
            ImageLoader.getInstance().displayImage(contact.getAvatar(), avatarImg, MobiAppInfos.ImageLoaderOptions.getAvatarOptions());
            // Contacts without an initial letter get no header, and this check also keeps
            // getSectionForPosition from reading an empty letter.
            if (!TextUtils.isEmpty(contact.getInitialLetter())) {
                // 根据position获取分类的首字母的Char ascii值
                int section = getSectionForPosition(position);
                // 如果当前位置等于该分类首字母的Char的位置 ，则认为该位置为该分类的第一个位置
                if (position == getPositionForSection(section)) {
                    letter.setVisibility(View.VISIBLE);
                    letter.setText(contact.getInitialLetter());
                }
            }
            if (recommendMoments) {
                // The label is visible only for users the DAO reports as already being contacts.
                status.setVisibility(CustomUserDao.getInstance().hasbeMyContact(contact.getUser_id()) ? View.VISIBLE : View.GONE);
            }
        }
        return convertView;
    }

    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母A-Z
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Scans from the top and returns the first row whose upper-cased initial letter has the
     * character code sectionIndex, or -1 if none does; section 66 matches the first row whose
     * letter is "b" or "B". Each call is linear in the list size, and getItemView calls it once
     * per bound row.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            User contact = (User) data.get(i);
            String sortStr = contact.getInitialLetter();
            if (!TextUtils.isEmpty(sortStr)) {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the character code of the upper-cased initial letter, so "a" gives 65;
        // the letter must be neither null nor empty.
        User contact = (User) data.get(position);
        return contact.getInitialLetter().toUpperCase().charAt(0);
    }
}
