/*
 * Keeps the context passed at construction and whichever view attachView last supplied.
 */
package com.dorromex.kbxt.ui.found;

import android.content.Context;
import android.support.annotation.NonNull;

public class FoundPresenter implements FoundContract.Presenter {
    Context context;
    FoundContract.View mView;

    public FoundPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull FoundContract.View view) {
        mView = view;
    }

    /**
     * Sets mView to null, so code that runs after detach must not call the view.
     */
    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getFoundPage() {

    }

}
