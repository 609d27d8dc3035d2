/*
 * FadeIn is the only value, and CustomDialog.onStart checks for it before animating.
 */
package com.valtato.khdawd.core.view.dialog.anim;

/**
 * How a CustomDialog's content appears when shown.
 */
public enum AnimationType {
    FadeIn
}
