/*
 * Lets the user pick a grade and a subject from two three-column grids filled from the presenter's
 * page data. Intent extras choose the mode. With "grade", only the grade grid is shown and one
 * grade goes to putgrade. With "grade_teacher", up to three grades and one subject go to
 * putgrade_teacher. Otherwise one grade and one subject are returned to the caller by finish_this.
 * Selection lives in the select flags of the bean lists the adapters share, plus the id and name
 * fields.
 */
package com.dorromex.kbxt.ui.home.selectclass;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.util.currency.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectClassActivity extends BaseActivity implements SelectClassContract.View {

    @BindView(R.id.img_finish)
    ImageView imgFinish;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_sure)
    TextView txtSure;
    @BindView(R.id.recycle_course)
    RecyclerView recycleCourse;
    @BindView(R.id.recycle_class)
    RecyclerView recycleClass;
    @BindView(R.id.txt_km)
    TextView txtKm;
    SelectClassContract.Presenter presenter;

    private SelectCategoryAdapter selectCategoryAdapter;
    private SelectClassAdapter selectClassAdapter;
    /**
     * Created once and shared with the adapters; refreshData refills them in place so adapters and
     * click handlers always index the same objects.
     */
    List<SelectClassBean.CategoryBean> categoryBeen;
    List<SelectClassBean.GradeBean> gradeBeen;
    /**
     * Ids and names of the current single choices; the ints stay 0 until a cell is tapped.
     */
    int category,grade;
    String category_name,grade_name;
    /**
     * Ids of the grades chosen in teacher mode, stored as strings.
     */
    private List<String> teach_class;
    /**
     * Number of grades chosen in teacher mode, kept equal to the size of teach_class.
     */
    int teacher_class =0;

    @Override
    protected void loadViewLayout() {
        // Creates both adapters and requests the page data, which arrives later through
        // refreshData. processLogic and setListener attach listeners to these adapters, so this
        // has to run before them.
        setContentView(R.layout.activity_selectclass);
        ButterKnife.bind(this);
        presenter = new SelectClassPresenter(ctx);
        presenter.attachView(this);
        teach_class=new ArrayList<>();
        categoryBeen = new ArrayList<>();
        gradeBeen = new ArrayList<>();
        selectClassAdapter = new SelectClassAdapter(gradeBeen);
        selectCategoryAdapter = new SelectCategoryAdapter(categoryBeen, ctx);
        presenter.getSelectPage();
    }

    @Override
    protected void processLogic() {
        // "grade" is checked before "grade_teacher", so an intent carrying both behaves as
        // grade-only mode.
        if (getIntent().getStringExtra("grade")!=null){
            txtKm.setVisibility(View.GONE);
            recycleCourse.setVisibility(View.GONE);
            txtTitle.setText("年级选择");
            student_class();
        }else if (getIntent().getStringExtra("grade_teacher")!=null){
            txtTitle.setText("年级科目选择");
            teacher_class();
        }else {
            student_class();
        }
    }


    /**
     * Single choice: every grade flag is cleared before the tapped one is set, so at most one
     * grade is highlighted, and its id and name replace the stored choice.
     */
    private void student_class() {
        selectClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < gradeBeen.size(); i++) {
                    gradeBeen.get(i).setSelect_grade(false);
                }
                gradeBeen.get(position).setSelect_grade(true);
                grade = gradeBeen.get(position).getId();
                grade_name = gradeBeen.get(position).getName();

                // setNewData with the same list redraws every cell with the updated flags.
                selectClassAdapter.setNewData(gradeBeen);
            }
        });
    }


    /**
     * Multiple choice capped at three. Tapping a chosen grade deselects it and removes its id;
     * tapping an unchosen one adds it while fewer than three are chosen. E.g. with grades 3, 5 and
     * 7 chosen, tapping a fourth shows a toast saying at most three grades may be chosen and
     * changes nothing.
     */
    private void teacher_class() {
        selectClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (gradeBeen.get(position).isSelect_grade()){
                    gradeBeen.get(position).setSelect_grade(false);
                    // remove with a String argument removes by equality, matching the id string
                    // added below.
                    teach_class.remove(gradeBeen.get(position).getId()+"");
                    teacher_class--;
                }else {
                    if (teacher_class <3){
                        gradeBeen.get(position).setSelect_grade(true);
                        teach_class.add(gradeBeen.get(position).getId()+"");
                        teacher_class++;
                    }else {
                        ToastUtils.showShortToast("最多选择三个年级");
                    }
                }
                grade_name = gradeBeen.get(position).getName();

                selectClassAdapter.setNewData(gradeBeen);
            }
        });
    }

    @Override
    protected void setListener() {
        // Category choice is single in every mode, using the same clear-then-set pattern as
        // student_class.
        selectCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < categoryBeen.size(); i++) {
                    categoryBeen.get(i).setSelect_cate(false);
                }
                categoryBeen.get(position).setSelect_cate(true);
                category = categoryBeen.get(position).getId();
                category_name = categoryBeen.get(position).getName();
                selectCategoryAdapter.setNewData(categoryBeen);
            }
        });
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void refreshData(SelectClassBean selectClassBean) {
        // Refills the shared lists rather than replacing them, keeping the adapters' references
        // valid; layout managers and adapters are set again on each refresh.
        categoryBeen.clear();
        categoryBeen.addAll(selectClassBean.getCategory());
        selectCategoryAdapter.setNewData(categoryBeen);
        recycleCourse.setLayoutManager(new GridLayoutManager(ctx, 3));
        recycleCourse.setAdapter(selectCategoryAdapter);
        selectCategoryAdapter.notifyDataSetChanged();

        gradeBeen.clear();
        gradeBeen.addAll(selectClassBean.getGrade());
        selectClassAdapter.setNewData(gradeBeen);
        recycleClass.setLayoutManager(new GridLayoutManager(ctx, 3));
        recycleClass.setAdapter(selectClassAdapter);
        selectClassAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish_this() {
        // Returns the choices to the caller with result code 100. Values are turned into strings
        // by concatenation, so an untapped grade or category arrives as "0".
        Intent intent = new Intent();
        intent.putExtra("from_select","select");
        intent.putExtra("grade",grade+"");
        intent.putExtra("category",category+"");
        intent.putExtra("grade_name",grade_name+"");
        intent.putExtra("category_name",category_name+"");
        setResult(100,intent);
        finish();
    }

    @OnClick({R.id.img_finish, R.id.txt_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_finish:
                finish();
                break;
            case R.id.txt_sure:
                // The submit button follows the same mode checks as processLogic; only the last
                // mode closes the screen directly here.
                if (getIntent().getStringExtra("grade")!=null){
                    presenter.putgrade(grade+"");
                }else if (getIntent().getStringExtra("grade_teacher")!=null){
                    // E.g. ids 3 and 5 give the string "[3, 5]", which becomes "3, 5"; with no
                    // grades chosen "[]" becomes an empty string.
                    String class_list = teach_class+"";
                    // strip the surrounding brackets of the list's string form
                    String submit_class = class_list.substring(1, class_list.length() - 1);
                    presenter.putgrade_teacher(submit_class,category+"");
                }else{
                    finish_this();
                }
                break;
        }
    }
}
