package com.dorromex.kbxt.ui.found;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.AppTest;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the moments, messages and web page tests. */
public abstract class MomentsAppTest extends AppTest {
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
