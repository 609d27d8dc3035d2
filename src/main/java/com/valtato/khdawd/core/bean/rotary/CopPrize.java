/*
 * Holds one prize record's values as given and computes nothing, so each getter returns exactly
 * what its setter last stored. Fields never set keep Java defaults: null strings, and 0 for zk,
 * coupon and state.
 */
package com.valtato.khdawd.core.bean.rotary;

public class CopPrize {

    private String sicon;
    private String sname;
    private float zk;
    private float coupon;
    /**
     * Both times stay text; nothing here parses or compares them.
     */
    private String dtime;
    private String etime;
    private int state;

    public CopPrize() {
    }

    public String getSicon() {
        return sicon;
    }

    public void setSicon(String sicon) {
        this.sicon = sicon;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public float getZk() {
        return zk;
    }

    public void setZk(float zk) {
        this.zk = zk;
    }

    public float getCoupon() {
        return coupon;
    }

    public void setCoupon(float coupon) {
        this.coupon = coupon;
    }

    public String getDtime() {
        return dtime;
    }

    public void setDtime(String dtime) {
        this.dtime = dtime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
