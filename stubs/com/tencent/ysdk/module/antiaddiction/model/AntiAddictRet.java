/* Stand-in for the sign-in, billing and anti-addiction service: an anti-addiction instruction. */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret, type, modal;
    public String ruleFamily, title, content, url;
}
