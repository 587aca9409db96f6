/*
 * Binds each friend entry to one inflated item_friends row. It shows the nickname, a three-part
 * address and three average scores, and reports delete-button taps through the inherited item
 * click listener.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavik.billiardsmate.Activity.Chat.common.ChatUserInfo;
import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Model.DgFriendModel;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

public class DgFriendsAdapter extends DgAdapter<DgFriendModel> {
    /**
     * Captured from the parent in onCreateViewHolder, so it is only set once the first row has
     * been created.
     */
    private Context _Ctx;

    public DgFriendsAdapter(ArrayList<DgFriendModel> list) {
        super(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        _Ctx = parent.getContext();
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.item_friends, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DgFriendModel item = GetItem(position);

        // Every field is rewritten on each bind because RecyclerView reuses row views between
        // entries.
        viewHolder.nickName.setText(item.GetNickName());
        // Joins the three region names with single spaces: parts "A", "B", "C" give "A B C".
        viewHolder.address.setText(item.GetSiCodeNm()+" " + item.GetGuCodeNm() + " " + item.GetDongCodeNm());
        // Carom averages get the 점 suffix and the pool average gets Lv. For example, a carom-3
        // name of "150" shows as "150점".
        viewHolder.averageCarom3.setText(item.GetCarom3Nm()+"점");
        viewHolder.averageCarom4.setText(item.GetCarom4Nm()+"점");
        viewHolder.averagePool.setText(item.GetPoolNm()+"Lv");
        // The button only reports the bound position to the listener, if one is set. It does not
        // remove the row; whoever handles the click decides what to do.
        viewHolder.delete.setOnClickListener((v)->{
            if (_ItemClickListener != null) {
                _ItemClickListener.OnItemClick(position);
            }
        });
        ChatUserInfo invateMeInfo=new ChatUserInfo();

        viewHolder.nickName.setOnClickListener((v)->{
        });
    }

    /**
     * Looks up the row's child views once, when the row is inflated, so binding does not repeat
     * the findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public AppCompatTextView nickName;
        public AppCompatTextView address;
        public AppCompatTextView ranking;
        public AppCompatTextView averageCarom3;
        public AppCompatTextView averageCarom4;
        public AppCompatTextView averagePool;
        public AppCompatButton delete;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            nickName = (AppCompatTextView) itemView.findViewById(R.id.txt_friends_item_nickname);
            address = (AppCompatTextView) itemView.findViewById(R.id.txt_friends_item_address);
            ranking = (AppCompatTextView) itemView.findViewById(R.id.txt_friends_item_ranking);
            averageCarom3 = (AppCompatTextView) itemView.findViewById(R.id.txt_friends_item_carom3_average);
            averageCarom4 = (AppCompatTextView) itemView.findViewById(R.id.txt_friends_item_carom4_average);
            averagePool = (AppCompatTextView) itemView.findViewById(R.id.txt_friends_item_pool_average);
            delete=(AppCompatButton)itemView.findViewById(R.id.btn_friends_item_delete);
        }
    }
}
