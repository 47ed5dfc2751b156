package com.dorromex.kbxt.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.AppTest;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.center.CenterActivityTest;
import com.dorromex.kbxt.util.CropAvatarActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the profile and people-list tests. */
public abstract class MineAppTest extends AppTest {
    /**
     * Picks an 800x600 gallery photo on a profile screen and confirms it on the crop screen the profile screen
     * opens, which hands the profile screen the square file it wrote.
     */
    protected void changeAvatar(Activity a) throws Exception {
        Uri picked = pickPhoto(a, R.id.head_pic);
        Intent crop = opened(a);
        assertEquals(CropAvatarActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getParcelableExtra("photoUrl"));
        CropAvatarActivity cropper = open(CropAvatarActivity.class, new Intent(crop));
        tap(cropper, R.id.tv_right);
        assertTrue(cropper.isFinishing());
        shadowOf(a).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Taps a photo view, chooses the album in the dialog it shows and hands the screen an 800x600 picked file. */
    protected Uri pickPhoto(Activity a, int id) throws Exception {
        tap(a, id);
        choose("相册");
        Uri picked = Uri.fromFile(CenterActivityTest.image(ctx(), 800, 600));
        shadowOf(a).receiveResult(opened(a), Activity.RESULT_OK, new Intent().setData(picked));
        return picked;
    }

    /** The next screen the app started, passing over the permission requests the profile screens make on start. */
    protected Intent opened(Activity a) {
        Intent i = started(a);
        while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) i = started(a);
        return i;
    }

    protected void tap(Activity a, int id) {
        click(a, id);
    }

    /** Taps a view (a row, a dialog entry) and lets the screen settle. */
    protected void tap(View v) {
        v.performClick();
        settle();
    }

    /**
     * Waits for the rows of kept and dropped, types text into the list header's search field (head_myfocus),
     * presses the keyboard's search key and waits until only kept is listed.
     */
    protected void search(RecyclerView rv, String text, String kept, String dropped) {
        await(() -> rowOf(rv, kept) > 0 && rowOf(rv, dropped) > 0);
        EditText field = row(rv, 0).findViewById(R.id.et_seach);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> rowOf(rv, kept) > 0 && rowOf(rv, dropped) < 0);
    }

    /**
     * With twelve people named prefix0 to prefix11 listed over two pages, taps prefix5's button, which takes the
     * row off, then searches: each time the list must come back from its first page.
     */
    protected void removeThenSearchStartAtPageOne(RecyclerView rv, String prefix, int button, String toast) {
        await(() -> rowOf(rv, prefix + "0") > 0);
        tap(row(rv, rowOf(rv, prefix + "5")).findViewById(button));
        awaitToast(toast);
        await(() -> rowOf(rv, prefix + "5") < 0 && rowOf(rv, prefix + "0") > 0);
        assertEquals(12, rv.getAdapter().getItemCount());
        search(rv, prefix + "1", prefix + "11", prefix + "9");
    }

    /** Taps a row that opens ModifyActivity and hands the screen the value saved there; returns the editor's intent. */
    protected Intent modified(Activity a, int row, String value) {
        tap(a, row);
        Intent editor = opened(a);
        shadowOf(a).receiveResult(editor, 100, new Intent().putExtra("value", value));
        return editor;
    }

    /** The list position of the row showing this text, or -1. */
    protected static int rowOf(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) if (texts(row(rv, i)).contains(text)) return i;
        return -1;
    }

    /** A new user with this nickname; returns the id. */
    protected String named(String nickname) {
        String phone = register("2");
        JSONObject u = server.users.values().stream().filter(x -> phone.equals(x.getString("phone"))).findFirst().get();
        u.put("nickname", nickname);
        return u.getString("id");
    }
}
