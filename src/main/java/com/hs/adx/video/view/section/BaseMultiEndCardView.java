/*
 * Serves as the base for end cards built from the union template's EndCardModel. Like the Adx
 * base, it inflates the layout in the constructor and runs a set-then-render sequence. Once data,
 * root and listener all exist, it also makes the whole root clickable.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.CreativeModel;

public abstract class BaseMultiEndCardView extends FrameLayout {

    protected AdData mAdData;
    protected CreativeModel.EndCardModel mEndCardModel;

    protected IClickListener mClickListener;

    protected View endCardRootView;

    public BaseMultiEndCardView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BaseMultiEndCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseMultiEndCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BaseMultiEndCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // getLayoutId runs during construction, before subclass fields are set, so it must not
        // depend on instance state.
        endCardRootView = inflate(context, getLayoutId(), this);
    }

    abstract public int getLayoutId();


    public void setEndCardDataAndListener(AdData adData, IClickListener clickListener) {
        mAdData = adData;
        try {
            // A null adData or template throws here and is swallowed; mEndCardModel then keeps its
            // earlier value and rendering still proceeds.
            mEndCardModel = mAdData.getUnionTemplateData().getEndCardModel();
        } catch (Exception e) {

        }
        mClickListener = clickListener;
        renderEndCardView();

        try {
            if (null != mAdData && null != endCardRootView && null != mClickListener) {
                // A tap on the card's background reports an empty element name; children that have
                // their own click listeners handle their own taps, so those taps do not reach this
                // listener.
                endCardRootView.setOnClickListener((view) -> mClickListener.onAdClick(""));
            }
        } catch (Exception ignored) {

        }
    }

    abstract public void renderEndCardView();


    /**
     * 代理回调监听接口
     */
    public interface IClickListener {
        void onAdClick(String clickElement);
    }
}
