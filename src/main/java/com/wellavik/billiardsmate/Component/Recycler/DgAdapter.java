/*
 * Base RecyclerView adapter holding an untyped item list, an optional click listener and an event
 * code; subclasses bind views and read typed items through GetItem.
 */
package com.wellavik.billiardsmate.Component.Recycler;

import android.support.v7.widget.RecyclerView;

import com.wellavik.billiardsmate.Model.Super.DgModel;

import java.util.ArrayList;

public abstract class DgAdapter<T extends DgModel> extends RecyclerView.Adapter
{
	public String EventCode = "";

	protected DgRecyclerItemClickListener _ItemClickListener;
	protected ArrayList _Items;

	public DgAdapter(ArrayList Items)
	{
		_Items = Items;
	}

	public void UpdateList(ArrayList Items)
	{
		_Items = Items;
		notifyDataSetChanged();
	}

	public void UpdateList(ArrayList Items, String strEventCode)
	{
		_Items = Items;
		EventCode = strEventCode;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		// A null list counts as empty.
		if (_Items == null) return 0;
		return _Items.size();
	}

	public void SetItemClickListener(DgRecyclerItemClickListener itemClickListener)
	{
		_ItemClickListener = itemClickListener;
	}

	public T GetItem(int nPos)
	{
		// Unchecked cast, so every item must be of the subclass's model type.
		return (T) _Items.get(nPos);
	}
}
