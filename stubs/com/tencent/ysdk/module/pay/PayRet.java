/* Stand-in for the sign-in, billing and anti-addiction service: a pay answer. */
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret, payState, flag;

    public PayRet(int ret, int payState, int flag) {
        this.ret = ret;
        this.payState = payState;
        this.flag = flag;
    }
}
