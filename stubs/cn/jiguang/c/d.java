// Stand-in for the log class of the JPush (Jiguang) push SDK, not rebuilt here: the push service is
// not rebuilt in this project. Only the member that cn/jiguang/b/d/n.java calls; it logs nothing.
package cn.jiguang.c;

public final class d {
    public static void i(String tag, String message) {
    }
}
