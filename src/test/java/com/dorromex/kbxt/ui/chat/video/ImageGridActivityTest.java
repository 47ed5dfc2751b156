/*
 * Checks ImageGridActivity's list of recordings read from RecordService's save directory. With no
 * files the list is empty and tv_empty is visible. Two non-empty mp4 files are then listed newest
 * first, each with its modification time formatted as a date, and a zero-byte file is left out.
 */
package com.dorromex.kbxt.ui.chat.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.MineAppTest;
import com.dorromex.kbxt.util.RecordService;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ImageGridActivityTest extends MineAppTest {

    @Test
    public void listsTheRecordingsNewestFirst() throws Exception {
        ImageGridActivity none = open(ImageGridActivity.class);
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.rv_video)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_empty).getVisibility());

        File dir = RecordService.getSaveDirectory(ctx());
        // Epoch milliseconds used both as file names and as last-modified times, so the order and
        // the date text shown can both be checked.
        long older = 1500000000000L, newer = 1600000000000L;
        Files.write(new File(dir, older + ".mp4").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(dir, newer + ".mp4").toPath(), new byte[]{4, 5, 6});
        new File(dir, older + ".mp4").setLastModified(older);
        new File(dir, newer + ".mp4").setLastModified(newer);
        // A zero-byte file with a later name than both; the count of 2 below shows empty files are
        // skipped.
        Files.write(new File(dir, "1700000000000.mp4").toPath(), new byte[0]);

        ImageGridActivity a = open(ImageGridActivity.class);
        assertEquals("历史录像", text(a, R.id.tv_title));
        RecyclerView rv = a.findViewById(R.id.rv_video);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Expected dates are formatted with the same pattern and default locale and time zone as
        // the device clock, so the check does not depend on where it runs.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        assertTrue(texts(row(rv, 0)).contains(format.format(new Date(newer))));
        assertTrue(texts(row(rv, 1)).contains(format.format(new Date(older))));
        assertEquals(View.GONE, a.findViewById(R.id.tv_empty).getVisibility());
    }
}
