/*
 * EasyRefreshLayout starts in NONE; only COMMON_MODEL lets its scroll listener fire.
 */
package com.valtato.khdawd.core.view.recycler;

/**
 * Load-more of EasyRefreshLayout: NONE is off, COMMON_MODEL loads when the list reaches its end.
 */
public enum LoadModel {
    NONE, COMMON_MODEL
}
