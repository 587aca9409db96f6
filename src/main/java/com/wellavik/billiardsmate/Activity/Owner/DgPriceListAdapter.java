/*
 * Shows a member's special-price entries as rows of the item_price_list layout in a RecyclerView.
 * The constructor passes the list to the DgAdapter base. onCreateViewHolder inflates a row, keeps
 * the parent's Context and caches the row's views in a ViewHolder. onBindViewHolder then fills the
 * row: a status label before the name, up to three price lines, a date range, and two links that
 * appear only when the entry has a hall index. The links start activities through the Context
 * saved during view creation, which RecyclerView always runs before any bind.
 */
package com.wellavik.billiardsmate.Activity.Owner;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellavik.billiardsmate.Activity.BilliardHall.DgBilliardHallDetailActivity;
import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Model.DgOwnerPriceModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DgPriceListAdapter extends DgAdapter<DgOwnerPriceModel>{

    /**
     * Looks up every TextView of an inflated row once, so rebinding a recycled row does not search
     * the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView op_name;
        public TextView op_big;
        public TextView op_mid;
        public TextView op_pock;
        public TextView op_date;
        public TextView txt_info;
        public TextView txt_admin;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            op_name = (TextView) itemView.findViewById(R.id.op_name);
            op_big = (TextView) itemView.findViewById(R.id.op_big);
            op_mid = (TextView) itemView.findViewById(R.id.op_mid);
            op_pock = (TextView) itemView.findViewById(R.id.op_pock);
            op_date = (TextView) itemView.findViewById(R.id.op_date);

            txt_info = (TextView) itemView.findViewById(R.id.txt_info);
            txt_admin = (TextView) itemView.findViewById(R.id.txt_admin);
        }
    }

    /**
     * Set from the parent view in onCreateViewHolder and used later by the link listeners to start
     * activities.
     */
    private Context _Ctx;
    private int M_IDX = -1;
    private int _Type = 0;
    private ImageLoader _ImageLoader;
    private DisplayImageOptions _Options;
    public DgPriceListAdapter(ArrayList<DgOwnerPriceModel> datas,int type) {
        super(datas);
        if(DgProfileModel.GetInstance().IsMember()){
            M_IDX = DgProfileModel.GetInstance().GetMidx();
        }
        _ImageLoader = ImageLoader.getInstance();
        _Options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(false)
                .build();
        _Type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten on every inflate; all rows of one RecyclerView get the same parent, so they
        // share this Context.
        _Ctx = parent.getContext();

        View item;
        DgPriceListAdapter.ViewHolder holder;

            item = LayoutInflater.from(_Ctx).inflate(R.layout.item_price_list, parent, false);
            holder = new DgPriceListAdapter.ViewHolder(item);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DgPriceListAdapter.ViewHolder _Holder = (DgPriceListAdapter.ViewHolder) holder;
        // Reads the entry at this position from the list held by the DgAdapter base.
        final DgOwnerPriceModel model = GetItem(position);
        if (_ItemClickListener != null) {
            _Holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // Status "I" gets the first label, "Y" the second, and any other value the third;
        // getOp_status is dereferenced, so a null status throws here.
        _Holder.op_name.setText("[" + (model.getOp_status().equals("I")?"대기":model.getOp_status().equals("Y")?"승인":"반려") + "]" + model.getOp_name());
        // A price line is shown only when both amounts are above zero, and it is set to GONE
        // otherwise so it takes no space. Both branches must set visibility because a recycled row
        // keeps the previous entry's state. For amounts 10000 and 8000, the line shows 10000
        // struck through, 8000 in bold, then GetPercent(10000, 8000). The mid and pocket lines
        // below follow the same rule.
        if(model.getOp_prc_big()>0 && model.getOp_stc_big()>0) {
            _Holder.op_big.setVisibility(View.VISIBLE);
            _Holder.op_big.setText(Html.fromHtml("대대 : <strike>" + DgUtils.GetPriceWonString(model.getOp_prc_big()) + "</strike> / <strong>" + DgUtils.GetPriceWonString(model.getOp_stc_big()) + "</strong> " + DgUtils.GetPercent(model.getOp_prc_big(),model.getOp_stc_big())));
        } else
            _Holder.op_big.setVisibility(View.GONE);
        if(model.getOp_prc_mid()>0 && model.getOp_stc_mid()>0) {
            _Holder.op_mid.setVisibility(View.VISIBLE);
            _Holder.op_mid.setText(Html.fromHtml("중대 : <strike>" + DgUtils.GetPriceWonString(model.getOp_prc_mid()) + "</strike> / <strong>" + DgUtils.GetPriceWonString(model.getOp_stc_mid()) + "</strong> " + DgUtils.GetPercent(model.getOp_prc_mid(),model.getOp_stc_mid())));
        } else
            _Holder.op_mid.setVisibility(View.GONE);
        if(model.getOp_prc_pock()>0 && model.getOp_stc_pock()>0) {
            _Holder.op_pock.setVisibility(View.VISIBLE);
            _Holder.op_pock.setText(Html.fromHtml("포켓 : <strike>" + DgUtils.GetPriceWonString(model.getOp_prc_pock()) + "</strike> / <strong>" + DgUtils.GetPriceWonString(model.getOp_stc_pock()) + "</strong> " + DgUtils.GetPercent(model.getOp_prc_pock(),model.getOp_stc_pock())));
        } else
            _Holder.op_pock.setVisibility(View.GONE);
        // Shows the first ten characters of the start and end values joined by " ~ "; each value
        // must have at least ten characters, or substring throws.
        _Holder.op_date.setText(model.getOp_sdate().substring(0,10) +" ~ "+model.getOp_edate().substring(0,10));

        // A null hall index and a zero index both count as having no hall, and both links are
        // hidden.
        if(model.getBh_idx() != null && model.getBh_idx() !=0){
            _Holder.txt_info.setVisibility(View.VISIBLE);
            _Holder.txt_admin.setVisibility(View.VISIBLE);

            // Opens the hall detail screen, passing the entry's hall index under
            // STORE_IDX_BUNDLE_KEY.
            _Holder.txt_info.setOnClickListener(view->{
                Intent intent = new Intent(_Ctx, DgBilliardHallDetailActivity.class);
                intent.putExtra("STORE_IDX_BUNDLE_KEY", model.getBh_idx());
                _Ctx.startActivity(intent);
            });

            // Opens StaticPriceActivity with this entry's op_idx; StaticMyPrice opens the same
            // activity without extras from its empty state.
            _Holder.txt_admin.setOnClickListener(view->{
                Intent intent = new Intent(_Ctx, StaticPriceActivity.class);
                intent.putExtra("op_idx",model.getOp_idx());
                _Ctx.startActivity(intent);
            });
        }else{
            // Hiding both links is needed here too, because a recycled row may still show links
            // from an entry that had a hall.
            _Holder.txt_info.setVisibility(View.GONE);
            _Holder.txt_admin.setVisibility(View.GONE);
        }

    }
}
