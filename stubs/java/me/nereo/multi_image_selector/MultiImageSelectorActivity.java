// Stand-in for nereo MultiImageSelector: a windowless Activity that opens the system image picker
// and returns, in the "select_result" extra, the origin selection followed by the picked images as
// file paths (each picked image is copied into the app's cache directory), up to the count.
// It needs a manifest entry with a translucent theme:
//   <activity android:name="me.nereo.multi_image_selector.MultiImageSelectorActivity"
//             android:theme="@android:style/Theme.Translucent.NoTitleBar" />
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MultiImageSelectorActivity extends Activity
{
	static final String EXTRA_COUNT = "max_select_count";
	/**
	 * The library keeps an int mode under this key (0 single, 1 multi); this stub uses a boolean,
	 * so an int put here by a caller reads as the default, multi.
	 */
	static final String EXTRA_MULTI = "select_count_mode";
	static final String EXTRA_ORIGIN = "default_list";
	private static final String EXTRA_RESULT = "select_result";
	private static final int REQUEST_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
		{
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			pick.addCategory(Intent.CATEGORY_OPENABLE);
			pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTI, true));
			startActivityForResult(pick, REQUEST_PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK)
		{
			return;
		}
		if (resultCode != RESULT_OK || data == null)
		{
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		List<Uri> picked = new ArrayList<>();
		ClipData clip = data.getClipData();
		if (clip != null)
		{
			for (int i = 0; i < clip.getItemCount(); i++)
			{
				picked.add(clip.getItemAt(i).getUri());
			}
		}
		else if (data.getData() != null)
		{
			picked.add(data.getData());
		}

		int count = getIntent().getIntExtra(EXTRA_COUNT, 9);
		ArrayList<String> result = new ArrayList<>();
		ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_ORIGIN);
		if (origin != null)
		{
			result.addAll(origin);
		}
		for (int i = 0; i < picked.size() && result.size() < count; i++)
		{
			String path = toPath(picked.get(i), i);
			if (path != null)
			{
				result.add(path);
			}
		}

		setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
		finish();
	}

	/** A file: URI is its path; other content is copied into the cache directory. Null if unreadable. */
	private String toPath(Uri uri, int index)
	{
		if ("file".equals(uri.getScheme()))
		{
			return uri.getPath();
		}

		String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
		File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + index + "." + (extension != null ? extension : "jpg"));
		try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file))
		{
			if (in == null)
			{
				file.delete();
				return null;
			}
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; )
			{
				out.write(buffer, 0, n);
			}
			return file.getAbsolutePath();
		}
		catch (IOException | SecurityException e)
		{
			file.delete();
			return null;
		}
	}
}
