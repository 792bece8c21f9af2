/*
 * Gathers an id, an optional name and a parameter map through chained setters that each return
 * this, then hands itself to f.a() to get a result.
 */
package cn.thinkingdata.android.r;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class c extends d {
    public String e;
    public Map<String, Object> f_3 = new HashMap<>();
    public String d;

    /**
     * Calls d() implicitly, so the inherited handler and label start null and the flag starts
     * false.
     */
    public c(String id) {
        this.d = id;
    }

    public c a(String key, int value) {
        // All three overloads write to the same map, and a repeated key replaces the earlier
        // value.
        f_3.put(key, value);
        return this;
    }

    public c a(String key, Object value) {
        f_3.put(key, value);
        return this;
    }

    public c a(String key, String value) {
        f_3.put(key, value);
        return this;
    }

    public Object a(Context context) {
        return f.a().a(context, this);
    }

    public Object f() {
        return a((Context) null);
    }

    public c b(String name) {
        this.e = name;
        return this;
    }

    public String d() {
        return e;
    }

    public String e() {
        return d;
    }
}
