/*
 * Lets the user pick a text-size step on a six-tick slider and previews it live on three sample
 * texts, the confirm button and the title. bindViews reads the stored step into currentIndex and
 * divides each view's current pixel size by that step's scale to get base sizes. The slider
 * callback multiplies those base sizes by the new scale. On leaving, a step that differs from the
 * stored one raises a dialog whose confirm action saves the step and relaunches the app; otherwise
 * the screen just closes.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravaza.shop.R;

import dialog.ConfirmDialog;

import com.blankj.utilcode.util.AppUtils;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.view.fontsliderbar.FontSliderBar;

import util.AccountHelper;
import util.ImageLoader;

public class TextSizeShowActivity extends BaseActivity {
    /**
     * Pixel text sizes with the stored step's scale divided out, so every preview is computed from
     * the unscaled size rather than compounding scales.
     */
    public float baseSize1;
    public float baseSize2;
    public float baseSize3;
    public float baseSize4;
    public float baseSize5;

    public float scale;
    public TextView sampleText1;
    public TextView sampleText2;
    public TextView sampleText3;
    public FontSliderBar fontSlider;
    /**
     * Step loaded from AccountHelper when the views are bound; confirmAndExit compares the slider
     * against it to detect a change.
     */
    public int currentIndex;
    public ConfirmDialog confirmDialog;
    public ImageView previewIcon1;
    public ImageView previewIcon2;
    public ImageView previewIcon3;
    public TextView confirmButton;
    public TextView titleText;
    @Override
    public int getLayoutResId() {
        return 2131558506;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TextSizeShowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving its activity window.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through confirmAndExit so a changed step is not dropped without the
        // prompt; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public final void confirmAndExit() {
        // An unchanged step finishes at once with nothing saved. A changed step saves and
        // relaunches only from the dialog's confirm, because the dialog states that the new size
        // needs an app restart.
        if (fontSlider.getCurrentIndex() != currentIndex){
            confirmDialog = new ConfirmDialog(this, 3)
                    .setTitleText("")
                    .setContentText("切换字体大小后需要重启应用")
                    .setConfirmText("")
                    .setCancelText("")
                    .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(ConfirmDialog confirmDialog) {
                            saveFontIndex();
                            AppUtils.relaunchApp(true);
                        }
                    });
            confirmDialog.show();
        }else {
            finish();
        }
    }

    public final void bindViews() {


        previewIcon1 = findViewById(2131362341);
        previewIcon2 = findViewById(2131362342);
        previewIcon3 = findViewById(2131362343);

        ImageLoader.loadRoundImage(this, 20, 2131623940, previewIcon1);
        ImageLoader.loadRoundImage(this, 20, 2131623940, previewIcon2);
        ImageLoader.loadRoundImage(this, 20, 2131623940, previewIcon3);

        sampleText1 = findViewById(2131362980);
        sampleText2 = findViewById(2131362981);
        sampleText3 = findViewById(2131362982);
        fontSlider = findViewById(2131362221);
        confirmButton = findViewById(2131362663);
        titleText = findViewById(R.id.title);

        currentIndex = AccountHelper.getFontIndex();

        // Step 0 gives 1.0 and step 5 gives 1.5; for example, step 2 gives 1.2.
        scale  = 1 + currentIndex*0.1f;//换算成实际缩放比例

        // Treats the sizes read here as already carrying the stored step's scale. At step 2, a 24
        // px view yields a base of 20 px.
        baseSize1 = sampleText1.getTextSize() / scale;
        baseSize2 = sampleText2.getTextSize() / scale;
        baseSize3 = sampleText3.getTextSize() / scale;
        baseSize4 = confirmButton.getTextSize() / scale;
        baseSize5 = titleText.getTextSize() / scale;

        // Six ticks give positions 0 to 5, matching the scale range. The thumb starts at the
        // stored step, so the first preview equals the current look.
        fontSlider
                .withTickCount(6)
                .withTickHeight(ImageLoader.dp2px(this,15))
                .withBarColor(Color.GRAY)
                .withTextColor(Color.BLACK)
                .withTextSize(ImageLoader.dp2px(this,10))
                .withThumbRadius(ImageLoader.dp2px(this,14))
                .withTextPadding(ImageLoader.dp2px(this,10))
                .withThumbColorNormal(Color.GRAY)
                .withThumbColorPressed(Color.GRAY)
                .withListener(new FontSliderBar.OnSliderChangeListener() {
                    @Override
                    public void onSliderChanged(FontSliderBar slider, int position) {
                        // Positions above the last tick are ignored and leave the preview
                        // unchanged.
                        if (position > 5){
                            return;
                        }
                        //scale范围：1 , 1.1 ,1.2 , 1.3 , 1.4 , 1.5
                        float scale = 1 + position*0.1f;
                        updateTextSizes(scale);
                    }
                })
                .withThumbIndex(currentIndex)
                .withAnimation(false)
                .apply();

        // The confirm button and the view bound on the next listener both leave through the same
        // change check as the back key.
        confirmButton.setOnClickListener(v -> {
                confirmAndExit();

        });

        findViewById(2131361932).setOnClickListener(v -> {
            confirmAndExit();
        });
    }

    public final void saveFontIndex(){

        // Called only from the dialog's confirm, just before the relaunch that applies the step.
        AccountHelper.setFontIndex(fontSlider.getCurrentIndex());

    }
    /**
     * 实时更新文字大小
     */
    public final void updateTextSizes(float scale) {
        // setTextSize(float) takes sp, so each scaled pixel size is converted first. For example,
        // a 20 px base at scale 1.3 gives 26 px before conversion.
        sampleText1.setTextSize(ImageLoader.px2sp(this, baseSize1 * scale));
        sampleText2.setTextSize(ImageLoader.px2sp(this, baseSize2 * scale));
        sampleText3.setTextSize(ImageLoader.px2sp(this, baseSize3 * scale));
        confirmButton.setTextSize(ImageLoader.px2sp(this, baseSize4 * scale));
        titleText.setTextSize(ImageLoader.px2sp(this, baseSize5 * scale));
    }


}
