/*
 * Sends the college-info screen's network requests through OkGo. Each request reads the stored
 * token from preferences and posts it with its own fields. getRealNameData and commit use the same
 * audit endpoint and pass the returned bean to postData; modify posts the university and card
 * image files to the identity endpoint, toasts the server's message and calls the view's modify.
 * The view reference exists between attachView and detachView, and every callback checks it for
 * null, so replies after detach are dropped.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.realcollege;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.ui.mine.teacherdata.realname.RealNameBean;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class RealCollegePresenter implements RealCollegeContract.Presenter {
    RealCollegeContract.View mView;
    Context context;
    public RealCollegePresenter (Context context) {
        this.context = context;
    }

    @Override
    public void attachView (@NonNull RealCollegeContract.View view) {
        mView = view;
    }

    @Override
    public void detachView () {
        mView = null;
    }

    @Override
    public void getRealNameData () {
        HttpParams httpParams = new HttpParams ();
        // Falls back to an empty string when no token is stored, and the request is still sent.
        String token = PreferencesUtils.getString (context, "token", "");
        // Logs only the tag with an empty message, so the token value itself is not written out.
        Log.d ("token", "");
        httpParams.put ("token", token);
        // Sends only the token. The response's data object fills the screen through postData.
        OkGoRequest.post ("https://www.app-server.example/Api/Teacher/auditCommit", context, httpParams, new JsonCallback<LazyResponse<RealNameBean>> (context, true) {
            @Override
            public void onSuccess (LazyResponse<RealNameBean> bean, Call call, Response response) {
                super.onSuccess (bean, call, response);
                RealNameBean teacherBean = bean.getData ();
                if (mView != null)
                    mView.postData (teacherBean);
            }
        });
    }

    @Override
    public void modify (String university, String card_front, String card_back) {
        HttpParams httpParams = new HttpParams ();
        String token = PreferencesUtils.getString (context, "token", "");
        Log.d ("token", "");
        httpParams.put ("token", token);
        // An empty name is left out of the request. The activity passes the text untrimmed, so a
        // whitespace-only name is still sent.
        if (!university.isEmpty ()) {
            httpParams.put ("university", university);
        }

        // A null path means no new image was picked or the save failed, so that field is omitted.
        // Otherwise the JPEG file at that path is attached as an upload.
        if (card_front != null) {
            httpParams.put ("card_front", new File (card_front));
        }
        if (card_back != null) {
            httpParams.put ("card_back", new File (card_back));
        }

        OkGoRequest.post ("https://www.app-server.example/Api/Teacher/identity", context, httpParams, new JsonCallback<LazyResponse<RealNameBean>> (context, true) {
            @Override
            public void onSuccess (LazyResponse<RealNameBean> bean, Call call, Response response) {
                super.onSuccess (bean, call, response);
                // Shows the server's info text with "!" appended, then lets the view close itself.
                ToastUtils.showShortToastSafe (bean.getInfo () + "!");
                if (mView != null)
                    mView.modify ();
            }
        });
    }

    @Override
    public void commit (int is_audit) {
        HttpParams httpParams = new HttpParams ();
        String token = PreferencesUtils.getString (context, "token", "");
        Log.d ("token", "");
        httpParams.put ("token", token);
        // Sent exactly as given; the activity passes 2, the same value it treats as "under
        // review".
        httpParams.put ("is_audit", is_audit);
        OkGoRequest.post ("https://www.app-server.example/Api/Teacher/auditCommit", context, httpParams, new JsonCallback<LazyResponse<RealNameBean>> (context, true) {
            @Override
            public void onSuccess (LazyResponse<RealNameBean> bean, Call call, Response response) {
                super.onSuccess (bean, call, response);
                // Passes the reply's data to postData, the same way as getRealNameData.
                RealNameBean teacherBean = bean.getData ();
                if (mView != null)
                    mView.postData (teacherBean);
            }
        });
    }
}
