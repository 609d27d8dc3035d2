/*
 * Holds two values with getters and setters only. A new Version has forcea 0 and src null, so it
 * forces nothing and has no link until both are set.
 */
package com.valtato.khdawd.core.bean;

/**
 * The latest version: src is the download link, forcea nonzero forces the update.
 */
public class Version {

    private String src;
    private int forcea;

    public Version() {
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getForcea() {
        return forcea;
    }

    public void setForcea(int forcea) {
        this.forcea = forcea;
    }
}
