package com.zenbefen.android.factory.bean;

/**
 * A cached answer, keyed by the address it came from.
 */
public class DBListBean {

    private String url;
    private String data;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
