/*
 * Callbacks that a registration flow uses to pass a mobile code, start registration and report its
 * current step.
 */
package com.lanbenex.yueliao.listener;

public interface RegisterStepListener {
    void setMobileCode(String mobileCode);
    void toRegister(String mobile);
    void onStep(int step);
}
