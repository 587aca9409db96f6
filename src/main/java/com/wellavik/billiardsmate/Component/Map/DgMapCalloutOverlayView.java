/*
 * Turns a map overlay item into a tappable callout view. It inflates a callout layout into itself
 * and shows the item's title. Taps on the inflated root are passed to the listener held in
 * inherited fields, together with the overlay and item given to the constructor.
 */
package com.wellavik.billiardsmate.Component.Map;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.R;
import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapOverlayItem;

public class DgMapCalloutOverlayView extends NMapCalloutOverlayView
{
	private RelativeLayout	_layoutMain;
	private TextView			_txtTitle;

	public DgMapCalloutOverlayView(Context context, NMapOverlay itemOverlay, NMapOverlayItem item, Rect itemBounds)
	{
		super(context, itemOverlay, item, itemBounds);

		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing attachToRoot true makes the inflated layout a child of this view, which is what
		// lets the findViewById call on this view find the callout root.
		inflater.inflate(R.layout.layout_callout_overlay, this, true);

		_layoutMain = (RelativeLayout)findViewById(R.id.callout_overlay);
		_txtTitle = (TextView) _layoutMain.findViewById(R.id.callout_text);
		_txtTitle.setText(item.getTitle());

		_layoutMain.setOnClickListener(_CallOutClickListener);
	}

	private final View.OnClickListener _CallOutClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			uLog.d("####:클릭맵", "클릭했습니다");
			// No listener may be set, so taps are ignored then; when one is set it gets null as
			// its view argument.
			if(mOnClickListener != null)
			{
				mOnClickListener.onClick(null, mItemOverlay, mOverlayItem);
			}
		}
	};
}
