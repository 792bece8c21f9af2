/*
 * Sizes and wires a touch-blocking overlay inside an ad's root view. The overlay is a container
 * with id rl_top_block_touch_view and an inner view with id view_top_block_touch, whose height is
 * set to a percentage of the screen height. Each setter shows the container, gives it its own
 * click listener so taps stop there, sizes the inner view and attaches the caller's listener to
 * it, then returns the container. setClickableAreaPctView reads the percentage from the ad's
 * playable data and hides the container in the old UI mode; the other setters take it as a
 * parameter.
 */
package com.hs.adx.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.utils.log.Logger;

public class ClickableAreaPctUtil {
    public static final String TAG = "ClickableAreaPctUtil";
    public static final String TYPE_VIDEO = "VIDEO";
    public static final String TYPE_ENC_CARD = "END_CARD";
    public static final String TYPE_BIG_IMAGE = "BIG_IMAGE";

    /**
     * 滑屏方式切换版本-判断click坐标是否在view中
     */
    public static boolean isInTouchView(View mRootView, View touchView, MotionEvent ev) {
        boolean isInView = false;
        //判断click的点，坐标是否在指定的touchView里
        float toucheViewY = ev.getY();
        // A y of 0 or less returns false without looking up the view.
        if (toucheViewY > 0) {
            View view = mRootView.findViewById(R.id.view_top_block_touch);
            if (view != null) {
                int[] points = new int[2];
                // points[1] is the view's top edge on the screen; ev.getY() is measured relative
                // to the view that received the event and is compared directly with it.
                view.getLocationOnScreen(points);
                int yPosition = points[1];  //view的起始y坐标点
                Logger.d(TAG, "ClickableAreaPctUtil isInTouchView: toucheViewY=" + toucheViewY + ", view yPosition=" + yPosition);
                // Example: a touch at y 900 with the view's top at 600 gives true, and any y below
                // 600 gives false.
                if (toucheViewY >= yPosition) {
                    isInView = true;
                }
            }
        }
        // Also false when the inner view is not in the layout.
        return isInView;
    }

    /**
     * 构建可点击的一块区域
     * Builder ccUi = new Builder();
     * ccUi.setClickableAreaPct("{'type':'$ADX_PLAYABLE_DATA','url':'','data':{'end_card_entry_time':1,'prompt_clickable_area_pct':40,'end_card_clickable_area_pct':50}}");
     *
     * @param type      VIDEO 视频部分  END_CARD 结束卡
     */
    public static RelativeLayout setClickableAreaPctView(View mRootView, AdData mAdData, String type, View.OnClickListener onClickListener) {
        try {

            // A null root view returns null. So does any exception below, such as a null type
            // reaching the switch or a parent layout that is not a RelativeLayout.
            if (mRootView != null) {

                RelativeLayout rlTopBlockTouchView = mRootView.findViewById(R.id.rl_top_block_touch_view);
                if (rlTopBlockTouchView != null) {
                    rlTopBlockTouchView.setVisibility(View.VISIBLE);
                    // The empty listener makes the container consume clicks, so they do not pass
                    // through to the layer underneath.
                    rlTopBlockTouchView.setOnClickListener(v -> {
                        //退化成空白地方，不让他传递给透明层，否则会触发穿透点击
                    });

                    //新ui模式
                    if (UiVerUtil.isNewUiVersion(mAdData)) {
                        View view = mRootView.findViewById(R.id.view_top_block_touch);
                        if (view != null) {
                            PlayableData playableData = mAdData.getPlayableData(); //结尾卡点击，用这个
                            // Without playable data the height is left unchanged, but the caller's
                            // listener is still attached below.
                            if (playableData != null) {
                                // Stays 0 for BIG_IMAGE and for unrecognised types, which gives a
                                // zero-height area.
                                int pct = 0;
                                switch (type) {
                                    case TYPE_VIDEO:
                                        pct = playableData.getPromptClickableAreaPct();
                                        break;
                                    case TYPE_BIG_IMAGE:
                                        break;
                                    case TYPE_ENC_CARD:
                                        pct = playableData.getEndCardClickableAreaPct();
                                        break;
                                }
                                //设置高度
                                int screenHeight = ScreenUtils.getScreenHeight(mRootView.getContext());
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                                // Example: a screen height of 2000 and a pct of 40 give a height
                                // of 800. Dividing by 100f keeps 40/100 from truncating to 0.
                                layoutParams.height = (int) (screenHeight * (pct / 100f));
                                view.setLayoutParams(layoutParams);
                            }
                            if (onClickListener != null) {
                                view.setOnClickListener(onClickListener);
                            }
                        }
                    } else { //老ui模式
                        // In the old UI the container is hidden again but still returned.
                        rlTopBlockTouchView.setVisibility(View.GONE);
                    }
                }
                // Null when the container id is not in the layout.
                return rlTopBlockTouchView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 结束卡透明区域，必须单独设置了，否则不生效
     */
    public static RelativeLayout setClickableAreaPctViewForEndCard(View rootView, int pct, String type, View.OnClickListener onClickListener) {
        try {
            if (rootView != null) {
                RelativeLayout rlTopBlockTouchView = rootView.findViewById(R.id.rl_top_block_touch_view);
                if (rlTopBlockTouchView != null) {
                    rlTopBlockTouchView.setVisibility(View.VISIBLE);
                    rlTopBlockTouchView.setOnClickListener(v -> {
                        // This container listener also logs each click it consumes.
                        Logger.d(TAG, "click rlTopBlockTouchView");
                    });
                    View view = rootView.findViewById(R.id.view_top_block_touch);
                    if (view != null) {
                        //设置高度
                        int screenHeight = ScreenUtils.getScreenHeight(rootView.getContext());
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        // Example: a screen height of 1920 with a pct of 50 gives 960, and a pct
                        // of 100 gives the full screen height.
                        layoutParams.height = (int) (screenHeight * (pct / 100f));
                        view.setLayoutParams(layoutParams);
                        if (onClickListener != null) {
                            view.setOnClickListener(onClickListener);
                        }
                    }
                }
                return rlTopBlockTouchView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 轮播节目透明层设置方法，必须单独设置，否则不生效
     */
    public static RelativeLayout setClickableAreaPctViewForMulSection(View rootView, int pct, String type, View.OnClickListener onClickListener) {
        try {
            if (rootView != null) {
                RelativeLayout rlTopBlockTouchView = rootView.findViewById(R.id.rl_top_block_touch_view);
                if (rlTopBlockTouchView != null) {
                    // Same steps as the end-card setter, but the container's listener only
                    // consumes clicks without logging.
                    rlTopBlockTouchView.setVisibility(View.VISIBLE);
                    rlTopBlockTouchView.setOnClickListener(v -> {
                        //退化成空白地方，不让他传递给透明层，否则会触发穿透点击
                    });
                    View view = rootView.findViewById(R.id.view_top_block_touch);
                    if (view != null) {
                        //设置高度
                        int screenHeight = ScreenUtils.getScreenHeight(rootView.getContext());
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.height = (int) (screenHeight * (pct / 100f));
                        view.setLayoutParams(layoutParams);
                        if (onClickListener != null) {
                            view.setOnClickListener(onClickListener);
                        }
                    }
                }
                return rlTopBlockTouchView;
            }
        } catch (Exception e) {
            // Failures are logged as a warning with the exception message instead of a printed
            // stack trace; the result is still null.
            Logger.w(TAG, "setClickableAreaPctViewForMulSection exception=" + e.getMessage());
        }
        return null;
    }

    /**
     * 大图类的透明方法
     */
    public static RelativeLayout setClickableAreaPctViewForBigImage(View rootView, int pct, String type, View.OnClickListener onClickListener) {
        // Same steps as the multi-section setter. Exceptions print a stack trace and return null.
        try {
            if (rootView != null) {
                RelativeLayout rlTopBlockTouchView = rootView.findViewById(R.id.rl_top_block_touch_view);
                if (rlTopBlockTouchView != null) {
                    rlTopBlockTouchView.setVisibility(View.VISIBLE);
                    rlTopBlockTouchView.setOnClickListener(v -> {
                        //退化成空白地方，不让他传递给透明层，否则会触发穿透点击
                    });
                    View view = rootView.findViewById(R.id.view_top_block_touch);
                    if (view != null) {
                        //设置高度
                        int screenHeight = ScreenUtils.getScreenHeight(rootView.getContext());
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        // Example: a pct of 0 gives a zero-height area that cannot be tapped.
                        layoutParams.height = (int) (screenHeight * (pct / 100f));
                        view.setLayoutParams(layoutParams);
                        if (onClickListener != null) {
                            view.setOnClickListener(onClickListener);
                        }
                    }
                }
                return rlTopBlockTouchView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
