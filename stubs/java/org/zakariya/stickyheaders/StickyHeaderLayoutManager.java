// Stand-in for zakariya StickyHeaders: the layout manager for a SectioningAdapter, here a vertical
// linear one (headers scroll with their rows).
package org.zakariya.stickyheaders;

import android.support.v7.widget.LinearLayoutManager;

public class StickyHeaderLayoutManager extends LinearLayoutManager
{
	public StickyHeaderLayoutManager()
	{
		// a linear layout manager needs no context
		super(null);
	}
}
