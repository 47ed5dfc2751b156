/*
 * Sends the home screen's network requests through OkGoRequest and passes each reply to the
 * attached HomeContract.View. The five list methods all post to the same search endpoint with the
 * stored token and page number p, each adding only its own filter fields, so filters from
 * different calls are not combined. Lists go to refreshDataList and failures go to onEmpty.
 * getOnLine and onordown_line read and change the teacher's on-line status, and both send nothing
 * when no token is stored. Every callback checks mView first, because detachView clears it while
 * requests may still be running.
 */
package com.dorromex.kbxt.ui.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.ui.home.teacheronline.OnLineBean;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Keeps the context used to read stored preferences and to build requests, and the view that
 * receives the results.
 */
public class HomePresenter implements HomeContract.Presenter {
    Context context;
    /**
     * Null before attachView and after detachView; each callback checks it before calling the
     * view.
     */
    HomeContract.View mView;

    public HomePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull HomeContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    /**
     * Requests the unfiltered list for page p. A missing token is sent as an empty string instead
     * of stopping the request.
     */
    @Override
    public void getHomePage(int p) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("p", p);
        // The callback parses the reply into a LazyResponse holding the teacher list; super runs
        // first so the base callback's own handling happens before the view is updated.
        OkGoRequest.post("https://www.tutoring.example/Api/Index/search", context, httpParams, new JsonCallback<LazyResponse<List<HomeBean>>>(context, false) {
            @Override
            public void onSuccess(LazyResponse<List<HomeBean>> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView != null) {
                    mView.refreshDataList(listLazyResponse.getData());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    // The fragment's onEmpty has no body, so after a failure the list and the
                    // refresh indicator stay as they were.
                    mView.onEmpty();
                }
            }
        });
    }

    /**
     * is_free 0 asks for all teachers and 1 for free ones only, following the fragment's all/free
     * handlers.
     */
    @Override
    public void getis_free(int p, int is_free) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("p", p);
        httpParams.put("is_free", is_free);
        OkGoRequest.post("https://www.tutoring.example/Api/Index/search", context, httpParams, new JsonCallback<LazyResponse<List<HomeBean>>>(context, false) {
            @Override
            public void onSuccess(LazyResponse<List<HomeBean>> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView != null) {
                    mView.refreshDataList(listLazyResponse.getData());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    mView.onEmpty();
                }
            }
        });
    }

    /**
     * score_sort is 1 or 2, alternated by the fragment's star header on each tap.
     */
    @Override
    public void getscore_sort(int p, int score_sort) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("p", p);
        httpParams.put("token", token);
        httpParams.put("score_sort", score_sort);
        OkGoRequest.post("https://www.tutoring.example/Api/Index/search", context, httpParams, new JsonCallback<LazyResponse<List<HomeBean>>>(context, false) {
            @Override
            public void onSuccess(LazyResponse<List<HomeBean>> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView != null) {
                    mView.refreshDataList(listLazyResponse.getData());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    mView.onEmpty();
                }
            }
        });
    }

    /**
     * keyword comes from the search box, already trimmed by the fragment, and an empty keyword is
     * still sent.
     */
    @Override
    public void getkeywordPage(int p, String keyword) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("p", p);
        httpParams.put("keyword", keyword);
        OkGoRequest.post("https://www.tutoring.example/Api/Index/search", context, httpParams, new JsonCallback<LazyResponse<List<HomeBean>>>(context, false) {
            @Override
            public void onSuccess(LazyResponse<List<HomeBean>> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView != null) {
                    mView.refreshDataList(listLazyResponse.getData());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    mView.onEmpty();
                }
            }
        });
    }

    /**
     * grade and category come from the extras returned by the class-selection screen.
     */
    @Override
    public void searchPage(int p, String grade, String category) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("p", p);
        httpParams.put("token", token);
        httpParams.put("grade", grade);
        httpParams.put("category", category);
        OkGoRequest.post("https://www.tutoring.example/Api/Index/search", context, httpParams, new JsonCallback<LazyResponse<List<HomeBean>>>(context, false) {
            @Override
            public void onSuccess(LazyResponse<List<HomeBean>> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView != null) {
                    mView.refreshDataList(listLazyResponse.getData());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    mView.onEmpty();
                }
            }
        });
    }

    //获取上下线状态
    @Override
    public void getOnLine() {
        // Without a stored token no request is made and refreshData is never called, so
        // begin_order stays null and the toggle stays inert.
        String token = PreferencesUtils.getString(context, "token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        OkGoRequest.post("https://www.tutoring.example/Api/Teacher/order", context, httpParams, new JsonCallback<LazyResponse<OnLineBean>>(context, false) {
            @Override
            public void onSuccess(LazyResponse<OnLineBean> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView != null) {
                    // The reply's data must hold a teacher object, because refreshData reads
                    // begin_order from it without a check.
                    mView.refreshData(listLazyResponse.getData());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    mView.onEmpty();
                }
            }
        });
    }

    //老师上线下线 action  begin end
    @Override
    public void onordown_line(String action, String live_id) {
        // Sends only token and action ("begin" or "end"); the live_id argument is not included in
        // the request.
        String token = PreferencesUtils.getString(context, "token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("action", action);
        OkGoRequest.post("https://www.tutoring.example/Api/Teacher/beginOrEndOrder", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, false) {
            @Override
            public void onSuccess(LazyResponse<Void> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView != null) {
                    // Shows the server's info text and lets the view flip its stored status; both
                    // happen only while a view is attached.
                    ToastUtils.showShortToast(listLazyResponse.getInfo());
                    mView.change();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    mView.onEmpty();
                }
            }
        });
    }
}
