package com.valtato.khdawd.core.bean;

/**
 * The single item of a smart-search answer (search_type 2): the fields of a search result, made
 * into a WareBean by SearchBean.parse.
 */
public class SmartSearchBean extends SearchBean {
}
