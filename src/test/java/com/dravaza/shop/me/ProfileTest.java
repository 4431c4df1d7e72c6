/*
 * Tests for the profile screens: editing the profile, the user and team QR codes, the
 * download-link QR and the receiving-address list. Each test launches one activity, drives it with
 * the base class's click and type helpers, and checks both the views and the state the fake server
 * kept for `me`. `server.delayMillis` holds server replies back, so a test can act before data
 * arrives. QR images are read back with ZXing, so the assertions compare the decoded payload
 * rather than the pixels.
 */
package com.dravaza.shop.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravaza.shop.R;
import com.dravaza.shop.activity.DownloadUrlActivity;
import com.dravaza.shop.activity.EditDetailInfoActivity;
import com.dravaza.shop.activity.UserQrCodeActivity;
import com.dravaza.shop.shop.activity.ReceiveAddressActivity;
import com.garvetro.marriage.api.URLConstant;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;

import org.junit.Test;

import apiserver.ApiServer;

public class ProfileTest extends MeTestBase {

    /**
     * Returns the text of child 1 of the row with this id, which is the value shown beside the
     * row's label. The cast fails if the row is not a ViewGroup.
     */
    private static String right(Activity activity, int id) {
        return text(((ViewGroup) activity.findViewById(id)).getChildAt(1));
    }

    /**
     * Needs an input dialog with `edit_input` and `confirm` to be showing, which a click on an
     * editable row opens. The confirm click is what submits the text.
     */
    private static void typeInSheet(String text) {
        Dialog sheet = dialog();
        ((EditText) sheet.findViewById(R.id.edit_input)).setText(text);
        click(sheet.findViewById(R.id.confirm));
    }

    /**
     * Decodes the QR code drawn in an ImageView, which must hold a BitmapDrawable. The pixels are
     * copied row by row with a stride equal to the width, so a 300×300 bitmap fills 90,000 ints.
     * ZXing binarizes them and decodes; if no code is found, decode throws and the test fails.
     */
    private static String qr(Activity activity, int id) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void editsNicknameSignatureAndAvatar() throws Exception {
        server.delayMillis = 300;
        EditDetailInfoActivity edit = launch(EditDetailInfoActivity.class);
        click(edit, R.id.self_data);
        assertNull(shadowOf(edit).getNextStartedActivity());
        server.delayMillis = 0;
        waitFor(() -> right(edit, R.id.self_id).equals(me.searchId));
        assertEquals("小明", right(edit, R.id.nickname));

        click(edit, R.id.nickname);
        typeInSheet("小红");
        waitFor(() -> "小红".equals(me.nickName));
        assertEquals("小红", right(edit, R.id.nickname));

        click(edit, R.id.self_signature);
        typeInSheet("你好");
        // The signature is checked at once, without waiting, against the IM user service rather
        // than the fake server.
        assertEquals("你好", NIMClient.getService(UserService.class).getUserInfo(me.beanId).getSignature());

        click(edit, R.id.avater);
        pick(edit, image("avatar"));
        waitFor(() -> me.avatar.startsWith("file:"));
        // The avatar upload is the request the server records under EDIT_USER_INFO, with `type` 1.
        assertEquals(1, server.received(URLConstant.EDIT_USER_INFO).getIntValue("type"));

        // Now that the profile has loaded, the same row opens the user QR screen in mode 1.
        click(edit, R.id.self_data);
        Intent qr = shadowOf(edit).getNextStartedActivity();
        assertEquals(UserQrCodeActivity.class, classOf(qr));
        assertEquals(1, qr.getIntExtra("type", 0));
        click(edit, R.id.changeAddre);
        assertEquals(ReceiveAddressActivity.class, started(edit));
        edit.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void userQrCarriesAccountAndIsSavedWithoutStoragePermission() throws Exception {
        UserQrCodeActivity qr = launch(UserQrCodeActivity.class, new Intent().putExtra("type", 1));
        waitFor(() -> text(qr, R.id.tv_name).equals("小明"));
        assertEquals(me.searchId, text(qr, R.id.tv_teamId));
        // The QR text is Base64 with NO_WRAP, so it has no line breaks. Decoded, it reads
        // "**user_" + beanId + "_" + searchId.
        assertEquals("**user_" + me.beanId + "_" + me.searchId, new String(Base64.decode(qr(qr, R.id.iv_qrcode), Base64.NO_WRAP)));

        // No storage permission is granted in this test, yet the save must still end with the
        // success toast.
        click(qr, R.id.save);
        waitForToast("二维码保存成功");
    }

    @Test
    public void teamQrCarriesTeamAndInviter() throws Exception {
        ApiServer.Team team = server.addTeam(me, "周末爬山");
        // Mode 2 takes the team id under an empty-string extra key. The payload puts the team
        // first and the inviter, `me`, second.
        UserQrCodeActivity qr = launch(UserQrCodeActivity.class, new Intent().putExtra("type", 2).putExtra("", team.teamId));
        waitFor(() -> text(qr, R.id.tv_name).equals("周末爬山"));
        assertEquals("**group_" + team.teamId + "_" + me.beanId, new String(Base64.decode(qr(qr, R.id.iv_qrcode), Base64.NO_WRAP)));
    }

    @Test
    public void downloadLinkIsDrawnCopiedAndSaved() throws Exception {
        DownloadUrlActivity download = launch(DownloadUrlActivity.class);
        waitFor(() -> ((ImageView) download.findViewById(R.id.downloadQrcode)).getDrawable() != null);
        // Both the QR code and the clipboard must hold `server.base` + "download".
        assertEquals(server.base + "download", qr(download, R.id.downloadQrcode));
        click(download, R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) download.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.base + "download", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("下载链接已复制", toast());
        click(download, R.id.save);
        waitForToast("二维码保存成功");
    }

    @Test
    public void addressesAreAddedAndListed() {
        ReceiveAddressActivity address = launch(ReceiveAddressActivity.class);
        click(address, R.id.add);
        // A click with all fields empty is refused with the incomplete-address toast, and no entry
        // is added.
        assertEquals(address.getString(R.string.me_address_incomplete), toast());
        type(address, R.id.name, "小明");
        type(address, R.id.et_phone, "13800000001");
        type(address, R.id.content, "北京市朝阳区1号");
        click(address, R.id.add);
        ListView list = address.findViewById(R.id.list);
        waitFor(() -> list.getCount() == 1);
        // An entry is shown as name, two spaces and phone, then a newline and the address.
        assertEquals("小明  13800000001\n北京市朝阳区1号", list.getItemAtPosition(0));
        assertEquals(1, me.addresses.size());
    }
}
