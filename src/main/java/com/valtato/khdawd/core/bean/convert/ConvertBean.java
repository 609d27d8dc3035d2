/*
 * Holds four strings from one reply (two coupon links, a click link and tbk_pwd) and a hascoupon
 * flag. It has getters and setters only, and a new instance has every string null and hascoupon
 * false.
 */
package com.valtato.khdawd.core.bean.convert;

public class ConvertBean {

    private String coupon_short_url;
    private String coupon_click_url;
    private String sclick_url;
    private String tbk_pwd;
    /**
     * A primitive boolean, so it reads false until set; its getter follows the boolean form
     * isHascoupon instead of getHascoupon.
     */
    private boolean hascoupon;

    public ConvertBean() {
    }

    public String getCoupon_short_url() {
        return coupon_short_url;
    }

    public void setCoupon_short_url(String coupon_short_url) {
        this.coupon_short_url = coupon_short_url;
    }

    public String getCoupon_click_url() {
        return coupon_click_url;
    }

    public void setCoupon_click_url(String coupon_click_url) {
        this.coupon_click_url = coupon_click_url;
    }

    public String getSclick_url() {
        return sclick_url;
    }

    public void setSclick_url(String sclick_url) {
        this.sclick_url = sclick_url;
    }

    public String getTbk_pwd() {
        return tbk_pwd;
    }

    public void setTbk_pwd(String tbk_pwd) {
        this.tbk_pwd = tbk_pwd;
    }

    public boolean isHascoupon() {
        return hascoupon;
    }

    public void setHascoupon(boolean hascoupon) {
        this.hascoupon = hascoupon;
    }
}
