/*
 * Shows a dialog that lets the player start a QQ or WeChat login. The constructor makes the window
 * transparent and untitled, then initView inflates the layout and looks up every resource ID by
 * name through ResUtil. Each option has a button, a label and a row, and all of them route to
 * onClick. That method starts CSSuperSDKSDK.login with the matching type and then notifies the
 * callback, or it shows a tip and reports failure with code 5. onTouch only tints a label while
 * its button is pressed, and every click dismisses the dialog.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

public class ChooseLoginTypeDialog extends Dialog implements View.OnClickListener,View.OnTouchListener {
    private Activity mActivity;
    private ChooseCallBackInterface callBackInterface;
    private Button btnQQ,btnWX;
    private TextView tvQQ,tvWX;
    private LinearLayout ll_qq,ll_wx;
    public ChooseLoginTypeDialog(Activity activity ,ChooseCallBackInterface callback ) {
        super(activity );
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to run before any content is set, so it comes before initView,
        // which calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        mActivity  = activity ;
        callBackInterface = callback;
        initView(mActivity);
    }

    /**
     * 由于视图是采用的布局文件的形式，所以我们在这里需要做一下资源ID的获取
     */
    private void initView(Activity mActivity) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        try {
            // IDs are resolved by name at runtime, not from R constants. If a layout or view name
            // is missing, the following setOnClickListener calls throw, and the exception lands in
            // the catch below.
            View view = inflater.inflate(ResUtil.getLayoutId(mActivity, "supersdk_layout_login_choice"),null);
            setContentView(view);
            btnQQ = view.findViewById(ResUtil.getId(mActivity, "btn_qq"));
            btnWX = view.findViewById(ResUtil.getId(mActivity, "btn_wx"));
            tvQQ = view.findViewById(ResUtil.getId(mActivity, "tv_qq"));
            tvWX = view.findViewById(ResUtil.getId(mActivity, "tv_wx"));
            ll_qq = view.findViewById(ResUtil.getId(mActivity, "ll_qq"));
            ll_wx = view.findViewById(ResUtil.getId(mActivity, "ll_wx"));
            // Only the two buttons get the touch listener as well; the labels and rows get click
            // handling only, so only a press on a button recolours its label.
            btnQQ.setOnClickListener(this);
            btnQQ.setOnTouchListener(this);
            btnWX.setOnClickListener(this);
            btnWX.setOnTouchListener(this);
            tvQQ.setOnClickListener(this);
            tvWX.setOnClickListener(this);
            ll_qq.setOnClickListener(this);
            ll_wx.setOnClickListener(this);
        } catch (Exception e) {
            Log.e("LYSDK", "UI hava a problem " + e.getMessage());
            LYSDK.getInstance().onResult(5, "login fail");
            ChooseLoginTypeDialog.this.dismiss();
        }
    }

    /**
     * 对话的点击事件
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
            // All three views of an option (button, label, row) lead to the same branch, and the
            // IDs are looked up by name again on every click.
            if(v.getId() == ResUtil.getId(getContext(),"btn_qq")||
                    v.getId() == ResUtil.getId(getContext(),"tv_qq") ||
                    v.getId() == ResUtil.getId(getContext(),"ll_qq") ){
                // When openWechatQRcode is set, the app-installed check is skipped. Login then
                // starts with LOGIN_TYPE_QQ on the QQ path and LOGIN_TYPE_WX on the WeChat path.
                if (CSSuperSDKSDK.getInstance().openWechatQRcode){
                    CSSuperSDKSDK.getInstance().login(CSSuperSDKSDK.LOGIN_TYPE_QQ);
                    callBackInterface.chooseQQ();
                }else if(YSDKApi.isPlatformInstalled(ePlatform.QQ)){
                    CSSuperSDKSDK.getInstance().login(CSSuperSDKSDK.LOGIN_TYPE_QQ);
                    callBackInterface.chooseQQ();
                }else{
                    CSSuperSDKSDK.getInstance().showTip("您还没有安装QQ，请先安装QQ");
                    LYSDK.getInstance().onResult(5,"login fail");
                }
            }else if(v.getId() == ResUtil.getId(getContext(),"btn_wx")||
                    v.getId() == ResUtil.getId(getContext(),"tv_wx")||
                    v.getId() == ResUtil.getId(getContext(),"ll_wx")){
                if (CSSuperSDKSDK.getInstance().openWechatQRcode){
                    CSSuperSDKSDK.getInstance().login(CSSuperSDKSDK.LOGIN_TYPE_WX);
                    callBackInterface.chooseWX();
                }else if(YSDKApi.isPlatformInstalled(ePlatform.WX)){
                    CSSuperSDKSDK.getInstance().login(CSSuperSDKSDK.LOGIN_TYPE_WX);
                    callBackInterface.chooseWX();
                }else{
                    CSSuperSDKSDK.getInstance().showTip("您还没有安装微信，请先安装微信");
                    LYSDK.getInstance().onResult(5,"login fail");
                }
            }
            // The dialog closes after every click, including the not-installed paths and an ID
            // that matches neither option.
            ChooseLoginTypeDialog.this.dismiss();
    }

    /**
     * 对话框的事件点击监听器接口
     */
    public interface ChooseCallBackInterface{
        /**
         * They are called only after login(...) has started.
         */
        public void chooseQQ();
        /**
         * The WeChat counterpart of chooseQQ, called after login with LOGIN_TYPE_WX has been
         * started.
         */
        public void chooseWX();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // DOWN turns the label red. UP and CANCEL both restore 0xff434343, so a press that slides
        // off the button does not leave the label red.
        if (v.getId() == ResUtil.getId(getContext(),"btn_qq")) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tvQQ.setTextColor(Color.RED);
                    break;
                case MotionEvent.ACTION_UP:
                    tvQQ.setTextColor(0xff434343);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tvQQ.setTextColor(0xff434343);
                    break;
            }
        }else if (v.getId() == ResUtil.getId(getContext(),"btn_wx")) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tvWX.setTextColor(Color.RED);
                    break;
                case MotionEvent.ACTION_UP:
                    tvWX.setTextColor(0xff434343);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tvWX.setTextColor(0xff434343);
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the button's normal click handling still
        // runs and reaches onClick.
        return false;
    }
}
