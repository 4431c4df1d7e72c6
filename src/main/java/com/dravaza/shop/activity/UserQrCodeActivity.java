/*
 * Shows a QR code for the current user (type 1) or for a team (any other type) and can save the
 * card that holds it to the gallery as a PNG. initView reads the intent extras, and loadQrInfo
 * runs on every resume and on pull-to-refresh. Its HttpClient callback fills the name, id, image
 * and QR views and stops the refresh spinner. Saving asks for storage permission, then captures
 * save_qrcode's drawing cache. On Android 11 and later the image goes through a pending MediaStore
 * entry; before that it is written as a file and announced to the media scanner.
 */
package com.dravaza.shop.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.view.TitleBar;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import qrcode.QrCodeUtils;

import util.AccountHelper;
import util.ImageLoader;

import toast.ToastUtils;

public class UserQrCodeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Requested before every save; on Android 11 and later the save proceeds even if it is
     * refused.
     */
    public final static String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @BindView(2131362335)
    public ImageView myCode;
    @BindView(2131363049)
    public ImageView userPhoto;
    @BindView(2131362998)
    public TextView tv_name;
    @BindView(2131363020)
    public TextView tv_teamId;
    @BindView(2131362309)
    public TextView intro;
    @BindView(2131362926)
    public TitleBar titleBar;
    @BindView(2131362690)
    public SwipeRefreshLayout refreshLayout;
    @BindView(2131362726)
    public LinearLayout save_qrcode;
    /**
     * 1 selects user mode; any other value selects team mode, which uses groupId.
     */
    public int type;
    /**
     * Needed only in team mode and must parse as a long, since loadQrInfo passes it through
     * Long.parseLong.
     */
    public String groupId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_qrcode;
    }


    public static void start(Context context, String groupId,int type) {
        Intent intent = new Intent(context, UserQrCodeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("type", type);
        // groupId is stored under the same key that initView reads it back from.
        intent.putExtra("", groupId);
        context.startActivity(intent);
    }

    @OnClick(2131362723)
    public void onClick(View view) {
        if (view.getId() == 2131362723) {
            // The save runs only after the permission result arrives in onPermissionResult.
            new RxPermissions(this)
                    .request(storagePermissions)
                    .subscribe(UserQrCodeActivity.this::onPermissionResult);
        }
    }

    @Override
    public void onRefresh() {
        loadQrInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the name, image and code after the user returns to
        // this screen.
        loadQrInfo();
    }

    public final void initView() {
        Intent intent = getIntent();
        // A missing extra falls back to 1, that is, user mode.
        type = intent.getIntExtra("type", 1);
        groupId = intent.getStringExtra("");
        save_qrcode.setDrawingCacheEnabled(true);
        refreshLayout.setColorSchemeResources(2131099715, 2131100012, 2131099753, 2131099719, 2131100012);
        refreshLayout.setOnRefreshListener(this);
        // The spinner shows from the start and is turned off in both the success and failure
        // callbacks.
        refreshLayout.setRefreshing(true);
    }

    public final void loadQrInfo() {
        if (type==1){
            titleBar.setTitle("");
            HttpClient.getUserInfo(new HttpInterface() {
                @Override
                public void onFailure(String method, String message, String code) {
                    refreshLayout.setRefreshing(false);
                    ToastUtils.showError(UserQrCodeActivity.this, message).show();
                }

                @Override
                public void onSuccess(String method, BaseResponseData baseResponseData) {
                    // Re-serialising the data and parsing it again lets fields be read by name
                    // whatever the runtime type of getData() is.
                    JSONObject object = JSON.parseObject(JSON.toJSONString(baseResponseData.getData()));
                    String nickName = object.getString("nickName");
                    String avatar = object.getString("avatar");
                    String searchId = object.getString("searchId");
                    tv_teamId.setText(""+searchId);
                    tv_name.setText(nickName);
                    ImageLoader.loadImage(UserQrCodeActivity.this, avatar,  userPhoto,2131231007);
                    // Payload is "**user_" + account + "_" + searchId, Base64-encoded with NO_WRAP
                    // so it stays on one line. An account of 42 and a searchId of 7 encode
                    // "**user_42_7".
                    QrCodeUtils.showQrCode("" + Base64.encodeToString(("**user_" + AccountHelper.getAccount() + "_" + searchId).getBytes(), Base64.NO_WRAP), myCode);
                    intro.setText("我正在使用星禾APP\n你也来找试一试吧~\n扫一扫上面的二维码图案，即可加我为好友");
                    refreshLayout.setRefreshing(false);
                }
            });
        }else {
            titleBar.setTitle("");
            HttpClient.teamApplyInfo(Long.parseLong(groupId),new HttpInterface() {
                @Override
                public void onFailure(String method, String message, String code) {
                    refreshLayout.setRefreshing(false);
                    ToastUtils.showError(UserQrCodeActivity.this, message).show();
                }

                @Override
                public void onSuccess(String method, BaseResponseData baseResponseData) {
                    JSONObject object = JSON.parseObject(JSON.toJSONString(baseResponseData.getData()));
                    Long teamId = object.getLong("teamId");
                    String icon = object.getString("icon");
                    String teamName = object.getString("name");
                    tv_teamId.setText(teamId+"");
                    tv_name.setText(teamName);
                    ImageLoader.loadImage(UserQrCodeActivity.this, icon,  userPhoto,2131231008);
                    // The team payload puts the team id before the account, the reverse of the
                    // user payload's order.
                    QrCodeUtils.showQrCode("" + Base64.encodeToString(("**group_" + teamId + "_" + AccountHelper.getAccount()).getBytes(), Base64.NO_WRAP), myCode);
                    intro.setText("我正在使用星禾APP\n你也来找试一试吧~\n扫一扫上面的二维码图案，即可申请加入群聊");
                    refreshLayout.setRefreshing(false);
                }
            });
        }
       
    }

    private void onPermissionResult(Boolean granted) throws Exception {
        // From Android 11 the gallery needs no storage permission, which may be refused there.
        if (granted || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                saveQrCodeToGallery();
            } else {
                saveQrCodeLegacy();
            }
        }
    }

    public final void saveQrCodeLegacy() {
        //存放路径
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File appDir = new File(savePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = buildFileName();
        File file = new File(appDir, fileName);

        //将绘图缓冲设置为true
        save_qrcode.setDrawingCacheEnabled(true);
        save_qrcode.buildDrawingCache();
        //获取bitmap
        Bitmap bitmap = save_qrcode.getDrawingCache();
        try {
            FileOutputStream out = new FileOutputStream(file);
            //压缩为 PNG
            boolean compress = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            Uri uri = Uri.fromFile(file);
            // The scan broadcast makes the gallery list the new file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            getApplicationContext().sendBroadcast(intent);
            if (compress) {
                ToastUtils.showSuccess(this, "二维码保存成功").show();
            }
        } catch (Exception e) {
            // Any exception removes the partial file and shows the failure toast.
            e.printStackTrace();
            file.delete();
            ToastUtils.showError(this, "二维码保存失败").show();
        }
    }

    public final String buildFileName() {
        // The name is fixed per account or team, for example user_42.png or team_9.png, so each
        // save reuses the same name.
        return type==1 ? "user_" + AccountHelper.getAccount() + ".png" : "team_" + groupId + ".png";
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public void saveQrCodeToGallery() {
        // MediaStore date columns are in seconds, hence each division by 1000.
        Long timestamp = System.currentTimeMillis();
        String fileName = buildFileName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + File.separator);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

        values.put(MediaStore.Images.Media.DATE_ADDED, timestamp / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, timestamp / 1000);
        values.put(MediaStore.Images.Media.DATE_EXPIRES, (timestamp + DateUtils.DAY_IN_MILLIS) / 1000);
        // The pending flag hides the row from other apps while it is written, and the one-day
        // expiry bounds how long an unfinished row remains.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);

        ContentResolver resolver = getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        try {
            //将绘图缓冲设置为true
            save_qrcode.setDrawingCacheEnabled(true);
            save_qrcode.buildDrawingCache();
            //获取bitmap
            Bitmap bitmap = save_qrcode.getDrawingCache();
            // First, write the image data
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // A false compress result is turned into an IOException so the catch removes the
                // pending row.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Failed to compress");
                }
            }

            // Everything went well above, publish it!
            values.clear();
            // values is cleared first so this update changes only the pending flag and the expiry,
            // which publishes the image.
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
            resolver.update(uri, values, null, null);
            ToastUtils.showSuccess(this, "二维码保存成功").show();
        } catch (IOException e) {
            // On failure the pending row is deleted and no toast is shown.
            resolver.delete(uri, null);
        }
    }


}
