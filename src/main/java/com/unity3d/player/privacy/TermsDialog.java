/*
 * Shows a full-screen terms overlay over an activity until the user accepts it once.
 * showDialogWhenFirstStart inflates the layout, sets the title, and builds the message through
 * getSpannableString so that the terms-of-use and privacy-policy phrases become tappable links. It
 * then adds the view over the activity content. Accepting persists KEY_HAS_SHOWN, logs an event,
 * hides the overlay, and runs then removes each queued OnAcceptedCallback. PrivacyController
 * queues callbacks on callbackList while the flag is unset, and once it is set later calls return
 * before adding any view.
 */
package com.unity3d.player.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.belnofen.games.R;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.network.JAddressList;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TermsDialog {
    public static final String KEY_HAS_SHOWN = "has_shown_terms_dialog";
    /**
     * Set once the overlay is added; together with mOverlayView it lets a repeat call on the same
     * activity skip adding a second copy.
     */
    private volatile boolean isAddView = false;
    private View mOverlayView;

    public interface OnAcceptedCallback {
        void onAccepted();
    }

    /**
     * Iterators of a copy-on-write list work on a snapshot, so the accept handler can remove
     * entries while looping over them without an exception.
     */
    public final List<OnAcceptedCallback> callbackList = new CopyOnWriteArrayList<>();

    public void showDialogWhenFirstStart(@NonNull Activity activity) {
        // A finishing or destroyed activity cannot host the view, so nothing is shown.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (VSPUtils.getInstance().getMMKV().getBoolean(KEY_HAS_SHOWN, false)) {
            return;
        }
        // Returns only when this same overlay is still visible inside this activity's content
        // frame. Another activity has its own content view, so it gets a fresh overlay.
        if (isAddView && mOverlayView != null && mOverlayView.getVisibility() == View.VISIBLE
                && mOverlayView.getParent() == activity.findViewById(android.R.id.content)) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View overlayView = inflater.inflate(R.layout.dialog_terms, null);
        Button btn = overlayView.findViewById(R.id.btn_accept);
        btn.setOnClickListener(v -> {
            // The flag is written before the callbacks run, so hasShown already reports true
            // inside them.
            VSPUtils.getInstance().getMMKV().putBoolean(KEY_HAS_SHOWN, true);
            GlDataManager.thinking.eventTracking("s_p1_action", new JsonBuilder()
                    .put("s_stage", "agree")
                    .put("version", "tu2.0_pp2.0")
                    .builder());
            if (mOverlayView != null) {
                mOverlayView.setVisibility(View.GONE);
            }
            for (OnAcceptedCallback callback : callbackList) {
                if (callback != null) {
                    callback.onAccepted();
                    callbackList.remove(callback);
                }
            }
        });
        // Returning true consumes every touch the overlay receives, so taps do not reach the views
        // beneath it; ACTION_UP is turned into a click on the overlay itself.
        overlayView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
            }
            return true;
        });
        TextView tvTerms = overlayView.findViewById(R.id.tv_terms);
        TextView tvTermsTitle = overlayView.findViewById(R.id.tv_terms_title);

        String termsOfUse = activity.getString(R.string.terms_of_use);
        String privacyPolicy = activity.getString(R.string.privacy_policy);
        // Both phrases are inserted into the message so that getSpannableString can locate them by
        // text.
        String termsContent = activity.getString(R.string.terms_dialog_message2, termsOfUse, privacyPolicy);
        String termsTitle = activity.getString(R.string.terms_dialog_message1, activity.getString(com.al.ecpm.R.string.app_name));
        tvTermsTitle.setText(termsTitle);

        SpannableString spannableString = getSpannableString(activity, termsContent, termsOfUse, privacyPolicy);

        tvTerms.setText(spannableString);
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());

        // MATCH_PARENT in both directions makes the overlay cover the whole content area.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        activity.addContentView(overlayView, layoutParams);
        isAddView = true;
        mOverlayView = overlayView;
        overlayView.setVisibility(View.VISIBLE);

        UnityPlayerActivity.resetTouchAndFPS();
    }

    @NonNull
    private static SpannableString getSpannableString(@NonNull Context context, @NonNull String termsContent, @NonNull String termsOfUse, @NonNull String privacyPolicy) {
        SpannableString spannableString = new SpannableString(termsContent);

        // Only the first occurrence of each phrase is linked. For a message "Read Terms and
        // Privacy" with phrase "Terms", the start is 5 and the span covers 5 to 10. A message
        // lacking the phrase gives -1, and that link is left out.
        int termsStart = termsContent.indexOf(termsOfUse);
        if (termsStart >= 0) {
            ClickableSpan termsClick = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Any exception, for example no app able to open the address, is ignored so a
                    // tap on the link cannot crash the overlay.
                    try {
                        GlDataManager.thinking.eventTracking("s_p1_action", new JsonBuilder()
                                .put("s_stage", "privacy_ser_click")
                                .builder());

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(JAddressList.TERMS_OF_USE_URL));
                        context.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#32851a"));
                    ds.setUnderlineText(false);
                }
            };
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its
            // edges.
            spannableString.setSpan(termsClick, termsStart, termsStart + termsOfUse.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Same handling as the terms link, but it logs the "privacy_click" stage and opens the
        // privacy-policy address.
        int privacyStart = termsContent.indexOf(privacyPolicy);
        if (privacyStart >= 0) {
            ClickableSpan privacyClick = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        GlDataManager.thinking.eventTracking("s_p1_action", new JsonBuilder()
                                .put("s_stage", "privacy_click")
                                .builder());

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(JAddressList.PRIVACY_POLICY_URL));
                        context.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#32851a"));
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(privacyClick, privacyStart, privacyStart + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
