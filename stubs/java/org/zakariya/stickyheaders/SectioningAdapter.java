// Stand-in for zakariya StickyHeaders: a RecyclerView adapter over sections. Each section becomes
// its header row (when doesSectionHaveHeader) followed by its item rows; rows are worked out from
// the section counts on every call, so they follow the data after notifyAllSectionsDataSetChanged.
// Headers scroll with their rows (they do not stick), so ghost headers are never made.
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder>
{
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	public abstract int getNumberOfSections();

	public abstract int getNumberOfItemsInSection(int sectionIndex);

	public abstract boolean doesSectionHaveHeader(int sectionIndex);

	public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType);

	public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType);

	public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent)
	{
		return new GhostHeaderViewHolder(new View(parent.getContext()));
	}

	public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType)
	{
	}

	public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType)
	{
	}

	public void notifyAllSectionsDataSetChanged()
	{
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		int count = 0;
		for (int section = 0; section < getNumberOfSections(); section++)
		{
			count += (doesSectionHaveHeader(section) ? 1 : 0) + getNumberOfItemsInSection(section);
		}
		return count;
	}

	@Override
	public int getItemViewType(int position)
	{
		return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// User types are always 0 in this stub. The library takes them from
		// getSectionHeaderUserType and getSectionItemUserType, which subclasses can override.
		return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, 0) : onCreateItemViewHolder(parent, 0);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		int[] row = locate(position);
		if (row[1] < 0)
		{
			onBindHeaderViewHolder((HeaderViewHolder)holder, row[0], 0);
		}
		else
		{
			onBindItemViewHolder((ItemViewHolder)holder, row[0], row[1], 0);
		}
	}

	/** {section, item} of a row; item -1 for the section's header row. */
	private int[] locate(int position)
	{
		int start = 0;
		for (int section = 0; section < getNumberOfSections(); section++)
		{
			int header = doesSectionHaveHeader(section) ? 1 : 0;
			int size = header + getNumberOfItemsInSection(section);
			if (position < start + size)
			{
				return new int[] {section, position - start - header};
			}
			start += size;
		}
		throw new IndexOutOfBoundsException("row " + position + " of " + start);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		public ViewHolder(View itemView)
		{
			super(itemView);
		}
	}

	public static class ItemViewHolder extends ViewHolder
	{
		public ItemViewHolder(View itemView)
		{
			super(itemView);
		}
	}

	public static class HeaderViewHolder extends ViewHolder
	{
		public HeaderViewHolder(View itemView)
		{
			super(itemView);
		}
	}

	public static class GhostHeaderViewHolder extends ViewHolder
	{
		public GhostHeaderViewHolder(View itemView)
		{
			super(itemView);
		}
	}
}
