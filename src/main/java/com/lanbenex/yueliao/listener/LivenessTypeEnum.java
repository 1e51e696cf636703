package com.lanbenex.yueliao.listener;

public enum LivenessTypeEnum {
    // 眨眨眼
    Eye,
    // 嘴
    Mouth,
    // 左摇头
    HeadLeft,
    // 右摇头
    HeadRight,
    // 左或右摇头
    HeadLeftOrRight,
    // 上摇头，通常上仰也会命中
    HeadUp,
    // 下摇头,通常下俯也会命中
    HeadDown,
}
