/*
 * Binds news messages to rows that show a picture, a title and a creation time. The picture loads
 * through the shared ImageLoader with the item image options, not the avatar options used for
 * people.
 */
package mobi.talrolor.cactus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.MobiAppInfos;
import mobi.talrolor.cactus.entitys.MessageNewsListReturn;
import mobi.broil.library.base.BaseSimpleAdapter;
import mobi.broil.library.utils.DateUtil;

public class MessageNewsListAdapter extends BaseSimpleAdapter {

    public MessageNewsListAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.row_msg_news_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        MessageNewsListReturn.MessageNews messageNews = (MessageNewsListReturn.MessageNews) data.get(position);
        ImageView icon = (ImageView) holder.getView(R.id.iv_news_icon);
        TextView topic = (TextView) holder.getView(R.id.tv_news_topic);
        TextView date = (TextView) holder.getView(R.id.tv_news_date);
        ImageLoader.getInstance().displayImage(messageNews.getInfo_pic(), icon, MobiAppInfos.ImageLoaderOptions.getItemImageOptions());
        topic.setText(messageNews.getInfo_title());
        // createtime is formatted with the pattern yyyy-MM-dd HH:mm, which gives year, month, day,
        // a 24-hour hour and the minute.
        date.setText(DateUtil.getStringByFormat(messageNews.getCreatetime(), "yyyy-MM-dd HH:mm"));
        return convertView;
    }
}
