/*
 * Serializable contact record made of plain fields with getters and setters. Nothing is checked or
 * derived, so every field holds exactly what a caller last set, and being Serializable it can
 * travel in an Intent extra or a Bundle.
 */
package cn.zgn.xrq.bean;

import java.io.Serializable;

/**
 * 联系人：contact_id 为保存它的登录用户，friend 为是否好友，initialLetter 为姓名首字母（A-Z，否则为 "#"）
 */
public class User implements Serializable {

    /**
     * A primitive long, so an id that was never set reads as 0. contact_id, by contrast, is a
     * String and stays null until it is set.
     */
    private long user_id;
    private String name;
    private String company;
    private String avatar;
    private String username;
    private String nick;
    private String contact_id;
    /**
     * Defaults to false until setFriend is called.
     */
    private boolean friend;
    /**
     * Stored as given. Nothing here computes it from name, so code that groups or sorts by it must
     * set it first.
     */
    private String initialLetter;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getContact_id() {
        return contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }
}
