/*
 * Activity that only sets the activity_tou_su layout and runs no further logic.
 */
package com.dorromex.kbxt.ui.mine;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;

public class TouSuActivity extends BaseActivity {
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tou_su);
    }

    @Override
    protected void processLogic() {

    }
}
