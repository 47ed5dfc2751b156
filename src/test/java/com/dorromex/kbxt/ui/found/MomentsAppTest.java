package com.dorromex.kbxt.ui.found;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.AppTest;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.taobao.openimui.sample.LoginSampleHelper;



import static org.robolectric.Shadows.shadowOf;

/** Helpers of the moments, messages and web page tests. */
public abstract class MomentsAppTest extends AppTest {
    protected LoginBean me;

    /** A new user, signed in with its IM kit ready as after the app's own login. */
    protected LoginBean signInNew(String type) {
        me = signIn(register(type), type);
        LoginSampleHelper.getInstance().initIMKit(me.getIm_name(), LoginSampleHelper.APP_KEY);
        return me;
    }

    /** Posts a moment as the user with this token and returns its id. */
    protected String addMoment(String token, String content) {
        post("/Api/Moments/addMoments", "token", token, "content", content);
        for (JSONObject m : server.moments.values()) if (content.equals(m.getString("content"))) return m.getString("id");
        throw new AssertionError("no moment " + content);
    }

    public static int drawable(View iv) {
        return shadowOf(((ImageView) iv).getDrawable()).getCreatedFromResId();
    }
}
