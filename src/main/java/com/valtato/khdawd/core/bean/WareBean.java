/*
 * Stores a goods item through Realm, keyed by sid. SearchBean.parse and TbMaterielBean.parse both
 * produce this form, and parse(WareBean) copies it. Those two conversions never set crtoken,
 * crslink, crllink or sllink, so these stay null until other code sets them. Since this is a
 * RealmObject, a stored instance must be read and written through its accessors.
 */
package com.valtato.khdawd.core.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A goods item as the app keeps it: collected wares, section lists and the ware dialogs.
 * mtype 0 is taobao, 1 tmall; prices and coupon in yuan, fcode (rebate) in fen.
 */
public class WareBean extends RealmObject {

    /**
     * Primary key: wares with the same sid are one stored row, and Realm does not allow a stored
     * object's key to be changed.
     */
    @PrimaryKey
    private String sid;
    private String sname;
    private String sicon;
    private int mtype;
    /**
     * Prices and coupon are floats, so 19.9 is held as the nearest binary value and arithmetic on
     * them needs rounding before display.
     */
    private float sprice;
    private float syprice;
    private float coupon;
    private int sales;
    /**
     * fcode is in fen, so 150 means 1.50 yuan.
     */
    private int fcode;
    private String crtoken;
    private String crslink;
    private String crllink;
    private String sllink;

    public WareBean() {
    }

    /**
     * A detached copy: a new object with every field of the given one, read through its getters
     * so that a stored object copies as well as a plain one.
     */
    public static WareBean parse(WareBean bean) {
        // A null source gives null.
        if (bean == null) {
            return null;
        }
        // The copy is unmanaged, so it can be changed outside a write transaction and kept after
        // its source's Realm is closed.
        WareBean ware = new WareBean();
        ware.setSid(bean.getSid());
        ware.setSname(bean.getSname());
        ware.setSicon(bean.getSicon());
        ware.setMtype(bean.getMtype());
        ware.setSprice(bean.getSprice());
        ware.setSyprice(bean.getSyprice());
        ware.setCoupon(bean.getCoupon());
        ware.setSales(bean.getSales());
        ware.setFcode(bean.getFcode());
        // Unlike the conversions from search and material items, this copies the token and the
        // three links too.
        ware.setCrtoken(bean.getCrtoken());
        ware.setCrslink(bean.getCrslink());
        ware.setCrllink(bean.getCrllink());
        ware.setSllink(bean.getSllink());
        return ware;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSicon() {
        return sicon;
    }

    public void setSicon(String sicon) {
        this.sicon = sicon;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public float getSprice() {
        return sprice;
    }

    public void setSprice(float sprice) {
        this.sprice = sprice;
    }

    public float getSyprice() {
        return syprice;
    }

    public void setSyprice(float syprice) {
        this.syprice = syprice;
    }

    public float getCoupon() {
        return coupon;
    }

    public void setCoupon(float coupon) {
        this.coupon = coupon;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getFcode() {
        return fcode;
    }

    public void setFcode(int fcode) {
        this.fcode = fcode;
    }

    public String getCrtoken() {
        return crtoken;
    }

    public void setCrtoken(String crtoken) {
        this.crtoken = crtoken;
    }

    public String getCrslink() {
        return crslink;
    }

    public void setCrslink(String crslink) {
        this.crslink = crslink;
    }

    public String getCrllink() {
        return crllink;
    }

    public void setCrllink(String crllink) {
        this.crllink = crllink;
    }

    public String getSllink() {
        return sllink;
    }

    public void setSllink(String sllink) {
        this.sllink = sllink;
    }
}
