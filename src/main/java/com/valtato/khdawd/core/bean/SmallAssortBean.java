/*
 * Plain holder for one entry of AssortBean.children: an int key and a string value. A new instance
 * has key 0 and value null.
 */
package com.valtato.khdawd.core.bean;

public class SmallAssortBean {

    private int key;
    private String value;

    public SmallAssortBean() {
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
}
