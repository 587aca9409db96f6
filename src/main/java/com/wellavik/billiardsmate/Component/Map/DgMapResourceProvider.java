/*
 * Supplies the map drawables: markers, the location dot, the direction arrow and callout text
 * colors. getDrawable first looks up the item state in a fixed table of two keys. If the state is
 * not in the table, it builds a pin bitmap with the state number drawn on it. The getBitmap
 * overloads draw any of these drawables into a bitmap at its intrinsic size. The list and callout
 * accessory hooks return 0, null or nothing.
 */
package com.wellavik.billiardsmate.Component.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.ListView;

import com.wellavik.billiardsmate.R;
import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.overlay.NMapPOIitem;
import com.nhn.android.mapviewer.overlay.NMapResourceProvider;

public class DgMapResourceProvider extends NMapResourceProvider	implements
		DgResourceProviderInterface
{
	private static final boolean			DEBUG										= false;

	/**
	 * These keys are compared with overlayItemState in the marker table; any other state falls
	 * through to the generated numbered pin.
	 */
	public static final int					PIN										= 256;
	public static final int					PIN_ALI									= 512;

	/**
	 * Shared by every getBitmapWithText call, so the color and size set there carry over between
	 * calls.
	 */
	private final Paint						_TextPaint								= new Paint();
	private final Rect						_TempRect								= new Rect();

	private static final Bitmap.Config	BITMAP_CONFIG_DEFAULT				= Bitmap.Config.ARGB_8888;
	/**
	 * Left null, so the check in getBitmapWithText is skipped and the paint keeps its default
	 * typeface.
	 */
	private static final Typeface			POI_FONT_TYPEFACE						= null;
	/**
	 * Generated markers use the number color when unfocused and the alphabet color when drawn as
	 * focused.
	 */
	private static final int				POI_FONT_COLOR_NUMBER				= 0xff909090;
	private static final int				POI_FONT_COLOR_ALPHABET				= 0xffffffff;
	/**
	 * Given in unscaled units; getBitmapWithText multiplies it by mScaleFactor.
	 */
	private static final float				POI_FONT_OFFSET_ALPHABET			= 6f;
	private static final float				POI_FONT_SIZE_NUMBER					= 10.0f;

	// 말풍선 텍스트 설정 색상
	private static final int				CALLOUT_TEXT_COLOR_NORMAL			= 0xffffffff;
	private static final int				CALLOUT_TEXT_COLOR_PRESSED			= 0xff9ca1aa;
	private static final int				CALLOUT_TEXT_COLOR_SELECTED		= 0xffffffff;
	private static final int				CALLOUT_TEXT_COLOR_FOCUSED			= 0xffffffff;

	/**
	 * Each entry uses the same drawable for its normal and focused states, so focus does not
	 * change these pins.
	 */
	private final ResourceIdsOnMap[]		mResourceIdsForMarkerOnMap			= new ResourceIdsOnMap[]
																				{
			new ResourceIdsOnMap(PIN, R.drawable.map_ic_pin_b_nor, R.drawable.map_ic_pin_b_nor),
			new ResourceIdsOnMap(PIN_ALI, R.drawable.map_ic_pin_a_nor, R.drawable.map_ic_pin_a_nor)	};

	public DgMapResourceProvider(Context context)
	{
		super(context);

		_TextPaint.setAntiAlias(true);
	}

	public Drawable getDrawable(int overlayItemState, boolean drawAsFocused, NMapOverlayItem item)
	{
		int resId = findResourceIdForMarker(overlayItemState, drawAsFocused);

		Drawable drawable = null;
		// A positive id means the table had the state; 0 means it did not, so a numbered pin is
		// generated instead.
		if(resId > 0)
		{
			drawable = mContext.getResources().getDrawable(resId);
		}
		else
		{
			drawable = getDrawableForMarker(overlayItemState, drawAsFocused, item);
		}

		if(drawable != null)
		{
			setBounds(drawable, overlayItemState, item);
		}

		return drawable;
	}

	@Override
	protected int findResourceIdForMarker(int overlayItemState, boolean drawAsFocused)
	{
		return getResourceIdOnMapView(overlayItemState, drawAsFocused, mResourceIdsForMarkerOnMap);
	}

	@Override
	protected void setBounds(Drawable drawable, int overlayItemState, NMapOverlayItem item)
	{
		// Default bottom-center bounds are applied only when bounds are empty, so bounds already
		// set, such as the centered bounds from getDrawableWithNumber, are kept.
		if(drawable.getBounds().isEmpty())
		{
			NMapOverlayItem.boundCenterBottom(drawable);
		}

		if(item != null)
		{
			// The anchor ratio (0.5, 1.0) ties the item's position to the horizontal center and
			// bottom edge of the marker.
			item.setAnchorRatio(0.5f, 1.0f);
		}
	}

	@Override
	public Drawable[] getLocationDot()
	{
		Drawable[] drawables = new Drawable[2];
		// From API 21 the theme-taking overload is used with a null theme.
		if(Build.VERSION.SDK_INT >= 21)
		{
			drawables[0] = mContext.getResources().getDrawable(R.mipmap.pubtrans_ic_mylocation_off, null);
			drawables[1] = mContext.getResources().getDrawable(R.mipmap.pubtrans_ic_mylocation_on, null);
		}
		else
		{
			drawables[0] = mContext.getResources().getDrawable(R.mipmap.pubtrans_ic_mylocation_off);
			drawables[1] = mContext.getResources().getDrawable(R.mipmap.pubtrans_ic_mylocation_on);
		}

		for(int i = 0; i < drawables.length; i++)
		{
			// Example: a 48x48 icon gets bounds (-24, -24, 24, 24), so it is centered on the
			// drawing origin. Index 0 is the off icon and index 1 is the on icon.
			int width = drawables[i].getIntrinsicWidth() / 2;
			int height = drawables[i].getIntrinsicHeight() / 2;
			drawables[i].setBounds(-width, -height, width, height);
		}

		return drawables;
	}

	@Override
	public Drawable getDirectionArrow()
	{
		Drawable drawable = null;
		if(Build.VERSION.SDK_INT >= 21)
		{
			drawable = mContext.getResources().getDrawable(R.mipmap.ic_angle, null);
		}
		else
		{
			drawable = mContext.getResources().getDrawable(R.mipmap.ic_angle);
		}

		if(drawable != null)
		{
			int width = drawable.getIntrinsicWidth() / 2;
			int height = drawable.getIntrinsicHeight() / 2;
			drawable.setBounds(-width, -height, width, height);
		}

		return drawable;
	}

	public Bitmap getBitmap(int overlayItemState, boolean drawAsFocused, NMapOverlayItem item)
	{
		Bitmap bitmap = null;

		Drawable drawable = getDrawable(overlayItemState, drawAsFocused, item);
		if(drawable != null)
		{
			bitmap = getBitmap(drawable);
		}

		return bitmap;
	}

	public Bitmap getBitmap(Drawable drawable)
	{
		Bitmap bitmap = null;
		if(drawable != null)
		{
			// A drawable with no intrinsic size reports -1, and createBitmap rejects sizes that
			// are not positive.
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();

			bitmap = Bitmap.createBitmap(width, height, BITMAP_CONFIG_DEFAULT);

			// This replaces any bounds the drawable already had, such as bottom-centered marker
			// bounds.
			drawable.setBounds(0, 0, width, height);

			Canvas canvas = new Canvas(bitmap);
			// Fills with color 0, fully transparent, so only the drawable's pixels show.
			canvas.drawColor(0);
			drawable.draw(canvas);
		}

		return bitmap;
	}

	public Bitmap getBitmap(int markerResourceId)
	{
		Bitmap bitmap = null;

		Drawable drawable = null;
		// An id of 0 or less is not looked up, and the result is null.
		if(markerResourceId > 0)
		{
			drawable = mContext.getResources().getDrawable(markerResourceId);
		}

		if(drawable != null)
		{
			bitmap = getBitmap(drawable);
		}

		return bitmap;
	}

	public Drawable getDrawableWithNumber(int poiMarkerId, String poiNumberText, float offsetY, int textColor, float textSize)
	{
		Bitmap textBitmap = getBitmapWithText(poiMarkerId, poiNumberText, textColor, textSize, offsetY);

		Drawable drawable = new BitmapDrawable(mContext.getResources(), textBitmap);

		// Numbered drawables are bounded around their center, while the alphabet variant below is
		// bounded at the bottom center.
		NMapOverlayItem.boundCenter(drawable);

		return drawable;
	}

	public Drawable getDrawableWithAlphabet(int poiMarkerId, String poiNumberText, int textColor, float textSize)
	{
		Bitmap textBitmap = getBitmapWithText(poiMarkerId, poiNumberText, textColor, textSize, POI_FONT_OFFSET_ALPHABET);

		Drawable drawable = new BitmapDrawable(mContext.getResources(), textBitmap);

		NMapOverlayItem.boundCenterBottom(drawable);

		return drawable;
	}

	public Bitmap getBitmapWithNumber(int poiMarkerId, String poiNumberText, float offsetY, int textColor, float textSize)
	{
		Bitmap textBitmap = null;

		Drawable drawable = getDrawableWithNumber(poiMarkerId, poiNumberText, offsetY, textColor, textSize);
		if(drawable != null)
		{
			textBitmap = getBitmap(drawable);
		}

		return textBitmap;
	}

	/**
	 * Reached only for states missing from the table. The state integer itself is drawn as text,
	 * so unfocused state 3 gives a gray "3" at size 10 times the scale factor, centered vertically
	 * because the offset is 0.
	 */
	@Override
	protected Drawable getDrawableForMarker(int overlayItemState, boolean drawAsFocused, NMapOverlayItem item)
	{
		Drawable drawable = null;

		int textColor = POI_FONT_COLOR_NUMBER;
		if(drawAsFocused)
		{
			textColor = POI_FONT_COLOR_ALPHABET;
		}

		drawable = getDrawableWithNumber(R.drawable.map_ic_pin_nor, String.valueOf(overlayItemState), 0, textColor, POI_FONT_SIZE_NUMBER);

		return drawable;
	}

	private Bitmap getBitmapWithText(int poiMarkerId, String text, int textColor, float textSize, float offsetY)
	{
		// A Canvas needs a mutable bitmap, so the decoded pin is copied into a new bitmap of the
		// same size before text is drawn on it.
		Bitmap resource = BitmapFactory.decodeResource(mContext.getResources(), poiMarkerId);
		int width = resource.getWidth();
		int height = resource.getHeight();

		Bitmap bitmap = Bitmap.createBitmap(width, height, BITMAP_CONFIG_DEFAULT);

		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(resource, 0, 0, null);

		_TextPaint.setColor(textColor);
		_TextPaint.setTextSize(textSize * mScaleFactor);
		if(POI_FONT_TYPEFACE != null)
		{
			_TextPaint.setTypeface(POI_FONT_TYPEFACE);
		}

		// The bounds are measured from the text origin, so left can be nonzero and is subtracted
		// below.
		_TextPaint.getTextBounds(text, 0, text.length(), _TempRect);

		// The halving is integer division. Example: width 41, text width 12 and left 1 give (29 /
		// 2) - 1 = 13.
		float textX = (width - _TempRect.width()) / 2 - _TempRect.left;
		float textY;

		// An offset of 0 centers the baseline vertically: height 50 and text height 10 give 30.
		// Otherwise, offset 6 at scale 2 with text height 10 gives 22.
		if(offsetY == 0)
		{
			textY = (height - _TempRect.height()) / 2 + _TempRect.height();
		}
		else
		{
			textY = offsetY * mScaleFactor + _TempRect.height();
		}

		canvas.drawText(text, textX, textY, _TextPaint);

		return bitmap;
	}

	/**
	 * These overlapped-list hooks return 0 or do nothing, and the callout drawable hooks below
	 * return null.
	 */
	@Override
	public int getParentLayoutIdForOverlappedListView()
	{
		return 0;
	}

	@Override
	public int getListItemLayoutIdForOverlappedListView()
	{
		return 0;
	}

	@Override
	public int getOverlappedListViewId()
	{
		return 0;
	}

	@Override
	public int getListItemTextViewId()
	{
		return 0;
	}

	@Override
	public int getListItemTailTextViewId()
	{
		return 0;
	}

	@Override
	public int getListItemImageViewId()
	{
		return 0;
	}

	@Override
	public int getListItemDividerId()
	{
		return 0;
	}

	@Override
	public void setOverlappedListViewLayout(ListView listView, int listItemHeight, int maxVisibleLineCount, int ListItemVisibleLineCount)
	{
		return;
	}

	@Override
	public void setOverlappedItemResource(NMapPOIitem item, ImageView imageView)
	{
		return;
	}

	@Override
	public Drawable getDrawableForInfoLayer(NMapOverlayItem item)
	{
		return null;
	}

	@Override
	public Drawable getCalloutBackground(NMapOverlayItem item)
	{
		return null;
	}

	@Override
	public Drawable[] getCalloutRightAccessory(NMapOverlayItem item)
	{
		return null;
	}

	@Override
	public Drawable[] getCalloutRightButton(NMapOverlayItem item)
	{
		return null;
	}

	@Override
	public String getCalloutRightButtonText(NMapOverlayItem item)
	{
		return null;
	}

	@Override
	public int[] getCalloutTextColors(NMapOverlayItem item)
	{
		// The order is normal, pressed, selected, focused; only pressed differs from white.
		return new int[]
			{CALLOUT_TEXT_COLOR_NORMAL, CALLOUT_TEXT_COLOR_PRESSED, CALLOUT_TEXT_COLOR_SELECTED, CALLOUT_TEXT_COLOR_FOCUSED};
	}

	/**
	 * Scans the table in order and takes the first matching key. It returns 0 when nothing
	 * matches, which getDrawable treats as a miss.
	 */
	private int getResourceIdOnMapView(int key, boolean focused, ResourceIdsOnMap[] resourceIdsForMarkerOnMap)
	{
		int resId = 0;

		for(ResourceIdsOnMap data : resourceIdsForMarkerOnMap)
		{
			if(data.markerId == key)
			{
				if(focused)
				{
					resId = data.resourceIdFocused;
				}
				else
				{
					resId = data.resourceId;
				}

				break;
			}
		}

		return resId;
	}

	/**
	 * Links one overlay item state key to its normal and focused drawable ids.
	 */
	private class ResourceIdsOnMap
	{
		int markerId;
		int resourceId;
		int resourceIdFocused;

		ResourceIdsOnMap(int overlayItemState, int drawableId, int focusedId)
		{
			markerId = overlayItemState;
			resourceId = drawableId;
			resourceIdFocused = focusedId;
		}
	}
}
