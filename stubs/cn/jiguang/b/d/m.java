// Stand-in for a class of the JPush (Jiguang) push SDK, not rebuilt here: the push service is not
// rebuilt in this project. Only the members that cn/jiguang/b/d/n.java calls, with do-nothing bodies.
package cn.jiguang.b.d;

import android.content.Context;
import android.os.Bundle;

public final class m {
    boolean f;

    static void a(m owner, String text, Bundle extras) {
    }

    static void a(m owner, Context context, String text, Bundle extras) {
    }
}
