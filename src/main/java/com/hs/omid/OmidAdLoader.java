/*
 * Supplies the OM SDK JavaScript service script from the asset omsdk-v1.js. A lazily created
 * single instance reads the asset once and caches the text. It uses that text to inject the script
 * into ad HTML, and OmidAdSessionFactory uses it to build native session contexts.
 */
package com.hs.omid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iab.omid.library.hungrystudio.ScriptInjector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class OmidAdLoader {
    private static final String TAG = "OmidAdLoader";
    private String OMID_JS_SERVICE_CONTENT;

    private OmidAdLoader() {}

    public static OmidAdLoader getInstance() { return Holder.INSTANCE; }

    /**
     * The nested holder class is initialised only on the first getInstance call, so by the JVM's
     * class-initialisation rules the instance is created lazily and only once.
     */
    public static class Holder {
        private static final OmidAdLoader INSTANCE = new OmidAdLoader();

        private Holder() {}
    }

    /**
     * Reads the asset line by line and appends a newline after each line, so any non-empty result
     * ends with a newline even when the file does not. I/O failures become OmidException.
     */
    public String loadOmidJs(@NonNull Context context) throws OmidException {
        try {
            InputStream is = context.getAssets().open("omsdk-v1.js");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder content = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
                content.append("\n");
            }
            reader.close();
            return content.toString();
        } catch (IOException e) {
            throw new OmidException("Failed to load omsdk-v1.js from assets ", e);
        }
    }

    /**
     * Any failure, whether in loading the script or in the injector, is wrapped into one
     * OmidException.
     */
    public String injectOmidJavascript(@NonNull Context context, String ad) throws OmidException {
        try {
            String omidjsStr = getOmidJsServiceContent(context);
            String result = ScriptInjector.injectScriptContentIntoHtml(omidjsStr, ad);
            return result;
        } catch (Exception e) {
            throw new OmidException("Failed to inject OMID JavaScript into ad HTML", e);
        }
    }

    public String getOmidJsServiceContent(@NonNull Context context) throws Exception {
        // The first successful load is kept, so later calls skip the asset read. A failed load
        // leaves the field null, and the next call tries again.
        if (OMID_JS_SERVICE_CONTENT == null) {
            OMID_JS_SERVICE_CONTENT = loadOmidJs(context);
        }
        return OMID_JS_SERVICE_CONTENT;
    }

}
