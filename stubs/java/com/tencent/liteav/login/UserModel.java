package com.tencent.liteav.login;

import java.io.Serializable;

/**
 * Stand-in for the Tencent TRTC calling UI (not served in the form the code calls): a call
 * participant (IM user id, display name, user signature).
 */
public class UserModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String userName;
    public String userSig;
}
