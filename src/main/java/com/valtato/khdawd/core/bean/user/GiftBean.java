/*
 * Holds a ricon and rcode pair as plain strings; both stay null until their setters run, and
 * nothing checks them.
 */
package com.valtato.khdawd.core.bean.user;

public class GiftBean {

    private String ricon;
    private String rcode;

    public GiftBean() {
    }

    public String getRicon() {
        return ricon;
    }

    public void setRicon(String ricon) {
        this.ricon = ricon;
    }

    public String getRcode() {
        return rcode;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }
}
