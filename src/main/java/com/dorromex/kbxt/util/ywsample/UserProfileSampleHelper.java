/*
 * Wires the IM kit's contact callbacks so that tapping a user's avatar in a chat looks that user
 * up by IM name on the server and opens a matching profile screen. initProfileCallback must run
 * once LoginSampleHelper has a kit. It registers a head-click listener that calls
 * getByImName(Context, String). That method's network reply goes to getByImName(Context,
 * UserProfileSimpleBean), which picks and starts an activity. It also registers a cross-app
 * profile callback that can serve contacts from the static mUserInfo cache, returning a
 * placeholder UserInfo while fetchUserProfile fills in the real nick and icon.
 */
package com.dorromex.kbxt.util.ywsample;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.ui.home.teacherdetail.TeacherDetailsActivity;
import com.dorromex.kbxt.ui.mine.studentdata.StudentDataActivity;
import com.dorromex.kbxt.ui.mine.teacherdata.TeacherDataActivity;
import com.lzy.okgo.model.HttpParams;
import com.taobao.openimui.sample.LoginSampleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UserProfileSampleHelper {
	
	private static final String TAG = UserProfileSampleHelper.class.getSimpleName();
	/**
	 * Gates both registrations in initProfileCallback; nothing in this class changes it, so
	 * registration depends only on the kit being available.
	 */
	private static boolean enableUseLocalUserProfile = true;
	/**
	 * Contacts keyed by user id, shared by onFetchContactInfo and its fetchUserProfile callbacks;
	 * an entry is either a placeholder whose show name is the id, or a fetched profile.
	 */
	private static Map<String, IYWContact> mUserInfo = new HashMap<>();
	
	
	public static void initProfileCallback() {
		if (enableUseLocalUserProfile) {
			// demo中展示两种回调方法：
			// 1.IYWContactService中的setContactHeadClickListener是单独的设置头像监听的回调方法
			YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
			// Without a kit nothing is registered, so this method has to be called again once the
			// kit exists for the listeners to be attached.
			if (imKit == null) {
				return;
			}
			IYWContactService contactManager = imKit.getContactService();
			contactManager.setContactHeadClickListener(new IYWContactHeadClickListener() {
				
				public void onUserHeadClick(Fragment fragment,YWConversation conversation, final String userId, final String appKey, boolean isConversationListPage) {
					// The chat user id is sent as the im_name lookup key, and the hosting
					// fragment's activity is the context for both the request and the started
					// screen.
					getByImName(fragment.getActivity(),userId);
				}
				
				public void onTribeHeadClick(Fragment fragment,YWConversation conversation, long tribeId) {
				}
				
				@Override
				public void onCustomHeadClick(Fragment fragment, YWConversation conversation) {
				}
				
			});
			// 2.
			contactManager.setCrossContactProfileCallback(new IYWCrossContactProfileCallback() {

				public Intent onShowProfileActivity(String userId, String appKey) {
					return null;
				}
				
				public IYWContact onFetchContactInfo(String userId, String appKey) {
					// Only accounts passing this check are served from the cache; for any other
					// account the method returns null.
					if (isNeedSpecialHandleAccount(userId, appKey)) {
						IYWContact temp = mUserInfo.get(userId);
						if (temp != null) {
							YWLog.d(TAG + "@profile", "onFetchContactInfo Hit! " + temp.toString());
							return temp;
						} else {
							// placeholder contact returned until the profile has been fetched
							temp = new UserInfo(userId, null, userId, appKey);
							// Stored before the fetch starts so that repeat lookups for the same
							// id hit this placeholder instead of issuing another fetchUserProfile.
							mUserInfo.put(userId, temp);
							List<String> uids = new ArrayList<String>();
							uids.add(userId);
							YWLog.d(TAG + "@profile", "onFetchContactInfo Not-Hit! fetchUserProfile " + userId);
							contactManager.fetchUserProfile(uids, appKey, new IWxCallback() {
								
								public void onSuccess(Object... result) {
									if (result != null && result.length > 0) {
										@SuppressWarnings("unchecked")
										List<YWProfileInfo> infos = (List<YWProfileInfo>)result[0];
										if (infos.size() > 0) {
											YWProfileInfo profileInfo = infos.get(0);
											// Built from the first returned profile only; it keeps
											// the requested userId and appKey, while the cache key
											// used below is profileInfo.userId.
											IYWContact contact = new UserInfo(profileInfo.nick, profileInfo.icon, userId, appKey);
											mUserInfo.remove(userId);
											mUserInfo.put(profileInfo.userId, contact);
											YWLog.d(TAG + "@profile", "fetchUserProfile notifyContactProfileUpdate! " + contact.toString());
											// Signals the contact service that this user's profile
											// changed, after the cache entry has already been
											// replaced.
											contactManager.notifyContactProfileUpdate(contact.getUserId(), appKey);
										}
									}
								}
								
								public void onProgress(int progress) {
									
								}
								
								public void onError(int code, String info) {
									// Dropping the placeholder makes the next onFetchContactInfo
									// for this id miss again and start a new fetch.
									mUserInfo.remove(userId);
									
								}
							});
							// Returned at once; the fetch finishes asynchronously and updates the
							// cache later.
							return temp;
						}
					}
					return null;
				}

				@Override
				public void updateContactInfo(Contact contact) {
					
				}
			});
		}
	}
	
	private static boolean isNeedSpecialHandleAccount(String userid, String appkey) {
		
		return false;
	}
	
	/**
	 * Plain IYWContact value holder used both for placeholders and for fetched profiles.
	 */
	private static class UserInfo implements IYWContact {
		
		private String mUserNick;
		private String mAvatarPath;
		private String mUserId;
		private String mAppKey;
		private int mLocalResId;
		
		public UserInfo(String nickName, String avatarPath, String userId, String appKey) {
			mUserNick = nickName;
			mAvatarPath = avatarPath;
			mUserId = userId;
			mAppKey = appKey;
		}
		
		@Override
		public String getAppKey() {
			return mAppKey;
		}
		
		@Override
		public String getAvatarPath() {
			// A non-zero local resource id takes priority and is returned as its decimal string,
			// so 42 becomes "42"; with the default 0 the stored path, possibly null, is returned.
			return mLocalResId != 0 ? "" + mLocalResId : mAvatarPath;
		}
		
		@Override
		public String getShowName() {
			return mUserNick;
		}
		
		@Override
		public String getUserId() {
			return mUserId;
		}

		@Override
		public String toString() {
			return "UserInfo{" +
					"mUserNick='" + mUserNick + '\'' +
					", mAvatarPath='" + mAvatarPath + '\'' +
					", mUserId='" + mUserId + '\'' +
					", mAppKey='" + mAppKey + '\'' +
					", mLocalResId=" + mLocalResId +
					'}';
		}
	}

	/**
	 * Picks the screen from the bean. When its id equals the logged-in user's id, type 2 opens
	 * StudentDataActivity and type 3 opens TeacherDataActivity with no extras. Otherwise type 2
	 * opens StudentDataActivity with member_id, and type 3 opens TeacherDetailsActivity with
	 * teacher_id. Any other type starts nothing.
	 */
	public static void getByImName(Context context, UserProfileSimpleBean userProfileSimpleBean) {
		if (userProfileSimpleBean.getId().equals(KBXTApplication.getInstance().getLoginUser().getId())){
			if (userProfileSimpleBean.getType() == 2){
				Intent intent = new Intent(context, StudentDataActivity.class);
				context.startActivity(intent);
			}else if (userProfileSimpleBean.getType() == 3){
				Intent intent = new Intent(context, TeacherDataActivity.class);
				context.startActivity(intent);
			}
		}else {
			if (userProfileSimpleBean.getType() == 2){
				Intent intent = new Intent(context, StudentDataActivity.class);
				intent.putExtra("member_id",userProfileSimpleBean.getId());
				context.startActivity(intent);
			}else if (userProfileSimpleBean.getType() == 3){
				Intent intent = new Intent(context, TeacherDetailsActivity.class);
				intent.putExtra("teacher_id",userProfileSimpleBean.getId());
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Posts the login token and im_name to the member lookup endpoint; only the success path is
	 * handled, and a reply with null data opens nothing.
	 */
	public static void getByImName(Context context, String im_name) {
		HttpParams httpParams = new HttpParams();
		httpParams.put("token", KBXTApplication.getInstance().getLoginUser().getToken());
		httpParams.put("im_name", im_name);
		OkGoRequest.post("https://www.school-api.example/Api/Member/getByImName", context, httpParams, new JsonCallback<LazyResponse<UserProfileSimpleBean>>(context,true) {
			@Override
			public void onSuccess(LazyResponse<UserProfileSimpleBean> userProfileSimpleBeanLazyResponse, Call call, Response response) {
				// The base callback's handling runs first, before a screen is chosen.
				super.onSuccess(userProfileSimpleBeanLazyResponse, call, response);
				if (userProfileSimpleBeanLazyResponse.getData() != null) {
					getByImName(context,userProfileSimpleBeanLazyResponse.getData());
				}
			}
		});
	}
}
