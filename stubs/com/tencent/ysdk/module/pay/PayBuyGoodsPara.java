/* Stand-in for the sign-in, billing and anti-addiction service: what buyGoods is asked to sell. */
package com.tencent.ysdk.module.pay;

public class PayBuyGoodsPara {
    public String zoneId, ysdkExt, prodcutId;
    public int tokenType;
    public boolean isCanChange;
}
