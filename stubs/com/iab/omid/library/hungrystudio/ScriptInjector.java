/* Stand-in for the IAB Open Measurement SDK (the partner build the ADX SDK imports): measurement is an
 * outside ad service that is not rebuilt here. Sessions and events are recorded and checked as the
 * SDK documents (a session starts once, events need a started session); nothing is measured or sent. */
package com.iab.omid.library.hungrystudio;

public final class ScriptInjector {

    /**
     * The script in a script element at the start of the html's head (or of the html when it has none).
     */
    public static String injectScriptContentIntoHtml(String script, String html) {
        if (script == null || html == null) {
            throw new IllegalArgumentException("script and html must not be null");
        }
        String tag = "<script type=\"text/javascript\">" + script + "</script>";
        int head = html.toLowerCase().indexOf("<head>");
        return head >= 0 ? html.substring(0, head + 6) + tag + html.substring(head + 6) : tag + html;
    }
}
