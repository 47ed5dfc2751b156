/*
 * Lets the user choose between student and teacher, then opens phone registration or login
 * depending on how the screen was started. A register_type extra on the launching intent selects
 * registration mode; without it, the screen works as a login entry. A saved non-empty token skips
 * the choice and sends the user to MainActivity.
 */
package com.dorromex.kbxt.ui.mine.register.select;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.login.LoginActivity;
import com.dorromex.kbxt.ui.mine.register.phone.ImportPhoneActivity;
import com.dorromex.kbxt.util.PreferencesUtils;

public class SelectPersonActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_content)
    TextView txtContent;
    @BindView(R.id.txt_register)
    TextView txtRegister;
    @BindView(R.id.type_student)
    LinearLayout typeStudent;
    @BindView(R.id.type_teacher)
    LinearLayout typeTeacher;
    Intent intent;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_selectperson);
        ButterKnife.bind(this);
        // A non-empty saved token means a session exists, so the screen hands off to MainActivity
        // and closes itself.
        if (!"".equals(PreferencesUtils.getString(getApplicationContext(), "token", "")) && PreferencesUtils.getString(getApplicationContext(), "token", "") != null) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        // In login-entry mode the back arrow and secondary text are hidden, and the header asks
        // the user to pick an identity.
        if (getIntent().getStringExtra("register_type") == null){
            ivLeft.setVisibility(View.GONE);
            txtContent.setVisibility(View.GONE);
            txtRegister.setText("请选择身份");
        }
    }

    @Override
    protected void processLogic() {

    }


    @OnClick({R.id.type_student, R.id.type_teacher,R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.type_student:
                if (getIntent().getStringExtra("register_type") != null){
                    intent = new Intent(this, ImportPhoneActivity.class);
                    // Student maps to people_type 2 and teacher to 3. Here the value is an int
                    // extra, while the login branch sends the string "2" or "3", so each receiver
                    // must read it with the matching getter.
                    intent.putExtra("people_type",2);
                    startActivity(intent);
                }else {
                    intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("people_type","2");
                    // The login screen's result comes back to this activity under request code 1.
                    startActivityForResult(intent,1);
                }
                break;
            case R.id.type_teacher:
                if (getIntent().getStringExtra("register_type") != null){
                    intent = new Intent(this, ImportPhoneActivity.class);
                    intent.putExtra("people_type",3);
                    startActivity(intent);
                }else {
                    intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("people_type","3");
                    startActivityForResult(intent,1);
                }
                break;
        }
    }
}
