/*
 * Drives the home list inside MainActivity through Robolectric against the test server: each test
 * opens the main screen, waits for the seeded teachers, then taps rows, the filter, sort and
 * screen headers, the search box or the teacher's online toggle. It checks the intents that get
 * started, the rows in the adapter and the user records the server holds. The helpers read the
 * list through the RecyclerView of the fm_home fragment and the data of its HomeAdapter. They read
 * it again on every call, so an await sees each new page, filter or sort as soon as it is bound.
 */
package com.dorromex.kbxt.ui.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.home.selectclass.SelectClassActivity;
import com.dorromex.kbxt.ui.home.teacherdetail.TeacherDetailsActivity;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.register.select.SelectPersonActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends HomeAppTest {

    private RecyclerView rv(MainActivity a) {
        // Reaches the list through the fragment hosted at fm_home; before that fragment has a view
        // getView() is null, so call this only on an opened activity.
        return a.getSupportFragmentManager().findFragmentById(R.id.fm_home).getView().findViewById(R.id.rv);
    }

    /** The nicknames the list holds, in order. */
    private List<String> names(MainActivity a) {
        List<String> out = new ArrayList<>();
        // The nicknames keep the adapter's data order, so list equality in the tests also checks
        // row order.
        for (HomeBean b : rows(a)) out.add(b.getNickname());
        return out;
    }

    private List<HomeBean> rows(MainActivity a) {
        // Returns the adapter's current data list, not a copy taken earlier, so callers see rows
        // that arrive after a refresh or a page load.
        return ((HomeAdapter) rv(a).getAdapter()).getData();
    }

    /** Whether the rows' scores run in this order (1 up, -1 down). */
    private boolean sorted(MainActivity a, int order) {
        // Multiplying Float.compare by order flips the direction: for neighbours 4.5 then 4.0 the
        // compare gives -1, which with order 1 fails and with order -1 passes; equal scores give 0
        // and never fail.
        for (int i = 1; i < rows(a).size(); i++) if (Float.compare(rows(a).get(i).getScore(), rows(a).get(i - 1).getScore()) * order < 0) return false;
        // Two or fewer rows, including an empty list, count as not sorted, so an await on this
        // keeps waiting until a real list has come back.
        return rows(a).size() > 2;
    }

    /** The main screen once loaded: its delayed refresh and the teacher's online state have come back too. */
    private MainActivity home() {
        MainActivity a = open(MainActivity.class);
        await(() -> names(a).contains("王老师"));
        // After the first teacher appears, pending requests are run out so later reads aren't
        // changed by replies that land in the middle of a test.
        drainRequests();
        return a;
    }

    @Test
    public void tapOnATeacherOpensDetails() {
        signIn("13800000001", "2");
        MainActivity a = home();
        // The row helper's positions run one ahead of the data index, so 李老师 at index k is tapped
        // at position k + 1.
        row(rv(a), 1 + names(a).indexOf("李老师")).performClick();
        Intent i = started(a);
        assertEquals(TeacherDetailsActivity.class.getName(), i.getComponent().getClassName());
        // On the seeded server 李老师 has id "2", which becomes the teacher_id extra.
        assertEquals("2", i.getStringExtra("teacher_id"));
    }

    @Test
    public void tapWithoutTokenAsksForIdentity() {
        // With no sign-in there is no token, so tapping the first teacher starts identity
        // selection instead of the details screen.
        MainActivity a = home();
        row(rv(a), 1).performClick();
        assertEquals(SelectPersonActivity.class.getName(), startedClass(a));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        List<JSONObject> extra = new ArrayList<>();
        try {
            // Eight extra approved teachers on top of the seeded ones give more than the 10 rows
            // of one page.
            for (int i = 0; i < 8; i++) extra.add(approvedTeacher("翻页老师" + i));
            MainActivity a = home();
            await(() -> names(a).size() == 10);
            // Reaching position 10, the tenth teacher and the last row of the first page, should
            // start the request for the next page.
            row(rv(a), 10);
            await(() -> names(a).size() > 10);
            // A set as large as the list shows that no teacher appears twice across the seam
            // between the pages.
            assertEquals(names(a).size(), new java.util.HashSet<>(names(a)).size());
            // a sort after paging starts again from the first page, in place of the list
            a.findViewById(R.id.ll_star).performClick();
            // Exactly 10 rows in ascending order show that the sorted first page replaced the
            // paged list instead of being added to it.
            await(() -> sorted(a, 1) && names(a).size() == 10);
        } finally {
            // In finally, so even a failed assertion puts these teachers back to is_audit 0 on the
            // shared server.
            for (JSONObject t : extra) server.users.get(t.getString("id")).put("is_audit", 0);
        }
    }

    @Test
    public void filterSortAndSearchChangeTheList() {
        MainActivity a = home();
        a.findViewById(R.id.ll_all).performClick();
        a.findViewById(R.id.txt_free).performClick();
        // The free filter keeps only rows whose is_free is "1"; the header label txt_all_all then
        // reads 只显示空闲.
        await(() -> rows(a).stream().allMatch(b -> "1".equals(b.getIs_free())));
        assertEquals("只显示空闲", text(a, R.id.txt_all_all));
        a.findViewById(R.id.txt_all).performClick();
        // txt_all brings back the full list, which the test sees from 张老师 coming back and the
        // label returning to 综合排序.
        await(() -> names(a).contains("张老师"));
        assertEquals("综合排序", text(a, R.id.txt_all_all));

        a.findViewById(R.id.ll_star).performClick();
        // The first tap on ll_star sorts scores ascending and a second tap on it reverses them.
        await(() -> sorted(a, 1));
        a.findViewById(R.id.ll_star).performClick();
        await(() -> sorted(a, -1));

        EditText search = a.findViewById(R.id.edit_home);
        search.setText("英语");
        // The search runs on the IME search action, not when the text changes, so setText alone
        // would leave the list as it was.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> names(a).equals(Arrays.asList("李老师")));
    }

    @Test
    public void gradeAndSubjectPickedInSelectClassFilterTheList() {
        signIn("13800000001", "2");
        MainActivity a = home();
        a.findViewById(R.id.ll_screen).performClick();
        // ll_screen starts SelectClassActivity for a result; the test builds that activity itself
        // from a copy of the intent.
        Intent pick = started(a);
        assertEquals(SelectClassActivity.class.getName(), pick.getComponent().getClassName());

        SelectClassActivity s = open(SelectClassActivity.class, new Intent(pick));
        RecyclerView grades = s.findViewById(R.id.recycle_class), subjects = s.findViewById(R.id.recycle_course);
        // The 12 grade rows must be bound before the position clicks, or row() would find nothing
        // to tap.
        await(() -> grades.getAdapter() != null && grades.getAdapter().getItemCount() == 12);
        row(grades, 7).performClick();   // 初二
        row(subjects, 3).performClick(); // 物理
        s.findViewById(R.id.txt_sure).performClick();
        Intent result = shadowOf(s).getResultIntent();
        // Confirming returns result code 100, with grade 初二 as id "8" and the subject as category
        // "4".
        assertEquals(100, shadowOf(s).getResultCode());
        assertEquals("8", result.getStringExtra("grade"));
        assertEquals("4", result.getStringExtra("category"));
        assertEquals("初二", result.getStringExtra("grade_name"));

        // The result is handed back to MainActivity against the original request intent, as if
        // SelectClassActivity had closed.
        shadowOf(a).receiveResult(pick, 100, result);
        await(() -> names(a).equals(Arrays.asList("张老师")));
    }

    @Test
    public void teacherGoesOnlineAndOfflineFromHome() {
        JSONObject t = approvedTeacher("上线老师");
        // The teacher is approved first and then signed in by phone with type "3", so the home
        // screen shows the online toggle.
        signIn(t.getString("phone"), "3");
        MainActivity a = home();
        await(() -> "上线接单".equals(text(a, R.id.txt_teacheron)));
        a.findViewById(R.id.txt_teacheron).performClick();
        await(() -> "结束下线".equals(text(a, R.id.txt_teacheron)));
        // Going online is stored on the server as begin_order "1", and going offline below sets it
        // back to "0".
        assertEquals("1", server.users.get(t.getString("id")).getString("begin_order"));
        a.findViewById(R.id.txt_teacheron).performClick();
        await(() -> "上线接单".equals(text(a, R.id.txt_teacheron)));
        assertEquals("0", server.users.get(t.getString("id")).getString("begin_order"));
    }
}
