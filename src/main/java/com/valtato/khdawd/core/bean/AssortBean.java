/*
 * Holds one top-level category: an int key, a string value, a banner string, a BannerBean in bdata
 * and SmallAssortBean entries in children. It has only getters and setters, and bdata and children
 * stay null until set. Readers must therefore handle a category with no banner data and no
 * sub-categories.
 */
package com.valtato.khdawd.core.bean;

import java.util.List;

public class AssortBean {

    private int key;
    private String value;
    private String banner;
    private BannerBean bdata;
    private List<SmallAssortBean> children;

    public AssortBean() {
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public BannerBean getBdata() {
        return bdata;
    }

    public void setBdata(BannerBean bdata) {
        this.bdata = bdata;
    }

    public List<SmallAssortBean> getChildren() {
        return children;
    }

    public void setChildren(List<SmallAssortBean> children) {
        this.children = children;
    }
}
