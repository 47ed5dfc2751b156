// Stand-in for the JPush push SDK's JPushInterface, not rebuilt here: the push service is not rebuilt
// in this project, so no push ever arrives. Only the members the app calls, and they do nothing.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
    }

    public static void cleanTags(Context context, int sequence) {
    }
}
