/*
 * Builds measurement sessions for web-view ads and for native display, video and audio ads. Each
 * path first activates the OM SDK if it is not yet active. It then creates an
 * AdSessionConfiguration from a creative type, an impression type and the owners of impression and
 * media events, pairs it with an HTML or native session context, and wraps the result in
 * OmidAdSession or OmidNativeVideoSession. HTML sessions have the web view registered as ad view
 * before they are returned. Native sessions load the OM JavaScript through OmidAdLoader and list
 * verification scripts from the caller's parameters. None of these methods calls start, so the
 * caller starts the session.
 */
package com.hs.omid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.iab.omid.library.hungrystudio.adsession.AdSessionConfiguration;
import com.iab.omid.library.hungrystudio.adsession.AdSessionContext;
import com.iab.omid.library.hungrystudio.adsession.CreativeType;
import com.iab.omid.library.hungrystudio.adsession.ImpressionType;
import com.iab.omid.library.hungrystudio.adsession.Owner;
import com.iab.omid.library.hungrystudio.adsession.Partner;
import com.iab.omid.library.hungrystudio.adsession.VerificationScriptResource;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class OmidAdSessionFactory {

    /**
     * Creative type and impression type are both left to the ad's JavaScript, which also owns
     * impression events; no party owns media events.
     */
    public static IOmidSession createHtmlJsAdSession(@NonNull Context context, @NonNull WebView webView) throws OmidException {
        try {
            return createHtmlAdSession(context, webView, CreativeType.DEFINED_BY_JAVASCRIPT, ImpressionType.DEFINED_BY_JAVASCRIPT, Owner.JAVASCRIPT, Owner.NONE);
        } catch (Exception e) {
            throw new OmidException("Failed to create HTML JS Ad Session", e);
        }
    }

    /**
     * Display ad whose impression counts when it begins to render, signalled from native code,
     * with no media events.
     */
    public static IOmidSession createHtmlHDAdSession(@NonNull Context context, @NonNull WebView webView) throws OmidException {
        try {
            return createHtmlAdSession(context, webView, CreativeType.HTML_DISPLAY, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NONE);
        } catch (Exception e) {
            throw new OmidException("Failed to create HTML HD Ad Session", e);
        }
    }

    /**
     * Video ad whose impression and media events both come from JavaScript. Unlike the two methods
     * above, it does not wrap again, so failures arrive with the helper's message.
     */
    public static IOmidSession createHtmlVDAdSession(@NonNull Context context, @NonNull WebView webView) throws OmidException {
        return createHtmlAdSession(context, webView, CreativeType.VIDEO,
                ImpressionType.DEFINED_BY_JAVASCRIPT, Owner.JAVASCRIPT, Owner.JAVASCRIPT);
    }

    /**
     * Passes false for isolating verification scripts, and null for the content URL and the custom
     * reference data. Registering webView right after creation makes the same view both the script
     * host and the measured ad view.
     */
    private static IOmidSession createHtmlAdSession(@NonNull Context context, @NonNull WebView webView, CreativeType creativeType, ImpressionType impressionType, Owner impressionOwner, Owner videoEventsOwner) throws OmidException {
        try {
            OmidEnv.safeActivateOmSdk(context);
            AdSessionConfiguration config = AdSessionConfiguration.createAdSessionConfiguration(creativeType, impressionType, impressionOwner, videoEventsOwner, false);
            AdSessionContext adSessionContext = AdSessionContext.createHtmlAdSessionContext(Partner.createPartner("Hungrystudio", "1.1.56"), webView, null, null);
            IOmidSession session = OmidAdSession.create(config, adSessionContext);
            session.registerAdView(webView);
            return session;
        } catch (Exception e) {
            throw new OmidException("Failed to create HTML Ad Session", e);
        }
    }


    /**
     * Native display: the impression counts when the view is viewable, and no party owns media
     * events.
     */
    public static IOmidSession createNativeDisplayAdSession(@NonNull Context context, @NonNull List<OmidVSRParam> vsrList) throws OmidException {
        try {
            return createNativeAdSession(context, CreativeType.NATIVE_DISPLAY, ImpressionType.VIEWABLE, Owner.NONE, vsrList);
        } catch (Exception e) {
            throw new OmidException("Failed to create Native Display Ad Session", e);
        }
    }

    /**
     * Native video: viewable impression, with media events reported from native code through the
     * returned session.
     */
    public static IOmidSession createNativeVideoAdSession(@NonNull Context context, @NonNull List<OmidVSRParam> vsrList) throws OmidException {
        try {
            return createNativeAdSession(context, CreativeType.VIDEO, ImpressionType.VIEWABLE, Owner.NATIVE, vsrList);
        } catch (Exception e) {
            throw new OmidException("Failed to create Native Video Ad Session", e);
        }
    }

    /**
     * Unlike createNativeVideoAdSession, the impression counts at begin-to-render, and the result
     * is an OmidNativeVideoSession rather than a plain OmidAdSession.
     */
    public static OmidNativeVideoSession createDefaultNativeVideoAdSession(@NonNull Context context, @NonNull List<OmidVSRParam> vsrList) throws OmidException {
        try {
            OmidEnv.safeActivateOmSdk(context);
            AdSessionConfiguration config = createAdSessionConfiguration(CreativeType.VIDEO, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NATIVE);
            AdSessionContext adSessionContext = createNativeAdSessionContext(context, vsrList);
            return OmidNativeVideoSession.create(config, adSessionContext);
        } catch (Exception e) {
            throw new OmidException("Failed to create Default Native Video Ad Session", e);
        }
    }

    /**
     * Audio creative with an audible impression and media events owned by native code.
     */
    public static IOmidSession createNativeAudioAdSession(@NonNull Context context, @NonNull List<OmidVSRParam> vsrList) throws OmidException {
        try {
            return createNativeAdSession(context, CreativeType.AUDIO, ImpressionType.AUDIBLE, Owner.NATIVE, vsrList);
        } catch (Exception e) {
            throw new OmidException("Failed to create Native Audio Ad Session", e);
        }
    }

    /**
     * Shared native path: the impression owner is always NATIVE, and only the media-events owner
     * varies, from NONE for display to NATIVE for video and audio.
     */
    private static IOmidSession createNativeAdSession(@NonNull Context context, CreativeType creativeType, ImpressionType impressionType, Owner videoEventsOwner, @NonNull List<OmidVSRParam> vsrList) throws OmidException {
        try {
            OmidEnv.safeActivateOmSdk(context);
            AdSessionConfiguration config = createAdSessionConfiguration(creativeType, impressionType, Owner.NATIVE, videoEventsOwner);
            AdSessionContext adSessionContext = createNativeAdSessionContext(context, vsrList);
            return OmidAdSession.create(config, adSessionContext);
        } catch (Exception e) {
            throw new OmidException("Failed to create Native Ad Session", e);
        }
    }

    /**
     * Takes the OM JavaScript from OmidAdLoader's cache, so the first native session reads the
     * asset and later ones reuse the text. The content URL and custom reference data are null.
     */
    private static AdSessionContext createNativeAdSessionContext(@NonNull Context context, @NonNull List<OmidVSRParam> vsrList) throws Exception {
        return AdSessionContext.createNativeAdSessionContext(Partner.createPartner("Hungrystudio", "1.1.56"),
                OmidAdLoader.getInstance().getOmidJsServiceContent(context),
                createVerificationScriptResources(vsrList),
                null, null);
    }

    /**
     * The final false keeps verification scripts unisolated, matching the HTML path.
     */
    private static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType, Owner impressionOwner, Owner videoEventsOwner) throws Exception {
        return AdSessionConfiguration.createAdSessionConfiguration(creativeType, impressionType, impressionOwner, videoEventsOwner, false);
    }

    /**
     * Entries with an empty or null script URL are skipped. The with-parameters form is used only
     * when both the vendor key and the parameters are non-empty, so a vendor key without
     * parameters still yields a plain resource. One malformed URL throws from the URL constructor
     * and discards the whole list. Example: three params, the first with no script URL, the second
     * with a key and parameters, the third with only a key, give a two-element list, one resource
     * with parameters and one without.
     */
    private static List<VerificationScriptResource> createVerificationScriptResources(@NonNull List<OmidVSRParam> vsrList) throws OmidException {
        try {
            List<VerificationScriptResource> resourcesList = new ArrayList<>();
            for (OmidVSRParam param : vsrList) {
                if (!TextUtils.isEmpty(param.getJavaScriptResource())) {
                    VerificationScriptResource resource;
                    if (!TextUtils.isEmpty(param.getVendorKey()) && !TextUtils.isEmpty(param.getVerificationParameters())) {
                        resource = VerificationScriptResource.createVerificationScriptResourceWithParameters(param.getVendorKey(), new URL(param.getJavaScriptResource()), param.getVerificationParameters());
                    } else {
                        resource = VerificationScriptResource.createVerificationScriptResourceWithoutParameters(new URL(param.getJavaScriptResource()));
                    }
                    resourcesList.add(resource);
                }
            }
            return resourcesList;
        } catch (Exception e) {
            throw new OmidException("Failed to create VerificationScriptResource", e);
        }
    }
}
