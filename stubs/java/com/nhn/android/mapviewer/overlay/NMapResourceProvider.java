// Stand-in for the Naver map viewer sample (com.nhn.android.mapviewer.overlay): the base of the
// app's marker and callout resources. The map is not drawn, so the stand-in only asks it for
// marker drawables (their size makes a marker's bounds on screen).
package com.nhn.android.mapviewer.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.overlay.NMapPOIitem;

public abstract class NMapResourceProvider
{
	protected final Context mContext;
	/** Screen density, by which marker text and offsets are scaled. */
	protected final float mScaleFactor;

	public NMapResourceProvider(Context context)
	{
		mContext = context;
		mScaleFactor = context.getResources().getDisplayMetrics().density;
	}

	/** The drawable for a marker id, its bounds set around the marker's point. */
	public abstract Drawable getDrawable(int markerId, boolean focused, NMapOverlayItem item);

	protected abstract int findResourceIdForMarker(int markerId, boolean focused);

	protected abstract Drawable getDrawableForMarker(int markerId, boolean focused, NMapOverlayItem item);

	protected abstract void setBounds(Drawable drawable, int markerId, NMapOverlayItem item);

	public abstract Drawable[] getLocationDot();

	public abstract Drawable getDirectionArrow();

	public abstract int[] getCalloutTextColors(NMapOverlayItem item);

	public abstract Drawable getDrawableForInfoLayer(NMapOverlayItem item);

	public abstract int getParentLayoutIdForOverlappedListView();

	public abstract int getListItemLayoutIdForOverlappedListView();

	public abstract int getOverlappedListViewId();

	public abstract int getListItemTextViewId();

	public abstract int getListItemTailTextViewId();

	public abstract int getListItemImageViewId();

	public abstract int getListItemDividerId();

	public abstract void setOverlappedListViewLayout(ListView listView, int listItemHeight, int maxVisibleLineCount, int listItemVisibleLineCount);

	public abstract void setOverlappedItemResource(NMapPOIitem item, ImageView imageView);
}
