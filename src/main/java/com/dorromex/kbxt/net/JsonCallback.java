/*
 * Base OkGo callback that parses a JSON reply into a LazyResponse, or into bare status and info
 * when the data type is Void, and drives the request's UI. Depending on the constructor, that UI
 * is a spinner dialog, a loading view, an error view or a refresh layout. onBefore shows the
 * loading UI and clears the saved body. convertSuccess reads the body into mResponse, then returns
 * the parsed object when the status allows it and throws otherwise. onSuccess and onError hide the
 * loading UI, and onError also shows the server's info text and logs the user out on status -2.
 * Subclasses must fix the type argument, as in new JsonCallback<LazyResponse<Foo>>(...){}, because
 * convertSuccess reads it by reflection.
 */
package com.dorromex.kbxt.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.studentdata.stu_order.StuOrderActivity;
import com.dorromex.kbxt.util.Convert;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ActivityUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.dorromex.kbxt.util.currency.Utils;
import com.dorromex.kbxt.widget.PtrLayout;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T> {
    /**
     * Created only by the two constructors that take canShow and null otherwise, so every dialog
     * check below is skipped for the other constructors.
     */
    private ProgressDialog dialog;
    private View loadingView;
    private View errorView;
    private PtrLayout ptrLayout;
    private boolean canShow;
    private Context context;
    /**
     * Raw body of the current request. It is set in convertSuccess before the status checks, so
     * onError can still read info from a rejected reply.
     */
    private String mResponse;

    /**
     * With no context, dialog or views, only the toasts, navigation and logout in onError take
     * effect; the alert dialog there needs a context.
     */
    public JsonCallback() {
        super();
    }

    public JsonCallback(Context context, boolean canShow) {
        super();
        this.context = context;
        this.canShow = canShow;
        // The dialog is only built here; onBefore shows it, and only when canShow is true.
        dialog = new ProgressDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题栏
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("请求网络中...");
    }

    public JsonCallback(Context context, boolean canShow, View errorView) {
        super();
        this.context = context;
        this.canShow = canShow;
        this.errorView = errorView;
        dialog = new ProgressDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题栏
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("请求网络中...");
    }

    /**
     * Uses a caller-owned loading view in place of a dialog, so no dialog is created.
     */
    public JsonCallback(Context context, View loadingView, View errorView) {
        super();
        this.context = context;
        this.loadingView = loadingView;
        this.errorView = errorView;
    }

    public JsonCallback(Context context, PtrLayout ptrLayout, View errorView) {
        super();
        this.context = context;
        this.ptrLayout = ptrLayout;
        this.errorView = errorView;
    }


    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        String token = request.getUrlParam("token");
        request.params("token", token);

        // Cleared so that, when a connection fails before any body is read, onError finds an empty
        // body and shows the connection-failure text rather than an earlier request's info.
        mResponse = "";
        // Failures in these view calls are only printed, so they never stop the request.
        try {
            if (dialog != null && !dialog.isShowing() && canShow) {
                dialog.show();
            }
            if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
            }
            if (errorView != null && errorView.getVisibility() != View.GONE) {
                errorView.setVisibility(View.GONE);
            }
            if (ptrLayout != null) {
                ptrLayout.autoRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(T t, Call call, Response response) {
        try {
            if (dialog != null && dialog.isShowing() && canShow) {
                dialog.dismiss();
            }
            // errorView is left as it is here; only onBefore hides it and only onError shows it.
            if (loadingView != null && loadingView.getVisibility() != View.GONE) {
                loadingView.setVisibility(View.GONE);
            }
            if (ptrLayout != null) {
                ptrLayout.refreshComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        try {
            if (dialog != null && dialog.isShowing() && canShow) {
                dialog.dismiss();
            }
            if (loadingView != null && loadingView.getVisibility() != View.GONE) {
                loadingView.setVisibility(View.GONE);
            }
            if (errorView != null && errorView.getVisibility() != View.VISIBLE) {
                errorView.setVisibility(View.VISIBLE);
            }
            if (ptrLayout != null) {
                ptrLayout.refreshComplete();
            }

            // no answer at all (the request failed before a response was read): say so instead of nothing
            String info = TextUtils.isEmpty(mResponse) ? "网络连接失败" : JSON.parseObject(mResponse).get("info").toString();
            // Only the unverified-teacher message gets a blocking alert, and only if a context was
            // supplied; the unpaid-order message also opens the student order screen.
            if (info.contains("您尚未通过教师实名认证审核")) {
                if (context != null) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage(info)
                            .setNegativeButton("确定", null);
                    alertDialog.show();
                }
            } else if (info.contains("您有订单尚未支付")) {
                ToastUtils.showShortToastSafe(info);
                Intent intent = new Intent(Utils.getContext(), StuOrderActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context it is called on
                // is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Utils.getContext().startActivity(intent);
            } else {
                ToastUtils.showShortToastSafe(info);
            }

            // For example, a reply with status -2 fails the else branch in convertSuccess, so
            // onError runs: it first toasts the info, then reaches case -2 here and logs out.
            int status = JSON.parseObject(mResponse).getIntValue("status");

            switch (status) {
                case -2:
                    // When MainActivity.instance is in front, it is switched to tab 0 in place;
                    // otherwise the app logs out first and then starts MainActivity with
                    // change_index 0.
                    if (ActivityUtils.isForeground(MainActivity.instance)) {

                        MainActivity.instance.setFragmentShow(0);

                        // 退出登录
                        PreferencesUtils.logout(Utils.getContext());
                    } else {
                        // 退出登录
                        PreferencesUtils.logout(Utils.getContext());

                        Intent intent = new Intent(Utils.getContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("change_index", 0);
                        Utils.getContext().startActivity(intent);
                    }
                    break;
            }
        } catch (Exception e1) {
            // A body without info or status fails here, and the failure is only printed, after the
            // views have already been reset.
            e1.printStackTrace();
        }
    }

    /**
     * 主要作用是解析网络返回的 response 对象,生产onSuccess回调中需要的数据对象
     */
    @Override
    public T convertSuccess(Response response) throws Exception {
        //根据泛型解析数据，返回对象
        Type genType = getClass().getGenericSuperclass();
        // Index 0 is T. The cast holds only when the runtime class directly extends JsonCallback
        // with a concrete argument, as an anonymous subclass does.
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        // T must itself be generic, like LazyResponse<Foo>; a plain type such as String throws
        // here.
        if (!(type instanceof ParameterizedType)) throw new IllegalStateException("没有填写泛型参数");
        Type rawType = ((ParameterizedType) type).getRawType();
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
        // LazyResponse<Void> marks a reply with no data, so only status and info are parsed,
        // through SimpleResponse.
        if (typeArgument == Void.class) {
            //无数据类型,表示没有data数据的情况
            mResponse = response.body().string();
            SimpleResponse simpleResponse = Convert.fromJson(mResponse, SimpleResponse.class);
            response.close();
            int code = simpleResponse.status;
            // In this branch only status 1 succeeds; status 2 is accepted only in the data branch
            // below.
            if (code == 1) {
                //返回正常，直接返回，不需要解析
                return (T) simpleResponse.toLazyResponse();
            } else if (code == 0) {
                //code==0,并且info有数据，说明是错误信息
                throw new IllegalStateException(simpleResponse.toLazyResponse().getInfo());
            } else {
                //返回值错误,参数错误为特殊问题
                throw new IllegalStateException("基类错误无法解析!");
            }
        } else {
            // The raw type is checked only in the data branch, and the body is closed unread when
            // it is not LazyResponse.
            if (rawType != LazyResponse.class) {
                //不是所需要的解析格式,返回错误信息,格式需要是lzyResponse<data></>
                response.close();
                throw new IllegalStateException("基类错误无法解析!");
            } else {
                mResponse = response.body().string();
                //有数据类型,表示有data数据
                LazyResponse lazyResponse = Convert.fromJson(mResponse, type);
                response.close();
                int code = lazyResponse.status;
                // Statuses 1 and 2 return the parsed object. Every other status throws, after
                // mResponse is set, so onError still shows the server's own info text rather than
                // these exception messages.
                if (code == 1 || code == 2) {
                    //返回正常，直接返回，不需要解析
                    return (T) lazyResponse;
                } else if (code == 0) {
                    //code==0,并且info有数据，说明是错误信息
                    throw new IllegalStateException(lazyResponse.getInfo());
                } else if (code == 104) {
                    throw new IllegalStateException("token已失效，请重新登录");
                } else if (code == 105) {
                    throw new IllegalStateException("用户收取信息已过期");
                } else if (code == 106) {
                    throw new IllegalStateException("用户账户被禁用");
                } else if (code == 300) {
                    throw new IllegalStateException("其他乱七八糟的等");
                } else {
                    throw new IllegalStateException("错误代码：" + code + "，错误信息：" + lazyResponse.info);
                }
            }
        }
    }
}
