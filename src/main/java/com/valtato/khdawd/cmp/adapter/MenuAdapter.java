/*
 * Binds each string into a menu row with a divider line and registers the row for child clicks.
 * The divider is hidden on the last row by comparing the layout position with the size of the list
 * given to the constructor.
 */
package com.valtato.khdawd.cmp.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valtato.khdawd.cmp.R;
import com.valtato.khdawd.core.base.BaseAdapter;
import com.valtato.khdawd.core.view.recycler.RecyclerViewHolder;

import java.util.List;

public class MenuAdapter extends BaseAdapter<String> {
    /**
     * Holds the same list reference that was passed to the constructor; only its size is read, to
     * find the last row.
     */
    private List<String> list;
    public MenuAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        list = data;
    }

    @Override
    protected void convert(RecyclerViewHolder helper, String item) {
        super.convert(helper, item);
        int position = helper.getLayoutPosition();
        helper.addOnClickListener(R.id.menu_item);
        TextView textView = helper.getView(R.id.menu_item_text);
        // The row text is itemWidth tall with a left inset of a third of itemWidth; for example,
        // 90 px gives a 30 px inset.
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textParams.setMargins(itemWidth/3,0,0,0);
        textView.setLayoutParams(textParams);
        textView.setText(item);
        // The last row's divider is made transparent, not removed, so its height is kept. Other
        // rows reset it to bgcolor, which matters because a recycled view may still carry the
        // transparent colour.
        if (position == list.size()-1) {
            View line = helper.getView(R.id.menu_item_line);
            line.setBackgroundColor(Color.TRANSPARENT);
        } else {
            helper.getView(R.id.menu_item_line).setBackgroundColor(getContext().getResources().getColor(R.color.bgcolor));
        }
    }
}
