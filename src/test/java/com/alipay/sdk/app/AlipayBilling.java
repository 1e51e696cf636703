/*
 * Test-side switch of the Alipay billing stand-in (PayTask): only tests mark payments as paid.
 */
package com.alipay.sdk.app;

public class AlipayBilling {
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }
}
