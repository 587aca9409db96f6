/*
 * Renders each event model as a row holding a title, an optional status label and a horizontal
 * nested list of that model's items, which DgFavBilliardListAdapter draws. onCreateViewHolder
 * stores the parent's context, and onBindViewHolder later uses it to build the nested layout
 * manager, so binding depends on a holder having been created first. A non-empty status makes the
 * nested list use the alternate item layout and shows the status text in the key label.
 */
package com.wellavik.billiardsmate.Activity.Main.Home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Component.Recycler.SpeedyLinearLayoutManager;
import com.wellavik.billiardsmate.Model.DgEventModel;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

public class DgFavBilliardAdapter extends DgAdapter<DgEventModel>
{
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View                 view;
        public TextView txt_title;
        public TextView txt_title_key;
        public RecyclerView b_list;

        //-----------------------------------------
        public ViewHolder(View view)
        {
            super(view);
            this.view = view;
            this.txt_title                     = view.findViewById(R.id.txt_title);
            this.txt_title_key                     = view.findViewById(R.id.txt_title_key);

            this.b_list = view.findViewById(R.id.b_list);
        }
    }

    //=========================================
    private Context _Ctx;
    private int cnt = 0;

    //=========================================
    public DgFavBilliardAdapter(ArrayList<DgEventModel> array)
    {
        super(array);
    }

    //-----------------------------------------
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // The context is kept for onBindViewHolder, which needs it to build each nested list's
        // layout manager.
        _Ctx = viewGroup.getContext();

        //view holder 생성
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.item_fav_billiard, viewGroup, false);
        return new ViewHolder(view);
    }

    public void SetCnt(int cnt){
        this.cnt = cnt;
    }

    //-----------------------------------------
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {

        final ViewHolder vh = (ViewHolder) viewHolder;

        final DgEventModel model = this.GetItem(i);

        vh.txt_title.setText(model.GeEgTitle());
        int id = R.layout.item_fav_billiard_list;
        // A non-empty status picks the alternate nested item layout and shows the status in the
        // key label.
        if (!model.GetStatus().equals("")) {
            id = R.layout.item_fav_billiard_list_v2;
            vh.txt_title_key.setVisibility(View.VISIBLE);
            vh.txt_title_key.setText(model.GetStatus());
        }else{
            // GONE is set explicitly so that a recycled row which last showed a status does not
            // keep the stale label or its space.
            vh.txt_title_key.setVisibility(View.GONE);
        }
        // A new nested adapter is built on every bind, so a recycled row always shows the current
        // model's list with the layout id chosen above.
        DgFavBilliardListAdapter adapter = new DgFavBilliardListAdapter(model.GetEList(),id);
        uLog.d("###카운트:",""+model.GetEList().size());

        vh.b_list.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new SpeedyLinearLayoutManager(_Ctx, LinearLayoutManager.HORIZONTAL, false);
        // Auto-measure is turned off because the nested list is marked fixed-size and sits inside
        // a recycled row.
        linearLayoutManager.setAutoMeasureEnabled(false);

        vh.b_list.setLayoutManager(linearLayoutManager);

        vh.b_list.setAdapter(adapter);
    }
}
