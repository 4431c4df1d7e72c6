/*
 * Fetches the app's download URL from the server, shows it as a QR code, and lets the user copy
 * the URL or save the QR card as a PNG. qrCodeUrl is the shared state: it stays null until
 * getDownloadUrl succeeds, and copy and save both do nothing while it is empty. Saving renders the
 * save_qrcode layout to a bitmap. On Android 11 and later it writes the bitmap through MediaStore
 * into Pictures. On older versions it first needs WRITE_EXTERNAL_STORAGE and then writes to the
 * root of external storage.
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
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.netease.nim.uikit.common.CommonUtil;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import qrcode.QrCodeUtils;

import toast.ToastUtils;

import util.ImageLoader;

public class DownloadUrlActivity extends BaseActivity {

    @BindView(R.id.downloadQrcode)
    public ImageView downloadQrcode;

    @BindView(R.id.user_photo)
    public ImageView user_photo;

    @BindView(R.id.copy)
    public TextView copy;

    @BindView(R.id.save)
    public TextView save;

    @BindView(R.id.save_qrcode)
    public LinearLayout save_qrcode;

    /**
     * Requested only on the save path; the result matters only below Android 11.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Set only by a successful getDownloadUrl response; while it is null, copy and save are
     * no-ops.
     */
    public String qrCodeUrl;

    public static void start(Context context) {
        Intent intent = new Intent(context, DownloadUrlActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_downloadurl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageLoader.loadRoundImage(this, 10, R.mipmap.logo, user_photo);
        // Asynchronous. If it fails, the QR image stays blank and qrCodeUrl stays null, so both
        // buttons stay inert.
        HttpClient.getDownloadUrl(new HttpInterface() {

            @Override
            public void onSuccess(String action, BaseResponseData data) {
                // The payload is cast directly to String, so a non-string payload would throw
                // ClassCastException here.
                qrCodeUrl = (String) data.getData();
                QrCodeUtils.showQrCode(qrCodeUrl, downloadQrcode);
            }

            @Override
            public void onFailure(String action, String errorMsg, String errorCode) {
                ToastUtils.error(DownloadUrlActivity.this, errorMsg).show();
            }
        });
        copy.setOnClickListener(view -> {
            copyUrl(view);
        });
        save.setOnClickListener(v -> requestStoragePermission(v));
    }

    private void copyUrl(View view) {
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            CommonUtil.copyContentToClipboard(qrCodeUrl, this);
            ToastUtils.success(this, "下载链接已复制").show();
        }
    }

    private void requestStoragePermission(View view) {
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            // request emits a single Boolean, true only when every listed permission is granted.
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(PERMISSIONS)
                    .subscribe(this::onStoragePermissionResult);
        }

    }

    /**
     * Example: a denied result (false) on Android 11 or later still saves through MediaStore. A
     * denied result below Android 11 does nothing and shows no message.
     */
    private void onStoragePermissionResult(Boolean granted) throws Exception {
        // From Android 11 the gallery needs no storage permission, which may be refused there.
        if (granted || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                saveToMediaStore();
            } else {
                saveToExternalStorage();
            }
        }
    }

    /**
     * Uses a fixed file name in the storage root, so each save replaces the previous file:
     * FileOutputStream truncates an existing file.
     */
    public final void saveToExternalStorage() {
        String externalStorageDirectory = Environment
                .getExternalStorageDirectory().getAbsolutePath();
        File file = new File(externalStorageDirectory);
        if (!file.exists()) {
            file.mkdir();
        }
        String fileName = getFileName();
        File imageFile = new File(file, fileName);
        // 启用DrawingCache并创建位图
        save_qrcode.setDrawingCacheEnabled(true);
        save_qrcode.buildDrawingCache();
        Bitmap bitmap = save_qrcode.getDrawingCache();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 100 is ignored. The result only decides
            // whether the success toast appears.
            boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // 保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(imageFile);
            // The media scanner broadcast lets the gallery index the new file; it is sent even
            // when compress returned false.
            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isSuccess) {
                ToastUtils.success(this, "二维码保存成功").show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.error(this, "二维码保存失败").show();
        }
    }

    /**
     * Inserts the row with IS_PENDING set to 1, so other apps cannot see a half-written image, and
     * with an expiry one day ahead. After the bytes are written, pending is cleared and the expiry
     * removed, which makes the image permanent and visible.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public void saveToMediaStore() {
        // Create a file in the Pictures collection
        Long now = System.currentTimeMillis();
        String fileName = getFileName();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "");
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // MediaStore dates are in seconds. For example, now = 1,000,000,000,000 ms gives
        // 1,000,000,000, and the expiry is 1,000,086,400.
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000);
        contentValues.put(MediaStore.Images.Media.DATE_EXPIRES, (now + DateUtils.DAY_IN_MILLIS) / 1000);
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
        ContentResolver resolver = getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        try {
            save_qrcode.setDrawingCacheEnabled(true);
            save_qrcode.buildDrawingCache();
            Bitmap bitmap = save_qrcode.getDrawingCache();
            // try-with-resources closes the stream before the update that clears pending.
            try (OutputStream stream = resolver.openOutputStream(uri)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                    throw new IOException("Failed to compress");
                }
            }
            contentValues.clear();
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            contentValues.putNull(MediaStore.Images.Media.DATE_EXPIRES);

            resolver.update(uri, contentValues, null, null);
            ToastUtils.success(this, "二维码保存成功").show();
        } catch (IOException e) {
            // Don't leave an orphan entry in the MediaStore
            resolver.delete(uri, null);
        }
    }

    /**
     * A constant name, so every save targets the same display name.
     */
    public final String getFileName() {
        return "dravaza_download.png";
    }
}
