/*
 * Public int fields count and num, both 0 until assigned.
 */
package com.lanbenex.yueliao.bean;

import java.io.Serializable;

/**
 * 发送花朵
 */
public class SendFlower implements Serializable {

    public int count;
    public int num;
}
