/* Stand-in for the sign-in, billing and anti-addiction service: a relation answer. */
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
