/*
 * Plain data holder with getters and setters only. section is 0 and bicon and title are null until
 * set, and nothing here checks that section refers to a real one.
 */
package com.valtato.khdawd.core.bean;

/**
 * A banner: its image and the section (with its title) that it opens.
 */
public class BannerBean {

    private String bicon;
    private int section;
    private String title;

    public BannerBean() {
    }

    public String getBicon() {
        return bicon;
    }

    public void setBicon(String bicon) {
        this.bicon = bicon;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
