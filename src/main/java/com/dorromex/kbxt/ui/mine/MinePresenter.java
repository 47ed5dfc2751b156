/*
 * Sends profile and sign-in requests for the personal center, each carrying the stored "token"
 * preference and posted through OkGoRequest. The student and teacher fetches both store the
 * returned score under the "star" preference and pass the LoginBean to the view's postStudentData.
 * The student fetch also copies profile fields into the application's login user. attachView sets
 * the view and detachView clears it, and each callback checks for null, so a response arriving
 * after detach still updates stored data but skips the view.
 */
package com.dorromex.kbxt.ui.mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class MinePresenter implements MineContract.Presenter {
    /**
     * Null before attachView and after detachView; the callbacks check it before use.
     */
    MineContract.View mView;
    Context context;
    public MinePresenter(Context context){
        this.context = context;

    }

    @Override
    public void attachView(@NonNull MineContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView =null;
    }

    @Override
    public void getMinePage() {

    }

    @Override
    public void getTeacherData() {
        // Without a stored token no request is sent and the view gets no callback.
        if (!TextUtils.isEmpty(PreferencesUtils.getString(context,"token",""))) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
            OkGoRequest.post("https://www.learning-app.example/Api/Member/getTeacherInfo", context, httpParams, new JsonCallback<LazyResponse<LoginBean>>(context, false) {
                @Override
                public void onSuccess(LazyResponse<LoginBean> bean, Call call, Response response) {
                    super.onSuccess(bean, call, response);
                    // Unlike getStudentData, teacher info is not copied into the application's
                    // login user; only the score is saved.
                    LoginBean teacherBean = bean.getData();
                    PreferencesUtils.putString(context,"star",teacherBean.getScore());

                    if (mView != null) {
                        // Teacher data reuses the student display path.
                        mView.postStudentData(teacherBean);
                    }
                }
            });
        }
    }

    @Override
    public void getStudentData() {
        if (!TextUtils.isEmpty(PreferencesUtils.getString(context,"token",""))) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
            OkGoRequest.post("https://www.learning-app.example/Api/Member/getStudentInfo", context, httpParams, new JsonCallback<LazyResponse<LoginBean>>(context, false) {
                @Override
                public void onSuccess(LazyResponse<LoginBean> bean, Call call, Response response) {
                    super.onSuccess(bean, call, response);
                    LoginBean studentBean = bean.getData();
                    // Copies the listed fields onto the existing login user instead of replacing
                    // it, so fields not listed, such as the phone MineFragment falls back on, keep
                    // their earlier values.
                    LoginBean loginBean = KBXTApplication.getInstance().getLoginUser();
                    loginBean.setNickname(studentBean.getNickname());
                    loginBean.setScore(studentBean.getScore());
                    loginBean.setPhoto_path(studentBean.getPhoto_path());
                    loginBean.setSignature(studentBean.getSignature());
                    loginBean.setIs_audit(studentBean.getIs_audit());
                    loginBean.setGrade_name(studentBean.getGrade_name());
                    loginBean.setGrade_id(studentBean.getGrade_id());
                    loginBean.setSchool(studentBean.getSchool());
                    loginBean.setDifficulty(studentBean.getDifficulty());
                    loginBean.setInterest(studentBean.getInterest());
                    loginBean.setCategory_id(studentBean.getCategory_id());
                    loginBean.setCategory_name(studentBean.getCategory_name());
                    loginBean.setUniversity(studentBean.getUniversity());
                    loginBean.setHigh_school(studentBean.getHigh_school());
                    loginBean.setMiddle_school(studentBean.getMiddle_school());

                    // Stores the updated user back on the application so other screens read the
                    // fresh profile.
                    KBXTApplication.getInstance().setUser(loginBean);

                    // The score is saved as a string under "star", the same key getTeacherData
                    // writes.
                    PreferencesUtils.putString(context,"star",studentBean.getScore());

                    if (mView != null) {
                        mView.postStudentData(studentBean);
                    }
                }
            });
        }
    }

    @Override
    public void tosign() {
        // Without a token only a "not logged in" toast appears and no request is sent.
        if (TextUtils.isEmpty(PreferencesUtils.getString(context,"token",""))){
            ToastUtils.showShortToast("您还没有登录");
        }else {
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", PreferencesUtils.getString(context,"token",""));
            OkGoRequest.post("https://www.learning-app.example/Api/Member/signIn", context, httpParams, new JsonCallback<LazyResponse<String>>(context, false) {
                @Override
                public void onSuccess(LazyResponse<String> bean, Call call, Response response) {
                    super.onSuccess(bean, call, response);
                    // The server's info message is shown as is, both when signing in works and
                    // when it is refused.
                    ToastUtils.showShortToast(bean.getInfo());

                }
            });
        }
    }
}
