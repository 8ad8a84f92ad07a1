/*
 * Binds each knowledge comment to a row that shows the author, time, text, avatar, reply count and
 * praise count, and nests a list of the comment's replies inside the row through
 * KnowledgeReplyListAdapter. Taps on the message icon and on a reply are passed out through the
 * two listener interfaces. A tap on the praise icon posts to the click API, and only on a response
 * is the comment's click state flipped in place. The logged-in user's id, read once at
 * construction, decides whether the message icon shows as already replied to.
 */
package mobi.talrolor.cactus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.talrolor.cactus.CactusApplication;
import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.app.MobiAppInfos;
import mobi.talrolor.cactus.entitys.KnowledgeCommentsListReturn;
import mobi.broil.library.base.BaseReturn;
import mobi.broil.library.base.BaseSimpleAdapter;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.StringUtil;
import mobi.broil.library.utils.ViewUtil;
import mobi.broil.library.widget.CircleImageView;

public class KnowledgeCommentsListAdapter extends BaseSimpleAdapter {

    /**
     * Stays null until setOnReplyListener is called; taps on replies are ignored while it is null.
     */
    private OnReplyListener onReplyListener;

    /**
     * Stays null until setOnCommentsListener is called; taps on the message icon are ignored while
     * it is null.
     */
    private OnCommentsListener onCommentsListener;

    private String userId;

    public KnowledgeCommentsListAdapter(Context context, List data) {
        super(context, data);
        // Read once here, so the adapter must be built after a user has logged in; it is compared
        // with each reply's user_id in getItemView.
        userId = CactusApplication.getInstance().getLoginUserInfo().getUser_id();
    }

    @Override
    public int getItemResource() {
        return R.layout.row_knowledge_comments_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        final KnowledgeCommentsListReturn.Comments comments = (KnowledgeCommentsListReturn.Comments) data.get(position);
        CircleImageView avatar = (CircleImageView) holder.getView(R.id.comment_img_avatar);
        final TextView name = (TextView) holder.getView(R.id.comment_tv_name);
        final TextView createtime = (TextView) holder.getView(R.id.comment_tv_time);
        final TextView content = (TextView) holder.getView(R.id.comment_tv_content);
        final TextView msg_count = (TextView) holder.getView(R.id.comment_msg_count);
        final TextView praise_count = (TextView) holder.getView(R.id.comment_praise_count);
        final ListView replyList = (ListView) holder.getView(R.id.comment_lv_reply);
        final ImageView msgImage = (ImageView) holder.getView(R.id.comment_img_msg);
        final ImageView praiseImage = (ImageView) holder.getView(R.id.comment_img_praise);
        // Rows are recycled, so both states are set explicitly; a click of "0" means not yet
        // praised, and any other value, null included, shows the chosen icon.
        if ("0".equals(comments.getClick())) {
            praiseImage.setImageResource(R.mipmap.ic_finger_up);
        } else {
            praiseImage.setImageResource(R.mipmap.ic_finger_up_chose);
        }
        final View divide_line = holder.getView(R.id.comment_view_line);
        // Each listener captures this position's comment and is set again on every bind, so a
        // recycled row never reports the comment it showed before.
        msgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentsListener != null) {
                    onCommentsListener.onComments(comments);
                }
            }
        });
        praiseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPraiseComment(praiseImage,praise_count,comments);
            }
        });
        // The tapped position indexes straight into comments.getList(), so the nested adapter must
        // keep the same order as that list.
        replyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onReplyListener != null) {
                    onReplyListener.onReply(comments.getList().get(position));
                }
            }
        });
        // The divider and the reply list are shown or hidden together, and hiding them on an empty
        // or null list also clears what a recycled row showed.
        if (comments.getList() != null && comments.getList().size() > 0) {
            divide_line.setVisibility(View.VISIBLE);
            replyList.setVisibility(View.VISIBLE);
            replyList.setAdapter(new KnowledgeReplyListAdapter(context, comments.getList()));
            // The height is set from the reply rows after the adapter is attached, because the
            // reply list sits inside a row of the outer list.
            ViewUtil.setListViewHeightBasedOnChildren(replyList,context);
        } else {
            divide_line.setVisibility(View.GONE);
            replyList.setVisibility(View.GONE);
        }
        name.setText(comments.getComment_user_name());
        createtime.setText(comments.getCreateTime());
        content.setText(comments.getComment_content());
        if ((comments.getList() != null) && (comments.getList().size() > 0)) {
            // The chosen icon wins as soon as any reply is by the logged-in user; with replies by
            // users "7" and "9" and userId "9", the first pass sets the plain icon and the second
            // sets the chosen one and stops.
            for (int i = 0;i<comments.getList().size();i++){
                if (userId.equals(comments.getList().get(i).getUser_id())){
                    msgImage.setImageResource(R.mipmap.ic_comments_icon_chose);
                    break;
                }else{
                    msgImage.setImageResource(R.mipmap.ic_comments_icon);
                }
            }
            // The shown count is the number of replies in the list.
            msg_count.setText(String.valueOf(comments.getList().size()));
        } else {
            msg_count.setText("0");
            msgImage.setImageResource(R.mipmap.ic_comments_icon);
        }
        // click_num is parsed with 0 as the fallback; null or a count of 0 or less shows "0", so
        // "-1" shows "0" and "12" shows "12".
        int clickNum = StringUtil.toInt(comments.getClick_num(),0);
        if ((comments.getClick_num() != null) && (clickNum > 0)) {
            praise_count.setText(String.valueOf(clickNum));
        } else {
            praise_count.setText("0");
        }
        ImageLoader.getInstance().displayImage(comments.getComment_user_avatar(), avatar, MobiAppInfos.ImageLoaderOptions.getAvatarOptions());
        return convertView;
    }

    /**
     * Only the comment id is sent, and the icon and count change only in onResponse, so a request
     * that fails leaves them as they were.
     */
    private void sendPraiseComment(final ImageView praiseImg, final TextView praiseCount, final KnowledgeCommentsListReturn.Comments comments) {
        Map<String, String> params = new HashMap<>();
        params.put("comment_id",comments.getComment_id());
        NetCenter.sendVolleyRequest(Api.Knowledge.CLICK, params, new VolleyListener(BaseReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object object) {
                // The tap toggles from this comment's own click, and the new click and click_num
                // are kept on the comment so a redraw shows them, e.g. "4" shows "5", then "4".
                int clickNum = StringUtil.toInt(comments.getClick_num(), 0);
                if ("0".equals(comments.getClick())) {
                    praiseImg.setImageResource(R.mipmap.ic_finger_up_chose);
                    comments.setClick("1");
                    comments.setClick_num(String.valueOf(clickNum + 1));
                } else {
                    praiseImg.setImageResource(R.mipmap.ic_finger_up);
                    comments.setClick("0");
                    comments.setClick_num(String.valueOf(clickNum - 1));
                }
                // The bound TextView is updated directly instead of redrawing the whole list.
                praiseCount.setText(comments.getClick_num());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        }));
    }

    public void refreshReplay() {

    }

    public void setOnReplyListener(OnReplyListener onReplyListener) {
        this.onReplyListener = onReplyListener;
    }

    public void setOnCommentsListener(OnCommentsListener onCommentsListener) {
        this.onCommentsListener = onCommentsListener;
    }

    /**
     * Receives the reply whose row was tapped in a comment's nested list.
     */
    public interface OnReplyListener {
        public void onReply(KnowledgeCommentsListReturn.Reply reply);
    }

    /**
     * Receives the comment whose message icon was tapped.
     */
    public interface OnCommentsListener {
        public void onComments(KnowledgeCommentsListReturn.Comments comments);
    }
}
