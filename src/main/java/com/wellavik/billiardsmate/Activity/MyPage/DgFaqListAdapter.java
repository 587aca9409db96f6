/*
 * Adapts a list of DgBoardModel FAQ entries to an expandable list. Each entry is a group row
 * showing its title and an arrow that points up when expanded and down when collapsed. Its child
 * row shows the entry's content. Both row types reuse recycled views through a holder stored in
 * the view's tag.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavik.billiardsmate.Component.Recycler.DgExpandableListAdapter;
import com.wellavik.billiardsmate.Model.DgBoardModel;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

public class DgFaqListAdapter extends DgExpandableListAdapter {
    /**
     * The caller's list is stored as is, so rows the caller appends to that same list are shown
     * once the list is redrawn.
     */
    public DgFaqListAdapter(ArrayList items){
        _Items = items;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View paramView, ViewGroup paramViewGroup) {
        PViewHolder holder;
        // A null view means no row can be recycled, so a layout is inflated and its holder is
        // attached. Otherwise the holder comes from the recycled view's tag.
        if(paramView == null){
            holder = new PViewHolder();
            LayoutInflater inflater = LayoutInflater.from(paramViewGroup.getContext());
            paramView = inflater.inflate(R.layout.item_faq_parent, null);
            holder.title = paramView.findViewById(R.id.txt_faq_item_title);
            holder.indicator = paramView.findViewById(R.id.img_faq_item_indicator);
            paramView.setTag(holder);
        }else{
            holder = (PViewHolder) paramView.getTag();
        }

        DgBoardModel model =(DgBoardModel)_Items.get(groupPosition);
        holder.title.setText(model.GetBbsTitle());
        // The arrow is reset on each bind, because a recycled view may still show the state of
        // another group.
        if(isExpanded){
            holder.indicator.setImageResource(R.drawable.select_box_arrow_up);
        } else {
            holder.indicator.setImageResource(R.drawable.select_box_arrow_down);
        }
        return paramView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View paramView, ViewGroup paramViewGroup) {
        CViewHolder holder;
        if(paramView == null){
            holder = new CViewHolder();
            LayoutInflater inflater = LayoutInflater.from(paramViewGroup.getContext());
            paramView = inflater.inflate(R.layout.item_faq_child, null);
            holder.body = paramView.findViewById(R.id.txt_faq_item_body);
            paramView.setTag(holder);
        }else{
            holder = (CViewHolder) paramView.getTag();
        }

        // The row's content comes from the group's model and childPosition is not used, so every
        // child of a group shows that group's content.
        DgBoardModel model =(DgBoardModel)_Items.get(groupPosition);
        holder.body.setText(model.GetBbsContent());
        return paramView;
    }

    class PViewHolder{
        AppCompatTextView title;
        AppCompatImageView indicator;
    }

    class CViewHolder{
        AppCompatTextView body;
    }
}
