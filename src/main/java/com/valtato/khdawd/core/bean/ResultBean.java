/*
 * Holds a reply's int code, its data as one string, and two independent text fields, message and
 * msg. Nothing here merges them, so code that shows a reply's text must choose which one to read.
 */
package com.valtato.khdawd.core.bean;

public class ResultBean {

    private int code;
    private String data;
    private String message;
    private String msg;

    public ResultBean() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
