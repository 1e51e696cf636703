package com.lanbenex.yueliao.bean;

/**
 * Placeholder payload type for the Retrofit interface in network/ApiUrl; carries no fields.
 */
public class Demo {
    public Demo() {
    }
}
