/* Stand-in for the sign-in, billing and anti-addiction service: a certification answer. */
package com.tencent.ysdk.module.antiaddiction.model;

public class CertificationRect {
    private final int errorCode, realName, adultType;

    public CertificationRect(int errorCode, int realName, int adultType) {
        this.errorCode = errorCode;
        this.realName = realName;
        this.adultType = adultType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int isRealName() {
        return realName;
    }

    public int getAdultType() {
        return adultType;
    }
}
