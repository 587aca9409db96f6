/*
 * Binds point history entries to rows of a RecyclerView list, all inflated from item_q_point.
 * onCreateViewHolder inflates a row and caches its views in ViewHolder. onBindViewHolder picks one
 * of three row styles from GetPiIdx: 7 for a card payment, 6 for a point payment, and any other
 * value for an event point row. Clicks are passed on as positions to the inherited
 * _ItemClickListener.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Model.DgQPointHistoryModel;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

public class DgQPointAdapter extends DgAdapter<DgQPointHistoryModel>
{
    /**
     * Looks up each child view once per inflated row, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public ConstraintLayout lyOrder;
        public AppCompatTextView title, orderId, price, point, date, type, eventPoint;
        public AppCompatImageView eventPointUnit;
        public ViewHolder(View v)
        {
            super(v);
            view = v;
            lyOrder = (ConstraintLayout)v.findViewById(R.id.ly_q_point_order);
            title = (AppCompatTextView)v.findViewById(R.id.txt_q_point_title);
            orderId = (AppCompatTextView)v.findViewById(R.id.txt_q_point_orderid);
            price = (AppCompatTextView)v.findViewById(R.id.txt_q_point_price);
            point = (AppCompatTextView)v.findViewById(R.id.txt_q_point_q_point);
            date = (AppCompatTextView)v.findViewById(R.id.txt_q_point_date);
            type = (AppCompatTextView)v.findViewById(R.id.txt_q_point_type);
            eventPoint = (AppCompatTextView)v.findViewById(R.id.txt_q_point_event_q_point);
            eventPointUnit = (AppCompatImageView) v.findViewById(R.id.txt_q_point_event_q_unit);
        }
    }

    private Context _Ctx;

    public DgQPointAdapter(ArrayList<DgQPointHistoryModel> dataList)
    {
        super(dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        _Ctx = parent.getContext();
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.item_q_point, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ViewHolder vh = (ViewHolder)holder;
        DgQPointHistoryModel m = GetItem(position);
        vh.title.setText(m.GetContent());

        // Every branch sets the visibility of all five toggled views, because a recycled holder
        // keeps whatever visibility the row it last showed left behind.
        if(m.GetPiIdx() == 7)
        {
            vh.lyOrder.setVisibility(View.VISIBLE);
            vh.type.setVisibility(View.VISIBLE);
            vh.price.setVisibility(View.VISIBLE);
            vh.eventPoint.setVisibility(View.GONE);
            vh.eventPointUnit.setVisibility(View.GONE);

            // Card rows show the approval number label with the card authorization number, add the
            // won suffix to the price and put the point after a slash. For example, price 9000 and
            // point 10000 display as "9000원" and "/ 10000".
            vh.orderId.setText("승인번호 : " + m.GetCardAuthNo());
            vh.price.setText(m.GetPrice() + "원");
            vh.point.setText("/ " + m.GetPoint());
            vh.type.setText("카드결제");
        }
        else if(m.GetPiIdx() == 6)
        {
            vh.lyOrder.setVisibility(View.VISIBLE);
            vh.type.setVisibility(View.VISIBLE);
            vh.price.setVisibility(View.GONE);
            vh.eventPoint.setVisibility(View.GONE);
            vh.eventPointUnit.setVisibility(View.GONE);

            // Point payment rows put GetBhName in the order id view and show the point with no
            // slash.
            vh.orderId.setText(m.GetBhName());
            vh.point.setText("" + m.GetPoint());
            vh.type.setText("포인트결제");
        }
        else
        {
            vh.lyOrder.setVisibility(View.GONE);
            vh.type.setVisibility(View.GONE);
            vh.price.setVisibility(View.GONE);
            vh.eventPointUnit.setVisibility(View.VISIBLE);
            vh.eventPoint.setVisibility(View.VISIBLE);
            vh.eventPoint.setText("" + m.GetPoint());
        }

        vh.date.setText(m.GetRegDt());

        // The listener is replaced on every bind and captures this bind's position; when no
        // listener is set, clicks do nothing.
        vh.view.setOnClickListener(v ->
        {
            if(_ItemClickListener != null)
            {
                _ItemClickListener.OnItemClick(position);
            }
        });
    }
}
