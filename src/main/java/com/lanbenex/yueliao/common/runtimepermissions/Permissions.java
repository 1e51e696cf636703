package com.lanbenex.yueliao.common.runtimepermissions;

/**
 * Enum containing the different status of a permission.
 */
enum Permissions {
    /**
     * The permission is granted.
     */
    GRANTED,

    /**
     * The permission is denied.
     */
    DENIED,

    NOT_FOUND
}
