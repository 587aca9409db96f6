/*
 * RecyclerView adapter that fills rows of the item_search_info layout from billiard hall models.
 * onCreateViewHolder inflates a row and wraps it in a ViewHolder that caches its child views.
 * onBindViewHolder takes the model for the position from GetItem and sets the thumbnail, name,
 * alliance badge, address, table counts and distance. Thumbnails with a URL load through the
 * shared ImageLoader, and the other rows get bundled drawables. A row click is passed on to the
 * inherited _ItemClickListener with the position that was bound.
 */
package com.wellavik.billiardsmate.Activity.Main.Search;

import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Model.DgBilliardHallModel;
import com.wellavik.billiardsmate.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class DgSearchAdapter extends DgAdapter<DgBilliardHallModel> {
    private int cnt = 0;
    private ImageLoader _ImageLoader = ImageLoader.getInstance();
    /**
     * Loaded images are cached in memory and on disk, and EXIF orientation is not applied when
     * decoding.
     */
    private DisplayImageOptions _Options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(false)
            .build();

    public DgSearchAdapter(ArrayList models) {
        super(models);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row the parent's layout params and leaves
        // attaching it to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_info, parent, false);
        return new ViewHolder(itemView);
    }

    public void SetCnt(int num){
        cnt = num;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder h = (ViewHolder) holder;
        DgBilliardHallModel m = GetItem(position);

        // A remote load is started only for a non-null, non-empty URL; a null or empty value takes
        // the placeholder branch below.
        if(m.GetThumbImg() != null && !m.GetThumbImg().isEmpty()) {
            _ImageLoader.displayImage(m.GetThumbImg(), h.storeThumbnail, _Options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // A failed load puts the default hall image in place; the other listener
                    // callbacks do nothing.
                    h.storeThumbnail.setImageResource(R.drawable.hall_detail_default);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }else{
            // No thumbnail: cycle through the placeholder images by position
            int resId = 0;
            // Placeholders repeat every five rows: position 7 gives 7 % 5 = 2 and so b_003, and
            // position 5 gives 0 and so b_001. The default case is reached only by a negative
            // remainder.
            switch (position % 5){
                case 1:
                    resId = R.drawable.b_002;
                    break;
                case 2:
                    resId = R.drawable.b_003;
                    break;
                case 3:
                    resId = R.drawable.b_004;
                    break;
                case 4:
                    resId = R.drawable.b_005;
                    break;
                case 0:
                default:
                    resId = R.drawable.b_001;
                    break;
            }
            h.storeThumbnail.setImageResource(resId);
        }
        h.storeName.setText(m.GetName());
        // Only the exact string "Y" selects the alliance badge, so "y" or "N" both show the normal
        // badge.
        if ("Y".compareTo(m.GetAllianceYn()) == 0){
            h.storeAlliance.setBackgroundResource(R.drawable.list_icon_noti_alliance);
        }else{
            h.storeAlliance.setBackgroundResource(R.drawable.list_icon_noti_normal);
        }
        h.storeAddress.setText(m.GetAddr());
        // Each table label shows only for a positive count. The big and middle labels use GONE and
        // collapse, but the pocket label uses INVISIBLE and keeps its space in the row.
        if(m.GetTableBig() != null && m.GetTableBig().intValue() > 0){
            h.storeTable1.setVisibility(View.VISIBLE);
            h.storeTable1.setText("대대 " + m.GetTableBig());
        }else{
            h.storeTable1.setVisibility(View.GONE);
        }
        if(m.GetTableMiddle() != null && m.GetTableMiddle().intValue() > 0){
            h.storeTable2.setVisibility(View.VISIBLE);
            h.storeTable2.setText("중대 " + m.GetTableMiddle());
        }else{
            h.storeTable2.setVisibility(View.GONE);
        }
        if(m.GetTablePocket() != null && m.GetTablePocket().intValue() > 0){
            h.storeTable3.setVisibility(View.VISIBLE);
            h.storeTable3.setText("포켓 " + m.GetTablePocket());
        }else{
            h.storeTable3.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on every bind, so a recycled row reports the position from its
        // latest bind.
        h.view.setOnClickListener(view -> {
            if (_ItemClickListener != null) _ItemClickListener.OnItemClick(position);
        });

        uLog.d("####:검색", m.GetName() + ":" + m.GetDistance());
        // A distance of exactly zero hides the label.
        if(m.GetDistance().doubleValue() != 0.0) {
            String distance;
            // Distance is in meters, truncated to whole meters
            double k = m.GetDistance().intValue();
            if (k >= 1000) {
                // Worked example: 1234.0 / 1000 * 100 = 123.4, which rounds to 123, and 123 /
                // 100.0 gives 1.23, shown as "1.23km".
                double result = Math.round(k / 1000 * 100) / 100.0;
                distance = result + "km";
            } else {
                // Because k is a double, 850 meters is shown as "850.0m".
                distance = k + "m";
            }
            h.distance.setVisibility(View.VISIBLE);
            h.distance.setText(""+distance);
        } else {
            h.distance.setVisibility(View.GONE);
        }
    }

    /**
     * Each view is looked up once when the row is created, so binding reuses these fields and does
     * not search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public AppCompatImageView storeThumbnail;
        public AppCompatImageView storeAlliance;
        public TextView storeName;
        public TextView storeAddress;
        public TextView storeTable1;
        public TextView storeTable2;
        public TextView storeTable3;
        public TextView distance;

        public ViewHolder(View v) {
            super(v);
            view = v;
            storeThumbnail = (AppCompatImageView) v.findViewById(R.id.img_search_store_item_thumbnail);
            storeAlliance = (AppCompatImageView) v.findViewById(R.id.img_search_store_item_alliance);
            storeName = (TextView) v.findViewById(R.id.txt_search_store_item_name);
            storeAddress = (TextView) v.findViewById(R.id.txt_search_store_item_address);
            storeTable1 = (TextView) v.findViewById(R.id.txt_search_item_table1);
            storeTable2 = (TextView) v.findViewById(R.id.txt_search_item_table2);
            storeTable3 = (TextView) v.findViewById(R.id.txt_search_item_table3);
            distance = (TextView) v.findViewById(R.id.txt_search_item_distance);
        }
    }
}
