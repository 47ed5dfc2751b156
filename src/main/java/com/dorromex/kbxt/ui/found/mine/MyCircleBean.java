package com.dorromex.kbxt.ui.found.mine;

/**
 * Row type of MyCircleAdapter, whose rows show nothing yet.
 */
public class MyCircleBean {
}
