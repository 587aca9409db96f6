// Stand-in for zakariya StickyHeaders: calls onLoadMore when the list is scrolled to within
// visibleThreshold rows of its end. It asks once per list length: it asks again only after rows
// were added (or removed), or after the notifier was told the load completed. page counts the asks
// of this listener, from 1.
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;

public abstract class PagedLoadScrollListener extends RecyclerView.OnScrollListener
{
	private final StickyHeaderLayoutManager mLayoutManager;
	private final int mVisibleThreshold;
	private int mPage;
	private int mCountAtLastAsk = -1;
	private final LoadCompleteNotifier mNotifier = new LoadCompleteNotifier()
	{
		@Override
		public void notifyLoadComplete()
		{
			mCountAtLastAsk = -1;
		}
	};

	public PagedLoadScrollListener(StickyHeaderLayoutManager layoutManager, int visibleThreshold)
	{
		mLayoutManager = layoutManager;
		mVisibleThreshold = visibleThreshold;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy)
	{
		int count = mLayoutManager.getItemCount();
		if (count == 0 || count == mCountAtLastAsk)
		{
			return;
		}

		if (mLayoutManager.findLastVisibleItemPosition() >= count - 1 - mVisibleThreshold)
		{
			mCountAtLastAsk = count;
			onLoadMore(++mPage, mNotifier);
		}
	}

	public abstract void onLoadMore(int page, LoadCompleteNotifier notifier);

	/** Handed to onLoadMore; a completed load lets the listener ask again at the same length. */
	public interface LoadCompleteNotifier
	{
		void notifyLoadComplete();
	}
}
