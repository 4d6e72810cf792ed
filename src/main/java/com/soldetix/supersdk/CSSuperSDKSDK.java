/*
 * Connects the LYSDK game layer to the YSDK channel library, covering init, login, payment,
 * anti-addiction and real-name queries. initSDK copies channel parameters into fields, most of
 * them static, then registers YSDK listeners, lifecycle forwarding and a screenshot loader, and
 * reports success. login either reuses YSDK's stored login record or opens a login-type dialog,
 * and login(int) moves YSDK onto the requested platform. pay chooses between a goods purchase and
 * a balance flow: QueryReqTask fetches a balance from the query URL, dialogs offer to spend it,
 * and the order then goes either to PayReqTask against the pay URL or to payInternal for a YSDK
 * recharge. That flow shares payData, ratio, multiServers and loadingDialog, so pay must store
 * payData before any task or payInternal reads it.
 */
package com.soldetix.supersdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ly.sdk.ActivityCallbackAdapter;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.SDKParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.log.Log;
import com.ly.sdk.utils.EncryptUtils;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LRealNameInfo;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.module.pay.PayApi;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance from getInstance. Fields set by parseSDKParams are read later by the
 * inner AsyncTasks, the dialog callbacks and the YSDK callbacks built here, often on other
 * threads.
 */
public class CSSuperSDKSDK {
    /**
     * Values accepted by login(int). Any other value falls to the default branch and does nothing.
     */
    public static final int LOGIN_TYPE_QQ = 1;
    public static final int LOGIN_TYPE_WX = 2;
    /**
     * Passed as a string to QueryReqTask or PayReqTask and parsed back by reqCharge to choose
     * between queryUrl and payUrl.
     */
    public static final int REQ_TYPE_QUERY = 1;
    public static final int REQ_TYPE_CHARGE = 2;
    private static CSSuperSDKSDK instance;
    /**
     * Written by login, logout and the exit dialog. login sets isLoggedIn only on the
     * stored-record path; the dialog path leaves both flags to other code.
     */
    static boolean isLoggingIn = false;
    static boolean isLoggedIn = false;
    /**
     * Comes from YSDK_PAY_TYPE. pay uses payGood2 when it is 1 and the balance query and recharge
     * flow for every other value.
     */
    public static int type;
    private String appKey;
    private static String queryUrl;
    private static String payUrl;
    /**
     * The last PayParams handed to pay or payrEcharge. The tasks, chargeWhenPaySuccess and
     * payInternal read it later, so a second pay before the first flow finishes changes the order
     * those steps use.
     */
    private static PayParams payData;
    private static boolean multiServers;
    /**
     * Holds at most one progress dialog. showProgressDialog does nothing while this is non-null,
     * and hideProgressDialog dismisses it and sets it back to null.
     */
    private static ProgressDialog loadingDialog = null;
    /**
     * True while an anti-addiction dialog or popup is on screen. executeInstruction ignores new
     * type 1 to 3 instructions until the user closes the current one.
     */
    public static boolean mAntiAddictExecuteState = false;
    /**
     * YSDK_RATIO, the multiplier from price / 100 to the recharge or goods amount. It is also the
     * divisor that turns a queried balance into whole units, so a value of 0 makes that division
     * throw.
     */
    private static int ratio;

    /**
     * Channel switches copied by parseSDKParams. openShowDebugIcon is read in onResume and
     * queryCertification in getRealNameinfo.
     */
    boolean openWechatQRcode = false;
    boolean openQQQRcode = false;
    boolean LY_RequestPermissions = false;
    boolean openShowDebugIcon = false;
    boolean queryCertification = false;
    private CSSuperSDKSDK() {
    }

    /**
     * Creates the instance lazily on first call. The method is synchronized so concurrent first
     * calls cannot build two instances.
     */
    public synchronized static CSSuperSDKSDK getInstance() {
        if (instance == null) {
            instance = new CSSuperSDKSDK();
        }
        return instance;
    }

    /**
     * Any exception from parsing or from the private setup is printed and reported as onResult(2,
     * "CODE_INIT_FAIL") instead of propagating to the caller.
     */
    public void initSDK(SDKParams params) {
        try {
            parseSDKParams(params);
            initSDK(LYSDK.getInstance().getContext());
        } catch (Exception ex) {
            ex.printStackTrace();
            LYSDK.getInstance().onResult(2, "CODE_INIT_FAIL");
        }
    }

    /**
     * Setup runs in a fixed order: an optional permission request, YSDK init and listeners,
     * lifecycle forwarding, the screenshot capturer, and finally the success report.
     */
    private void initSDK(final Activity context) throws Exception {

        // Runtime permission prompts exist only from API 23 on. They are requested here only when
        // Utils.requestPermissionsByConfig() returns true and either permission is still missing,
        // using request code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Utils.requestPermissionsByConfig()) {

                if (!Utils.checkPermission(context, Manifest.permission.READ_PHONE_STATE) || !Utils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }
            }
        }

        // Exceptions from the YSDK calls are only printed, so initialization still goes on and
        // reports success below even if one of these throws.
        try {
            YSDKApi.init();

            Log.e("LYSDK", "YSDK setMainActivity:" + LYSDK.getInstance().getContext().getLocalClassName());
            // YSDK receives the host activity's class name as returned by getLocalClassName, which
            // is relative to the app package.
            YSDKApi.setMainActivity(LYSDK.getInstance().getContext().getLocalClassName());

            // One callback object receives user, anti-addiction and registration-window-close
            // events, so those handlers share that object's state.
            YSDKCallback ysdkCallback = new YSDKCallback(context);
            YSDKApi.setUserListener(ysdkCallback);
            YSDKApi.setAntiAddictListener(ysdkCallback);

            YSDKApi.setAntiRegisterWindowCloseListener(ysdkCallback);

            // Anti-addiction logging follows isDebug, which depends on a marker file and not on a
            // build flag.
            YSDKApi.setAntiAddictLogEnable(isDebug());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Forwards the host activity's lifecycle to YSDK. Activity results go to
        // YSDKApi.onActivityResult, and onDestroy marks the end of the game session for
        // anti-addiction timing.
        LYSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.e("LYSDK", "YSDK onActivityResult>>>>>");
                YSDKApi.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onResume() {
                // Checked on every resume, so the debug icon is shown again each time the activity
                // comes back while openShowDebugIcon is set.
                if(openShowDebugIcon)
                {
                    YSDKApi.showDebugIcon(context);
                }



            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {
                YSDKApi.setAntiAddictGameEnd();
            }
            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRestart() {
            }
        });

        // YSDK calls this when it needs a share image. The code waits for a PNG at a computed path
        // under the app's "screenshot" files directory and returns a downscaled copy, or null.
        YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
            @Override
            public Bitmap caputureImage() {
                Bitmap shareImage = null;
                try {
                    // The name uses the current thread's CPU time in milliseconds. Nothing in this
                    // method writes the file; the loop below only waits for it to appear at this
                    // exact path.
                    String dirPath = LYSDK.getInstance().getContext().getExternalFilesDir("screenshot").getAbsoluteFile() + "/" + SystemClock
                            .currentThreadTimeMillis() + ".png";
                    Log.d("U8SDK", "curr thread:" + Thread.currentThread().getName());
                    Log.d("U8SDK", "ysdk capture img called. path:" + dirPath);
                    File f = new File(dirPath);
                    long curr = SystemClock.elapsedRealtime();
                    // Polls every 500 ms for at most 3000 ms. If the file is still missing after
                    // that, shareImage stays null and null is returned.
                    while (SystemClock.elapsedRealtime() - curr < 3000 && !f.exists()) {
                        Thread.sleep(500);
                    }
                    if (f.exists()) {
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        option.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // The first decode reads only the image size so calculateInSampleSize can
                        // pick a factor. The second decode, with inJustDecodeBounds false, loads
                        // the scaled bitmap.
                        option.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(dirPath, option);
                        option.inSampleSize = calculateInSampleSize(option);
                        option.inJustDecodeBounds = false;
                        shareImage = BitmapFactory.decodeFile(dirPath, option);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return shareImage;
            }
        });

        LYSDK.getInstance().onResult(1, "init success");
    }

    /**
     * Returns true only when a file named LYYYB.txt exists at the root of external storage.
     */
    private boolean isDebug() {
        File parent = Environment.getExternalStorageDirectory();
        File f = new File(parent, "LYYYB.txt");
        return f.exists();
    }

    /**
     * Picks a whole-number downscale factor so the image fits a fixed box: 668x1272 in portrait
     * and 1152x786 in landscape. Images already inside the box keep 1. Example: a 2304x1000 image
     * in landscape gives ratios 2.0 and about 1.27, so ceil of the larger is 2.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options) {
        final int curr_max_width_l = 1152;
        final int curr_max_height_l = 786;
        final int curr_max_width_p = 668;
        final int curr_max_height_p = 1272;
        float curr_max_width = curr_max_width_p;
        float curr_max_height = curr_max_height_p;
        Activity activity = LYSDK.getInstance().getContext();
        Configuration mConfiguration = activity.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation;
        // Every orientation except landscape, including undefined, uses the portrait box.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            curr_max_width = curr_max_width_l;
            curr_max_height = curr_max_height_l;
        }
        // Raw height and width of image
        float original_width = options.outWidth;
        float original_height = options.outHeight;
        int inSampleSize = 1;
        Log.d("U8SDK", "curr original width:" + original_width + ";original height:" + original_height);
        if (original_width > curr_max_width || original_height > curr_max_height) {
            float curr_w_sample_size = original_width / curr_max_width;
            float curr_h_sample_size = original_height / curr_max_height;
            inSampleSize = (int) Math.ceil(Math.max(curr_w_sample_size, curr_h_sample_size));
        }
        Log.d("U8SDK", "curr in sample size:" + inSampleSize);
        return inSampleSize;
    }

    /**
     * Copies the channel configuration into fields. The static ones (queryUrl, payUrl, ratio,
     * multiServers, type) drive the payment flow, and the instance flags control optional
     * features.
     */
    private void parseSDKParams(SDKParams params) throws Exception {
        queryUrl = params.getString("YSDK_QUERY_URL");
        payUrl = params.getString("YSDK_PAY_URL");
        ratio = params.getInt("YSDK_RATIO");
        multiServers = params.getBoolean("YSDK_MULTI_SERVERS");
        appKey = params.getString("MIDAS_APPKEY");
        type = params.getInt("YSDK_PAY_TYPE");
        openWechatQRcode = params.getBoolean("CHANNEL_OPEN_WECHAT_QRCODE");
        openQQQRcode = params.getBoolean("CHANNEL_OPEN_QQ_QRCODE");
        LY_RequestPermissions = params.getBoolean("LY_RequestPermissions");
        openShowDebugIcon = params.getBoolean("openShowDebugIcon");
        queryCertification = params.getBoolean("queryCertification");
    }

    /**
     * Treats a stored YSDK record with flag 0 as already logged in and reports its tokens
     * immediately. Any other flag opens the login-type dialog instead.
     */
    public void login() {

        try {
            isLoggingIn = true;
            isLoggedIn = false;
            UserLoginRet ret = new UserLoginRet();
            int accountType = YSDKApi.getLoginRecord(ret);
            Log.i("LYSDK", "ret.flag = " + ret.flag);
            if (ret.flag == 0) {
                // 登录
                Log.d("LYSDK", "YSDK LOGIN 1>>>>>");
                // autoLogin is started, but the JSON below is built from the record read before
                // it, not from any new login result.
                YSDKApi.autoLogin();

                String accessToken = ret.getAccessToken();
                String payToken = ret.getPayToken();
                String openid = ret.open_id;


                // The login payload sent to LYSDK has these fields: accountType from
                // getLoginRecord, accessToken, payToken and openid.
                JSONObject json = new JSONObject();
                json.put("accountType", accountType);
                json.put("accessToken", accessToken);
                json.put("payToken", payToken);
                json.put("openid", openid);

                isLoggingIn = false;
                isLoggedIn = true;
                // Anti-addiction timing starts only after a login has been established on this
                // path.
                YSDKApi.setAntiAddictGameStart();
                LYSDK.getInstance().onLoginResult(json.toString());
            } else {

                openLoginDialog();
            }
        } catch (Exception e) {
            // Any exception on either path, including JSON errors, is reported as onResult(5,
            // "login fail").
            LYSDK.getInstance().onResult(5, "login fail");
        }
    }

    /**
     * The choice callbacks only log here. The only outcome reported from this method is cancelling
     * the dialog, which sends onResult(5, "login fail").
     */
    private void openLoginDialog() {
        ChooseLoginTypeDialog cDialog = new ChooseLoginTypeDialog(LYSDK.getInstance().getContext(),
                new ChooseLoginTypeDialog.ChooseCallBackInterface() {


                    @Override
                    public void chooseWX() {
                        Log.d("LYSDK", "chooseWX >>>>>>>>>>");
                    }

                    @Override
                    public void chooseQQ() {
                        Log.d("LYSDK", "chooseQQ >>>>>>>>>>");
                    }
                });
        cDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d("LYSDK", "onCancel >>>>>>>>>>");
                LYSDK.getInstance().onResult(5, "login fail");
            }
        });
        cDialog.show();
    }

    /**
     * Clears the local flag before the YSDK logout, then notifies LYSDK.
     */
    public void logout() {
        isLoggedIn = false;
        YSDKApi.logout();
        LYSDK.getInstance().onLogout();
    }

    /**
     * The context argument is not used. The confirm dialog is built on the main thread with
     * LYSDK's activity. Confirming reports onExit(36) and clears isLoggedIn; cancelling reports
     * onExit(37).
     */
    public void exit(Activity context) {


        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(LYSDK.getInstance().getContext());
                builder.setTitle("确认退出？");
                builder.setCancelable(true);
                builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        LYSDK.getInstance().onExit(36);
                        isLoggedIn = false;
                    }

                });
                builder.setNeutralButton("取  消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        LYSDK.getInstance().onExit(37);
                    }
                });
                builder.show();
            }
        });

    }

    /**
     * Logs in on the requested platform unless the stored record is already on it. If another
     * platform is active, YSDK is logged out first. Example: asking for WX while the record says
     * QQ runs logout and then login(WX); asking for QQ while on QQ does nothing.
     */
    public void login(int loginType) {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        ePlatform platform = getPlatform(ret);
        Log.d("LYSDK", "YSDK LOGIN 2>>>>>");
        switch (loginType) {
            case LOGIN_TYPE_QQ: {
                switch (platform) {
                    case None: {
                        YSDKApi.login(ePlatform.QQ);
                    }
                    break;
                    case QQ:
                        break;
                    default: {
                        YSDKApi.logout();
                        YSDKApi.login(ePlatform.QQ);
                    }
                    break;
                }
            }
            break;
            case LOGIN_TYPE_WX: {
                switch (platform) {
                    case None: {
                        YSDKApi.login(ePlatform.WX);

                    }
                    break;
                    case WX:
                        break;
                    default: {
                        YSDKApi.logout();
                        YSDKApi.login(ePlatform.WX);
                    }
                    break;
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Maps the record's platform number only when flag is 0. Every other flag reads as None, so an
     * unusable record counts as not logged in.
     */
    public ePlatform getPlatform(UserLoginRet ret) {
        if (ret.flag == 0) {
            return ePlatform.getEnum(ret.platform);
        } else {
            return ePlatform.None;
        }
    }

    /**
     * Posts the toast to the main thread, so it can be called from YSDK callbacks or background
     * work.
     */
    public void showTip(final String tip) {

        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LYSDK.getInstance().getContext(), tip, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Stores the order in payData before branching, because both branches and their later
     * callbacks read payData.
     */
    public void pay(Activity context, PayParams data) {
        payData = data;
        if (type == 1) {
            payGood2(context, data);
        } else {
            payrEcharge(context, data);
        }
    }

    /**
     * Only starts the balance query. The rest of the flow continues in QueryReqTask.onPostExecute,
     * and the context argument is not used.
     */
    public void payrEcharge(Activity context, PayParams data) {
        payData = data;
        QueryReqTask queryReqTask = new QueryReqTask(true);
        queryReqTask.execute(String.valueOf(REQ_TYPE_QUERY));
    }

    /**
     * Creates and shows a non-cancelable spinner only when none is already shown, so a second call
     * keeps the first message.
     */
    private void showProgressDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(LYSDK.getInstance().getContext());
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage(msg);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                }
            });
            loadingDialog.show();
        }
    }

    /**
     * Returns null when the URL for the request type is empty, and "" if any step throws. Both
     * count as failure in the tasks. Otherwise it sends a signed GET built from the current YSDK
     * login record and returns the response body.
     */
    private String reqCharge(int reqType, String orderID, String serverID) {
        String result = null;
        if (reqType == REQ_TYPE_CHARGE && TextUtils.isEmpty(payUrl)) {
            Log.d("YSDK", "the pay url is not config");
            result = null;
        } else if (reqType == REQ_TYPE_QUERY && TextUtils.isEmpty(queryUrl)) {
            result = null;
            Log.e("YSDK", "the query url is not config");
        } else {
            try {
                UserLoginRet ret = new UserLoginRet();
                YSDKApi.getLoginRecord(ret);
                ePlatform platform = getPlatform(ret);
                int accountType = 0;
                // accountType sent to the server is 1 for WX and 0 for every other platform, which
                // differs from the accountType returned by getLoginRecord in login().
                if (platform == ePlatform.WX) {
                    accountType = 1;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("orderID", orderID);
                params.put("channelID", LYSDK.getInstance().getCurrChannel() + "");
                params.put("userID", LYSDK.getInstance().getUToken().getUserID() + "");
                params.put("accountType", accountType + "");
                params.put("openID", ret.open_id);


                // Platform 1 sends the pay token as openKey and platform 2 the access token. Any
                // other platform sends no openKey at all.
                if (ret.platform == 1) {
                    params.put("openKey", ret.getPayToken());
                } else if (ret.platform == 2) {
                    params.put("openKey", ret.getAccessToken());
                }
                params.put("pf", ret.pf);
                params.put("pfkey", ret.pf_key);
                params.put("zoneid", serverID);
                // The signature is computed before "sign" is added, so it covers every other
                // parameter but not itself.
                String sign = generateSign(params);
                params.put("sign", sign);
                String url = null;
                if (reqType == REQ_TYPE_QUERY) {
                    url = queryUrl;
                } else {
                    url = payUrl;
                }
                result = LYHttpUtils.httpGet(url, params);
                Log.d("LYSDK", "the pay req to lyserver response : " + result);
            } catch (Exception ex) {
                result = "";
                ex.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Joins key=value pairs in ascending key order with no separators, appends LYSDK's app key,
     * and returns the lowercase MD5 hex. Null values become empty. Example: {b=2, a=1} hashes the
     * text "a=1b=2" followed by the app key.
     */
    private String generateSign(Map<String, String> params) {

        StringBuffer content = new StringBuffer();
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key) == null ? "" : params.get(key).toString();
            if (value != null) {
                content.append(key + "=" + value);
            } else {
                content.append(key + "=");
            }
        }
        String signData = content.toString();
        return EncryptUtils.md5(signData + LYSDK.getInstance().getAppKey()).toLowerCase(Locale.getDefault());
    }

    /**
     * Dismisses and forgets the shared dialog, so the next showProgressDialog call builds a new
     * one.
     */
    private void hideProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Asks the server to charge the order against the balance. The zone is the order's server ID
     * only when multiServers is set, otherwise "1". payData must already be set by pay.
     */
    public void chargeWhenPaySuccess() {
        PayReqTask payReqTask = new PayReqTask(true);
        payReqTask.execute(String.valueOf(REQ_TYPE_CHARGE), payData.getOrderID(), multiServers ? payData.getServerId() : "1");
    }

    /**
     * Runs a YSDK recharge on the main thread. The amount is price / 100 * ratio minus leftMoney,
     * with integer division. Example: price 600, ratio 10 and leftMoney 20 give 6 * 10 - 20 = 40.
     */
    public void payInternal(int leftMoney) {
        Log.d("LYSDK", "payInternal Start");
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String zoneID = "1";
                    // The zone rule matches chargeWhenPaySuccess and QueryReqTask: the order's
                    // server ID with multiple servers, otherwise the fixed zone "1".
                    if (multiServers) {
                        zoneID = payData.getServerId();
                    }

                    int savedValue = payData.getPrice() / 100 * ratio - leftMoney;
                    // A new YSDKCallback receives the recharge result, and the order ID is passed
                    // along with the amount. Any exception here is reported as onResult(11).
                    YSDKApi.recharge(zoneID, savedValue + "", false, null, payData.getOrderID(), new YSDKCallback(LYSDK.getInstance().getContext()));
                } catch (Exception e) {
                    LYSDK.getInstance().onResult(11, "sdk pay failed,Exception");
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds an appmode/payItem/sign/AppSecretKey string, with the item priced at price / 10,
     * signs it with SHA over appmode, payItem and the app key, URL-decodes it and starts a goods
     * purchase in zone 1.
     */
    public void payGoods(Activity context, PayParams data) {
        PayBuyGoodsPara payBuyGoodsPara = new PayBuyGoodsPara();
        payBuyGoodsPara.zoneId = "1";
        payBuyGoodsPara.ysdkExt = "yysdk";
        payBuyGoodsPara.tokenType = 3;

        String appmode = "appmode=1";
        String payItem = "payItem=" + data.getProductId() + "*" + data.getPrice() / 10 + "*1";
        String appSecretKey = "AppSecretKey=" + appKey;
        String sign = "sign=" + new SHA().Digest(appmode + "&" + payItem + "&" + appSecretKey);
        String product = appmode + "&" + payItem + "&" + sign + "&" + appSecretKey;
        try {
            // If decoding throws, the exception is swallowed and prodcutId stays unset on the
            // request.
            payBuyGoodsPara.prodcutId = URLDecoder.decode(product, "utf-8");
        } catch (Exception ne) {
        }
        payBuyGoodsPara.isCanChange = false;

        PayApi.getInstance().buyGoods(payBuyGoodsPara, new YSDKCallback(context));

    }


    /**
     * Goods purchase in zone 1. The order ID travels as ysdkExt, and the product string comes from
     * getProductId signed with the MIDAS_APPKEY value.
     */
    public void payGood2(Activity context, PayParams data) {
        PayBuyGoodsPara param = new PayBuyGoodsPara();
        param.zoneId = "1";
        param.ysdkExt = data.getOrderID();
        param.tokenType = 3;
        param.prodcutId = getProductId(data, appKey);
        param.isCanChange = false;
        PayApi.getInstance().buyGoods(param, new YSDKCallback(context));
    }

    /**
     * Builds the product query string in this order: payitem, optional goodsmeta, app_metadata
     * with the order ID, appmode and sig. The sig is an SHA digest over five raw values, sorted
     * and then joined.
     */
    public String getProductId(PayParams item, String midasAppkey) {

        /* payItem */
        String goods_id = item.getProductId();   //商品的ID
        // Integer division truncates before scaling. Example: price 1250 and ratio 10 give 12 * 10
        // = 120, so payItem becomes "id*120*1".
        int goods_price = item.getPrice() / 100 * ratio;
        int goods_num = 1;
        String payItem = goods_id + "*" + goods_price + "*" + goods_num;
        String payitem = "payitem=" + payItem;

        /* goodsmeta */
        String goodsname = item.getProductName();
        // Spaces are stripped from the name and description before they go into both the query
        // string and the signature input.
        if (goodsname != null) {
            goodsname = goodsname.replace(" ", "");
        }

        String goodsdesc = item.getProductDesc();
        if (goodsdesc != null) {
            goodsdesc = goodsdesc.replace(" ", "");
        }
        String goodsMetaToSign = null;
        // If either the name or the description is empty, goodsmeta is left out of the string and
        // contributes an empty string to the signature.
        if (TextUtils.isEmpty(goodsname) || TextUtils.isEmpty(goodsdesc)) {  //传空串
            goodsMetaToSign = "";
        } else {
            String goodsmeta = goodsname + "*" + goodsdesc;
            goodsMetaToSign = goodsmeta;
            payitem += ("&goodsmeta=" + goodsmeta);
        }

        String app_metadata = "&app_metadata=" + item.getOrderID();
        payitem = payitem + app_metadata;

        /* finally arrange the appsecretkey and sandbox mode */
        int is_sandbox = 1;
        String appmode = "&appmode=" + is_sandbox;
        payitem += appmode;

        // The signature input uses the unprefixed values: payItem, goodsmeta, order ID, "1" and
        // the app key. It does not use the "payitem=..." query text.
        String[] signArray = new String[5];
        /* first arrange array before encode */
        signArray[0] = payItem;
        signArray[1] = goodsMetaToSign;
        signArray[2] = item.getOrderID();

        signArray[3] = "" + is_sandbox;
        signArray[4] = midasAppkey;
        // Sorting makes the join order depend only on the values. For example, an empty goodsmeta
        // always sorts first.
        Arrays.sort(signArray);
        /* second encode by sha1 */
        String signed = signArray[0] + signArray[1] + signArray[2] + signArray[3] + signArray[4];

        SHA sha1 = new SHA();
        String strEncode = sha1.Digest(signed);

        String sign = "&sig=" + strEncode;
        payitem += sign;
        return payitem;
    }

    /**
     * Lets the user keep the local account, with switchUser(false), or take the launched one, with
     * switchUser(true). If switchUser returns false, LYSDK is told the user logged out. The dialog
     * is built on the calling thread, so callers need to be on the UI thread.
     */
    public static void showDiffLogin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LYSDK.getInstance().getContext());
        builder.setTitle("异账号提示");
        builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
        builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Toast.makeText(LYSDK.getInstance().getContext(), "选择使用本地账号", Toast.LENGTH_LONG).show();
                if (!YSDKApi.switchUser(false)) {
                    LYSDK.getInstance().onLogout();
                }
            }
        });
        builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Toast.makeText(LYSDK.getInstance().getContext(), "选择使用拉起账号", Toast.LENGTH_LONG).show();
                if (!YSDKApi.switchUser(true)) {
                    LYSDK.getInstance().onLogout();
                }
            }
        });
        builder.show();
    }

    /**
     * Handles YSDK anti-addiction instructions. Types 1 and 2 show a text dialog, type 3 shows a
     * web page in a popup, and any other type is ignored. Each one is reported back to YSDK once
     * it has been shown.
     */
    public void executeInstruction(Activity activity, AntiAddictRet ret) {
        Log.i("LYSDK", "executeInstruction  ret.type = " + ret.type);
        final int modal = ret.modal;
        switch (ret.type) {
            case 1:
            case 2: {
                // The guard flag is set before the dialog appears and cleared only from the
                // dialog's callback, so overlapping instructions are dropped rather than stacked.
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    LYYYBWarnDialog dialog = new LYYYBWarnDialog(activity, ret.title, ret.content, "知道了", new LYYYBWarnDialog.WarnCallBackInterface() {
                        @Override
                        public void call(LYYYBWarnDialog.ActivateStatus status, String errInfo) {
                            if (status == LYYYBWarnDialog.ActivateStatus.SUCCESS) {
                                Log.i("LYSDK", "click ok");
                                // For modal 1, confirming logs out and then ends the process with
                                // System.exit(0). Other modal values only clear the guard flag.
                                if (modal == 1) {
                                    logout();
                                    System.exit(0);
                                    Log.i("LYSDK", "logout ==");
                                }
                                changeExecuteState(false);
                            }
                        }
                    });
                    dialog.show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
            }
            break;
            case 3: {
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    // The layout and view IDs are looked up by name at runtime. When the layout is
                    // not found, getResId returns 0 and no popup is shown or reported.
                    int popwindowViewid = getResId(activity, "pop_window_web_layout", "layout");
                    if (popwindowViewid != 0) {
                        View popwindowView = View.inflate(activity, popwindowViewid, null);
                        WebView webView = popwindowView.findViewById(getResId(activity, "pop_window_webview", "id"));
                        Button closeButton = popwindowView.findViewById(getResId(activity, "pop_window_close", "id"));
                        WebSettings webSettings = webView.getSettings();
                        // 设置WebView属性
                        webSettings.setJavaScriptEnabled(true); // 设置使用够执行JS脚本
                        webView.setWebViewClient(new WebViewClient());

                        // 加载需要显示的网页
                        webView.loadUrl(ret.url);
                        // The popup is 1000x1000 pixels whatever the screen size, does not close
                        // on outside touches, and can only be closed with its close button.
                        PopupWindow popupWindow = new PopupWindow(popwindowView, 1000, 1000);
                        popupWindow.setTouchable(true);
                        popupWindow.setOutsideTouchable(false);
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike the dialog path, modal 1 here only logs out and does not
                                // end the process.
                                if (modal == 1) {
                                    logout();
                                }
                                popupWindow.dismiss();
                                changeExecuteState(false);
                            }
                        });
                        // 居中显示
                        popupWindow.showAtLocation(popwindowView, Gravity.CENTER, 0, 0);
                        YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Looks up a resource by name in the activity's own package. Android returns 0 when there is
     * no match.
     */
    private int getResId(Activity activity, String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    private void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

    /**
     * Finds a WebView with ID "webview" in the main activity and calls the page's
     * closeRealNameNotice() function. It returns quietly if the view is missing. Below API 18 it
     * loads a javascript: URL; otherwise it uses evaluateJavascript and ignores the result.
     */
    @SuppressLint("NewApi")
    public void callJSCloseRealNamePage() {
        Activity mainActivity = LYSDK.getInstance().getContext();
        WebView webView = null;
        try {
            webView = mainActivity.findViewById(ResUtil.getId(mainActivity, "webview"));
        } catch (Exception e) {
            Log.i("LYSDK", "can fin webiew");
            Log.i("LYSDK", e.getMessage());
        }
        if (webView == null) {
            Log.i("LYSDK", "webview is null");
            return;
        } else {
            Log.i("LYSDK", "call webView");
        }
        String command = "javascript:closeRealNameNotice()";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.loadUrl(command);
        } else {
            webView.evaluateJavascript(command, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    /**
     * 汇报用户数据
     *
     * @param extraData
     */
    public void submitExtraData(UserExtraData extraData) {
        // Sends role info to YSDK. The server ID is turned into a string and the role level is
        // parsed to a long, with 0 as the fallback.
        YSDKApi.reportGameRoleInfo(extraData.getServerID() + "", extraData.getServerName(),
                extraData.getRoleID(), extraData.getRoleName(), extraData.getRoleCreateTime(), getRoleLevel(extraData.getRoleLevel()),
                extraData.getRoleLevelUpTime(), null);
    }

    /**
     * Any input Long.parseLong rejects, including null, yields 0. Example: "12" gives 12 and
     * "Lv12" gives 0.
     */
    private long getRoleLevel(String lv) {
        long level = 0L;
        try {
            level = Long.parseLong(lv);
        } catch (Exception ne) {
            ne.printStackTrace();
        }
        return level;
    }
    /**
     * Runs only when queryCertification is enabled. An error code shows a tip and stops. Not
     * real-named, adult type 0 and adult type 1 report LRealNameInfo(false, -1); type 2 reports
     * (true, 18); any other adult type reports nothing.
     */
    public void getRealNameinfo(){
        if(!queryCertification){
            Log.i("LYSDK","未开启实名认证查询接口:"+queryCertification);
        }else{
            YSDKApi.queryCertification(new QueryCertificationCallback() {
                @Override
                public void onQueryCertification(CertificationRect rect) {
                    Log.i("LYSDK","rect:"+rect.toString());
                    if (rect.getErrorCode() != 0) {
                        showTip("实名认证信息获取失败，请重新登录后重试");
                        Log.i("LYSDK","实名认证信息获取失败，请重新登录后重试");
                        return;
                    }
                    int realflag = rect.isRealName();
                    if (realflag != 1) {
                        Log.i("LYSDK","该用户未实名");
                        LYSDK.getInstance().onRealNameResult(new LRealNameInfo(false,-1));
                        return;
                    }
                    int adult = rect.getAdultType();
                    switch (adult) {
                        case 0:
                            Log.i("LYSDK","该用户实名未知");
                            LYSDK.getInstance().onRealNameResult(new LRealNameInfo(false,-1));
                            break;
                        case 1:
                            Log.i("LYSDK","该用户未成年");
                            LYSDK.getInstance().onRealNameResult(new LRealNameInfo(false,-1));
                            break;
                        case 2:
                            Log.i("LYSDK","该用户已成年");
                            LYSDK.getInstance().onRealNameResult(new LRealNameInfo(true,18));
                            break;

                    }

                }
            });
        }
    }
    /**
     * Runs the balance query off the main thread. From the reply's state and money it decides
     * whether to offer the balance, charge against it, or recharge the full amount through YSDK.
     */
    class QueryReqTask extends AsyncTask<String, Void, String>
    {
        private boolean showTip = false;
        public QueryReqTask(boolean showTip)
        {
            this.showTip = showTip;
        }

        /**
         * Shows the shared progress dialog before the request starts. onPostExecute hides it
         * whatever the reply is.
         */
        @Override
        protected void onPreExecute()
        {
            if (showTip)
            {
                LYSDK.getInstance().runOnMainThread(new Runnable()
                {
                    public void run()
                    {
                        showProgressDialog("正在查询余额，请稍后...");
                    }
                });
            }
        }

        @Override
        protected String doInBackground(String... args)
        {
            // Only the request type comes from the arguments. The order ID and zone are read from
            // payData when the background work runs.
            String opType = args[0];
            String orderID = payData.getOrderID();
            String zoneID = multiServers?payData.getServerId():"1";

            return reqCharge(Integer.parseInt(opType), orderID, zoneID);
        }

        @Override
        protected void onPostExecute(String result)
        {
            LYSDK.getInstance().runOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    hideProgressDialog();
                }
            });
            // A null reply (URL not configured) or an empty one (request threw) is reported as pay
            // failure code 11.
            if (TextUtils.isEmpty(result))
            {
                LYSDK.getInstance().onResult(11, "sdk pay failed,查询剩余金额失败");
            }
            else
            {
                try
                {
                    JSONObject json = new JSONObject(result);
                    int state = json.getInt("state");
                    if (state == 1)
                    {
                        // "money" is the balance in the server's units. leftRmby converts it to
                        // whole price units for the checks and the dialog text.
                        int money = json.getInt("money");
                        Log.d("LYSDk", "the left money is " + money);
                        // Example: money 75 and ratio 10 give leftRmby 7, because integer division
                        // drops the remainder.
                        final int leftRmby = money / ratio;
                        // Without showTip, or with less than one whole unit of balance, the full
                        // amount goes straight to payInternal(0).
                        if (showTip && leftRmby > 0)
                        {
                            // When the balance covers price / 100, confirming charges the order
                            // from the balance through PayReqTask, and cancelling recharges the
                            // full amount instead.
                            if (leftRmby >= payData.getPrice() / 100){
                                LYSDK.getInstance().runOnMainThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        AlertDialog.Builder builder = new AlertDialog.Builder(LYSDK.getInstance().getContext());
                                        builder.setTitle("购买确认");
                                        builder.setMessage("您当前拥有" + leftRmby + "元余额，是否使用余额支付？");
                                        builder.setCancelable(true);
                                        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener(){
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton){
                                                chargeWhenPaySuccess();
                                            }
                                        });
                                        builder.setNeutralButton("取  消", new DialogInterface.OnClickListener(){
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton){
                                                payInternal(0);
                                            }
                                        });
                                        builder.show();
                                    }
                                });
                            } else{
                                // With a partial balance, confirming passes the raw money to
                                // payInternal so the recharge is reduced by it. Example: price
                                // 1000, ratio 10 and money 40 give leftRmby 4, below 10, so the
                                // recharge is 10 * 10 - 40 = 60.
                                LYSDK.getInstance().runOnMainThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        AlertDialog.Builder builder = new AlertDialog.Builder(LYSDK.getInstance().getContext());
                                        builder.setTitle("购买确认");
                                        builder.setMessage("您当前拥有" + leftRmby + "元余额，是否使用这部分余额？");
                                        builder.setCancelable(true);
                                        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener(){
                                            public void onClick(DialogInterface dialog, int whichButton){
                                                payInternal(money);
                                            }
                                        });
                                        builder.setNeutralButton("取  消", new DialogInterface.OnClickListener(){
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton){
                                                payInternal(0);
                                            }
                                        });
                                        builder.show();
                                    }
                                });
                            }
                        }
                        else
                        {
                            Log.d("LYSDK", "the query result is " + result);
                            payInternal(0);
                        }
                    }
                    else if (state == 301)
                    {
                        // State 301 carries a message, shown as a toast, and data, reported as
                        // failure code 11. Either one may be empty, and a missing field throws
                        // into the JSONException branch.
                        String data = json.getString("data");
                        String msg = json.getString("msg");
                        if (msg != null && !msg.equals(""))
                        {
                            Log.d("LYSDK", "the query msg is：" + msg);
                            showTip(msg);
                        }
                        if (data != null && !data.equals(""))
                        {
                            Log.d("LYSDK", "the query data is：" + data);
                            LYSDK.getInstance().onResult(11, data);
                        }
                    }
                    else
                    {
                        // Any other state fails with code 11 and includes the state number in the
                        // message.
                        LYSDK.getInstance().onResult(11, "sdk pay failed,state:" + state);
                    }
                }
                catch (JSONException e)
                {
                    // A malformed reply or a missing "state" or "money" field is also reported as
                    // code 11.
                    LYSDK.getInstance().onResult(11, "sdk pay failed,JSONException");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the charge request with the order and zone given as explicit arguments. State 1
     * reports code 10, any other state code 11, and an empty reply or bad JSON code 34.
     */
    class PayReqTask extends AsyncTask<String, Void, String> {
        private boolean showTip = false;

        public PayReqTask(boolean showTip) {
            this.showTip = showTip;
        }

        /**
         * Uses the same shared progress dialog as QueryReqTask, so one is not shown twice when
         * both tasks run close together.
         */
        @Override
        protected void onPreExecute() {
            if (showTip) {
                LYSDK.getInstance().runOnMainThread(new Runnable() {
                    public void run() {
                        showProgressDialog("正在处理,请稍候...");
                    }
                });
            }
        }

        @Override
        protected String doInBackground(String... args) {
            String opType = args[0];
            String orderID = args[1];
            String zoneID = args[2];
            return reqCharge(Integer.parseInt(opType), orderID, zoneID);
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is hidden before the result is reported, on every path including
            // failures.
            LYSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                }
            });

            if (TextUtils.isEmpty(result)) {
                LYSDK.getInstance().onResult(34, "pay fail");
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                int state = json.getInt("state");
                // Only state 1 counts as success; the rest of the reply is not read.
                if (state == 1) {
                    LYSDK.getInstance().onResult(10, "pay success");
                } else {
                    LYSDK.getInstance().onResult(11, "pay fail");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LYSDK.getInstance().onResult(34, "pay fail");
            }
        }
    }
}
