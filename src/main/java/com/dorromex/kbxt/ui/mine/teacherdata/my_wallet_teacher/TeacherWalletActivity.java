/*
 * Shows the teacher's wallet screen by inflating activity_teacherwallet in onCreate; the
 * BaseActivity hooks loadViewLayout and processLogic are left empty and no presenter is attached.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.my_wallet_teacher;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;

/**
 * 名称:我的钱包-老师类型
 */
public class TeacherWalletActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherwallet);
    }



    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void processLogic() {

    }
}
