/*
 * Pairs the video call screen's view callbacks with the presenter requests that produce them. Each
 * presenter method sends one request and, on success, calls the view method of the same name. That
 * call passes the parsed data when the request returns any.
 */
package com.dorromex.kbxt.ui.chat.videocall;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class VideoCallContract {

    interface View extends BaseView {
        void addOrCancelFocus();

        void startLive(StartLiveBean data);

        void endLive(EndLiveBean data);

        void joinLive(JoinLiveBean data);

        void addLive(AddLiveBean data);

        void uploadImg(ImageBean data);

        void beginOrEndOrder();

    }

    interface Presenter extends BasePresenter<VideoCallContract.View> {
        void addOrCancelFocus(String member_id, String action);

        void startLive(String id);

        void endLive(String id, String channel, int status, String seconds);

        void joinLive(String id, String channel);

        void addLive(String teacher_id);

        void uploadImg(String photo_path);

        void beginOrEndOrder(String action, String live_id, String teacher_id);

    }

}
