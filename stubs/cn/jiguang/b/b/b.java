// Stand-in for a class of the JPush (Jiguang) push SDK, not rebuilt here: the push service is not
// rebuilt in this project. Only the member that cn/jiguang/b/d/n.java calls.
package cn.jiguang.b.b;

public final class b {
    public static boolean c() {
        return false;
    }
}
