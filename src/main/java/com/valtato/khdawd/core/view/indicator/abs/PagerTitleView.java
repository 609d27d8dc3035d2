/*
 * On every selection, CommonNavigator calls exactly one of these methods on each title.
 */
package com.valtato.khdawd.core.view.indicator.abs;

/**
 * One title of the strip; implementations are Views.
 */
public interface PagerTitleView {

    void onSelected();

    void onDeselected();
}
