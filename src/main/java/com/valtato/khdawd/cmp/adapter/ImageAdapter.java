/*
 * Shows each URL string as a full-width image. Glide loads it as a bitmap into a view whose width
 * is the screen width and whose height wraps the content.
 */
package com.valtato.khdawd.cmp.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valtato.khdawd.cmp.R;
import com.valtato.khdawd.core.base.BaseAdapter;
import com.valtato.khdawd.core.base.BaseApplication;
import com.valtato.khdawd.core.view.recycler.RecyclerViewHolder;

import java.util.List;

public class ImageAdapter extends BaseAdapter<String> {
    private int screenWidth;

    public ImageAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        screenWidth = BaseApplication.getScreenWidth();
    }

    @Override
    protected void convert(RecyclerViewHolder helper, String item) {
        super.convert(helper, item);
        // The width is fixed to the screen width captured in the constructor. The height wraps, so
        // each image takes the height its bitmap is scaled to.
        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView img = helper.getView(R.id.detail_info_image_item_img);
        img.setLayoutParams(imgLayoutParams);

        // Starts from the app-wide options returned by getGlideOptions and adds the override and
        // fitCenter; asBitmap makes Glide load the string as a Bitmap.
        RequestOptions requestOptions = BaseApplication.getGlideOptions().override(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).fitCenter();
        Glide.with(getContext()).asBitmap()
                .load(item)
                .apply(requestOptions)
                .into(img);
    }
}
