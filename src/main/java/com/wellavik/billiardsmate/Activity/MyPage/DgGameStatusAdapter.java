/*
 * Binds game-history entries to item_match_history rows. Each row shows the hall name, the date
 * with the hall address, the event, an average (with a unit chosen by event), the player count,
 * and a status badge whose text, text color and background depend on the status code. A tap
 * anywhere on the row reports its position to the inherited item click listener.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Model.DgGameModel;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

/**
 * 매치기록 어댑터
 */
public class DgGameStatusAdapter extends DgAdapter<DgGameModel> {
    /**
     * Taken from the parent when a row is created, and needed later to resolve badge colors
     * through ContextCompat.
     */
    private Context _Ctx;

    public DgGameStatusAdapter(ArrayList list) {
        super(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        _Ctx = parent.getContext();
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.item_match_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DgGameModel game = GetItem(position);

        viewHolder.storeName.setText(game.GetHallName());
        // The date and the address are separated by two spaces.
        viewHolder.matchTimeAddress.setText(game.GetGameDate() + "  " + game.GetHallAddr());
        viewHolder.game.setText(game.GetEventNm());
        // Only the event code "POOL" gets the Lv unit; every other event shows the average with 점.
        if("POOL".compareTo(game.GetEvent()) == 0)
            viewHolder.average.setText(game.GetAverageNm()+"Lv");
        else
            viewHolder.average.setText(game.GetAverageNm()+"점");

        viewHolder.personnel.setText(game.GetPersonsNm());

        // Maps S to 시작, E to 종료, F to 대기 and C to 취소. Any other code also shows 대기 with the yellow
        // style. Each branch sets text, text color and background together, because a recycled row
        // would otherwise keep part of the previous game's badge.
        if (0 == game.GetStatus().compareTo("S")) {
            viewHolder.result.setText("시작");
            viewHolder.result.setTextColor(ContextCompat.getColor(_Ctx, R.color.dg_color_white));
            viewHolder.result.setBackgroundResource(R.drawable.list_state_ic_black);
        }else if (0 == game.GetStatus().compareTo("E")) {
            viewHolder.result.setText("종료");
            viewHolder.result.setTextColor(ContextCompat.getColor(_Ctx, R.color.dg_color_white));
            viewHolder.result.setBackgroundResource(R.drawable.list_state_ic_black);
        }else if (0 == game.GetStatus().compareTo("F")) {
            viewHolder.result.setText("대기");
            viewHolder.result.setTextColor(ContextCompat.getColor(_Ctx, R.color.dg_color_dark));
            viewHolder.result.setBackgroundResource(R.drawable.list_state_ic_yellow);
        }else if (0 == game.GetStatus().compareTo("C")) {
            viewHolder.result.setText("취소");
            viewHolder.result.setTextColor(ContextCompat.getColor(_Ctx, R.color.dg_color_white));
            viewHolder.result.setBackgroundResource(R.drawable.list_state_ic_black);
        }
        else{
            viewHolder.result.setText("대기");
            viewHolder.result.setTextColor(ContextCompat.getColor(_Ctx, R.color.dg_color_dark));
            viewHolder.result.setBackgroundResource(R.drawable.list_state_ic_yellow);
        }

        // The whole row is the click target. Whether a tap leads anywhere is decided by the
        // listener, not here.
        viewHolder.view.setOnClickListener((v) -> {
            if (_ItemClickListener != null) {
                _ItemClickListener.OnItemClick(position);
            }
        });
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated; the root is kept as
     * the click target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public AppCompatTextView storeName;
        public AppCompatTextView matchTimeAddress;
        public AppCompatTextView game;
        public AppCompatTextView average;
        public AppCompatTextView personnel;
        public AppCompatTextView result;

        public ViewHolder(View itemView) {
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
