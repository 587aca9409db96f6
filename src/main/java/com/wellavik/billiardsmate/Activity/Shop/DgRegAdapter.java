/*
 * Drives a list of product images that can be added, deleted and reordered by dragging. An item
 * with idx 0 is drawn as an add tile with a counter, and every other item as a Glide-loaded
 * thumbnail with a delete button. The click listener set on the adapter must be a
 * RegProductListener, because both bind paths cast it to that type to route add taps to
 * OnItemClick and delete taps to OnItemDeleteClick. Dragging arrives through ItemMoveCallback,
 * which calls onRowMoved to reorder _Items in place and onRowSelected and onRowClear to tint the
 * held row.
 */
package com.wellavik.billiardsmate.Activity.Shop;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Component.Recycler.DgRecyclerItemClickListener;
import com.wellavik.billiardsmate.Model.DgProductImgModel;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;
import java.util.Collections;

public class DgRegAdapter extends DgAdapter<DgProductImgModel> implements ItemMoveCallback.ItemTouchHelperContract {
    /**
     * Adds a delete callback to the plain item click; the adapter's listener is cast to this type
     * when rows are bound.
     */
    public interface RegProductListener extends DgRecyclerItemClickListener {
        void OnItemDeleteClick(int position);
    }

    private Context _Ctx;
    private int selectImg;

    public DgRegAdapter(ArrayList<DgProductImgModel> list) {
        super(list);
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // A drop onto position 0 is ignored: nothing moves into the first slot and the adapter is
        // not notified.
        if(toPosition == 0){
            return;
        }

        // Adjacent swaps move the dragged item one step at a time; moving from 1 to 3 swaps (1,2)
        // then (2,3), so the item lands at 3 and the two items it passed each move up by one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(_Items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(_Items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRowSelected(ViewHolder myViewHolder) {
        // Black while held for a drag; onRowClear sets it back to white when the drag ends.
        myViewHolder.view.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onRowClear(ViewHolder myViewHolder) {
        myViewHolder.view.setBackgroundColor(Color.WHITE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this._Ctx = parent.getContext();

        View v = LayoutInflater.from(this._Ctx)
                .inflate(R.layout.item_shop_reg, parent, false);
        return new ViewHolder(v);
    }

    public void setSelectImg(int idx) {
        selectImg = idx;
        notifyDataSetChanged();
    }

    /**
     * Removes by position and rebinds every row, so the add tile's counter and the position each
     * row's handlers carry are refreshed.
     */
    public void deleteData(int position){
        _Items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder _holder = (ViewHolder) holder;

        DgProductImgModel item = GetItem(position);

        // idx 0 marks the add tile; only it gets the OnItemClick handler, and only when a listener
        // has been set.
        if (item.getIdx() == 0) {
            if (this._ItemClickListener != null) {
                final DgRegAdapter adapter = this;
                _holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((RegProductListener) adapter._ItemClickListener).OnItemClick(position);
                    }
                });
            }

            _holder.add_img.setVisibility(View.VISIBLE);
            _holder.img.setVisibility(View.GONE);
            _holder.close.setVisibility(View.GONE);
            _holder.txt.setVisibility(View.VISIBLE);
            // The int subtraction runs before the string concatenation, so with the tile plus
            // three images (four items) the text reads "3/8".
            _holder.txt.setText(_Items.size()-1+"/8");

        }else{
            _holder.add_img.setVisibility(View.GONE);
            _holder.img.setVisibility(View.VISIBLE);
            _holder.close.setVisibility(View.VISIBLE);
            _holder.txt.setVisibility(View.GONE);

            final DgRegAdapter adapter = this;
            // Passes the position from this bind to OnItemDeleteClick; the listener must be a
            // RegProductListener.
            _holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((RegProductListener) adapter._ItemClickListener).OnItemDeleteClick(position);
                }
            });

            // Glide sizes the source to 500 by 500 and center-crops it into the thumbnail.
            Glide.with(_Ctx).load(item.getSrc()).apply(new RequestOptions().override(500, 500).centerCrop()).into(_holder.img);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ImageView img;
        public ImageView add_img;
        public ImageView close;
        public TextView txt;

        public ViewHolder(View itemView) {
            super(itemView);

            view = itemView;
            img = (ImageView) itemView.findViewById(R.id.img);
            add_img = (ImageView) itemView.findViewById(R.id.add_img);
            close = (ImageView) itemView.findViewById(R.id.close);
            txt = (TextView) itemView.findViewById(R.id.txt);
        }
    }
}
