/*
 * Shows a paged three-column grid of teachers under a header with all/free, star-sort,
 * class-selection and keyword-search controls, plus an on/off-line toggle button that appears only
 * when the stored user type is "3". Each control resets page to 1 and asks HomePresenter for a new
 * result. The presenter answers through refreshDataList, which replaces the list on page 1 and
 * appends on later pages. The fields page, mCurrentCounter and begin_order are shared between the
 * click handlers and these callbacks. The toggle does nothing until refreshData has stored
 * begin_order, and getLayout must build the adapter and header before setListener attaches
 * handlers to them.
 */
package com.dorromex.kbxt.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseFragment;
import com.dorromex.kbxt.ui.home.selectclass.SelectClassActivity;
import com.dorromex.kbxt.ui.home.teacherdetail.TeacherDetailsActivity;
import com.dorromex.kbxt.ui.home.teacheronline.OnLineBean;
import com.dorromex.kbxt.ui.mine.register.select.SelectPersonActivity;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.widget.PtrLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements HomeContract.View {

    @BindView(R.id.ptr)
    PtrLayout ptr;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.txt_teacheron)
    TextView txt_teacheron;
    HomeContract.Presenter presenter;
    /**
     * Page currently requested, counting from 1; every filter, search or pull resets it to 1 so
     * refreshDataList clears the list, and load-more increments it.
     */
    int page = 1;
    int is_free = 0;//是否为免费老师 0全部，1为免费老师 默认为0,
    int score_sort = 0;//0综合排序 1分数升序 2分数降序
    boolean star_sort = false; //false 降序
    boolean show_ll = false;//false 不显示 true 显示
    /**
     * Number of teachers held by the adapter after the last reply; load-more compares it with page
     * * 10 to decide whether a further page can exist.
     */
    int mCurrentCounter = 0;
    /**
     * Stored user type, read again in onResume, which shows the on/off-line button only when it
     * equals "3".
     */
    String is_teacher = "2";
    /**
     * Last action sent to onordown_line, "begin" or "end", chosen from begin_order when the toggle
     * is tapped.
     */
    String action = "begin";
    /**
     * Passed to onordown_line, which leaves it out of the request it sends.
     */
    String live_id = "";
    /**
     * On-line status taken from the getOnLine reply, "1" meaning on line; it is null until the
     * first reply, and the toggle click is ignored while it is null or empty.
     */
    String begin_order;
    Unbinder unbinder;
    View headerView;

    /**
     * Inflates the layout, binds the views, attaches the presenter and creates the adapter over
     * homeBeen, the same list that refreshDataList later fills in place. Load-more stays off while
     * the first page does not fill the screen. Tapping a teacher opens the detail screen with that
     * teacher's id.
     */
    @Override
    public View getLayout(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        unbinder = ButterKnife.bind(this, view);
        is_teacher = PreferencesUtils.getString(context, "type", "2");
        presenter = new HomePresenter(context);
        presenter.attachView(this);
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        homeBeen = new ArrayList<HomeBean>();
        adapter = new HomeAdapter(homeBeen, context);
        adapter.bindToRecyclerView(rv);
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage(rv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String token = PreferencesUtils.getString(context, "token");
                // Without a stored token the user is sent to pick a role instead of opening the
                // teacher's details.
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(getActivity(), SelectPersonActivity.class));
                } else {
                    Intent intent = new Intent(context, TeacherDetailsActivity.class);
                    intent.putExtra("teacher_id", homeBeen.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        addHeadView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * On each resume, shows or hides the toggle for the stored user type, asks for the on-line
     * status, and asks again one second later; whichever reply arrives last sets the button.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The default here is empty, while getLayout uses "2"; with either default the button is
        // shown only for "3".
        is_teacher = PreferencesUtils.getString(context, "type", "");
        if (is_teacher.equals("3")) {
            txt_teacheron.setVisibility(View.VISIBLE);
        } else {
            txt_teacheron.setVisibility(View.GONE);
        }
        presenter.getOnLine();
        txt_teacheron.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getOnLine();
            }
        }, 1000);
        // onActivityResult sets from_select before onResume runs, so coming back from the
        // class-selection screen keeps the filtered results from searchPage instead of reloading
        // the unfiltered first page.
        if (from_select == null) {
            page = 1;
            presenter.getHomePage(page);
        }
    }

    HomeAdapter adapter;
    List<HomeBean> homeBeen;

    /**
     * Inflates the list header and keeps references to its filter, sort and search views.
     * setListener's handlers use these references, so this must run before those handlers are
     * attached.
     */
    public void addHeadView() {
        headerView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.main_student_top, null);
        llAllandfree = headerView.findViewById(R.id.ll_allandfree);
        ll_all = headerView.findViewById(R.id.ll_all);
        ll_star = headerView.findViewById(R.id.ll_star);
        txt_all_all = headerView.findViewById(R.id.txt_all_all);
        ll_screen = headerView.findViewById(R.id.ll_screen);
        txt_all = headerView.findViewById(R.id.txt_all);
        txt_free = headerView.findViewById(R.id.txt_free);
        imgUp = headerView.findViewById(R.id.img_up);
        imgLow = headerView.findViewById(R.id.img_low);
        img_all = headerView.findViewById(R.id.img_all);
        edit_home = headerView.findViewById(R.id.edit_home);
        // Clearing first means a repeated call replaces the header instead of stacking a second
        // one.
        adapter.removeAllHeaderView();
        adapter.addHeaderView(headerView);
    }

    private LinearLayout llAllandfree, ll_all, ll_star, ll_screen;
    private TextView txt_free, txt_all, txt_all_all;
    private ImageView imgUp, imgLow, img_all;
    private EditText edit_home;

    @Override
    public void onDestroyView() {
        // Detaching the presenter makes late network replies skip the view, whose bound fields
        // unbind is about to clear.
        super.onDestroyView();
        presenter.detachView();
        unbinder.unbind();
    }

    @Override
    protected void processLogic() {
        // The null check covers a view unbound during the 100 ms delay, because ButterKnife's
        // unbind sets bound fields to null.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptr != null) {
                    ptr.autoRefresh(true);
                }
            }
        }, 100);
    }

    @Override
    protected void setListener() {
        // A pull loads page 1 with no filter, asks for the on-line status again, and puts the
        // header label and the all/free colours back to the "all" look.
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                presenter.getHomePage(page);
                presenter.getOnLine();
                txt_all_all.setText("综合");
                txt_all.setTextColor(getResources().getColor(R.color.color_main));
                txt_free.setTextColor(getResources().getColor(R.color.color_text));
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A full page holds 10 items: after page 1 with 10 teachers, 10 < 10 is false, so
                // page 2 is fetched; with 7 teachers, 7 < 10 ends load-more.
                if (mCurrentCounter < page * 10) {
                    adapter.loadMoreEnd();
                } else {
                    page++;
                    presenter.getHomePage(page);
                    presenter.getOnLine();
                }

            }
        }, rv);
        txt_teacheron.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is ignored until getOnLine has reported a status.
                if (begin_order == null || begin_order.isEmpty()) {
                    return;
                }
                page = 1;
                // When the teacher is on line ("1") the tap sends "end"; any other status sends
                // "begin". The button text changes later, in change(), once the server replies
                // with success.
                if (begin_order.equals("1")) {
                    action = "end";
                    presenter.onordown_line(action, live_id);
                    presenter.getHomePage(page);
                } else {
                    action = "begin";
                    presenter.onordown_line(action, live_id);
                    presenter.getHomePage(page);
                }
            }
        });
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens or closes the all/free drop-down and greys both star arrows, marking
                // overall ordering as the active choice.
                img_all.setImageResource(R.drawable.screen_ico_more_down);
                imgUp.setImageResource(R.drawable.screen_ico_more_grey_top);
                imgLow.setImageResource(R.drawable.screen_ico_more_grey_down);
                if (!show_ll) {
                    llAllandfree.setVisibility(View.VISIBLE);
                    show_ll = true;
                } else {
                    llAllandfree.setVisibility(View.GONE);
                    show_ll = false;
                }
            }
        });

        txt_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests every teacher again: page 1 with is_free 0.
                is_free = 0;
                page = 1;
                txt_all.setTextColor(getResources().getColor(R.color.color_main));
                txt_free.setTextColor(getResources().getColor(R.color.color_text));
                presenter.getis_free(page, is_free);
                llAllandfree.setVisibility(View.GONE);
                show_ll = false;
                txt_all_all.setText("综合排序");
            }
        });

        txt_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests only free teachers: page 1 with is_free 1.
                is_free = 1;
                page = 1;
                txt_all.setTextColor(getResources().getColor(R.color.color_text));
                txt_free.setTextColor(getResources().getColor(R.color.color_main));
                presenter.getis_free(page, is_free);
                llAllandfree.setVisibility(View.GONE);
                show_ll = false;
                txt_all_all.setText("只显示空闲");
            }
        });

        ll_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_all.setImageResource(R.drawable.screen_ico_more_grey_down);
                page = 1;
                // Alternates on each tap. The first tap requests score_sort 1 with the up arrow
                // lit, the next requests 2 with the down arrow lit, and so on.
                if (!star_sort) {//true不升序，false 升序
                    imgUp.setImageResource(R.drawable.screen_ico_more_up);
                    imgLow.setImageResource(R.drawable.screen_ico_more_grey_down);
                    star_sort = true;
                    score_sort = 1;
                    presenter.getscore_sort(page, score_sort);
                } else {
                    imgUp.setImageResource(R.drawable.screen_ico_more_grey_top);
                    imgLow.setImageResource(R.drawable.screen_ico_more_down);
                    star_sort = false;
                    score_sort = 2;
                    presenter.getscore_sort(page, score_sort);
                }
            }
        });

        ll_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_all.setImageResource(R.drawable.screen_ico_more_grey_down);
                imgUp.setImageResource(R.drawable.screen_ico_more_grey_top);
                imgLow.setImageResource(R.drawable.screen_ico_more_grey_down);
                Intent intent = new Intent(context, SelectClassActivity.class);
                // Request code 66 is handled in onActivityResult, which applies the chosen grade
                // and category.
                startActivityForResult(intent, 66);
            }
        });

        edit_home.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean isEnter = false;
                // Only the keyboard's search action runs a keyword search, and returning true
                // consumes it; other editor actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    presenter.getkeywordPage(page, edit_home.getText().toString().trim());
                    isEnter = true;
                }
                return isEnter;
            }
        });

    }

    /**
     * Set once a class selection comes back; while it is non-null, onResume skips its automatic
     * reload of page 1.
     */
    String from_select = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 66:
                // Result code 100 carries grade, category and from_select in the returned data;
                // the class filter is applied from page 1.
                if (resultCode == 100) {
                    page = 1;
                    String grade = data.getStringExtra("grade");
                    String category = data.getStringExtra("category");
                    from_select = data.getStringExtra("from_select");
                    presenter.searchPage(page, grade, category);
                    presenter.getOnLine();
                }
                break;
            case 111:
                // This case reads the "value" extra from the host activity's intent, not from the
                // returned data, and draws the toggle button from it.
                Intent intent=getActivity().getIntent();
                String value = intent.getStringExtra("value");
                if (value!=null){
                    if (value.equals("结束下线")){
                        txt_teacheron.setBackground(getResources().getDrawable(R.drawable.bg_teacher_down));
                        txt_teacheron.setText("结束下线");
                    }else {
                        txt_teacheron.setBackground(getResources().getDrawable(R.drawable.bg_teacher));
                        txt_teacheron.setText("上线接单");
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void refreshDataList(List<HomeBean> been) {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // A null list marks load-more as finished and shows the empty layout, leaving the items
        // already shown in place.
        if (been == null || homeBeen == null) {
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.empty_layout);
            return;
        }
        // Page 1 replaces the list and later pages append to it, which the load-more check depends
        // on.
        if (page == 1) {
            homeBeen.clear();
        }
        homeBeen.addAll(been);
        adapter.setNewData(homeBeen);
        // Stores the new total for the next load-more check.
        mCurrentCounter = adapter.getData().size();
        adapter.loadMoreComplete();
    }

    @Override
    public void refreshData(OnLineBean onLineBean) {
        // Reads the status straight from the teacher object in the reply, then draws the button
        // for it.
        begin_order = onLineBean.getTeacher().getBegin_order();
        //0 没上线  1上线
        if (begin_order == null || begin_order.isEmpty()) {
            return;
        }
        if (begin_order.equals("1")) {
            // isAdded guards getResources, which needs an attached fragment; the delayed status
            // reply can arrive after the fragment is detached.
            if (isAdded()){
                txt_teacheron.setBackground(getResources().getDrawable(R.drawable.bg_teacher_down));
                txt_teacheron.setText("结束下线");
            }
        } else {
            if (isAdded()){
                txt_teacheron.setBackground(getResources().getDrawable(R.drawable.bg_teacher));
                txt_teacheron.setText("上线接单");
            }
        }
    }

    @Override
    public void change() {
        // Flips the stored status after the server accepts an on/off-line request: "0" becomes
        // "1", and any other value, null included, becomes "0". The button is then redrawn to
        // match.
        begin_order = "0".equals(begin_order) ? "1" : "0";
        if (begin_order == null || begin_order.isEmpty()) {
            return;
        }
        if (begin_order.equals("1")) {
            txt_teacheron.setBackground(getResources().getDrawable(R.drawable.bg_teacher_down));
            txt_teacheron.setText("结束下线");
        } else {
            txt_teacheron.setBackground(getResources().getDrawable(R.drawable.bg_teacher));
            txt_teacheron.setText("上线接单");
        }
    }

}
