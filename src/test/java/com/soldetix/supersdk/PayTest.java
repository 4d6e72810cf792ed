/*
 * Checks the plugin's payment paths against YSDK and a local charge server. Pay type 1 goes
 * straight to buyGoods with a signed item string. Pay type 2 first queries the player's balance
 * from the server, asks about it in a dialog, then charges through the server or recharges through
 * YSDK. PayApi.setAnswer picks the answer YSDK's pay gives, and server.setMoney and server.limit
 * shape the balance query. waitFor polls the looper with short sleeps, because the answer does not
 * arrive within one looper pass.
 */
package com.soldetix.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.ly.sdk.PayParams;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.module.pay.PayApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

public class PayTest extends PluginTest {
    /**
     * The amount 600 appears as 60 in the signed item and in recharge, a factor of 10.
     */
    private final PayParams order = new PayParams("order-7", "3", 600, "gem60", "60 gems", "a bag of gems");

    /**
     * Logs in with QQ directly in YSDK and returns the open id from the record YSDK then holds.
     */
    private String signIn() {
        YSDKApi.login(ePlatform.QQ);
        idle();
        return record().open_id;
    }

    /**
     * Sets the pay type and calls start() with it, clears both logs, then pays and waits for one
     * report or a question.
     */
    private void pay(int payType) throws Exception {
        params.put("YSDK_PAY_TYPE", payType);
        start();
        host.results.clear();
        YSDKApi.calls.clear();
        CSSuperSDKSDK.getInstance().pay(game, order);
        waitFor(1);
    }

    /** Runs the main looper until the host has this many results or a dialog waits for the player. */
    private void waitFor(int results) throws Exception {
        // The loop runs at most 500 rounds of about 10 ms, so a missing answer ends the wait after
        // roughly five seconds and the assertions then fail. ProgressDialog is excluded because it
        // is an AlertDialog shown during waiting, not a question.
        for (int i = 0; i < 500; i++) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (host.results.size() >= results
                    || dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /**
     * Computes the SHA-1 hex separately with HexFormat, so the expected signature does not depend
     * on the SHA class.
     */
    private static String sha1(String text) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8")));
    }

    @Test
    public void payType1BuysGoodsWithTheSignedProductString() throws Exception {
        signIn();
        PayApi.getInstance().setAnswer(0, 0, 0);
        pay(1);
        // The signed parts are the item as id*60*1, the name and description with spaces removed
        // and joined by *, the order id, appmode 1 and the Midas key; they are sorted and
        // concatenated before hashing.
        String[] signed = {"gem60*60*1", "60gems*abagofgems", "order-7", "1", "midas-app-key"};
        Arrays.sort(signed);
        assertEquals(List.of("buyGoods 1 order-7 payitem=gem60*60*1&goodsmeta=60gems*abagofgems&app_metadata=order-7"
                + "&appmode=1&sig=" + sha1(String.join("", signed))), YSDKApi.calls);
        assertEquals(List.of("onResult 10 sdk pay success"), host.results);
    }

    @Test
    public void payGoodsBuysWithTheAppmodeItem() throws Exception {
        CSSuperSDKSDK.getInstance().payGoods(game, order);
        idle();
        String item = "appmode=1&payItem=gem60*60*1";
        // payGoods signs the item text with the secret key appended and sends both the sign and
        // the key; with no sign-in or answer set, the report given is the cancel one.
        assertEquals(List.of("buyGoods 1 yysdk " + item + "&sign=" + sha1(item + "&AppSecretKey=midas-app-key")
                + "&AppSecretKey=midas-app-key"), YSDKApi.calls);
        assertEquals(List.of("onResult 1 init success", "onResult 33 sdk pay canceled,用户取消支付"), host.results);
    }

    @Test
    public void payNotifyGivesTheResultsAsWritten() throws Exception {
        signIn();
        // Each case is a setAnswer triple followed by the report it should give; 4999, a flag not
        // otherwise listed, gets the same failure text as result 2.
        Object[][] cases = {{0, 1, 0, "onResult 33 sdk pay canceled,用户取消支付"}, {0, 2, 0, "onResult 11 sdk pay failed,支付异常"},
                {0, -1, 0, "onResult 34 sdk pay unknown,用户支付结果未知，建议查询余额"}, {1, 0, 4001, "onResult 33 sdk pay canceled,用户取消支付"},
                {1, 0, 4002, "onResult 11 sdk pay failed,参数错误"}, {1, 0, 4999, "onResult 11 sdk pay failed,支付异常"}};
        for (Object[] c : cases) {
            PayApi.getInstance().setAnswer((Integer) c[0], (Integer) c[1], (Integer) c[2]);
            pay(1);
            assertEquals(List.of(c[3]), host.results);
        }
        // The answer 0, 3, 0 produces no report at all, while flag 3100 reports a failure, logs
        // the player out and shows a toast.
        PayApi.getInstance().setAnswer(0, 3, 0);
        pay(1);
        assertEquals(List.of(), host.results);
        PayApi.getInstance().setAnswer(1, 0, 3100);
        pay(1);
        assertEquals(List.of("onResult 11 sdk pay failed,登录过期，请重新登录", "onLogout"), host.results);
        assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(signedIn());
    }

    @Test
    public void payType2UsesTheBalanceAndCharges() throws Exception {
        // A balance of 100 covers the order's 60, so the question offers paying everything from
        // the balance and shows the amount as 10.
        server.setMoney(signIn(), "1", 100);
        pay(2);
        // A progress dialog is the first dialog shown while the balance is being queried.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
        assertEquals("您当前拥有10元余额，是否使用余额支付？", balanceQuestion());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(1);
        assertEquals(List.of("onResult 10 pay success"), host.results);
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());

        // An empty pay URL makes the charge fail after the same question, reported as code 34 pay
        // fail.
        params.put("YSDK_PAY_URL", "");
        pay(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(1);
        assertEquals(List.of("onResult 34 pay fail"), host.results);
    }

    private static CharSequence balanceQuestion() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage();
    }

    @Test
    public void payType2BalanceBranches() throws Exception {
        String openID = signIn();
        // A balance of 30 is less than 60, so the question offers to use part of the balance. The
        // positive button recharges the remaining 30 through YSDK, and the neutral button
        // recharges the whole 60.
        server.setMoney(openID, "1", 30);
        PayApi.getInstance().setAnswer(0, 0, 0);
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL}) {
            pay(2);
            assertEquals("您当前拥有3元余额，是否使用这部分余额？", balanceQuestion());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            waitFor(1);
            assertEquals(List.of("recharge 1 " + (button == DialogInterface.BUTTON_POSITIVE ? 30 : 60) + " order-7"), YSDKApi.calls);
            assertEquals(List.of("onResult 10 pay success"), host.results);
        }
        // With a balance of 100, which covers the order, the neutral button still recharges all
        // 60.
        server.setMoney(openID, "1", 100);
        pay(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(1);
        assertEquals(List.of("recharge 1 60 order-7"), YSDKApi.calls);

        // With no balance there is no question: YSDK recharges 60 directly and its cancel answer
        // is reported, while the progress dialog remains the latest dialog.
        server.setMoney(openID, "1", 0);
        PayApi.getInstance().setAnswer(0, 1, 0);
        pay(2);
        assertEquals(List.of("recharge 1 60 order-7"), YSDKApi.calls);
        assertEquals(List.of("onResult 33 sdk pay canceled,用户取消支付"), host.results);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void payType2QueryFailures() throws Exception {
        String openID = signIn();
        // A limit answer from the server shows its message as a toast and reports code 11 with the
        // server's last text.
        server.limit(openID, "今日充值已达上限", "limit");
        pay(2);
        assertEquals("今日充值已达上限", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("onResult 11 limit"), host.results);

        // With a key that differs from the server's, the query fails and reports state 2.
        params.put("LY_APPKEY", "another-key");
        pay(2);
        assertEquals(List.of("onResult 11 sdk pay failed,state:2"), host.results);

        // With the server stopped, the balance query itself fails.
        server.stop();
        pay(2);
        assertEquals(List.of("onResult 11 sdk pay failed,查询剩余金额失败"), host.results);
    }
}
