/*
 * Holds one order record as given: its oid, goods name and icon, fmoney and scode, status, and two
 * times. Money and times stay strings, so nothing here rounds or parses them. A bean never given a
 * dstatus reads 0, which the comment below counts as waiting.
 */
package com.valtato.khdawd.core.bean.user;

/**
 * dstatus: 0 waiting, 1 credited, -1 failed.
 */
public class OrderBean {

    private String oid;
    private String sname;
    private String sicon;
    private String fmoney;
    private String scode;
    private int dstatus;
    private String ctime;
    private String jtime;

    public OrderBean() {
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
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

    public String getFmoney() {
        return fmoney;
    }

    public void setFmoney(String fmoney) {
        this.fmoney = fmoney;
    }

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public int getDstatus() {
        return dstatus;
    }

    public void setDstatus(int dstatus) {
        this.dstatus = dstatus;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getJtime() {
        return jtime;
    }

    public void setJtime(String jtime) {
        this.jtime = jtime;
    }
}
