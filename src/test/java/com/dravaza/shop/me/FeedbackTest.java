/*
 * Covers the report, suggestion and help screens of the "me" area. A report is checked in a fixed
 * order: content, then reason, then account; only the audit account may send it. A real-name
 * report also needs front and back ID photos, and every picked image is uploaded and sent as a
 * file: URL. choose, openReasons and submitExpecting wrap the reason dialog and submit button, and
 * each waits until the screen has reacted.
 */
package com.dravaza.shop.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.R;
import com.dravaza.shop.activity.AddSuggestActivity;
import com.dravaza.shop.activity.FeedbackActivity;
import com.dravaza.shop.activity.OfficalServiceActivity;
import com.garvetro.marriage.api.URLConstant;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nimlib.backend.ImBackend;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import util.AccountHelper;

public class FeedbackTest extends MeTestBase {

    private static void choose(int item) {
        AlertDialog dialog = (AlertDialog) dialog();
        // Position and id are both given as item, and idle lets the choice reach the screen before
        // returning.
        dialog.getListView().performItemClick(null, item, item);
        idle();
    }

    private static void openReasons(FeedbackActivity report) {
        waitFor(() -> {
            // The tap is repeated on every poll until an AlertDialog is current, so a tap that
            // showed no dialog is tried again.
            click(report, R.id.layout_report_reason);
            return dialog() instanceof AlertDialog;
        });
    }

    private static void submitExpecting(FeedbackActivity report, String toast) {
        click(report, R.id.btn_submit);
        waitForToast(toast);
    }

    @Test
    public void anonymousReportIsSentOnlyFromTheAuditAccount() {
        FeedbackActivity report = launch(FeedbackActivity.class, new Intent()
                .putExtra("type", "1").putExtra("beanId", "555").putExtra("teamId", "777"));
        submitExpecting(report, "请输入举报内容");
        type(report, R.id.et_report_content, "发广告");
        // Content is checked before the reason, so with content typed the next refusal is about
        // the missing reason.
        submitExpecting(report, "请选择举报类型");
        openReasons(report);
        choose(1);
        // Dialog position 1 shows this reason and is later sent as reportItemId "2", one higher
        // than the position.
        assertEquals("欺诈骗钱", text(report, R.id.tv_report_reason));

        submitExpecting(report, "维护中。。。");
        // Any account other than the audit one gets a maintenance toast, and no report request is
        // sent at all.
        assertNull(server.received(URLConstant.ADD_REPORT));

        // The account is checked at submit time, so switching it without relaunching the screen is
        // enough.
        AccountHelper.setAccount(URLConstant.AUDIT);
        submitExpecting(report, "提交成功");
        JSONObject sent = server.received(URLConstant.ADD_REPORT);
        assertEquals("发广告", sent.getString("content"));
        assertEquals("2", sent.getString("reportItemId"));
        assertEquals("555", sent.getString("targetId"));
        // An anonymous report without photos sends an empty idFrontUrl rather than leaving the
        // field out.
        assertEquals("", sent.getString("idFrontUrl"));
        // After a successful submit the content field is cleared.
        assertEquals("", text(report, R.id.et_report_content));
    }

    @Test
    public void realNameReportNeedsBothIdPhotosAndUploadsThem() throws Exception {
        AccountHelper.setAccount(URLConstant.AUDIT);
        FeedbackActivity report = launch(FeedbackActivity.class, new Intent().putExtra("type", "2").putExtra("teamId", "777"));
        type(report, R.id.et_report_content, "群内欺诈");
        openReasons(report);
        choose(0);
        click(report, R.id.layout_name_show_status);
        choose(0);
        // Choosing entry 0 of the name display dialog shows the area for uploading real-name
        // photos.
        assertTrue(report.findViewById(R.id.layout_realname_upload).isShown());

        // The front photo is required before the back one, so the refusals come in that order.
        submitExpecting(report, "请上传身份证正面照");
        click(report, R.id.layout_id_front);
        pick(report, image("front"));
        submitExpecting(report, "请上传身份证背面照");
        click(report, R.id.layout_id_back);
        pick(report, image("back"));
        submitExpecting(report, "提交成功");
        JSONObject sent = server.received(URLConstant.ADD_REPORT);
        assertEquals("777", sent.getString("targetId"));
        assertTrue(sent.getString("idFrontUrl").startsWith("file:"));
        assertTrue(sent.getString("idBackUrl").startsWith("file:"));
        // No evidence picture was picked, so evidenceUrl is sent as an empty string.
        assertEquals("", sent.getString("evidenceUrl"));

        // The previous success cleared the form, so content and both photos are entered again.
        type(report, R.id.et_report_content, "群内欺诈");
        click(report, R.id.layout_id_front);
        pick(report, image("front"));
        click(report, R.id.layout_id_back);
        pick(report, image("back"));
        File lost = image("evidence");
        click(report, R.id.iv_evidence);
        pick(report, lost);
        // Deleting the picked evidence file after choosing it makes its upload fail at submit
        // time, which stops the report with a toast.
        assertTrue(lost.delete());
        submitExpecting(report, "图片上传失败, 请稍后再试");
        click(report, R.id.iv_evidence);
        pick(report, image("evidence"));
        int toasts = ShadowToast.shownToastCount();
        submitExpecting(report, "提交成功");
        // Waiting half a second after the success toast and then expecting exactly one new toast
        // shows the submit produced no second toast within that time.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void suggestionUploadsItsPictureAndShowsAFailureAsAnError() throws Exception {
        AddSuggestActivity suggest = launch(AddSuggestActivity.class, new Intent().putExtra("teamId", "777"));
        click(suggest, R.id.btn_send);
        // Empty content is refused locally, so the toast is read at once without waiting.
        assertEquals("请输入建议的内容", toast());
        type(suggest, R.id.edit_input, "希望增加夜间模式");
        click(suggest, R.id.img_file);
        pick(suggest, image("shot"));
        click(suggest, R.id.btn_send);
        waitForToast("提交成功, 感谢您的建议");
        JSONObject sent = server.received(URLConstant.ADD_SUGGEST);
        assertEquals("777", sent.getString("teamId"));
        // The attached picture is uploaded first and then sent as a file: URL in "pictures".
        assertTrue(sent.getString("pictures").startsWith("file:"));

        // A token the server does not accept makes the next send fail, and the login-expired
        // message is shown as a toast.
        AccountHelper.setToken("expired");
        click(suggest, R.id.btn_send);
        waitForToast("登录已失效，请重新登录");
    }

    /** Waits for the questions, so that no request of this screen is left in flight. */
    private static OfficalServiceActivity openHelp() {
        OfficalServiceActivity help = launch(OfficalServiceActivity.class);
        RecyclerView questions = help.findViewById(R.id.question_list);
        // The list is complete when it holds the two questions the server returns.
        waitFor(() -> questions.getAdapter().getItemCount() == 2);
        return help;
    }

    @Test
    public void helpListsQuestionsAndOpensServiceChatsOnlyWhileOpen() {
        OfficalServiceActivity help = openHelp();
        click(help, R.id.service1);
        Intent chat = shadowOf(help).getNextStartedActivity();
        assertEquals(MessageActivity.class, classOf(chat));
        // The service chat is opened for the account SERVICE_1 and not for the logged-in user.
        assertEquals(URLConstant.SERVICE_1, chat.getStringExtra("account"));

        server.serviceOpen = false;
        // A message from SERVICE_2 creates a recent contact, which the help screen should remove
        // while service is closed.
        ImBackend.deliver(URLConstant.SERVICE_2, me.beanId, SessionTypeEnum.P2P, "您好", null);
        MsgService msg = NIMClient.getService(MsgService.class);
        OfficalServiceActivity closed = openHelp();
        // With service closed, opening help deletes the recent contact for SERVICE_2.
        waitFor(() -> msg.queryRecentContact(URLConstant.SERVICE_2, SessionTypeEnum.P2P) == null);
        click(closed, R.id.service2);
        assertNull(shadowOf(closed).getNextStartedActivity());
        // Tapping a closed service opens no chat and shows a dialog instead.
        assertEquals("客服功能暂未开放", text(dialog().findViewById(R.id.content)));

        AccountHelper.setAccount(URLConstant.AUDIT);
        OfficalServiceActivity audit = openHelp();
        click(audit, R.id.service2);
        // The audit account can open the service chat even while service is closed.
        assertEquals(MessageActivity.class, started(audit));
    }
}
