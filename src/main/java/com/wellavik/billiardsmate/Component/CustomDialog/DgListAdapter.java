/*
 * Binds a list of DgListModel into item_list_item rows, setting each row's name text. Tapping a
 * row passes its position to the item click listener held by the DgAdapter base, and callers look
 * the item up from that position.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Model.DgListModel;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

public class DgListAdapter extends DgAdapter<DgListModel>
{
	// region Constructor
	public DgListAdapter(ArrayList<DgListModel> models)
	{
		super(models);
	}
	// endregion

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_item, parent, false);

		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		ViewHolder viewHolder = (ViewHolder)holder;
		DgListModel item = (DgListModel)_Items.get(position);

		viewHolder.txt_name.setText(item.getName());

		// The listener is checked at bind time, so rows bound before a listener is set get no
		// click handler until they are bound again.
		if(_ItemClickListener != null)
		{
			DgListAdapter This = this;
			// The lambda keeps the position from bind time, so it reports the index the row had
			// when it was last bound.
			viewHolder.view.setOnClickListener((v) -> { This._ItemClickListener.OnItemClick(position); });
		}
	}

	// region Helper Class
	public class ViewHolder extends RecyclerView.ViewHolder
	{
		public View view;
		public TextView txt_name;

		public ViewHolder(View view) {
			super(view);

			this.view = view;
			this.txt_name = (TextView)view.findViewById(R.id.txt_name);
		}
	}
	// endregion
}
