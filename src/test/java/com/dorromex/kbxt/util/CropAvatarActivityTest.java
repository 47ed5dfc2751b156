package com.dorromex.kbxt.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dorromex.kbxt.AppTest;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.center.CenterActivityTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CropAvatarActivityTest extends AppTest {
    @Test
    public void returnsPathOfSquareCrop() throws Exception {
        Uri picked = Uri.fromFile(CenterActivityTest.image(ctx(), 800, 600));
        CropAvatarActivity a = open(CropAvatarActivity.class, new Intent().putExtra("photoUrl", picked));
        click(a, R.id.tv_right);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String path = shadowOf(a).getResultIntent().getStringExtra("photoUrl");
        assertTrue(new File(path).isFile());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        assertEquals(300, size.outWidth);
        assertEquals(300, size.outHeight);

        CropAvatarActivity unreadable = open(CropAvatarActivity.class,
                new Intent().putExtra("photoUrl", Uri.fromFile(new File(ctx().getCacheDir(), "none.jpg"))));
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(unreadable.isFinishing());
    }
}
