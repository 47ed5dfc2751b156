package com.dorromex.kbxt.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorromex.kbxt.AppTest;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.util.CropAvatarActivity;
import com.taobao.openimui.sample.LoginSampleHelper;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the profile and people-list tests. */
public abstract class MineAppTest extends AppTest {


    /** As AppTest.signIn, plus the IM sign-in that the login and the main screen make. */
    @Override
    protected LoginBean signIn(String phone, String type) {
        LoginBean user = super.signIn(phone, type);
        LoginSampleHelper.getInstance().initIMKit(user.getIm_name(), LoginSampleHelper.APP_KEY);
        return user;
    }

    /** Picks a gallery photo on a profile screen and answers the crop screen it opens with a small image file. */
    protected void changeAvatar(Activity a) throws IOException {
        tap(a, R.id.head_pic);
        choose("相册");
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(a).receiveResult(opened(a), Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = opened(a);
        assertEquals(CropAvatarActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getParcelableExtra("photoUrl"));
        File png = File.createTempFile("avatar", ".png");
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("photoUrl", png.getPath()));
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

    /** Taps the entry with this text in the dialog shown last (BottomDialog, SexSelectDialogThree, AlertDialog). */
    protected void choose(String text) {
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The view of a list row (position counts a header), after a layout pass. */
    protected static View row(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list position of the row showing this text, or -1. */
    protected static int rowOf(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) if (texts(row(rv, i)).contains(text)) return i;
        return -1;
    }
}
