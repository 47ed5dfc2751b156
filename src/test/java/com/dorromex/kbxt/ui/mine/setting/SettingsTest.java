/*
 * Robolectric tests of the settings screen and the old-password, new-password and new-phone
 * screens it leads to. Each test registers a user whose password is "123456" and drives the
 * screens through real clicks against the in-memory server. `confirm` checks the text of the
 * latest dialog and presses its positive button. The tests then check toasts, the started screen,
 * the stored preferences and the server's user record.
 */
package com.dorromex.kbxt.ui.mine.setting;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.AppTest;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.ui.mine.modifyphoneandpass.InputOldPassActivity;
import com.dorromex.kbxt.ui.mine.register.phone.ImportPhoneActivity;
import com.dorromex.kbxt.ui.mine.setting.newphone.NewPhoneActivity;
import com.dorromex.kbxt.ui.mine.setting.oldpassword.OldPassActivity;
import com.dorromex.kbxt.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** §11: cache and version, log out, verify the old password, set a new password, change the phone. */
public class SettingsTest extends AppTest {
    /**
     * Asserts that the latest dialog shows the message, presses its positive button (`button1`),
     * then runs pending main-thread work so the action's effects are visible.
     */
    private void confirm(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains(message));
        d.findViewById(android.R.id.button1).performClick();
        settle();
    }

    private String pref(String key) {
        return PreferencesUtils.getString(ctx(), key);
    }

    @Test
    public void showsAndClearsTheCacheAndShowsTheVersion() throws Exception {
        // A 2048-byte cache file is shown as 2048 / 1024 = "2.00KB".
        File f = new File(ctx().getCacheDir(), "cached");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[2048]);
        }
        SettingActivity a = open(SettingActivity.class);
        assertEquals("2.00KB", text(a, R.id.tv_data));
        assertEquals("1.0", text(a, R.id.tv_version));
        click(a, R.id.ll_delete_data);
        confirm("确定清除缓存吗？");
        awaitToast("已清除缓存");
        // Once cleared, the size reads "0.00B" and the file is gone.
        assertEquals("0.00B", text(a, R.id.tv_data));
        assertFalse(f.exists());
    }

    @Test
    public void teacherLogoutEndsOrdersAndClearsTheSession() {
        LoginBean me = signIn(register("3"), "3");
        JSONObject u = server.users.get(me.getId());
        // Marks the teacher as taking orders, so logout must switch this back off on the server.
        u.put("begin_order", "1");
        SettingActivity a = open(SettingActivity.class);
        click(a, R.id.btn_exit);
        confirm("确定要退出当前账号吗？");
        Intent main = started(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Logout returns to the main screen's first tab (`change_index` 0) and closes settings.
        assertEquals(0, main.getIntExtra("change_index", -1));
        assertTrue(a.isFinishing());
        // Each session key is reset to "", not removed, so it reads as an empty string.
        for (String key : new String[]{"token", "type", "user_id", "is_audit", "userInfo"}) {
            assertEquals(key, "", pref(key));
        }
        // The order flag is reset by a request, so the test waits for it.
        await(() -> "0".equals(u.getString("begin_order")));
    }

    @Test
    public void oldPasswordIsCheckedBeforePhoneOrPasswordChange() {
        signIn(register("2"), "2");
        SettingActivity s = open(SettingActivity.class);
        click(s, R.id.ll_modify_phone);
        // The same old-password screen is used for both changes; what it opens next depends on
        // which settings row started it.
        InputOldPassActivity phone = open(InputOldPassActivity.class, started(s));
        // "123456" is the password `register` gives, as `newPasswordErrors` confirms.
        type(phone, R.id.input_pass, "123456");
        click(phone, R.id.txt_next);
        await(() -> NewPhoneActivity.class.getName().equals(startedClass(phone)));
        click(s, R.id.ll_modify_pass);
        InputOldPassActivity pass = open(InputOldPassActivity.class, started(s));
        type(pass, R.id.input_pass, "123456");
        click(pass, R.id.txt_next);
        await(() -> OldPassActivity.class.getName().equals(startedClass(pass)));
    }

    @Test
    public void oldPasswordErrors() {
        signIn(register("3"), "3");
        InputOldPassActivity a = open(InputOldPassActivity.class);
        click(a, R.id.btn_forget);
        Intent forget = started(a);
        assertEquals(ImportPhoneActivity.class.getName(), forget.getComponent().getClassName());
        // From the old-password screen, "forgot" opens the phone step in reset mode, with the
        // teacher's identity as an int.
        assertEquals("forget", forget.getStringExtra("forget_type"));
        assertEquals(3, forget.getIntExtra("people_type", 0));
        click(a, R.id.txt_next);
        awaitToast("请输入原密码");
        type(a, R.id.input_pass, "654321");
        click(a, R.id.txt_next);
        // A wrong old password stops here, and no screen is started.
        awaitToast("原密码输入错误!");
        assertNull(started(a));
    }

    @Test
    public void newPasswordIsSetAndLogsOut() {
        LoginBean me = signIn(register("2"), "2");
        OldPassActivity a = open(OldPassActivity.class);
        type(a, R.id.input_pass, "abcdef");
        type(a, R.id.input_pass_again, "abcdef");
        click(a, R.id.txt_ok);
        awaitToast("密码修改成功，请重新登录!");
        assertEquals("abcdef", server.users.get(me.getId()).getString("password"));
        // Changing the password removes the old token from the server, so the user must log in
        // again.
        assertFalse(server.tokens.containsKey(me.getToken()));
        Intent main = started(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("change_index", -1));
        assertEquals("", pref("token"));
        assertEquals("", pref("userInfo"));
    }

    @Test
    public void newPasswordErrors() {
        LoginBean me = signIn(register("2"), "2");
        OldPassActivity a = open(OldPassActivity.class);
        click(a, R.id.txt_ok);
        awaitToast("请输入新密码");
        type(a, R.id.input_pass, "abcdef");
        click(a, R.id.txt_ok);
        awaitToast("请再次输入新密码");
        type(a, R.id.input_pass_again, "abcdeg");
        click(a, R.id.txt_ok);
        awaitToast("两次输入的密码不一致");
        // The failed checks leave the server password at its registered value.
        assertEquals("123456", server.users.get(me.getId()).getString("password"));
        assertNull(started(a));
    }

    @Test
    public void phoneIsChangedWithAnSmsCode() {
        String old = register("2");
        LoginBean me = signIn(old, "2");
        // Builds a new number from the old one's last digits with a "135" prefix.
        String phone = "135" + old.substring(3);
        NewPhoneActivity a = open(NewPhoneActivity.class);
        type(a, R.id.edit_phone, phone);
        click(a, R.id.action_send_code);
        awaitToast("验证码已发送");
        await(() -> text(a, R.id.action_send_code).endsWith("秒"));
        click(a, R.id.action_send_code);
        // A second send during the countdown is refused.
        awaitToast("请不要频繁发送验证码");
        type(a, R.id.edit_code, server.smsCodes.get(phone));
        click(a, R.id.btn_finish);
        await(() -> SettingActivity.class.getName().equals(startedClass(a)));
        assertEquals(phone, server.users.get(me.getId()).getString("phone"));
    }

    @Test
    public void phoneChangeErrors() {
        signIn(register("2"), "2");
        NewPhoneActivity a = open(NewPhoneActivity.class);
        click(a, R.id.action_send_code);
        awaitToast("请输入手机号");
        // Clears earlier toasts so the await below cannot match the first "请输入手机号" again.
        ShadowToast.reset();
        click(a, R.id.btn_finish);
        awaitToast("请输入手机号");
        // This number is already registered, so sending a code to it is refused.
        type(a, R.id.edit_phone, "13800000002");
        click(a, R.id.btn_finish);
        awaitToast("请输入验证码");
        click(a, R.id.action_send_code);
        awaitToast("该手机号已注册");
        assertNull(started(a));
    }
}
