/*
 * Declares callbacks only; onClick receives the clicked View, so one handler can tell several
 * views apart by id.
 */
package com.valtato.khdawd.core.view.dialog;

import android.view.View;

/**
 * Events of a BaseDialog: shown, a bound view clicked, closed.
 */
public interface DialogListener {

    void onShow();

    void onClick(View v);

    void onClose();
}
