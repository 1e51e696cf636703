package com.lanbenex.yueliao.helper;

/**
 * Placeholder type of the conversation list's (unused) pop-up menu field.
 */
public class Menu {
}
