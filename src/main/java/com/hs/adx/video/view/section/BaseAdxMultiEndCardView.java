/*
 * Serves as the base for end cards driven by AdxTemplateData. The constructor inflates the
 * subclass layout from getLayoutId. setEndCardDataAndListener resolves the first material of the
 * end section and triggers renderEndCardView. showPageViewEvent reports the subclass's element
 * array to funnel stats. Subclasses read mEndCardModel, mClickListener and endCardRootView.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.stats.AdFunnelStats;

import org.json.JSONArray;

public abstract class BaseAdxMultiEndCardView extends FrameLayout {

    protected AdData mAdData;
    protected AdxTemplateData.EndcardMaterial mEndCardModel;

    protected IClickListener mClickListener;

    protected View endCardRootView;

    public BaseAdxMultiEndCardView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BaseAdxMultiEndCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseAdxMultiEndCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BaseAdxMultiEndCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // getLayoutId runs from the constructor, before subclass field initializers, so
        // implementations must return a constant without using instance state.
        endCardRootView = inflate(context, getLayoutId(), this);
    }

    public abstract int getLayoutId();

    public void setEndCardDataAndListener(AdData adData, IClickListener clickListener) {
        mAdData = adData;
        try {
            // A null link anywhere in this chain or an empty materials list throws, and the
            // exception is swallowed; mEndCardModel keeps its earlier value (null on the first
            // call) and rendering still runs.
            mEndCardModel = mAdData.getAdxTemplateData().getSectionEnd().getMaterials().get(0).getEndcard();
        } catch (Exception e) {

        }
        mClickListener = clickListener;
        renderEndCardView();
    }


    abstract public void renderEndCardView();

    public void onDestroy() {
    }

    public void showPageViewEvent(int pageIndex) {
        // The page index becomes the module id as text, for example 2 becomes "2"; the array may
        // be null when the subclass's JSON building failed.
        JSONArray array = generatePageViewJsonArray();
        eventPageView(String.valueOf(pageIndex), array);
    }


    private void eventPageView(String modid, JSONArray elements) {
        AdFunnelStats.collectAdPageView(mAdData, modid, elements);
    }

    public abstract JSONArray generatePageViewJsonArray();

    /**
     * 代理回调监听接口
     */
    public interface IClickListener {
        void onAdClick(String clickElement, String mCatBtnPosi, String ctaSource);
    }
}
