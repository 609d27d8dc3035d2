/*
 * Plain holder for cid, imei, date, vscode and token, read and written only through getters and
 * setters. The no-argument constructor sets nothing, so the strings stay null and vscode stays 0
 * until set.
 */
package com.valtato.khdawd.core.bean;

public class ActiveBean {

    private String cid;
    private String imei;
    private String date;
    private int vscode;
    private String token;

    public ActiveBean() {
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getVscode() {
        return vscode;
    }

    public void setVscode(int vscode) {
        this.vscode = vscode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
