// Stand-in for a class of the JPush (Jiguang) push SDK, not rebuilt here: the push service is not
// rebuilt in this project. Only the members that cn/jiguang/b/d/n.java calls, with do-nothing bodies.
package cn.jiguang.b.d;

import android.content.Context;

public final class j {
    private static final j INSTANCE = new j();

    static j a() {
        return INSTANCE;
    }

    void a(Context context) {
    }
}
