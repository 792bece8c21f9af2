/*
 * Holds a handler of type e, a label and an enabled flag, with a static factory, plain setters and
 * getters.
 */
package cn.thinkingdata.android.r;

public class d {
    public e a;
    public String b;
    public boolean c;

    public static d a(e handler, String key, String label, boolean enabled) {
        return new d(handler, key, label, enabled);
    }

    public d(e handler, String key, String label, boolean enabled) {
        this.a = handler;
        this.b = label;
        this.c = enabled;
    }
    /**
     * Used implicitly by the subclass c, which leaves the handler and label null and the flag
     * false.
     */
    public d() {

    }

    public String a() {
        return this.b;
    }

    public void a(boolean enabled) {
        this.c = enabled;
    }

    public void a(e handler) {
        this.a = handler;
    }

    public void a(String label) {
        this.b = label;
    }

    public e b() {
        return this.a;
    }

    public boolean c() {
        return this.c;
    }
}
