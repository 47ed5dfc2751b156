/*
 * Keeps the constructor's context and the view set by attachView, which detachView clears to null
 * so the presenter holds no view reference afterwards.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_order;

import android.content.Context;
import android.support.annotation.NonNull;

public class StuOrderPresenter implements StuOrderContract.Presenter {
    Context context;
    StuOrderContract.View mView;

    public StuOrderPresenter(Context context) {
        this.context=context;
    }

    @Override
    public void payment(String filter_type) {

    }

    @Override
    public void attachView(@NonNull StuOrderContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
