/*
 * Shows the messages of one chat conversation, looked up by username, as notice rows with the
 * message text and a timestamp, newest first. refresh() queues a handler message, and refreshList
 * then copies all the conversation's messages into a sorted array and notifies the list. getCount,
 * getItem and getView read only that array, so the list stays empty until the first refresh has
 * run.
 */
package mobi.talrolor.cactus.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.util.DateUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import mobi.talrolor.cactus.R;

public class SystemNoticeAdapter extends BaseAdapter {

	private Context context;
	private EMConversation conversation;
	private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
	private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
	private static final int HANDLER_MESSAGE_SEEK_TO = 2;
	/**
	 * A snapshot that refreshList replaces as a whole; null means nothing has been loaded yet,
	 * which getCount reports as 0.
	 */
	private EMMessage[] messages = null;

	public SystemNoticeAdapter(Context context, String username) {
		this.context = context;
		conversation = EMChatManager.getInstance().getConversation(username);
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.length;
	}

	@Override
	public EMMessage getItem(int position) {
		// Positions past the end give null instead of throwing.
		if (messages != null && position < messages.length) {
			return messages[position];
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	public void refresh() {
		// A refresh requested while another is still queued is dropped, so a burst of calls leads
		// to a single rebuild.
		if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
			return;
		}
		handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
	}

	/**
	 * Built with no Looper argument, so it runs on the thread that created the adapter, and
	 * refreshList and notifyDataSetChanged run there too.
	 */
	Handler handler = new Handler() {
		private void refreshList() {
			// The list returned by the conversation is sorted in place before being copied into
			// the array.
			List<EMMessage> list = conversation.getAllMessages();
			sortConversationByChatTime(list);
			messages = list.toArray(new EMMessage[list.size()]);
			for (int i = 0; i < messages.length; i++) {
				conversation.getMessage(i);
			}

			notifyDataSetChanged();

		}

		@Override
		public void handleMessage(Message message) {
			// Only the refresh code is acted on; any other code does nothing.
			switch (message.what) {

			case HANDLER_MESSAGE_REFRESH_LIST:
				refreshList();
				break;
			default:
				break;
			}
		}
	};
	
	private void sortConversationByChatTime(List<EMMessage> conversationList) {
		Collections.sort(conversationList, new Comparator<EMMessage>() {
			@Override
			public int compare(final EMMessage con1, final EMMessage con2) {

				// Larger times sort first, which gives newest-to-oldest order; with times 200 and
				// 100, compare returns -1 and the 200 message comes first. Equal times return 0,
				// and Collections.sort keeps such messages in their existing order.
				if (con1.getMsgTime() == con2.getMsgTime()) {
					return 0;
				} else if (con1.getMsgTime() < con2.getMsgTime()) {
					return 1;
				} else {
					return -1;
				}
			}

		});
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = getItem(position);

        final ViewHolder holder;
        // The two TextViews are looked up once per inflated view and kept in its tag, so recycled
        // views skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.row_system_notice_item, parent, false);
            holder.message = (TextView) convertView.findViewById(R.id.system_notice_content);
            holder.time = (TextView) convertView.findViewById(R.id.system_notice_time);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The message digest becomes text with smiley images in place and is then set as spannable
        // text.
        Spannable span = EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(message, context));
        // 设置内容
        holder.message.setText(span, TextView.BufferType.SPANNABLE);
        // The message time in milliseconds is wrapped in a Date and formatted by the chat
        // library's DateUtils.
        holder.time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
        return convertView;
    }

    static class ViewHolder{
        TextView message;
        TextView time;
    }
}
