/*
 * Stores one ware message on the device through Realm, keyed by sid. Each message holds a name, an
 * icon, three prices, the date text, a read state and three link strings. As a RealmObject it
 * keeps the no-argument constructor and private fields behind accessors. A stored instance must be
 * read and written through those accessors.
 */
package com.valtato.khdawd.core.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A ware message kept on the device. date is "yyyy-MM-dd HH:mm:ss"; state 0 is unread.
 */
public class MessageBean extends RealmObject {

    /**
     * Primary key: a second message with the same sid replaces the first or conflicts with it,
     * depending on the Realm insert call used, and never adds a second row.
     */
    @PrimaryKey
    private String sid;
    private String sname;
    private String sicon;
    /**
     * sprice, coupon and syprice are floats, as in WareBean.
     */
    private float sprice;
    private float coupon;
    private float syprice;
    /**
     * date is plain text, so sorting on it compares strings; that matches time order only because
     * the pattern puts the year first and every part has a fixed width.
     */
    private String date;
    /**
     * A new message has state 0, so it counts as unread until its state is set.
     */
    private int state;
    private String crslink;
    private String crllink;
    private String cllink;

    public MessageBean() {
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

    public float getSprice() {
        return sprice;
    }

    public void setSprice(float sprice) {
        this.sprice = sprice;
    }

    public float getCoupon() {
        return coupon;
    }

    public void setCoupon(float coupon) {
        this.coupon = coupon;
    }

    public float getSyprice() {
        return syprice;
    }

    public void setSyprice(float syprice) {
        this.syprice = syprice;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public String getCllink() {
        return cllink;
    }

    public void setCllink(String cllink) {
        this.cllink = cllink;
    }
}
