/*
 * Keeps the current chat user name in an eagerly created singleton, and saves contacts through
 * CustomUserDao. Server user info is first turned into a User row owned by the logged-in user.
 * Both save paths set the index letter before storing.
 */
package mobi.talrolor.cactus;

import cn.zgn.xrq.bean.User;

import com.easemob.easeui.utils.EaseUserUtils;

import mobi.talrolor.cactus.dao.CustomUserDao;
import mobi.talrolor.cactus.entitys.UserInfoReturn;
import mobi.broil.library.utils.StringUtil;

/**
 * 聊天相关：当前环信用户名与联系人保存。
 */
public class ChatHelper {

    private static ChatHelper instance = new ChatHelper();

    private String currentUserName;

    public static ChatHelper getInstance() {
        return instance;
    }

    public void setCurrentUserName(String username) {
        currentUserName = username;
    }

    /**
     * Overwrites any initial letter the caller set.
     */
    public void saveContact(User user) {
        user.setInitialLetter(getInitialLetter(user.getName()));
        CustomUserDao.getInstance().saveContact(user);
    }

    /**
     * The chat username comes from EaseUserUtils.hXAppIdConvert applied to the server user id.
     * contact_id is the logged-in user's id, which is half of the table key.
     */
    public void saveContact(UserInfoReturn.UserInfo userInfo, boolean isFriend) {
        User user = new User();
        user.setUser_id(StringUtil.toLong(userInfo.getUser_id()));
        user.setName(userInfo.getName());
        user.setCompany(userInfo.getCompany());
        user.setAvatar(userInfo.getAvatar());
        user.setUsername(EaseUserUtils.hXAppIdConvert(userInfo.getUser_id()));
        user.setNick(userInfo.getName());
        user.setFriend(isFriend);
        user.setContact_id(CactusApplication.getInstance().getLoginUserInfo().getUser_id());
        saveContact(user);
    }

    /**
     * Upper-cases the first non-blank character and keeps it only if it is A–Z. " alice" gives
     * "A", while "3D", a name starting with a Chinese character, null and blank all give "#".
     */
    private static String getInitialLetter(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "#";
        }
        String letter = name.trim().substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
