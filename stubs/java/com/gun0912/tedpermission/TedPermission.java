// Stand-in for TedPermission: checks the permissions with the framework; the missing ones are
// asked for through a headless framework Fragment of the Activity (no manifest entry needed).
// When all are granted the listener's onPermissionGranted runs; otherwise the denied message (if
// any) is shown with a way to the app's settings, and then onPermissionDenied gets the denied ones.
// A context that is not an Activity cannot ask, so its missing permissions count as denied.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TedPermission
{
	private final Context mContext;
	private PermissionListener mListener;
	private String mDeniedMessage;
	private String[] mPermissions = new String[0];

	private TedPermission(Context context)
	{
		mContext = context;
	}

	public static TedPermission with(Context context)
	{
		return new TedPermission(context);
	}

	public TedPermission setPermissionListener(PermissionListener listener)
	{
		mListener = listener;
		return this;
	}

	public TedPermission setDeniedMessage(String message)
	{
		mDeniedMessage = message;
		return this;
	}

	public TedPermission setPermissions(String... permissions)
	{
		mPermissions = permissions;
		return this;
	}

	public void check()
	{
		List<String> missing = new ArrayList<>();
		for (String permission : mPermissions)
		{
			if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
			{
				missing.add(permission);
			}
		}

		if (missing.isEmpty())
		{
			if (mListener != null)
			{
				mListener.onPermissionGranted();
			}
		}
		else if (mContext instanceof Activity)
		{
			RequestFragment fragment = new RequestFragment();
			fragment.mRequest = this;
			fragment.mMissing = missing.toArray(new String[0]);
			((Activity)mContext).getFragmentManager().beginTransaction().add(fragment, "TedPermission").commitAllowingStateLoss();
		}
		else
		{
			// TedPermission asks from any context through its own activity; here the missing
			// permissions are reported as denied instead.
			denied(missing);
		}
	}

	private void denied(final List<String> denied)
	{
		if (mDeniedMessage == null || !(mContext instanceof Activity) || ((Activity)mContext).isFinishing())
		{
			if (mListener != null)
			{
				mListener.onPermissionDenied(denied);
			}
			return;
		}

		new AlertDialog.Builder(mContext)
				.setMessage(mDeniedMessage)
				.setNegativeButton("닫기", null)
				.setPositiveButton("설정", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						mContext.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.parse("package:" + mContext.getPackageName())));
					}
				})
				.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						if (mListener != null)
						{
							mListener.onPermissionDenied(denied);
						}
					}
				})
				.show();
	}

	/** Asks for the missing permissions once it is attached, reports, and removes itself. */
	public static class RequestFragment extends Fragment
	{
		private TedPermission mRequest;
		private String[] mMissing;

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			if (mRequest == null)
			{
				// recreated by the system without its request: nothing to report to
				getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
				return;
			}
			requestPermissions(mMissing, 1);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
		{
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			if (mRequest == null)
			{
				return;
			}

			// no results: the request was cancelled, so nothing was granted
			List<String> denied = new ArrayList<>();
			for (int i = 0; i < grantResults.length; i++)
			{
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
				{
					denied.add(permissions[i]);
				}
			}
			if (grantResults.length == 0)
			{
				denied.addAll(Arrays.asList(mMissing));
			}

			TedPermission request = mRequest;
			mRequest = null;
			if (denied.isEmpty())
			{
				if (request.mListener != null)
				{
					request.mListener.onPermissionGranted();
				}
			}
			else
			{
				request.denied(denied);
			}
		}
	}
}
