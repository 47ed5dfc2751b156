/*
 * Covers LoginActivity, whose people_type extra ("2" student, "3" teacher) selects the sign-in
 * type; login() opens the screen with it and pref() reads the app's saved preferences. The tests
 * check a password login and what it saves, the input checks and the type mismatch, prefilling the
 * phone, showing WeChat sign-in only for students, opening registration, skipping straight to
 * MainActivity when a token is already saved, a WeChat sign-in that returns no user, and a new
 * intent that changes the type.
 */
package com.dorromex.kbxt.ui.mine.login;

import android.content.Intent;
import android.view.View;

import com.dorromex.kbxt.AppTest;
import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.register.select.SelectPersonActivity;
import com.dorromex.kbxt.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {
    private LoginActivity login(String type) {
        return open(LoginActivity.class, new Intent().putExtra("people_type", type));
    }

    private String pref(String key) {
        return PreferencesUtils.getString(ctx(), key);
    }

    @Test
    public void passwordLoginStoresTheUserAndOpensMain() {
        String phone = register("3");
        LoginActivity a = login("3");
        type(a, R.id.edit_account, phone);
        // Accounts created through register are expected to log in with this password.
        type(a, R.id.edit_password, "123456");
        click(a, R.id.btn_login);
        await(() -> a.isFinishing());
        assertEquals("登录成功!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), startedClass(a));
        // The saved token is looked up in the server's token map to get the id of the user it was
        // issued to, and that user must be the one with this phone.
        String id = server.tokens.get(pref("token"));
        assertEquals(phone, server.users.get(id).getString("phone"));
        assertEquals(id, pref("user_id"));
        assertEquals("3", pref("type"));
        // A new teacher is saved with is_audit "0".
        assertEquals("0", pref("is_audit"));
        assertEquals(phone, pref("login_phone"));
        // Besides the preferences, the application object holds the logged-in user.
        assertEquals(id, KBXTApplication.getInstance().getLoginUser().getId());
    }

    @Test
    public void loginChecksItsInput() {
        LoginActivity a = login("2");
        click(a, R.id.btn_login);
        awaitToast("请输入手机号!");
        type(a, R.id.edit_account, "13800000002");
        click(a, R.id.btn_login);
        awaitToast("请输入密码!");
        type(a, R.id.edit_password, "654321");
        click(a, R.id.btn_login);
        // The first three clicks each stop at a different check, in order: missing phone, missing
        // password, then the server rejecting the password.
        awaitToast("密码错误");
        LoginActivity t = login("3");
        type(t, R.id.edit_account, "13800000002");
        type(t, R.id.edit_password, "123456");
        click(t, R.id.btn_login);
        // The account 13800000002 is a student account, so signing in with teacher type "3" is
        // refused even with the right password, and no token is saved.
        awaitToast("该账号为学生账号，请选择学生身份登录");
        assertNull(pref("token"));
        assertNull(started(t));
    }

    @Test
    public void startPrefillsThePhoneOrSkipsToMain() {
        PreferencesUtils.putString(ctx(), "login_phone", "13800000002");
        LoginActivity t = login("3");
        // The saved login_phone is filled into the account field when the screen opens.
        assertEquals("13800000002", text(t, R.id.edit_account));
        assertEquals(View.GONE, t.findViewById(R.id.weixin_login).getVisibility());
        assertEquals(View.VISIBLE, login("2").findViewById(R.id.weixin_login).getVisibility());
        click(t, R.id.tv_registe);
        Intent reg = started(t);
        assertEquals(SelectPersonActivity.class.getName(), reg.getComponent().getClassName());
        assertEquals("register", reg.getStringExtra("register_type"));
        // Any non-empty saved token, even "x", makes the screen finish and go straight to
        // MainActivity.
        PreferencesUtils.putString(ctx(), "token", "x");
        LoginActivity s = login("2");
        assertTrue(s.isFinishing());
        assertEquals(MainActivity.class.getName(), startedClass(s));
    }

    /** The WeChat sign-in stand-in ends without a user: the screen says so and nobody is logged in. */
    @Test
    public void weChatSignInWithoutAUserShowsFailure() {
        LoginActivity a = login("2");
        click(a, R.id.weixin_login);
        awaitToast("授权失败");
        assertNull(started(a));
        // No token is saved after the failed WeChat sign-in.
        assertTrue(pref("token") == null);
    }

    /** Started again with another person type (a new intent), the screen takes the new one. */
    @Test
    public void aNewIntentSwitchesThePersonType() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class,
                new Intent(ctx(), LoginActivity.class).putExtra("people_type", "2")).setup();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.weixin_login).getVisibility());
        // newIntent delivers the type-3 intent to the running screen, which hides the WeChat
        // button without being recreated.
        c.newIntent(new Intent(ctx(), LoginActivity.class).putExtra("people_type", "3"));
        assertEquals(View.GONE, c.get().findViewById(R.id.weixin_login).getVisibility());
    }
}
