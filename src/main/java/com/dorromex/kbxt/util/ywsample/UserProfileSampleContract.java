/*
 * Pairs a view that receives a looked-up UserProfileSimpleBean with a presenter that starts that
 * lookup from an IM name.
 */
package com.dorromex.kbxt.util.ywsample;

import android.content.Context;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class UserProfileSampleContract {
    interface View extends BaseView{
        void getByImName(Context context, UserProfileSimpleBean userProfileSimpleBean);
    }

    interface Present extends BasePresenter<View>{
        void getByImName(String im_name);
    }
}
