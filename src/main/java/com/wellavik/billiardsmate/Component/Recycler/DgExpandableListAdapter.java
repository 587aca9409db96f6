package com.wellavik.billiardsmate.Component.Recycler;

import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

/**
 * Base adapter of the expandable lists: each item of _Items is one group with one child, itself.
 * Subclasses make the group and child views.
 */
public abstract class DgExpandableListAdapter<T> extends BaseExpandableListAdapter
{
	/**
	 * May be null, which getGroupCount treats as an empty list.
	 */
	protected ArrayList<T> _Items;

	public DgExpandableListAdapter()
	{
	}

	public void UpdateList(ArrayList<T> Items)
	{
		_Items = Items;
		// Keeps the list itself, not a copy; later changes to it need another UpdateList call.
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount()
	{
		if (_Items == null) return 0;
		return _Items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		// Unlike getGroupCount, this does not allow for a null _Items.
		return _Items.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// The child is the group's own item. Each group has one child, so childPosition can only
		// be 0.
		return _Items.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		// The ids are positions, which shift when the list changes, so they are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
}
