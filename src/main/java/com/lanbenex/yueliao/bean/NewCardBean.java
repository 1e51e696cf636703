package com.lanbenex.yueliao.bean;

import java.util.List;

/**
 * Check-in list from the "data" of daka/listAll (parsed with Gson).
 */
public class NewCardBean {
    private List<PersonWithPhotoBean> result;

    public NewCardBean() {
    }

    public List<PersonWithPhotoBean> getResult() {
        return result;
    }

    public void setResult(List<PersonWithPhotoBean> result) {
        this.result = result;
    }
}
