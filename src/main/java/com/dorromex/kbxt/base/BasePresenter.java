/*
 * Generic presenter contract bounded by BaseView: attachView takes a non-null view of type T, and
 * detachView takes nothing.
 */
package com.dorromex.kbxt.base;

import android.support.annotation.NonNull;

public interface BasePresenter<T extends BaseView> {

    void attachView(@NonNull T view);

    void detachView();
}
