// Stand-in for nereo MultiImageSelector: the builder that starts MultiImageSelectorActivity, whose
// result carries the picked image paths in the "select_result" string-list extra.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class MultiImageSelector
{
	private int mCount = 9;
	private boolean mShowCamera = true;
	private boolean mMulti = true;
	private ArrayList<String> mOrigin;

	private MultiImageSelector()
	{
	}

	public static MultiImageSelector create(Context context)
	{
		return new MultiImageSelector();
	}

	/** The most images the selection may hold, the given origin ones included. */
	public MultiImageSelector count(int count)
	{
		mCount = count;
		return this;
	}

	/** Kept for the caller's API: the system picker offers what it offers. */
	public MultiImageSelector showCamera(boolean showCamera)
	{
		mShowCamera = showCamera;
		return this;
	}

	public MultiImageSelector multi()
	{
		mMulti = true;
		return this;
	}

	/** The current selection, handed back at the head of the result. */
	public MultiImageSelector origin(ArrayList<String> images)
	{
		mOrigin = images;
		return this;
	}

	public void start(Activity activity, int requestCode)
	{
		Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_COUNT, mCount);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_MULTI, mMulti);
		if (mOrigin != null)
		{
			intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_ORIGIN, mOrigin);
		}
		activity.startActivityForResult(intent, requestCode);
	}
}
