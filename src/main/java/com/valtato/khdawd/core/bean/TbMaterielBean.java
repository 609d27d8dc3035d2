/*
 * Maps one goods item of a material list and turns it into a WareBean with the static parse, which
 * copies the fields one for one. It works like SearchBean.parse, with two differences: the id is a
 * long turned into text, and the coupon comes from coupon_amount. Fields that parse does not set
 * on the new WareBean stay null.
 */
package com.valtato.khdawd.core.bean;

/**
 * One goods item of a material list. user_type 0 is taobao, 1 tmall.
 */
public class TbMaterielBean {

    /**
     * A primitive long, so an instance whose id was never set holds 0, not null.
     */
    private long itemId;
    private String title;
    private String pict_url;
    private float zk_final_price;
    private float reserve_price;
    private float coupon_amount;
    private int volume;
    private int user_type;
    private int fcode;

    public TbMaterielBean() {
    }

    /**
     * A new ware made from this item: sid from its id, sname from title, sicon from pict_url,
     * sprice from zk_final_price, syprice from reserve_price, sales from volume, mtype from
     * user_type.
     */
    public static WareBean parse(TbMaterielBean bean) {
        // A null item gives null, so mapping a list can yield null entries.
        if (bean == null) {
            return null;
        }
        // A new, unmanaged WareBean; crtoken, crslink, crllink and sllink stay null.
        WareBean ware = new WareBean();
        // String.valueOf gives the decimal digits, so 6123456789 becomes "6123456789" and an unset
        // id becomes "0"; sid is never null on this path.
        ware.setSid(String.valueOf(bean.itemId));
        ware.setSname(bean.title);
        ware.setSicon(bean.pict_url);
        // zk_final_price fills sprice and reserve_price fills syprice, so 59.0 and 99.0 give
        // sprice 59.0 and syprice 99.0.
        ware.setSprice(bean.zk_final_price);
        ware.setSyprice(bean.reserve_price);
        // The coupon comes from coupon_amount, where SearchBean.parse reads a field named coupon.
        ware.setCoupon(bean.coupon_amount);
        ware.setSales(bean.volume);
        // user_type becomes mtype unchanged.
        ware.setMtype(bean.user_type);
        ware.setFcode(bean.fcode);
        return ware;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public float getZk_final_price() {
        return zk_final_price;
    }

    public void setZk_final_price(float zk_final_price) {
        this.zk_final_price = zk_final_price;
    }

    public float getReserve_price() {
        return reserve_price;
    }

    public void setReserve_price(float reserve_price) {
        this.reserve_price = reserve_price;
    }

    public float getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(float coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getFcode() {
        return fcode;
    }

    public void setFcode(int fcode) {
        this.fcode = fcode;
    }
}
