/*
 * Binds product items to RecyclerView rows using the layout resource passed to the constructor.
 * Each row shows the product's name, a won-formatted price and a thumbnail loaded with Glide. When
 * a click listener is set, a click on a row reports the bound position to the listener inherited
 * from DgAdapter.
 */
package com.wellavik.billiardsmate.Activity.Main.Home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Model.DgProductModel;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.util.ArrayList;

public class DgMainProductAdapter extends DgAdapter<DgProductModel>
{
    private Context  _Ctx;

    /**
     * Inflated for every row. The layout must contain img_main, txt_name and txt_price, because
     * onBindViewHolder uses them without null checks.
     */
    private int ITEM_RESOURCE;

    public DgMainProductAdapter(ArrayList list, int item_resouce)
    {
        super(list);
        ITEM_RESOURCE = item_resouce;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Stored for Glide in onBindViewHolder, which RecyclerView calls only on a holder already
        // created here.
        _Ctx = parent.getContext();
        View view = LayoutInflater.from(_Ctx).inflate(ITEM_RESOURCE, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int arg1)
    {
        ViewHolder viewHolder = (ViewHolder) holder;
        final int position = arg1;
        final DgProductModel item = GetItem(arg1);


        // The click handler is attached only if a listener exists at bind time. The position it
        // reports is the one captured during that bind.
        if(_ItemClickListener != null) {
            viewHolder.view.setOnClickListener(v->{
                _ItemClickListener.OnItemClick(position);
            });
        }

        viewHolder.txt_name.setText(item.getP_name());

        viewHolder.txt_price.setText(DgUtils.GetPriceWonString(item.getP_price().intValue()));

        // The thumbnail is resized to 400 by 230 pixels, smaller than the 800 by 450 used for
        // event rows.
        Glide.with(_Ctx).load(item.getP_img()).apply(new RequestOptions().override(400, 230)).into(viewHolder.img);

    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public ImageView img;
        public TextView txt_name;
        public TextView txt_price;


        public ViewHolder(View v) {
            super(v);
            view= v;
            img = (ImageView) v.findViewById(R.id.img_main);
            txt_name = (TextView) v.findViewById(R.id.txt_name);
            txt_price = (TextView) v.findViewById(R.id.txt_price);

        }
    }
}
