/*
 * View contract with two argument-less hooks, onNetError and onEmpty, for implementing screens.
 */
package com.dorromex.kbxt.base;

public interface BaseView {

    void onNetError();

    void onEmpty();

}
