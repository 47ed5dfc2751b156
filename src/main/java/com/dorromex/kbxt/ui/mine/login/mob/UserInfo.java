package com.dorromex.kbxt.ui.mine.login.mob;

/**
 * The user a platform sign-in brings, handed to OnLoginListener.onRegister.
 */
public class UserInfo {
    private String userName;
    private String userIcon;

    public UserInfo(String userName, String userIcon) {
        this.userName = userName;
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
