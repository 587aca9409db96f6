/*
 * Logs native and runtime heap figures from uHeapMonitor on a repeating Handler timer. Run
 * schedules the first log after 1000 ms, and each handled message schedules the next one 300 ms
 * later.
 */
package com.wellavik.billiardsmate.Util;

import android.os.Handler;
import android.os.Message;

import com.QuameTia.Debug.uLog;
import com.QuameTia.Utils.Monitor.uHeapInfo;
import com.QuameTia.Utils.Monitor.uHeapMonitor;

public class DgMemoryCheck
{
	/**
	 * Handler(Callback) binds to the Looper of the thread that constructs this object, so that
	 * thread needs a Looper, and the logging runs on it.
	 */
	private Handler _Handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg)
		{
			final uHeapInfo curHeapInfo = uHeapMonitor.GetHeapInfo();
			uLog.d("Memory", "--------------------" + getClass().getSimpleName());
			uLog.d("Memory", curHeapInfo.NativeInfo() + " : " + curHeapInfo.RuntimeInfo());

			_Handler.sendEmptyMessageDelayed(0, 300);
			return false;
		}
	});

	public void Run()
	{
		// Each Run call starts another chain, so two calls produce two interleaved logs per
		// period.
		_Handler.sendEmptyMessageDelayed(0, 1000);
	}

	public void Stop()
	{
	}
}
