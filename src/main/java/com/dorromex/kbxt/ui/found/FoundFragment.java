/*
 * Fragment that hosts two FocusFragment pages in a swipe container and switches between them from
 * two tab headers above it. getLayout inflates the layout, binds the view fields, and creates a
 * FoundPresenter attached to this fragment. findViewById then builds the pages: the first gets
 * member_id "0", the second the user_id stored in preferences. A tab click moves the pager and
 * restyles both tabs; onDestroyView releases the bindings.
 */
package com.dorromex.kbxt.ui.found;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseFragment;
import com.dorromex.kbxt.ui.found.focus.FocusFragment;
import com.dorromex.kbxt.ui.mine.teacherdata.teacher_order.CustomeViewPager;
import com.dorromex.kbxt.ui.mine.teacherdata.teacher_order.MFragmentAdapter;
import com.dorromex.kbxt.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class FoundFragment extends BaseFragment implements FoundContract.View {
    @BindView(R.id.txt_focus)
    TextView txtFocus;
    @BindView(R.id.txt_mine)
    TextView txtMine;
    @BindView(R.id.view_focus)
    View viewFocus;
    @BindView(R.id.view_mine)
    View viewMine;
    @BindView(R.id.vp_view)
    CustomeViewPager vpView;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    Unbinder unbinder;
    @BindView(R.id.ll_focus)
    LinearLayout llFocus;
    @BindView(R.id.ll_mine)
    LinearLayout llMine;
    FoundContract.Presenter presenter;


    MFragmentAdapter adapter;
    List<Fragment> fragments;

    @Override
    public View getLayout(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_found, null);
        // Fields are usable only after this bind; the Unbinder is kept so onDestroyView can
        // release them.
        unbinder = ButterKnife.bind(this, v);
        // context is inherited from BaseFragment; the presenter holds this fragment as its view
        // from here on.
        presenter = new FoundPresenter(context);
        presenter.attachView(this);
        return v;
    }


    @Override
    protected void findViewById(View view) {
        // Uses the child manager because the pages live inside this fragment, not directly in the
        // activity.
        adapter = new MFragmentAdapter(getChildFragmentManager());
        fragments = new ArrayList<>();
        // Relies on getLayout having already bound vpView, or the setAdapter call below has no
        // pager to use.
        Bundle bundle = new Bundle();
        bundle.putString("member_id", "0");
        fragments.add(FocusFragment.newInstance(bundle));
        // A fresh Bundle keeps each page's arguments as separate objects, so the second put does
        // not touch the first page's bundle.
        bundle = new Bundle();
        // Falls back to an empty string when no user_id is stored, so the second page then gets
        // member_id "".
        bundle.putString("member_id", PreferencesUtils.getString(context, "user_id", ""));
        fragments.add(FocusFragment.newInstance(bundle));

        adapter.bind(fragments);
        vpView.setAdapter(adapter);
        // Starts on page 0, the page the focus tab selects.
        vpView.setCurrentItem(0);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onEmpty(){

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void refreshData() {

    }

    /**
     * Page 0 is the focus tab and page 1 the mine tab, in the order they were added to fragments;
     * the selected tab gets the blue text and visible underline, the other gray text and a hidden
     * one.
     */
    @OnClick({R.id.ll_focus, R.id.ll_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_focus:
                vpView.setCurrentItem(0);
                txtFocus.setTextColor(Color.parseColor("#188eee"));
                txtMine.setTextColor(Color.parseColor("#2C3038"));
                viewFocus.setVisibility(View.VISIBLE);
                viewMine.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_mine:
                vpView.setCurrentItem(1);
                txtFocus.setTextColor(Color.parseColor("#2C3038"));
                txtMine.setTextColor(Color.parseColor("#188eee"));
                viewFocus.setVisibility(View.INVISIBLE);
                viewMine.setVisibility(View.VISIBLE);
                break;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super so the bound views are released last.
        unbinder.unbind();
    }
}
