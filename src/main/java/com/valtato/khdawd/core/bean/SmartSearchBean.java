package com.valtato.khdawd.core.bean;

/**
 * The single item of a smart-search answer (search_type 2). user_type 0 is taobao, 1 tmall.
 */
public class SmartSearchBean {

    private String item_id;
    private String title;
    private String pict_url;
    private float zk_final_price;
    private float reserve_price;
    private float coupon;
    private int volume;
    private int user_type;
    private int fcode;

    public SmartSearchBean() {
    }

    /**
     * A new ware made from this item: sid from its id, sname from title, sicon from pict_url,
     * sprice from zk_final_price, syprice from reserve_price, sales from volume, mtype from
     * user_type.
     */
    public static WareBean parse(SmartSearchBean bean) {
        if (bean == null) {
            return null;
        }
        WareBean ware = new WareBean();
        ware.setSid(bean.item_id);
        ware.setSname(bean.title);
        ware.setSicon(bean.pict_url);
        ware.setSprice(bean.zk_final_price);
        ware.setSyprice(bean.reserve_price);
        ware.setCoupon(bean.coupon);
        ware.setSales(bean.volume);
        ware.setMtype(bean.user_type);
        ware.setFcode(bean.fcode);
        return ware;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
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

    public float getCoupon() {
        return coupon;
    }

    public void setCoupon(float coupon) {
        this.coupon = coupon;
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
