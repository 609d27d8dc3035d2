/*
 * Binds MaterialFragment's refresh layout, grid and back-to-top view from the inflated root, and
 * sends back-to-top clicks to the fragment's onClick. unbind() undoes both.
 */
package com.valtato.khdawd.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtato.khdawd.core.view.recycler.EasyRefreshLayout;

public class MaterialFragment_ViewBinding implements Unbinder {

    private MaterialFragment target;

    private View moveTopClickView;

    @UiThread
    public MaterialFragment_ViewBinding(final MaterialFragment target, View source) {
        this.target = target;
        // Each lookup fails with an exception carrying the quoted field description if the id is
        // missing or the view has the wrong type.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.material_easy_refresh, "field 'mRefreshLayout'", EasyRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.material_recycler, "field 'mRecyclerView'", RecyclerView.class);
        // moveTop is kept in moveTopClickView so that unbind() can detach the listener later.
        View moveTop = Utils.findRequiredView(source, R.id.material_move_top, "field 'moveTop' and method 'onClick'");
        target.moveTop = Utils.castView(moveTop, R.id.material_move_top, "field 'moveTop'", FrameLayout.class);
        moveTopClickView = moveTop;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so rapid taps scroll to the top once.
        moveTop.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // unbind() may run only once. A second call throws IllegalStateException. The first clears the
        // fragment's view fields and the click listener.
        MaterialFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRefreshLayout = null;
            target.mRecyclerView = null;
            target.moveTop = null;
            // Detaching the listener releases the anonymous listener's hold on the fragment.
            moveTopClickView.setOnClickListener(null);
            moveTopClickView = null;
        }
    }
}
