/*
 * Binds each reply to one text view, joining the replier's name and the reply text with a
 * full-width colon. Each item must be a KnowledgeCommentsListReturn.Reply, or the cast throws.
 */
package mobi.talrolor.cactus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.entitys.KnowledgeCommentsListReturn;
import mobi.broil.library.base.BaseSimpleAdapter;

/**
 * 评论下的回复行：“回复人：内容”。
 */
public class KnowledgeReplyListAdapter extends BaseSimpleAdapter {

    public KnowledgeReplyListAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.row_knowledge_reply_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        KnowledgeCommentsListReturn.Reply reply = (KnowledgeCommentsListReturn.Reply) data.get(position);
        TextView content = (TextView) holder.getView(R.id.reply_tv_content);
        // Name "A" and content "ok" give "A：ok". A null field shows as "null" through string
        // concatenation.
        content.setText(reply.getUser_user_name() + "：" + reply.getReply_content());
        return convertView;
    }
}
