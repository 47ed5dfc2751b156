/*
 * Sends each field edit as a POST built the same way: the saved "token" preference plus one form
 * field. Profile fields go to the member edit endpoint and teacher details to the teacher identity
 * endpoint. OkGoRequest.post hands the request to a JsonCallback bound to the same context. On
 * success the server's info text is shown as a toast and the attached view's finish_this closes
 * the screen. Every success callback uses mView directly, so attachView must come before a
 * request's response arrives.
 */
package com.dorromex.kbxt.ui.mine.modify;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class ModifyPresenter implements ModifyContact.Presenter {
    /**
     * Set by attachView and cleared by detachView; read inside every onSuccess.
     */
    ModifyContact.View mView;
    /**
     * Used to read the token preference and passed to both OkGoRequest and JsonCallback.
     */
    Context context;

    /**
     * Only stores the context; the view is supplied later through attachView.
     */
    public ModifyPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull ModifyContact.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    /**
     * Each update method below has this shape: fresh HttpParams holding the token and one value,
     * then a POST whose success shows a toast and finishes the view.
     */
    @Override
    public void setSign(final String signature) {
        // The token is read on every request; with no stored token the default "" is sent as the
        // token field.
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("signature", signature);
        // The outcome arrives in the anonymous callback, not as a return value of this method.
        OkGoRequest.post("https://www.edu-service.example/Api/Member/edit", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> bean, Call call, Response response) {
                // The superclass handling runs first, then the toast and the screen close.
                super.onSuccess(bean, call, response);
                // The toast is the response's info plus "!", so an info of "saved" shows as
                // "saved!".
                ToastUtils.showShortToastSafe(bean.getInfo() + "!");
                mView.finish_this();
            }
        });
    }

    @Override
    public void modifyNickName(final String name) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("nickname", name);
        OkGoRequest.post("https://www.edu-service.example/Api/Member/edit", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                ToastUtils.showShortToastSafe(bean.getInfo() + "!");
                mView.finish_this();
            }

            // Only delegates to JsonCallback, so on failure finish_this is not called and the edit
            // screen stays open.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Override
    public void modifySchool(String school) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("school", school);
        OkGoRequest.post("https://www.edu-service.example/Api/Member/edit", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                ToastUtils.showShortToastSafe(bean.getInfo() + "!");
                mView.finish_this();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Unlike the other methods, a failed school update also shows the exception's text
                // as a toast before the default handling.
                ToastUtils.showShortToast(e.toString());
                super.onError(call, response, e);
            }
        });
    }

    @Override
    public void modifyQuestion(String difficulty) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        // The new value goes under the "difficulty" field of the member edit request.
        httpParams.put("difficulty", difficulty);
        OkGoRequest.post("https://www.edu-service.example/Api/Member/edit", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                ToastUtils.showShortToastSafe(bean.getInfo() + "!");
                mView.finish_this();
            }
        });
    }

    @Override
    public void modifyHabit(String interest) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        // The habit value is sent under the form key "interest".
        httpParams.put("interest", interest);
        OkGoRequest.post("https://www.edu-service.example/Api/Member/edit", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                ToastUtils.showShortToastSafe(bean.getInfo() + "!");
                mView.finish_this();
            }
        });
    }

    @Override
    public void modifyCollege_school(String university) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        // The college value is sent under "university" on the member edit endpoint.
        httpParams.put("university", university);
        OkGoRequest.post("https://www.edu-service.example/Api/Member/edit", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                ToastUtils.showShortToastSafe(bean.getInfo() + "!");
                mView.finish_this();
            }
        });
    }

    @Override
    public void modifyHigh_school(String high_school) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        // Sent under "high_school" to the member edit endpoint.
        httpParams.put("high_school", high_school);
        OkGoRequest.post("https://www.edu-service.example/Api/Member/edit", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                ToastUtils.showShortToastSafe(bean.getInfo() + "!");
                mView.finish_this();
            }
        });
    }

    @Override
    public void modifyJunior_school(String wanner_say) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        // Sent under "wanner_say", so this builds the same request as the wanner_say method below;
        // ModifyActivity calls it for the "junior_school" extra.
        httpParams.put("wanner_say", wanner_say);
        OkGoRequest.post("https://www.edu-service.example/Api/Member/edit", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                ToastUtils.showShortToastSafe(bean.getInfo() + "!");
                mView.finish_this();
            }
        });
    }

    @Override
    public void modifyTracherschool(String college_school) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        // Teacher variant: the same "university" key, but posted to the teacher identity endpoint.
        httpParams.put("university", college_school);
        OkGoRequest.post("https://www.edu-service.example/Api/Teacher/identity", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                ToastUtils.showShortToastSafe(bean.getInfo() + "!");
                mView.finish_this();
            }
        });
    }

    @Override
    public void modifyTracherName(String real_name) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        // The teacher's name goes under "real_name" on the teacher identity endpoint.
        httpParams.put("real_name", real_name);
        OkGoRequest.post("https://www.edu-service.example/Api/Teacher/identity", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                ToastUtils.showShortToastSafe(bean.getInfo() + "!");
                mView.finish_this();
            }
        });
    }

    @Override
    public void modifyTracherCard(String id_no) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        // The ID number goes under "id_no" on the teacher identity endpoint.
        httpParams.put("id_no", id_no);
        OkGoRequest.post("https://www.edu-service.example/Api/Teacher/identity", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                ToastUtils.showShortToastSafe(bean.getInfo() + "!");
                mView.finish_this();
            }
        });
    }

    @Override
    public void wanner_say(String wanner_say) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        // Same member edit key as modifyJunior_school; in ModifyActivity this runs for the
        // "wantsay" extra.
        httpParams.put("wanner_say", wanner_say);
        OkGoRequest.post("https://www.edu-service.example/Api/Member/edit", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                ToastUtils.showShortToastSafe(bean.getInfo() + "!");
                mView.finish_this();
            }

            // Only delegates to JsonCallback, so a failed upload leaves the screen open and
            // returns no result.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Override
    public void modifyTeacherNote(String note) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        // The contact text is sent under "note" to the teacher identity endpoint.
        httpParams.put("note", note);
        OkGoRequest.post("https://www.edu-service.example/Api/Teacher/identity", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                ToastUtils.showShortToastSafe(bean.getInfo() + "!");
                mView.finish_this();
            }
        });
    }
}
