package com.valtato.khdawd.center;

/**
 * The 我的 tab MainActivity shows when rebates are on: the same page as CenterNoFanliFragment.
 */
public class CenterFragment extends CenterNoFanliFragment {
}
