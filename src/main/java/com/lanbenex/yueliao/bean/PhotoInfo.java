/*
 * Holds three photo fields: an integer look flag and two strings for the type and unlock amount.
 * The amount is kept as text, so any arithmetic needs parsing first; accessors only store and
 * return values.
 */
package com.lanbenex.yueliao.bean;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private int is_look;
    private String photo_type;
    private String unlock_amount;

    public int getIs_look() {
        return is_look;
    }

    public void setIs_look(int is_look) {
        this.is_look = is_look;
    }

    public String getPhoto_type() {
        return photo_type;
    }

    public void setPhoto_type(String photo_type) {
        this.photo_type = photo_type;
    }

    public String getUnlock_amount() {
        return unlock_amount;
    }

    public void setUnlock_amount(String unlock_amount) {
        this.unlock_amount = unlock_amount;
    }
}
