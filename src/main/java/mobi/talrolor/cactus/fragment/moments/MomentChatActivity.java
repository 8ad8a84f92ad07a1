/*
 * Shows one conversation with a chat partner and sends text messages to them. The partner id
 * arrives as the "hxName" extra set by jumpChatActivity. initView reads it before building the
 * adapter, which receives it. Sending goes through the EMChatManager singleton and then refreshes
 * that same adapter, so the list is reloaded after each send.
 */
package mobi.talrolor.cactus.fragment.moments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.adapter.SystemNoticeAdapter;
import mobi.talrolor.cactus.entitys.UserInfoReturn;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.broil.library.widget.TitleBar;

/**
 * 与一个用户的聊天页面
 */
public class MomentChatActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.chat_lv_messages)
    ListView messageListView;
    @Bind(R.id.chat_edt_content)
    EditText contentEdit;

    private String hxName;
    private SystemNoticeAdapter mAdapter;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_moment_chat);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        hxName = getIntent().getStringExtra("hxName");
        mTitleBar.setTitle(R.string.moment_chat_title);
        mTitleBar.setLeftImageView(R.mipmap.arrow_left);
        mTitleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new SystemNoticeAdapter(context, hxName);
        messageListView.setAdapter(mAdapter);
        mAdapter.refresh();
    }

    @OnClick(R.id.chat_btn_send)
    void onSendClick() {
        String text = contentEdit.getText().toString();
        // Blank or whitespace-only input is ignored, but the untrimmed text is what gets sent.
        if (text.trim().length() == 0) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, hxName);
        EMChatManager.getInstance().sendMessage(message);
        // The box is cleared and the list refreshed right after sendMessage returns, with no check
        // of the send outcome.
        contentEdit.setText("");
        mAdapter.refresh();
    }

    /**
     * Starts the chat, passing the partner id as the "hxName" extra that initView reads.
     */
    public static void jumpChatActivity(BaseActivity activity, String hxName, UserInfoReturn.UserInfo userInfo) {
        Intent intent = new Intent(activity, MomentChatActivity.class);
        intent.putExtra("hxName", hxName);
        activity.startActivity(intent);
    }
}
