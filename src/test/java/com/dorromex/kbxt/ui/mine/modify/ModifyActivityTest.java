/*
 * Covers ModifyActivity, the single-field editor. The name of the intent extra chooses which
 * profile field is edited, and the extra's value is the old text. Saving writes the field on the
 * server and finishes the screen with result code 100 and the new text under "value". save() opens
 * the screen for one extra, types a value and taps save; the callers then wait for the screen to
 * finish. An empty nickname from a teacher is refused and the screen stays open.
 */
package com.dorromex.kbxt.ui.mine.modify;

import android.content.Intent;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.MineAppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ModifyActivityTest extends MineAppTest {

    private ModifyActivity save(String extra, String old, String value) {
        ModifyActivity m = open(ModifyActivity.class, new Intent().putExtra(extra, old));
        type(m, R.id.edit_content, value);
        tap(m, R.id.tv_right);
        return m;
    }

    @Test
    public void savesTheNicknameAndReturnsIt() {
        String id = signIn(register("2"), "2").getId();
        ModifyActivity m = open(ModifyActivity.class, new Intent().putExtra("nickname", "旧名"));
        assertEquals("昵称", text(m, R.id.tv_title));
        assertEquals("旧名", text(m, R.id.edit_content));
        type(m, R.id.edit_content, "新名");
        tap(m, R.id.tv_right);
        await(m::isFinishing);
        // Result code 100 is the code the profile screens are sent by modified() in MineAppTest.
        assertEquals(100, shadowOf(m).getResultCode());
        assertEquals("新名", shadowOf(m).getResultIntent().getStringExtra("value"));
        assertEquals("新名", server.users.get(id).getString("nickname"));
    }

    @Test
    public void eachModeSavesItsOwnField() {
        String id = signIn(register("3"), "3").getId();
        // Each entry lists the intent extra, the server field it is saved into, and the value
        // typed. Several extras write to a field with a different name, for example "habit" writes
        // to interest, and both "college_school" and "ll_school" write to university.
        String[][] modes = {
                {"signature", "signature", "好好学习"}, {"school", "school", "二中"}, {"habit", "interest", "围棋"},
                {"college_school", "university", "北京大学"}, {"wantsay", "wanner_say", "耐心细致"},
                {"teacher_name", "real_name", "张三"}, {"idnumber", "id_no", "11010519491231002X"},
                {"ll_school", "university", "清华大学"}, {"beizhu", "note", "微信同号"}};
        for (String[] mode : modes) {
            ModifyActivity m = save(mode[0], "x", mode[2]);
            await(m::isFinishing);
            // The extra name is the assertion message, so a failure shows which mode saved to the
            // wrong field.
            assertEquals(mode[0], mode[2], server.users.get(id).getString(mode[1]));
            assertEquals(mode[2], shadowOf(m).getResultIntent().getStringExtra("value"));
        }
        // the self-introduction under junior_school is saved, and the screen returns it as the others do
        ModifyActivity m = save("junior_school", "x", "十年教龄");
        await(m::isFinishing);
        assertEquals("十年教龄", server.users.get(id).getString("wanner_say"));
        assertEquals("十年教龄", shadowOf(m).getResultIntent().getStringExtra("value"));
    }

    @Test
    public void teachersSeeTheNicknameHintAndARefusalKeepsTheScreen() {
        signIn(register("3"), "3");
        ModifyActivity m = save("nickname", "", "");
        // A teacher editing the nickname sees this hint under the field.
        assertEquals("昵称审核通过后将只能联系客服修改，请谨慎填写", text(m, R.id.tv_hint));
        awaitToast("请输入昵称");
        assertFalse(m.isFinishing());
    }
}
