/*
 * Binds each SchoolBean to a row with the bean's title and a rounded, centre-cropped picture
 * loaded by Glide. The image request is sized from the screen width read through BaseApplication.
 */
package com.valtato.khdawd.cmp.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valtato.khdawd.cmp.R;
import com.valtato.khdawd.core.base.BaseAdapter;
import com.valtato.khdawd.core.base.BaseApplication;
import com.valtato.khdawd.core.bean.SchoolBean;
import com.valtato.khdawd.core.glide.RoundedCornersTransform;
import com.valtato.khdawd.core.view.recycler.RecyclerViewHolder;

import java.util.List;

/**
 * <p>描述：校园学生布局列表 </p>
 */
public class SchoolAdapter extends BaseAdapter<SchoolBean> {

    public SchoolAdapter(int layoutResId, @Nullable List<SchoolBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, SchoolBean item) {
        super.convert(helper, item);
        //设置图片的大小
        int screenWidth = BaseApplication.getScreenWidth();
        // The picture height is two sevenths of the screen width with integer division, e.g. 308
        // px for a 1080 px screen.
        int imageHeight = 2*screenWidth/7;
        ImageView imageView = helper.getView(R.id.school_item_img);
        // The request skips the memory cache but keeps all data in the disk cache, and asks for
        // the full screen width by that height.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .override(screenWidth, imageHeight)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // 15 is the corner radius passed to RoundedCornersTransform along with the context.
        RequestOptions cropOptions = options.centerCrop().transform(new RoundedCornersTransform(getContext(), 15F));
        Glide.with(getContext()).asBitmap().load(item.getResid()).apply(cropOptions).into(imageView);
        //显示标题
        helper.setText(R.id.school_item_title, item.getLtitle());
    }
}
