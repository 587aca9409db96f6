/*
 * Binds product models to list rows, showing the name, a second line and a shortened registration
 * string, and filters taps before they reach the click listener set from outside. The constructor
 * records the member index when the profile says the user is a member. onCreateViewHolder keeps
 * the parent's context, which the bind step later uses for a toast. Type 0 puts the formatted
 * price in the second line; any other type puts the content text there.
 */
package com.wellavik.billiardsmate.Activity.Shop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Model.DgProductModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DgProductListAdapter extends DgAdapter<DgProductModel> {

    private Context _Ctx;
    private DisplayImageOptions _Options;
    private ImageLoader _ImageLoader;

    /**
     * Stays -1 when not a member, so it can only match a product whose m_idx is -1.
     */
    private int M_IDX = -1;
    /**
     * 0 shows the price in the second line; other values show the content.
     */
    private int _Type = 0;

    public DgProductListAdapter(ArrayList<DgProductModel> list, int type) {
        super(list);

        if (DgProfileModel.GetInstance().IsMember()) {//로그인 상태
            this.M_IDX = DgProfileModel.GetInstance().GetMidx();
        }

        this._ImageLoader = ImageLoader.getInstance();
        this._Options =
                new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .considerExifParams(false)
                        .build();

        _Type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is stored here because the tap handler's toast needs one and the constructor
        // receives none.
        this._Ctx = parent.getContext();
        View v = LayoutInflater.from(this._Ctx)
                .inflate(R.layout.item_product_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder _holder = (ViewHolder) holder;

        final DgProductModel item = GetItem(position);
        // No tap handler is attached when no item click listener has been set.
        if (this._ItemClickListener != null) {
            final DgProductListAdapter adapter = this;
            _holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Products whose status is not "09" always pass the tap on; status "09" passes
                    // it only when the member index equals the product's m_idx, and otherwise
                    // shows a short toast. getP_status() must not be null here.
                    if(!item.getP_status().equals("09")) {
                        adapter._ItemClickListener.OnItemClick(position);
                    }else{
                        if(adapter.M_IDX == item.getM_idx()) {
                            adapter._ItemClickListener.OnItemClick(position);
                        }else{
                            Toast.makeText(adapter._Ctx, "판매완료된 제품입니다.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

        _holder.p_name.setText(item.getP_name());

        if(_Type == 0) {
            _holder.p_content.setText(DgUtils.GetPriceWonString(item.getP_price()));
        }else{
            _holder.p_content.setText(item.getContent());
        }
        // Keeps the first 16 characters of the registration string; a shorter string throws
        // StringIndexOutOfBoundsException.
        _holder.p_date.setText(item.getReg_dt().substring(0,16));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public TextView p_name;
        public TextView p_content;
        public TextView p_date;

        public ViewHolder(View itemView) {
            super(itemView);

            view = itemView;

            p_name = (TextView) itemView.findViewById(R.id.p_name);
            p_content = (TextView) itemView.findViewById(R.id.p_content);
            p_date = (TextView) itemView.findViewById(R.id.p_date);
        }
    }
}
