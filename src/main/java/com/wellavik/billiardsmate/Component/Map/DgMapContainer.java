/*
 * Hosts a map view and lays out every child centered within its own bounds, then tells the overlay
 * manager the new size. AddMapView adds the map as a child, and SetOverlay supplies the manager.
 * SetOverlay must run before the first layout pass that reports a change, because onLayout calls
 * the manager without a null check.
 */
package com.wellavik.billiardsmate.Component.Map;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.maps.NMapView;
import com.nhn.android.mapviewer.overlay.NMapOverlayManager;

public class DgMapContainer extends ViewGroup
{
	private NMapOverlayManager	_Overlay;
	private NMapView					_MapView;

	public DgMapContainer(Context context)
	{
		super(context);
	}

	public DgMapContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DgMapContainer(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(21)
	public DgMapContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void AddMapView(NMapView view)
	{
		_MapView = view;
		addView(_MapView);
	}

	public void SetOverlay(NMapOverlayManager manager)
	{
		_Overlay = manager;
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		final int width = getWidth();
		final int height = getHeight();
		final int count = getChildCount();

		// Both gaps stay zero, so each child is centered exactly; changing them shifts every child
		// by the same amount.
		int popupWidth, popupHeight;
		int x, y;
		int hPopupGap = 0;
		int vPopupGap = 0;

		View popupView;

		for(int i = 0; i < count; i++)
		{
			popupView = getChildAt(i);
			popupWidth = popupView.getMeasuredWidth();
			popupHeight = popupView.getMeasuredHeight();

			// Example: container width 1080 and child width 1000 give x = 40, leaving 40 pixels on
			// each side. A child wider than the container gets a negative x.
			x = (width - popupWidth) / 2 + hPopupGap;
			y = (height - popupHeight) / 2 + vPopupGap;

			popupView.layout(x, y, (x + popupWidth), (y + popupHeight));
		}

		// The manager is told the size only when the layout pass reports that this view's size or
		// position changed.
		if(changed)
		{
			_Overlay.onSizeChanged(width, height);
		}
	}

	/**
	 * Uses the default measurement, which sizes only this container from the specs and does not
	 * measure its children.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
