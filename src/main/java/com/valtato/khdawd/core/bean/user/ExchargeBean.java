/*
 * Holds one record's creation time, amount, status and qcode as given. dmoney stays a string, so
 * nothing here rounds it. A bean whose dstatus was never set reads 0, which the comment below
 * counts as under review.
 */
package com.valtato.khdawd.core.bean.user;

/**
 * dstatus: 0 under review, 1 paid, -1 refused.
 */
public class ExchargeBean {

    private String ctime;
    private String dmoney;
    private int dstatus;
    private String qcode;

    public ExchargeBean() {
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getDmoney() {
        return dmoney;
    }

    public void setDmoney(String dmoney) {
        this.dmoney = dmoney;
    }

    public int getDstatus() {
        return dstatus;
    }

    public void setDstatus(int dstatus) {
        this.dstatus = dstatus;
    }

    public String getQcode() {
        return qcode;
    }

    public void setQcode(String qcode) {
        this.qcode = qcode;
    }
}
