package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK (not served in the form the code calls): the conversation type
 * enum with the SDK's numeric values, used to fill ChatInfo.setType(int).
 */
public enum TIMConversationType {
    Invalid(0),
    C2C(1),
    Group(2),
    System(3);

    private final int value;

    TIMConversationType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
