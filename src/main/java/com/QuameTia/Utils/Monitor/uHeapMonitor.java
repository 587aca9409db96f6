/*
 * Takes a heap snapshot, with native figures from android.os.Debug and runtime figures from
 * Runtime; each byte count is divided by 1024*1024, so 3,145,728 bytes gives 3.0 MB.
 */
package com.QuameTia.Utils.Monitor;

import android.os.Debug;

public class uHeapMonitor
{
	public static uHeapInfo GetHeapInfo()
	{
		double allocated, available, free;

		uHeapInfo hi = new uHeapInfo();

		allocated = Debug.getNativeHeapAllocatedSize();
		hi.NativeAllocated = allocated / (1024.0 * 1024.0);

		available = Debug.getNativeHeapSize();
		hi.NativeAvailable = available / (1024.0 * 1024.0);

		free = Debug.getNativeHeapFreeSize();
		hi.NativeFree = free / (1024.0 * 1024.0);

		allocated = Runtime.getRuntime().totalMemory();
		hi.RuntimeAllocated = allocated / (1024.0 * 1024.0);

		// maxMemory is the limit the runtime heap may grow to, not the space left.
		available = Runtime.getRuntime().maxMemory();
		hi.RuntimeAvailable = available / (1024.0 * 1024.0);

		free = Runtime.getRuntime().freeMemory();
		hi.RuntimeFree = free / (1024.0 * 1024.0);

		return hi;
	}
}
