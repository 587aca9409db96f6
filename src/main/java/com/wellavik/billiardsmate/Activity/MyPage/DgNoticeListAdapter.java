/*
 * Builds the rows of an expandable notice list, one group row per DgBoardModel in _Items and a
 * child row holding that notice's body text. Both view methods recycle the passed convertView and
 * keep their looked-up widgets in a holder stored as the view's tag, so each call only rebinds
 * data. The group row shows a "new" mark, title, date and an up or down arrow for the expanded
 * state. The group and child rows each handle a divider differently for the last group.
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

public class DgNoticeListAdapter extends DgExpandableListAdapter
{
	/**
	 * Keeps the caller's list as _Items; both view methods later read it by group position and
	 * cast each entry to DgBoardModel.
	 */
	public DgNoticeListAdapter(ArrayList items)
	{
		_Items = items;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		PViewHolder holder;
		View view=null;
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its widgets are cached in a new holder.
		if ( convertView == null )
		{
			holder = new PViewHolder();
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_parent, null);

			holder.newMark = (AppCompatImageView) view.findViewById(R.id.img_notice_item_new_mark);
			holder.title = (AppCompatTextView) view.findViewById(R.id.txt_notice_item_title);
			holder.indicator = (AppCompatImageView) view.findViewById(R.id.img_notice_item_indicator);
			holder.divider = (AppCompatImageView) view.findViewById(R.id.img_notice_item_divider);
			holder.time = (AppCompatTextView) view.findViewById(R.id.txt_notice_item_time);

			view.setTag(holder);
		} else {
			holder = (PViewHolder) convertView.getTag();
			view=convertView;
		}

		// The arrow is set on every bind because a recycled row may come from a group in the other
		// expanded state.
		if ( isExpanded == true ) {
			holder.indicator.setImageResource( R.drawable.select_box_arrow_up );
		} else {
			holder.indicator.setImageResource( R.drawable.select_box_arrow_down );
		}

		DgBoardModel notice = (DgBoardModel)_Items.get(groupPosition);
		// Only the exact string "Y" shows the mark; any other value hides it with GONE, so the row
		// takes no space for it.
		if ( notice.GetNewRow().compareTo("Y")==0 ) {
			holder.newMark.setVisibility( View.VISIBLE );
		} else {
			holder.newMark.setVisibility( View.GONE );
		}
		holder.title.setText( notice.GetBbsTitle() );
		holder.time.setText( notice.GetInsDate() );

		// Reset to visible before the last-row check, because a recycled view may still carry GONE
		// from an earlier last row.
		holder.divider.setVisibility( View.VISIBLE );
		if ( groupPosition==getGroupCount()-1 ) {
			holder.divider.setVisibility( View.GONE );
		}

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		CViewHolder holder;
		if ( convertView == null )
		{
			holder = new CViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_child, null);

			holder.body = (AppCompatTextView) convertView.findViewById(R.id.txt_notice_item_detail);
			holder.divider = (AppCompatImageView) convertView.findViewById(R.id.img_notice_item_divider);

			convertView.setTag(holder);
		} else {
			holder = (CViewHolder) convertView.getTag();
		}

		// childPosition is not used; the child always shows the body of its group's notice.
		DgBoardModel notice = (DgBoardModel)_Items.get(groupPosition);
		holder.body.setText( notice.GetBbsContent() );

		// Hidden by default and shown only under the last group, the reverse of the group row,
		// which hides its divider on the last group.
		holder.divider.setVisibility( View.GONE );
		if ( groupPosition==getGroupCount()-1 ) {
			holder.divider.setVisibility( View.VISIBLE );
		}

		return convertView;
	}

	class PViewHolder
	{
		AppCompatImageView newMark;
		AppCompatTextView time;
		AppCompatTextView title;
		AppCompatImageView indicator;
		AppCompatImageView divider;
	}

	class CViewHolder
	{
		AppCompatTextView body;
		AppCompatImageView divider;
	}
}
