/*
 * Debug popup for driving direct ad channels by hand: initializing the SDK, loading and showing
 * interstitial and rewarded ads, and storing a bidding eCPM value in MMKV. onClickWithReturn
 * builds a vertical layout with a notice and three weighted rows. Each action button calls a
 * helper that first checks the AEDirectAdConfigModel support flags and then calls
 * DirectAdAndMaxManager with listeners that do nothing. Both show buttons dismiss the popup before
 * showing the ad. The editTextEcpm field links the third row's input to the confirm button's
 * listener and is replaced each time the popup is built.
 */
package com.unity3d.player.dokit;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.common.utils.VSPUtils;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.calvadex.ad.channels.AEDirectAdConfigModel;
import com.calvadex.ad.channels.api.DirectAdInitStatusListener;
import com.calvadex.ad.channels.base.AdFormatType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.IAdLoadListener;
import com.unity3d.player.business.directad.DirectAdAndMaxManager;
import com.unity3d.player.utils.DeviceUtils;

public class DirectAdKit extends AbstractKit{

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    /**
     * Assigned by createEditTextBiddingEcpm and read by the confirm listener. Each click builds a
     * new input, so the field always holds the input from the most recently built popup.
     */
    EditText editTextEcpm;
    /**
     * 自定义的展示方式，以弹框展示
     *
     * @param activity  入口类
     * @return true :自己处理单击事件之后的流程 false：不会自己处理单击事件
     */
    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        // 创建 PopupWindow
        PopupWindow popupWindow = new PopupWindow(activity);

        // 创建布局
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top padding is converted from dp, while the bottom padding of 100 is raw pixels.
        linearLayout.setPadding(0, DeviceUtils.dp2px(50.0F), 0, 100);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(0xccffffff); // 设置半透明背景色
        linearLayout.setOrientation(LinearLayout.VERTICAL); // 设置垂直排列

        // 创建 TextView
        TextView textView = new TextView(activity);
        textView.setText("仅限Bigo及部分pangle功能");
        textView.setGravity(Gravity.CENTER);
        textView.setMinWidth(150);
        textView.setTextColor(activity.getResources().getColor(android.R.color.black));
        textView.setTextIsSelectable(true);
        textView.setEnabled(true);
        textView.setClickable(true);
        textView.setFocusable(true);
        linearLayout.addView(textView);

        // 创建三行水平布局
        LinearLayout firstRow = createButtonRow(activity);

        LinearLayout secondRow = createButtonRow(activity);

        LinearLayout thirdRow = createButtonRow(activity,2);

        // 在第一行添加按钮
        for (int i = 1; i <= 4; i++) {
            if(i == 1){
                Button btn = createButton("初始化",activity);
                btn.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        initDirectAd(activity);
                    }
                });
                firstRow.addView(btn);
            }else if (i == 2){
                Button btn = createButton("拉插屏",activity);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDirectAdInters(activity);
                    }
                });
                firstRow.addView(btn);
            }else if (i == 3){
                Button btn = createButton("拉激励",activity);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDirectReward(activity);
                    }
                });
                firstRow.addView(btn);
            }else {
                Button btn = createButton("出插屏",activity);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the focusable popup before asking the manager to show the ad.
                        popupWindow.dismiss();
                        showDirectInsertAd(activity);
                    }
                });
                firstRow.addView(btn);
            }
        }

        // 在第二行添加按钮
        for (int i = 5; i <= 8; i++) {
            Button btn;
            if(i == 5){
                btn = createButton("出激励",activity);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        showDirectAdRewardAd(activity);
                    }
                });

            }else {
                btn = createButton("按钮" + i,activity);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            secondRow.addView(btn);
        }


        // 在第三行添加输入框和按钮
        for (int i = 0; i <= 1; i++) {
            if(i == 0){
                thirdRow.addView(createEditTextBiddingEcpm(activity));
            }else {
                Button btn = createButton("确认" + i, activity);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Empty or non-numeric text makes parseDouble throw, which shows the
                            // error toast. For example, "0.8" is stored as the double 0.8 and
                            // appears as "0.8" the next time the popup opens.
                            String text = editTextEcpm.getText().toString().trim();
                            double ecpm = Double.parseDouble(text);
                            VSPUtils.getInstance().getMMKV().encode("direct_ad_bidding_ecpm",ecpm);
                            Toast.makeText(activity, "保存成功", Toast.LENGTH_LONG).show();
                        }catch (Exception e){
                            Toast.makeText(activity, "请输入正常的参数", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                thirdRow.addView(btn);
            }
        }



        // 添加三行水平布局到垂直布局中
        linearLayout.addView(firstRow);
        linearLayout.addView(secondRow);
        linearLayout.addView(thirdRow);

        // 设置布局为 PopupWindow 的内容
        popupWindow.setContentView(linearLayout);

        // 设置宽度和高度
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置获取焦点和半透明背景
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xCC000000));

        // Show the popup window at the specified position
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, -1, -1);
        // The popup is already showing at this point; the returned value is whatever AbstractKit's
        // default gives.
        return super.onClickWithReturn(activity);
    }

    /**
     * Acts only when rewarded ads are supported and the manager returns a ready config; otherwise
     * the click has no visible effect.
     */
    private void showDirectAdRewardAd(Activity activity){
        if(AEDirectAdConfigModel.isSupportDirectAdReward()){
            ChannelAdConfig adInfo = DirectAdAndMaxManager.getAllReadyMaxDirectAdInfo(AdFormatType.rewardAd);
            if(adInfo != null){
                // Uses the placement name "testReward". Every callback is empty, so show results
                // are not reported in the popup.
                DirectAdAndMaxManager.showDirectRewardAd(activity,"testReward", adInfo, new DirectAdAndMaxManager.DirectSteRewardAdShowListener() {
                    @Override
                    public void onRewardAdShowSuccess(ChannelAdConfig adInfo) {

                    }

                    @Override
                    public void onRewardAdShowError(ChannelAdConfig adInfo, String error) {

                    }

                    @Override
                    public void onUserRewarded(ChannelAdConfig adInfo) {

                    }

                    @Override
                    public void onRewardAdClosed(ChannelAdConfig adInfo, Boolean isUserRewarded) {

                    }

                    @Override
                    public void onRewardAdClicked(ChannelAdConfig adInfo) {

                    }
                });
            }
        }
    }

    private void showDirectInsertAd(Activity activity){
        if(AEDirectAdConfigModel.isSupportDirectAdInsert()){
            ChannelAdConfig adInfo = DirectAdAndMaxManager.getAllReadyMaxDirectAdInfo(AdFormatType.interstitialAd);
            // Uses the placement name "testInters", and its callbacks are empty like those of the
            // rewarded show.
            DirectAdAndMaxManager.showDirectAdInters(activity,"testInters", adInfo, new DirectAdAndMaxManager.DirectAdRepInterstitialAdShowListener() {
                @Override
                public void onInterstitialAdShowSuccess(ChannelAdConfig adInfo) {
                }

                @Override
                public void onInterstitialAdShowError(ChannelAdConfig adInfo, String error) {
                }

                @Override
                public void onInterstitialAdClosed(ChannelAdConfig adInfo) {
                }

                @Override
                public void onInterstitialAdClicked(ChannelAdConfig adInfo) {
                }
            });
        }
    }

    private void loadDirectReward(Activity activity){
        if(AEDirectAdConfigModel.isSupportDirectAdReward()){
            // A manual load passes false and an empty placement, while the init callback passes
            // true and the reported placement id.
            DirectAdAndMaxManager.loadDirectAdReward(false, "", new IAdLoadListener() {
                @Override
                public void onAdLoaded(ChannelAdConfig channelAdConfig) {

                }

                @Override
                public void onError(ChannelAdConfig channelAdConfig, String adUnitId, boolean isCanTry, int errorCode, String errorMessage) {

                }
            });
        }
    }

    public void initDirectAd(Activity activity){
        // Initializes when either format is supported, each time with a fresh WAdConfig.
        if(AEDirectAdConfigModel.isSupportDirectAdInsert() || AEDirectAdConfigModel.isSupportDirectAdReward()){
            DirectAdAndMaxManager.initDirectAdSdk(activity, new WAdConfig(), new DirectAdInitStatusListener() {
                @Override
                public void directAdSDKInitResult(String placementId, Boolean initSuccess, String errorMsg) {
                    // Each init result requests both a rewarded and an interstitial load with the
                    // reported placement id and no listener, whatever initSuccess says.
                    DirectAdAndMaxManager.loadDirectAdReward(true,placementId,null);
                    DirectAdAndMaxManager.loadDirectAdInsert(true,placementId,null);
                }

                @Override
                public void directAdReadyNotify(ChannelAdConfig channelAdConfig) {

                }

                @Override
                public void directAdRevenue(ChannelAdConfig adConfig) {

                }
            });
        }
    }
    public void loadDirectAdInters(Activity activity){
        // Mirrors loadDirectReward for interstitials, with the same false flag and empty
        // placement.
        if(AEDirectAdConfigModel.isSupportDirectAdInsert()){
            DirectAdAndMaxManager.loadDirectAdInsert(false,"",new IAdLoadListener(){
                @Override
                public void onAdLoaded(ChannelAdConfig channelAdConfig) {

                }

                @Override
                public void onError(ChannelAdConfig channelAdConfig, String adUnitId, boolean isCanTry, int errorCode, String errorMessage) {

                }
            });
        }
    }

    private LinearLayout createButtonRow(Activity activity) {
        LinearLayout row = new LinearLayout(activity);
        row.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 4 matches the four weight-1 buttons each row holds.
        row.setWeightSum(4);
        return row;
    }

    private LinearLayout createButtonRow(Activity activity,int count) {
        LinearLayout row = new LinearLayout(activity);
        row.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A caller-chosen weight sum; the third row passes 2 for its input and button.
        row.setWeightSum(count);
        return row;
    }

    private Button createButton(String text,Activity activity) {
        Button button = new Button(activity);
        button.setText(text);
        // Zero width with weight 1 makes the width come only from the row's weight share; the
        // margins are 8 raw pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1);
        params.setMargins(8, 8, 8, 8);
        button.setLayoutParams(params);
        return button;
    }

    private EditText createEditTextBiddingEcpm(Activity activity){
        // Returns -1 when nothing has been saved, which shows as "-1.0" because a double is turned
        // into a string.
        double ecpm = VSPUtils.getInstance().getMMKV().decodeDouble("direct_ad_bidding_ecpm", -1);
        // Overwrites the shared field, so the confirm listener reads this new input.
        editTextEcpm = new EditText(activity);
        editTextEcpm.setText(ecpm + "");
        editTextEcpm.setTextColor(activity.getResources().getColor(android.R.color.black));
        editTextEcpm.setTextIsSelectable(true);
        editTextEcpm.setEnabled(true);
        editTextEcpm.setClickable(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1);
        params.setMargins(8, 8, 8, 8);
        editTextEcpm.setLayoutParams(params);
        return editTextEcpm;
    }



    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.title_load_bigo_test;
    }
}
