/*
 * Adds a fixed gap above every list item and below the last one.
 */
package com.wellavik.billiardsmate.Component.Recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DgDividerDecoration extends RecyclerView.ItemDecoration
{

	private final int _DividerHeight;

	public DgDividerDecoration(int dividerHeight)
	{
		_DividerHeight = dividerHeight;
	}

	@Override
	public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state)
	{
		outRect.top = _DividerHeight;

		// Only the item at the last adapter position also gets the gap underneath, so the list
		// ends with spacing too.
		if (parent.getChildAdapterPosition(itemView) == parent.getAdapter().getItemCount() - 1)
		{
			outRect.bottom = _DividerHeight;
		}

	}
}
