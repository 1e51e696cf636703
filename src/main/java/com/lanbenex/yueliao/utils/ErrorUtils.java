/*
 * Maps the codes "m00" through "m09" to Chinese messages for the user. Any other code falls
 * through the switch and yields an empty string.
 */
package com.lanbenex.yueliao.utils;

public class ErrorUtils {
    public static String getErrorMessage(String errorCode) {
        // The empty default means an unknown code gives "" rather than null.
        String errorMessage = "";
        // A switch on a null String throws NullPointerException, so callers must pass a non-null
        // code.
        switch (errorCode) {
            case "m00":
                errorMessage = "您已经输入次数超过3次，无法输入";
                break;
            case "m01":
                errorMessage = "头像未通过审核";
                break;
            case "m02":
                errorMessage = "未完成认证";
                break;
            case "m03":
                errorMessage = "没有填写支付宝账号";
                break;
            case "m04":
                errorMessage = "没有填写姓名";
                break;
            case "m05":
                errorMessage = "金额不足";
                break;
            case "m06":
                errorMessage = "金额小于100";
                break;
            case "m07":
                errorMessage = "每月31号才能提现";
                break;
            case "m08":
                errorMessage = "网络错误";
                break;
            case "m09":
                errorMessage = "今日次数已用完";
                break;
        }
        return errorMessage;
    }
}
