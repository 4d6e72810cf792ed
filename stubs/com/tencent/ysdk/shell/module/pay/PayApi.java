/*
 * Stand-in for the service's billing: it takes no money. buyGoods and recharge answer their
 * PayListener on the main looper, unpaid (payState 1, the player did not pay) unless a test's own
 * call to setAnswer says otherwise.
 */
package com.tencent.ysdk.shell.module.pay;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

public class PayApi {
    private static final PayApi instance = new PayApi();
    private int ret = 0, payState = 1, flag = 0;

    public static PayApi getInstance() {
        return instance;
    }

    public void setAnswer(int ret, int payState, int flag) {
        this.ret = ret;
        this.payState = payState;
        this.flag = flag;
    }

    public void buyGoods(PayBuyGoodsPara para, PayListener listener) {
        YSDKApi.calls.add("buyGoods " + para.zoneId + " " + para.ysdkExt + " " + para.prodcutId);
        answer(listener);
    }

    public void answer(PayListener listener) {
        final PayRet payRet = new PayRet(ret, payState, flag);
        YSDKApi.post(() -> listener.OnPayNotify(payRet));
    }
}
