// Stand-in for the ShareSDK sign-in and share SDK, not rebuilt here: the service is not rebuilt in this
// project. A platform can neither sign a user in nor share: showUser and share report onError to the
// listener, with a message saying the service is a stand-in.
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR, "sign-in service stand-in: no user (" + name + " sign-in is not rebuilt here)");
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE, "share service stand-in: nothing shared (" + name + " sharing is not rebuilt here)");
    }

    private void fail(int action, String message) {
        if (listener != null) {
            listener.onError(this, action, new Throwable(message));
        }
    }

    /** What to share, with the members ShareUtils sets. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
