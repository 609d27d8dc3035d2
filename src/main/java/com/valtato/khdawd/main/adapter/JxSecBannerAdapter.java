/*
 * Binds BannerBean items into image banners half the screen wide, with each height taken from the
 * bitmap's aspect ratio. When isAlwaysEnabled() is true, a bundled asset named in assetNames is
 * tried first, falling back to the bean's bicon URL; otherwise bicon is always used. Glide loads a
 * bitmap, and the custom target resizes the container and the image once it arrives.
 */
package com.valtato.khdawd.main.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valtato.khdawd.core.base.BaseAdapter;
import com.valtato.khdawd.core.base.BaseApplication;
import com.valtato.khdawd.core.bean.BannerBean;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.view.recycler.RecyclerViewHolder;
import com.valtato.khdawd.main.R;

import java.util.List;

public class JxSecBannerAdapter extends BaseAdapter<BannerBean> {

    private int screenWidth;
    /**
     * Indexed by layout position capped to 0 or 1, so at least two names are needed once position
     * 1 is bound.
     */
    private String[] assetNames;

    public JxSecBannerAdapter(int layoutResId, @Nullable List<BannerBean> data, String[] assetNames, int screenWidth) {
        super(layoutResId, data);
        this.assetNames = assetNames;
        this.screenWidth = screenWidth;
    }

    @Override
    protected void convert(RecyclerViewHolder helper, BannerBean bean) {
        super.convert(helper, bean);

        RelativeLayout container = helper.getView(R.id.jx_static_banner_item);

        helper.addOnClickListener(R.id.jx_static_banner_item);

        String imgUrl;
        if (CommonUtils.isAlwaysEnabled()) {
            int pos = helper.getLayoutPosition();
            // Positions above 1 reuse the first name, so position 2 and beyond load assetNames[0].
            if (pos > 1) pos = 0;
            String path = "Resource/drawable-mdpi/" + assetNames[pos];
            if (CommonUtils.assetExists(getContext(), path)) {
                imgUrl = "file:///android_asset/" + path;
            } else {
                imgUrl = bean.getBicon();
            }
        } else {
            imgUrl = bean.getBicon();
        }

        ImageView imageView = helper.getView(R.id.jx_static_banner_img);

        RequestOptions options = BaseApplication.getGlideOptions().override(-1, -1);
        Glide.with(getContext()).asBitmap().load(imgUrl).apply(options).into(new BitmapImageViewTarget(imageView) {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                int resultWidth = screenWidth / 2;
                // Integer math runs left to right. A 600 × 300 bitmap on a 1080 px screen gives
                // 300 × 1080 / 2 / 600 = 270, so the banner is 540 × 270.
                int resultHeight = bitmapHeight * screenWidth / 2 / bitmapWidth;
                ViewGroup.LayoutParams containerParams = container.getLayoutParams();
                containerParams.width = resultWidth;
                containerParams.height = resultHeight;
                container.setLayoutParams(containerParams);
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(resultWidth,
                        resultHeight));
                imageView.setImageBitmap(bitmap);
            }
        });
    }
}
