/*
 * Plain holder for one recommended item with the field names of the reply: picture link, title,
 * user_type, coupon amount, two prices, volume and fcode. It has no logic beyond getters and
 * setters.
 */
package com.valtato.khdawd.core.bean;

/**
 * A guess-you-like item: quanhou_jiage is the price after the coupon, size the original price.
 */
public class GuessLikeBean {

    private String pict_url;
    private String tao_title;
    /**
     * user_type is kept exactly as received; nothing here limits its range.
     */
    private int user_type;
    /**
     * The money fields are floats, so a value such as 9.9 is stored as the nearest binary float,
     * not an exact amount.
     */
    private float coupon_info_money;
    private float quanhou_jiage;
    private float size;
    private int volume;
    /**
     * Unlike SearchBean and TbMaterielBean, this class has no parse into WareBean.
     */
    private int fcode;

    public GuessLikeBean() {
    }

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public String getTao_title() {
        return tao_title;
    }

    public void setTao_title(String tao_title) {
        this.tao_title = tao_title;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public float getCoupon_info_money() {
        return coupon_info_money;
    }

    public void setCoupon_info_money(float coupon_info_money) {
        this.coupon_info_money = coupon_info_money;
    }

    public float getQuanhou_jiage() {
        return quanhou_jiage;
    }

    public void setQuanhou_jiage(float quanhou_jiage) {
        this.quanhou_jiage = quanhou_jiage;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getFcode() {
        return fcode;
    }

    public void setFcode(int fcode) {
        this.fcode = fcode;
    }
}
