/*
 * Binds friend-request rows, each showing the friend's nickname, region and three averages, plus
 * refuse and accept buttons. A click on either button is forwarded with the row position to the
 * item-click listener, which is cast to DgFriendsAcceptClickListener. Any listener set on this
 * adapter must therefore implement that subtype, or a button click throws ClassCastException.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Component.Recycler.DgRecyclerItemClickListener;
import com.wellavik.billiardsmate.Model.DgFriendModel;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

public class DgFriendsAcceptAdapter extends DgAdapter<DgFriendModel> {
    /**
     * Extends the base click listener, so an implementation can be stored as the adapter's item
     * listener and reached through a cast.
     */
    interface DgFriendsAcceptClickListener extends DgRecyclerItemClickListener {
        void OnRefuseClick(int pos);
        void OnAcceptClick(int pos);
    }

    /**
     * Captured from the parent in onCreateViewHolder, so it stays null until the first row is
     * created.
     */
    private Context _Ctx;

    /**
     * Looks up each row's views once when the row is inflated, so binding a recycled row does not
     * search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public AppCompatTextView nickName;
        public AppCompatTextView address;
        public AppCompatTextView ranking;
        public AppCompatTextView averageCarom3;
        public AppCompatTextView averageCarom4;
        public AppCompatTextView averagePool;
        public AppCompatButton refuse;
        public AppCompatButton accept;
        public ViewHolder(View view) {
            super(view);
            this.view = view;

            this.nickName = (AppCompatTextView) view.findViewById(R.id.txt_friends_accept_item_nickname);
            this.address = (AppCompatTextView) view.findViewById(R.id.txt_friends_accept_item_address);
            this.ranking = (AppCompatTextView) view.findViewById(R.id.txt_friends_accept_item_ranking);
            this.averageCarom3 = (AppCompatTextView) view.findViewById(R.id.txt_friends_accept_item_carom3_average);
            this.averageCarom4 = (AppCompatTextView) view.findViewById(R.id.txt_friends_accept_item_carom4_average);
            this.averagePool = (AppCompatTextView) view.findViewById(R.id.txt_friends_accept_item_pool_average);
            this.refuse = (AppCompatButton)view.findViewById(R.id.btn_friends_accept_item_refuse);
            this.accept = (AppCompatButton)view.findViewById(R.id.btn_friends_accept_item_accept);
        }
    }

    public DgFriendsAcceptAdapter(ArrayList<DgFriendModel> arrayList) {
        super(arrayList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        _Ctx = parent.getContext();

        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.item_friends_accept, parent, false);

        ViewHolder ViewHolder = new ViewHolder(view);
        return ViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        ViewHolder viewHolder = (ViewHolder)holder;
        DgFriendModel item = GetItem(pos);
        viewHolder.nickName.setText(item.GetNickName());

        // Both listeners are replaced on every bind, so a recycled holder reports the position it
        // was last bound to instead of an earlier row's.
        viewHolder.refuse.setOnClickListener((v) -> {
            if (_ItemClickListener != null) {
                ((DgFriendsAcceptClickListener) _ItemClickListener).OnRefuseClick(pos);
            }
        });

        viewHolder.accept.setOnClickListener((v) -> {
            if (_ItemClickListener != null) {
                ((DgFriendsAcceptClickListener)_ItemClickListener).OnAcceptClick(pos);
            }
        });

        // Joins the city, district and neighbourhood names with single spaces; for names A, B and
        // C this gives "A B C".
        viewHolder.address.setText(item.GetSiCodeNm() + " " + item.GetGuCodeNm() + " " + item.GetDongCodeNm());
        // The two carom averages get the "점" suffix, while the pool value below gets "Lv".
        viewHolder.averageCarom3.setText(item.GetCarom3Nm() + "점");
        viewHolder.averageCarom4.setText(item.GetCarom4Nm() + "점");
        viewHolder.averagePool.setText(item.GetPoolNm() + "Lv");
    }
}
