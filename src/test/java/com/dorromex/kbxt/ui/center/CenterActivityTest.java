/*
 * Tests CenterActivity's publishing of a moment. Submitting with no content is refused with a
 * toast, then text and an image picked through ACTION_PICK are sent. The stored moment on the test
 * server is checked for the content and a byte-identical copy of the image. The image helper
 * writes a blank PNG of a given size into the cache directory, named by its size.
 */
package com.dorromex.kbxt.ui.center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.AppTest;
import com.dorromex.kbxt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CenterActivityTest extends AppTest {

    /** An image file in the app's cache, as a gallery pick would hand over. */
    public static File image(android.content.Context ctx, int w, int h) throws Exception {
        // Naming by size, e.g. 40x30 gives picked_40x30.png, keeps images of different sizes
        // apart. The same size overwrites the earlier file.
        File f = new File(ctx.getCacheDir(), "picked_" + w + "x" + h + ".png");
        // try-with-resources closes the stream before the file is returned, so the PNG on disk is
        // complete when it is read or uploaded.
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void postsTextAndPickedImage() throws Exception {
        String id = signIn(register("2"), "2").getId();
        CenterActivity a = open(CenterActivity.class);
        // tv_right is the publish action. With the content empty it shows a toast and leaves the
        // screen open.
        click(a, R.id.tv_right);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes a second click only after the looper ran

        type(a, R.id.et_content, "今天学了勾股定理");
        GridView grid = a.findViewById(R.id.nsg_photo);
        // Position 0 of the photo grid starts the pick intent checked below.
        grid.performItemClick(null, 0, 0);
        Intent pick = started(a);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = image(ctx(), 40, 30);
        // receiveResult hands the file URI back as a gallery would. The grid then counts 2 cells,
        // though the stored moment holds only one image.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(2, grid.getAdapter().getCount());
        click(a, R.id.tv_right);
        await(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        JSONObject moment = null;
        // Finds the moment by this user's id among all stored moments, because the server assigns
        // the moment id.
        for (JSONObject m : server.moments.values()) if (id.equals(m.getString("member_id"))) moment = m;
        assertEquals("今天学了勾股定理", moment.getString("content"));
        assertEquals(1, moment.getJSONArray("images").size());
        String path = moment.getJSONArray("images").getString(0);
        // The stored path starts with /uploads/, which maps onto target/appserver-uploads; e.g.
        // "/uploads/a.png" becomes target/appserver-uploads/a.png.
        File uploaded = new File("target/appserver-uploads", path.substring("/uploads/".length()));
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(uploaded.toPath()));
    }
}
