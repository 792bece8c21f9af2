/*
 * Fills in an ad's call-to-action button, either as a plain styled Button or as a Lottie animation
 * loaded from app assets. The public setLottieInfo and setAdx… entry points differ only in where
 * they read the variant, text and colours from (CtaData, OverlayData or AdxTemplateData), and each
 * funnels into setupCommonLottieConfig. That method takes the plain-button path for the DEFAULT
 * variant and otherwise builds an asset path from the theme and variant. Once the composition
 * loads, delegates set a fixed font, replace the text layer keyed Install, and may substitute one
 * image asset. The setBtnDefaultBg pair separately maps a background icon key to a drawable.
 */
package com.hs.adx.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.TextDelegate;
import com.hs.ads.R;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.hella.internal.CtaData;
import com.hs.adx.hella.internal.OverlayData;

import java.io.IOException;
import java.io.InputStream;

public class LottieViewUtil {
    private static final String TAG = "LottieViewUtil";
    /**
     * Id of the image asset that setLottieInnerBg replaces with a drawable resource; every other
     * asset is read from the app assets.
     */
    private static final String TARGET_IMAGE_ID = "image_0";
    /**
     * Exact original text in the animation that setLottieInnerText replaces with the CTA text.
     */
    private static final String TARGET_TEXT_KEY = "Install";
    private static final String DEFAULT_FONT_FAMILY = "sans-serif";
    /**
     * Asset folder whose theme subfolders hold the animation JSON files.
     */
    private static final String LOTTIE_BASE_PATH = "lotties/";
    /**
     * Variant value, compared ignoring case, that selects the plain Button instead of an
     * animation.
     */
    public static final String TYPE_LOTTIE_DEFAULT = "DEFAULT";

    /**
     * A null ctaData leaves both views untouched; otherwise the CTA's background icon key chooses
     * the drawable.
     */
    public static void setBtnDefaultBg(CtaData ctaData, Button btnCta, ImageView ivDefaultBackground, boolean isEndCardVideo) {
        if (ctaData != null) {
            setButtonBgByImgId(btnCta, ivDefaultBackground, ctaData.background_icon, isEndCardVideo);
        }
    }

    /**
     * Same as setBtnDefaultBg, but reads the key through the AdxTemplateData getter.
     */
    public static void setAdxBtnDefaultBg(AdxTemplateData.Cta ctaData, Button btnCta, ImageView ivDefaultBackground, boolean isEndCardVideo) {
        if (ctaData != null) {
            setButtonBgByImgId(btnCta, ivDefaultBackground, ctaData.getBackgroundIcon(), isEndCardVideo);
        }
    }

    /**
     * A null cta key is treated like an unknown key and matches none of the cases.
     * End-card videos use their own set of drawables.
     */
    private static void setButtonBgByImgId(Button btnCta, ImageView ivDefaultBackground, String cta, boolean isEndCardVideo) {
        if (btnCta != null && ivDefaultBackground != null) {
            // The image view is shown even when the key matches no case, and it then keeps
            // whatever image it already had.
            ivDefaultBackground.setVisibility(View.VISIBLE);
            // -1 is the no-match sentinel, checked below before any image is set.
            int imgResId = -1;
            switch (cta == null ? "" : cta) {
                case "image01":
                    imgResId = isEndCardVideo ? R.drawable.bg_endcard_default_image01 : R.drawable.bg_default_image01;
                    break;
                case "image02":
                    imgResId = isEndCardVideo ? R.drawable.bg_endcard_default_image02 : R.drawable.bg_default_image02;
                    break;
                case "image03":
                    imgResId = isEndCardVideo ? R.drawable.bg_endcard_default_image03 : R.drawable.bg_default_image03;
                    break;
                case "image04":
                    imgResId = isEndCardVideo ? R.drawable.bg_endcard_default_image04 : R.drawable.bg_default_image04;
                    break;
                default:
            }
            if (imgResId > -1) {
                ivDefaultBackground.setImageResource(imgResId);
            }
        }
    }

    /**
     * With a null ctaData all strings stay empty, so the button keeps its current text and the
     * animation keeps its original Install text.
     */
    public static void setLottieInfo(Context context, String lottieAnimType, Button btnCta,
                                     LottieAnimationView  lottieCta, String theme, @Nullable CtaData ctaData) {
        // A missing context, button or animation view, or an empty variant, returns without
        // changing anything.
        if (context == null || TextUtils.isEmpty(lottieAnimType) ||
                btnCta == null || lottieCta == null) {
            return;
        }
        String text = "";
        String textColor = "";
        String backgroundColor = "";
        String lottiInnerText = "";
        if (ctaData != null) {
            text = ctaData.text;
            lottiInnerText = text;
            backgroundColor = ctaData.background_color;
            textColor = ctaData.text_color;
        }
        setupCommonLottieConfig(context, lottieAnimType, btnCta, lottieCta,
                theme, text, textColor, backgroundColor, lottiInnerText);
    }

    /**
     * The button text always comes from endCardVideoCtaTxt, while colours and the animation text
     * are applied only when ctaData is non-null.
     */
    public static void setAdxEndCardLottieInfo(Context context, String lottieAnimType, Button btnCta,
                                               LottieAnimationView lottieCta, String theme,
                                               @Nullable AdxTemplateData.Cta ctaData,
                                               String endCardVideoCtaTxt) {
        if (context == null || TextUtils.isEmpty(lottieAnimType) ||
                btnCta == null || lottieCta == null) {
            return;
        }
        String text = endCardVideoCtaTxt;
        String textColor = "";
        String backgroundColor = "";
        String lottiInnerText = "";
        if (ctaData != null) {
            backgroundColor = ctaData.getBackgroundColor();
            textColor = ctaData.getTextColor();
            lottiInnerText = endCardVideoCtaTxt;
        }
        setupCommonLottieConfig(context, lottieAnimType, btnCta, lottieCta,
                theme, text, textColor, backgroundColor, lottiInnerText);
    }

    /**
     * The variant is read from the overlay. A null variant therefore reaches
     * setupCommonLottieConfig, which loops the view but loads no animation.
     */
    public static void setLottieInfo(Context context, @Nullable OverlayData overlayData,
                                     Button btnCta, LottieAnimationView lottieCta, String theme) {
        if (context == null || overlayData == null ||
                btnCta == null || lottieCta == null) {
            return;
        }
        String lottieAnimType = overlayData.variant;
        String text = "";
        String textColor = "";
        String backgroundColor = "";
        String lottiInnerText = "";
        CtaData ctaData = overlayData.cta;
        if (ctaData != null) {
            text = ctaData.text;
            lottiInnerText = text;
            backgroundColor = ctaData.background_color;
            textColor = ctaData.text_color;
        }
        setupCommonLottieConfig(context, lottieAnimType, btnCta, lottieCta,
                theme, text, textColor, backgroundColor, lottiInnerText);
    }

    /**
     * Mirrors the OverlayData overload using the AdxTemplateData getters; an overlay without a CTA
     * still drives the variant.
     */
    public static void setAdxLottieInfo(Context context, @Nullable AdxTemplateData.Overlay overlayData,
                                        Button btnCta, LottieAnimationView lottieCta, String theme) {
        if (context == null || overlayData == null ||
                btnCta == null || lottieCta == null) {
            return;
        }
        String lottieAnimType = overlayData.getVariant();
        String text = "";
        String textColor = "";
        String backgroundColor = "";
        String lottiInnerText = "";
        if (overlayData.getCta() != null) {
            AdxTemplateData.Cta ctaData = overlayData.getCta();
            text = ctaData.getText();
            lottiInnerText = text;
            backgroundColor = ctaData.getBackgroundColor();
            textColor = ctaData.getTextColor();
        }
        setupCommonLottieConfig(context, lottieAnimType, btnCta, lottieCta,
                theme, text, textColor, backgroundColor, lottiInnerText);
    }

    private static void setupCommonLottieConfig(Context context, String lottieAnimType, Button btnCta,
                                                LottieAnimationView lottieCta, String theme, String text,
                                                String textColor, String backgroundColor, String lottiInnerText) {
        // Calling equalsIgnoreCase on the constant tolerates a null type, which never counts as
        // DEFAULT.
        if (TYPE_LOTTIE_DEFAULT.equalsIgnoreCase(lottieAnimType)) {
            // An empty background colour falls back to the fixed hex colour, which ShapeUtils
            // receives as a string.
            setupDefaultButton(
                    context,
                    btnCta,
                    text,
                    textColor,
                    TextUtils.isEmpty(backgroundColor) ? "#137CF9" : backgroundColor
            );
            return;
        }

        // Variants containing "slip" play once and all others loop. A null lottieAnimType
        // loops and loads no animation.
        lottieCta.loop(lottieAnimType == null || !lottieAnimType.contains("slip"));
        // Any exception thrown while building or setting the animation is swallowed, leaving the
        // view in whatever state it had reached.
        try {
            // Example: variant cta_slip_02 becomes cta_slip/02, so with theme dark the asset path
            // is lotties/dark/cta_slip/02.json.
            String lottieFileName = replaceLastUnderscore(lottieAnimType);
            // Only a null variant can produce an empty name here, since the DEFAULT check already
            // returned for any other empty case upstream.
            if (TextUtils.isEmpty(lottieFileName)) {
                return;
            }
            setupLottieAnimation(
                    context,
                    lottieCta,
                    theme,
                    lottieFileName,
                    lottiInnerText,
                    0
            );
        } catch (Exception ignored) {
        }
    }

    /**
     * Also public so callers can style a plain button directly: it shows the button, sets
     * non-empty text, then applies the text colour and a rounded background with radius 9.
     */
    public static void setupDefaultButton(Context context, Button btnCta, String text,
                                          String textColor, String backgroundColor) {
        if (btnCta == null) {
            return;
        }
        btnCta.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            btnCta.setText(text);
        }
        // Color.parseColor throws IllegalArgumentException on a malformed string; catching it also
        // skips the rounded background, because that step comes after it.
        try {
            if (!TextUtils.isEmpty(textColor)) {
                btnCta.setTextColor(Color.parseColor(textColor));
            }
            ShapeUtils.setViewRoundedBackground(context, btnCta, backgroundColor, 9f);
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * Sets the asset path, then registers a listener so that the font, text and image delegates
     * are attached once the composition has loaded.
     */
    private static void setupLottieAnimation(Context context, LottieAnimationView lottieCta,
                                             String theme, String lottieFileName,
                                             String lottiInnerText, int lottieInnerBgResId) {
        String fullPath = LOTTIE_BASE_PATH + theme + "/" + lottieFileName + ".json";
        lottieCta.setAnimation(fullPath);
        lottieCta.setFailureListener(error -> {
            String failMsg = "Failed to load Lottie animation: " + error.getMessage();
        });
        // The three delegate setups run only when a composition is available, in font, text, image
        // order.
        lottieCta.addLottieOnCompositionLoadedListener(composition -> {
            setLottieCommonFont(lottieCta);
            setLottieInnerText(lottiInnerText, lottieCta);
            setLottieInnerBg(context, lottieCta, lottieInnerBgResId);
        });
    }

    /**
     * Turns the last underscore into a path separator, e.g. a_b_c becomes a_b/c. Null stays null,
     * and input without an underscore is returned unchanged.
     */
    public static String replaceLastUnderscore(String input) {
        if (input == null) {
            return null;
        }
        int lastIndex = input.lastIndexOf('_');
        if (lastIndex == -1) {
            return input;
        }
        return input.substring(0, lastIndex) + "/" + input.substring(lastIndex + 1);
    }

    /**
     * Only text exactly equal to Install is replaced, and only by a non-empty string; all other
     * texts render as authored.
     */
    private static void setLottieInnerText(String lottiInnerText, LottieAnimationView lottieCta) {
        lottieCta.setTextDelegate(
                new TextDelegate(lottieCta) {
                    @Override
                    public String getText(String originalText) {
                        if (TARGET_TEXT_KEY.equals(originalText) && !TextUtils.isEmpty(lottiInnerText)) {
                            return lottiInnerText;
                        }
                        return originalText;
                    }
                }
        );
    }

    /**
     * Every font family the animation requests resolves to the normal-weight sans-serif typeface,
     * so no font files are needed in assets.
     */
    private static void setLottieCommonFont(LottieAnimationView lottieCta) {
        lottieCta.setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String fontFamily) {
                return Typeface.create(DEFAULT_FONT_FAMILY, Typeface.NORMAL);
            }
        });
    }

    private static void setLottieInnerBg(Context context, LottieAnimationView lottieCta, int imgResId){
        // With imgResId of zero or below no delegate is installed and Lottie loads images its own
        // way.
        if (context == null || lottieCta == null || imgResId <= 0) {
            return;
        }
        lottieCta.setImageAssetDelegate(asset -> {
            // Only the image_0 asset is replaced by the drawable; other assets are decoded from
            // app assets by file name, with null returned when opening fails.
            if (TARGET_IMAGE_ID.equals(asset.getId())) {
                return BitmapFactory.decodeResource(context.getResources(), imgResId);
            }
            // try-with-resources closes the asset stream after decoding.
            try (InputStream is = context.getAssets().open(asset.getFileName())) {
                return BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                String errorMsg = "Error loading asset: " + asset.getFileName();
                return null;
            }
        });
    }
}
