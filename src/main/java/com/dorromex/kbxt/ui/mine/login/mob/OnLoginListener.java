/*
 * Callbacks that take a platform login result map or a registration, each returning a boolean.
 */
package com.dorromex.kbxt.ui.mine.login.mob;

import java.util.HashMap;

public interface OnLoginListener {
    //app 是否自己处理登录逻辑
    public boolean  onLogin (String platform ,HashMap<String ,Object>res);
    public  boolean onRegister(UserInfo info);
}
