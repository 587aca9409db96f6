/*
 * RecyclerView adapter for friend rows in the game invite list. Each bound row shows the nickname,
 * the Gu and Dong code names, and a game-type label with the matching average, chosen by the
 * string from SetEvent. Row taps report the position to the _ItemClickListener declared in
 * DgAdapter.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Model.DgFriendModel;
import com.wellavik.billiardsmate.Model.Super.DgModel;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

public class DgGameFriendAdapter extends DgAdapter<DgModel> {
    private String _Event;

    public DgGameFriendAdapter( ArrayList<DgModel> items ) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View view   = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_invite_friend, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position ) {
        ViewHolder holder       = (ViewHolder) viewHolder;
        // Every item must be a DgFriendModel even though the list is typed DgModel; any other type
        // throws ClassCastException here.
        DgFriendModel friend    = (DgFriendModel) _Items.get(position);

        holder.nick.setText( friend.GetNickName() );
        holder.address.setText( friend.GetGuCodeNm() + " " + friend.GetDongCodeNm() );

        // SetEvent must be called before the first bind, since compareTo on a null _Event throws.
        // CAROM3 gives 3구 with the carom3 value, CAROM4 gives 4구 with the carom4 value, and any
        // other string falls back to 포켓 with the pool value.
        if( _Event.compareTo("CAROM3") == 0 ) {
            holder.type.setText("3구");
            holder.average.setText( friend.GetCarom3Nm() );
        } else if( _Event.compareTo("CAROM4") == 0 ) {
            holder.type.setText("4구");
            holder.average.setText( friend.GetCarom4Nm() );
        } else {
            holder.type.setText("포켓");
            holder.average.setText( friend.GetPoolNm() );
        }

        // If no listener is set at bind time, the row gets no click handler; otherwise the
        // listener receives the position captured at bind time.
        if( _ItemClickListener != null ){
            holder.view.setOnClickListener(v -> _ItemClickListener.OnItemClick(position));
        }
    }

    public void SetEvent( String event ) {
        _Event  = event;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public AppCompatTextView nick;
        public AppCompatTextView type;
        public AppCompatTextView average;
        public AppCompatTextView address;
        public AppCompatTextView winning;

        public ViewHolder( View view ) {
            super(view);

            this.view   = view;

            nick    = view.findViewById(R.id.txt_invite_friend_nick);
            type    = view.findViewById(R.id.txt_invite_friend_type);
            average = view.findViewById(R.id.txt_invite_friend_average);
            address = view.findViewById(R.id.txt_invite_friend_address);
            winning = view.findViewById(R.id.txt_invite_friend_winning);
        }
    }
}
