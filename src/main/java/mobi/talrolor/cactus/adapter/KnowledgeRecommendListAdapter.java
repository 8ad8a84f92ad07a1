/*
 * Binds recommended people, held as KnowledgeContentReturn.Company entries, to rows that show a
 * round avatar, a name and a company name. The avatar loads through the shared ImageLoader with
 * the app's avatar display options, and the views are found through the holder supplied by the
 * base adapter.
 */
package mobi.talrolor.cactus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.MobiAppInfos;
import mobi.talrolor.cactus.entitys.KnowledgeContentReturn;
import mobi.broil.library.base.BaseSimpleAdapter;
import mobi.broil.library.widget.CircleImageView;

public class KnowledgeRecommendListAdapter extends BaseSimpleAdapter {

    public KnowledgeRecommendListAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.row_knowledge_recommend_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        KnowledgeContentReturn.Company knowledgeRecommend = (KnowledgeContentReturn.Company) data.get(position);
        TextView name = (TextView) holder.getView(R.id.tv_recommend_name);
        TextView company = (TextView) holder.getView(R.id.tv_recommend_company);
        CircleImageView avatar = (CircleImageView) holder.getView(R.id.iv_avater_icon);
        // displayImage runs on every bind, so a recycled row's image view is pointed at this
        // entry's avatar URL instead of keeping the image it showed before.
        ImageLoader.getInstance().displayImage(knowledgeRecommend.getAvatar(),avatar, MobiAppInfos.ImageLoaderOptions.getAvatarOptions());
        name.setText(knowledgeRecommend.getName());
        company.setText(knowledgeRecommend.getCompany());
        return convertView;
    }
}
