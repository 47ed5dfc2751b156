/*
 * Declares the home screen's presenter and view. Presenter methods request pages by p, either
 * plain or filtered by grade and category, keyword, is_free or score sort, and also cover the
 * online calls. The view receives either an OnLineBean or a list of HomeBean, and has change().
 */
package com.dorromex.kbxt.ui.home;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;
import com.dorromex.kbxt.ui.home.teacheronline.OnLineBean;

import java.util.List;

public class HomeContract {
    interface Presenter extends BasePresenter<View> {
        void getHomePage(int p);
        void searchPage(int p, String grade_id, String category_id);
        void getkeywordPage(int p, String keyword);
        void getOnLine();
        void onordown_line(String action, String live_id);
        void getis_free(int p, int is_free);
        void getscore_sort(int p, int sort);
    }
    interface View extends BaseView{
        void refreshData(OnLineBean bean);
        void refreshDataList(List<HomeBean> data);
        void change();
    }
}
