/*
 * Robolectric tests of identity choice, two-step registration and the forgotten-password reset,
 * all against the in-memory server. `pick` opens the identity screen with a caller intent and
 * returns the screen it starts. Its `register_type` extra decides whether login or registration
 * follows. The phone step checks the SMS code that the server itself issued, then hands phone,
 * code and identity to the password step. That step either creates and signs in the user, or
 * resets the password and returns to login.
 */
package com.dorromex.kbxt.ui.mine.register;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.AppTest;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.login.LoginActivity;
import com.dorromex.kbxt.ui.mine.register.password.InputPassWordActivity;
import com.dorromex.kbxt.ui.mine.register.phone.ImportPhoneActivity;
import com.dorromex.kbxt.ui.mine.register.select.SelectPersonActivity;
import com.dorromex.kbxt.util.PreferencesUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** §2: choose an identity, register in two steps with the automatic login, reset a forgotten password. */
public class RegisterTest extends AppTest {
    /**
     * Opens the identity screen with the given caller intent, taps one identity and returns the
     * intent it starts, or null if it starts none.
     */
    private Intent pick(Intent caller, int id) {
        SelectPersonActivity a = open(SelectPersonActivity.class, caller);
        click(a, id);
        return started(a);
    }

    @Test
    public void chooseIdentityForLoginOrRegistration() {
        SelectPersonActivity a = open(SelectPersonActivity.class);
        assertEquals("请选择身份", text(a, R.id.txt_register));
        // The first screen hides its back arrow.
        assertEquals(View.GONE, a.findViewById(R.id.iv_left).getVisibility());
        Intent s = pick(new Intent(), R.id.type_student), t = pick(new Intent(), R.id.type_teacher);
        assertEquals(LoginActivity.class.getName(), s.getComponent().getClassName());
        // The login path carries `people_type` as a String ("2" student, "3" teacher)…
        assertEquals("2", s.getStringExtra("people_type"));
        assertEquals("3", t.getStringExtra("people_type"));
        Intent reg = new Intent().putExtra("register_type", "register");
        s = pick(reg, R.id.type_student);
        t = pick(reg, R.id.type_teacher);
        assertEquals(ImportPhoneActivity.class.getName(), s.getComponent().getClassName());
        // …while the registration path carries it as an int, so each receiver must read its own
        // kind.
        assertEquals(2, s.getIntExtra("people_type", 0));
        assertEquals(3, t.getIntExtra("people_type", 0));
        // With a stored token the identity screen is skipped: it finishes at once and starts the
        // main screen.
        PreferencesUtils.putString(ctx(), "token", "x");
        SelectPersonActivity signedIn = open(SelectPersonActivity.class);
        assertTrue(signedIn.isFinishing());
        assertEquals(MainActivity.class.getName(), startedClass(signedIn));
    }

    @Test
    public void registerStepOneSendsTheCodeAndGoesOn() {
        String phone = newPhone();
        // A caller intent with any `register_type` extra puts the identity screen in registration
        // mode; here the teacher is picked.
        ImportPhoneActivity a = open(ImportPhoneActivity.class, pick(new Intent().putExtra("register_type", "r"), R.id.type_teacher));
        type(a, R.id.edit_account, phone);
        click(a, R.id.action_send_code);
        awaitToast("验证码已发送");
        assertNotNull(server.smsCodes.get(phone));
        // The code is held only by the server and is never cached in preferences.
        assertNull(PreferencesUtils.getString(ctx(), "code_code"));
        // After sending, the button counts down and its label ends in "秒".
        await(() -> text(a, R.id.action_send_code).endsWith("秒"));
        type(a, R.id.edit_code, server.smsCodes.get(phone));
        click(a, R.id.btn_action);
        Intent next = started(a);
        assertEquals(InputPassWordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("phone"));
        assertEquals(server.smsCodes.get(phone), next.getStringExtra("code"));
        assertEquals(3, next.getIntExtra("people_type", 0));
        // A missing `forget_type` marks the registration path, not a reset.
        assertNull(next.getStringExtra("forget_type"));
        click(a, R.id.action_send_code);
        // A second send during the countdown is refused.
        awaitToast("请不要频繁发送验证码");
    }

    @Test
    public void registerStepOneChecksItsInput() {
        // Opened with no extras, so the checks run in order: phone before sending, phone before
        // going on, then the code.
        ImportPhoneActivity a = open(ImportPhoneActivity.class);
        click(a, R.id.action_send_code);
        awaitToast("请输入手机号");
        click(a, R.id.btn_action);
        awaitToast("请输入手机号码");
        // This number is already registered, so sending a code to it is refused.
        type(a, R.id.edit_account, "13800000001");
        click(a, R.id.btn_action);
        awaitToast("请输入验证码");
        click(a, R.id.action_send_code);
        awaitToast("该手机号已注册");
        assertNull(started(a));
    }

    @Test
    public void registerStepTwoCreatesTheUserAndLogsIn() {
        String phone = newPhone();
        // Requests the code straight from the server, skipping step one.
        post("/Api/Public/sendSmsCode", "phone", phone, "type", "1");
        String code = server.smsCodes.get(phone);
        InputPassWordActivity a = open(InputPassWordActivity.class, new Intent().putExtra("phone", phone)
                .putExtra("code", code).putExtra("people_type", 3).putExtra("forget_type", (String) null));
        type(a, R.id.input_pass, "abcdef");
        type(a, R.id.input_passagain, "abcdef");
        click(a, R.id.btn_action);
        await(() -> MainActivity.class.getName().equals(startedClass(a)));
        // The token saved in preferences maps, through `server.tokens`, to the id of the user just
        // created.
        String id = server.tokens.get(PreferencesUtils.getString(ctx(), "token"));
        JSONObject u = server.users.get(id);
        assertEquals(phone, u.getString("phone"));
        assertEquals("3", u.getString("type"));
        assertEquals("abcdef", u.getString("password"));
        assertEquals("3", PreferencesUtils.getString(ctx(), "type"));
        assertEquals(id, PreferencesUtils.getString(ctx(), "user_id"));
        assertEquals(phone, PreferencesUtils.getString(ctx(), "login_phone"));
    }

    @Test
    public void registerStepTwoChecksItsInput() {
        String phone = newPhone();
        // `putExtra` changes `in` itself, so each reopen below carries one more extra than the
        // last.
        Intent in = new Intent().putExtra("people_type", 2);
        InputPassWordActivity a = open(InputPassWordActivity.class, in);
        click(a, R.id.btn_action);
        awaitToast("请输入手机号!");
        a = open(InputPassWordActivity.class, in.putExtra("phone", phone));
        click(a, R.id.btn_action);
        awaitToast("请输入验证码!");
        // "000000" is not the server's code, so only the server can reject it.
        a = open(InputPassWordActivity.class, in.putExtra("code", "000000"));
        click(a, R.id.btn_action);
        awaitToast("请输入密码!");
        type(a, R.id.input_pass, "abcdef");
        click(a, R.id.btn_action);
        awaitToast("请确认密码!");
        type(a, R.id.input_passagain, "abcdeg");
        click(a, R.id.btn_action);
        awaitToast("两次输入的密码不一致");
        type(a, R.id.input_passagain, "abcdef");
        click(a, R.id.btn_action);
        // The code is checked last, after every local check has passed.
        awaitToast("验证码错误");
        assertNull(started(a));
    }

    @Test
    public void teacherResetsAForgottenPasswordAndLogsInWithIt() {
        String phone = register("3");
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("people_type", "3"));
        // The forgotten-password link opens the same phone screen in reset mode.
        click(login, R.id.tv_find_pwd);
        ImportPhoneActivity a = open(ImportPhoneActivity.class, started(login));
        type(a, R.id.edit_account, phone);
        click(a, R.id.action_send_code);
        awaitToast("验证码已发送");
        assertNull(PreferencesUtils.getString(ctx(), "code_code"));
        type(a, R.id.edit_code, server.smsCodes.get(phone));
        click(a, R.id.btn_action);
        InputPassWordActivity p = open(InputPassWordActivity.class, started(a));
        type(p, R.id.input_pass, "newpass");
        type(p, R.id.input_passagain, "newpass");
        click(p, R.id.btn_action);
        awaitToast("密码重置成功!");
        LoginActivity back = open(LoginActivity.class, started(p));
        type(back, R.id.edit_account, phone);
        type(back, R.id.edit_password, "newpass");
        click(back, R.id.btn_login);
        // A successful login finishes the login screen.
        await(back::isFinishing);
        // The stored token now belongs to the user with this phone, proving the new password
        // works.
        assertEquals(phone, server.users.get(server.tokens.get(PreferencesUtils.getString(ctx(), "token"))).getString("phone"));
    }
}
