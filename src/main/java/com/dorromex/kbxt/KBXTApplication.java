/*
 * Application subclass that, at process start, fills the static context and instance and installs
 * the emoji provider. It then brings up the HTTP client, push, IM, xUtils, the currency Utils and
 * Agora before starting RecordService. It also keeps the logged-in user as a JSON string under the
 * userInfo preference key: setUser writes it with Gson, getLoginUser parses it with fastjson, and
 * clearUser blanks it. attachBaseContext installs MultiDex before onCreate runs.
 */
package com.dorromex.kbxt;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.wxlib.util.SysUtil;
import com.google.gson.Gson;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.util.AgoraHelper;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.RecordService;
import com.dorromex.kbxt.util.currency.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.taobao.openimui.sample.InitHelper;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.ios.IosEmojiProvider;

import java.util.logging.Level;

import org.xutils.x;

public class KBXTApplication extends Application {
    public static final String TAG = KBXTApplication.class.getSimpleName();
    static KBXTApplication instance;
    public static Context context;

    /**
     * If called before onCreate has stored the framework-created object, this builds a separate
     * instance that has no base context attached.
     */
    public static synchronized KBXTApplication getInstance() {
        if (instance == null) {
            instance = new KBXTApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // These are static and are set before the init calls below, several of which read context.
        instance = this;

        //表情
        EmojiManager.install(new IosEmojiProvider());

        initPlayer();
        initOkGo();
        initJPush();
        initYW();
        initX();


        Utils.init(this);

        AgoraHelper.getInstance().initAgora(context);

        startService(new Intent(this, RecordService.class));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes in secondary dex files can load during the init calls.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void initPlayer() {
    }

    private void initOkGo() {
        HttpHeaders headers = new HttpHeaders();
        //header不支持中文，不允许有特殊字符
        headers.put("", "");
        headers.put("", "");
        // Initialises OkGo with the application before the global settings below are applied to
        // its instance.
        OkGo.init(this);

        try {
            OkGo.getInstance()
                    .debug("", Level.SEVERE, true)
                    .setCacheMode(CacheMode.NO_CACHE)  // 全局统一缓存模式,不使用缓存
                    .setCacheTime(-1L)
                    .setCookieStore(new PersistentCookieStore())  // cookie持久化存储，如果cookie不过期，则一直有效
                    .addCommonHeaders(headers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initX() {
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志, 开启debug会影响性能.
    }

    public LoginBean getLoginUser() {
        String user = PreferencesUtils.getString(context, "userInfo");
        // A null or empty stored string gives a new LoginBean instead of null, so callers can read
        // fields without a null check.
        if (TextUtils.isEmpty(user)) {
            return new LoginBean();
        }
        return JSON.parseObject(user, LoginBean.class);
    }

    public void setUser(LoginBean user) {
        Gson gson = new Gson();
        // Written with Gson but read back with fastjson in getLoginUser, so field names must map
        // the same way in both libraries.
        String userstring = gson.toJson(user);
        PreferencesUtils.putString(context, "userInfo", userstring);
    }

    public void clearUser() {
        // Blanks rather than removes the key; getLoginUser then returns a fresh LoginBean.
        PreferencesUtils.putString(context, "userInfo", "");
    }

    private void initYW() {
        // The IM SDK is initialised only when this is not the TCMS service process. The helper
        // also passes this application to SysUtil.setApplication and reassigns context as a side
        // effect.
        if (!this.mustRunFirstInsideApplicationOnCreate()) {
            InitHelper.initYWSDK(this);
        }
    }

    private boolean mustRunFirstInsideApplicationOnCreate() {
        SysUtil.setApplication(this);
        context = this.getApplicationContext();
        return SysUtil.isTCMSServiceProcess(context);
    }

    private void initJPush() {
        //默认极光日志是关闭的
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
    }

}
