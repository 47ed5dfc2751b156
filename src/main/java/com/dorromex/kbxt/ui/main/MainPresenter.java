package com.dorromex.kbxt.ui.main;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Presenter of MainActivity. The main screen loads nothing through it: MainContract.View has no
 * method that takes data, and nothing calls getMyPage.
 */
public class MainPresenter implements MainContract.Presenter {
    MainContract.View mView;
    Context context;

    public MainPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull MainContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    @Override
    public void getMyPage() {

    }
}
