/*
 * Binds match history models to rows built from item_match_history, on top of the list handling in
 * DgAdapter. onCreateViewHolder inflates a row and keeps its context. onBindViewHolder fills the
 * hall, date and address, event, average, persons and a result badge, and forwards row clicks to
 * the item click listener inherited from DgAdapter with the row's position.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Model.DgMatchHistoryModel;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

public class DgMatchHistoryAdapter extends DgAdapter<DgMatchHistoryModel>
{
    /**
     * Context of the parent RecyclerView, stored when the first view holder is created and used
     * for inflation.
     */
    private Context _Ctx;

    public DgMatchHistoryAdapter(ArrayList list)
    {
        super(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates with attachToRoot false, so the RecyclerView adds the row itself.
        _Ctx = parent.getContext();
        View v = LayoutInflater.from(_Ctx).inflate(R.layout.item_match_history, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder only ever returns this adapter's own
        // ViewHolder.
        ViewHolder vh = (ViewHolder) holder;
        DgMatchHistoryModel item = GetItem(position);

        vh.storeName.setText(item.GetHallName());
        vh.matchTimeAddress.setText(item.GetGameDateTime() + "  " + item.GetHallAddr());

        vh.game.setText(item.GetEventNm());
        // The average suffix depends on the event code: "POOL" gets "Lv" and every other event
        // gets "점", so an average name of 25 shows as "25Lv" or "25점".
        if ("POOL".compareTo(item.GetEvent()) == 0)
        {
            vh.average.setText(item.GetAverageNm() + "Lv");
        }
        else
        {
            vh.average.setText(item.GetAverageNm() + "점");
        }
        vh.personnel.setText(item.GetPersonsNm());
        // Only the result code "W" gets the first label with the red badge; any other code gets
        // the second label with the black badge.
        boolean isFinish = item.GetResult().compareTo("W") == 0;
        if (isFinish)
        {
            vh.result.setText("승");
            vh.result.setBackgroundResource(R.drawable.list_state_ic_red);
        }
        else
        {
            vh.result.setText("패");
            vh.result.setBackgroundResource(R.drawable.list_state_ic_black);
        }

        // The click listener captures the position at bind time and checks for a listener on each
        // click, so a listener set after binding still gets the event.
        vh.view.setOnClickListener( v ->
        {
            if (_ItemClickListener != null)
            {
                _ItemClickListener.OnItemClick(position);
            }
        });
    }

    /**
     * Caches the row's text views once per inflated row, so binding avoids repeated findViewById
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public AppCompatTextView storeName;
        public AppCompatTextView matchTimeAddress;
        public AppCompatTextView game;
        public AppCompatTextView average;
        public AppCompatTextView personnel;
        public AppCompatTextView result;


        public ViewHolder(View itemView)
        {
            super(itemView);
            view = itemView;
            storeName = (AppCompatTextView) itemView.findViewById(R.id.txt_match_history_store_name);
            matchTimeAddress = (AppCompatTextView) itemView.findViewById(R.id.txt_match_history_time_address);
            game = (AppCompatTextView) itemView.findViewById(R.id.txt_match_history_game);
            average = (AppCompatTextView) itemView.findViewById(R.id.txt_match_history_average);
            personnel = (AppCompatTextView) itemView.findViewById(R.id.txt_match_history_personnel);
            result = (AppCompatTextView) itemView.findViewById(R.id.btn_match_history_result);
        }
    }
}
