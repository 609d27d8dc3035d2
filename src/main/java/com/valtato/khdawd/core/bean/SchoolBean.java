/*
 * Plain holder for one entry: an int resid, the strings stitle and ltitle, and a link, with
 * getters and setters only. The constructor leaves resid 0 and the strings null until set.
 */
package com.valtato.khdawd.core.bean;

public class SchoolBean {

    private int resid;
    private String stitle;
    private String ltitle;
    private String link;

    public SchoolBean() {
    }

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    public String getStitle() {
        return stitle;
    }

    public void setStitle(String stitle) {
        this.stitle = stitle;
    }

    public String getLtitle() {
        return ltitle;
    }

    public void setLtitle(String ltitle) {
        this.ltitle = ltitle;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
