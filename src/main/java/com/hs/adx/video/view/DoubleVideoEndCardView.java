/*
 * Stacks two DoubleVideoEndCardSingleView halves, one per ad, and drives both through the same
 * render and destroy calls. initView inflates the layout and looks up the top and bottom children.
 * renderDoubleVideoEndCard gives each half its own AdData along with a shared click listener, and
 * onDestroy forwards teardown to both halves.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;

public class DoubleVideoEndCardView extends FrameLayout {

    private Context mContext;

    private DoubleVideoEndCardSingleView doubleTopEndCardFrame;
    private DoubleVideoEndCardSingleView doubleBottomEndCardFrame;
    protected AdData mAdData;

    public DoubleVideoEndCardView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DoubleVideoEndCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoubleVideoEndCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DoubleVideoEndCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        FrameLayout doubleEndCardFramelayout = (FrameLayout) inflate(context, R.layout.hs_full_double_video_endcard_layout, this);
        doubleTopEndCardFrame = doubleEndCardFramelayout.findViewById(R.id.double_top_endCard);
        doubleBottomEndCardFrame = doubleEndCardFramelayout.findViewById(R.id.double_bottom_endCard);
    }

    /**
     * A half is skipped if the layout lacks it. A null topad or bottomad is still passed on to
     * renderSingleEndView, which reads the ad's fields directly. Because the listener receives the
     * AdData with each click, callers tell the two halves apart by that argument.
     */
    public void renderDoubleVideoEndCard(AdData topad, AdData bottomad, DoubleVideoEndCardSingleView.IDoubleEndCardClickListener iDoubleEndCardClickListener) {
        if (doubleTopEndCardFrame != null){
            //渲染上半部分
            doubleTopEndCardFrame.renderSingleEndView(topad, iDoubleEndCardClickListener);
        }

        if (doubleBottomEndCardFrame != null){
            //渲染下半部分
            doubleBottomEndCardFrame.renderSingleEndView(bottomad,iDoubleEndCardClickListener);
        }
    }

    /**
     * Call this when the card is discarded, so that any HTML web view in either half is destroyed.
     */
    public void onDestroy(){
        if (doubleTopEndCardFrame  != null){
            doubleTopEndCardFrame.onDestroy();
        }

        if (doubleBottomEndCardFrame != null){
            doubleBottomEndCardFrame.onDestroy();
        }
    }


}
