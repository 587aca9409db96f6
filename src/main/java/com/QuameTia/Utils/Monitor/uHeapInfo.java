/*
 * Holds one snapshot of native-heap and runtime-heap figures, in megabytes as uHeapMonitor fills
 * them, and formats each group as a one-line summary.
 */
package com.QuameTia.Utils.Monitor;

public class uHeapInfo
{
	public double NativeAllocated;
	public double NativeAvailable;
	public double NativeFree;

	public String NativeInfo()
	{
		return "NativeAllocate : " + NativeAllocated + ", NativeAvailable : " + NativeAvailable + ", NativeFree : " + NativeFree;
	}

	public double RuntimeAllocated;
	public double RuntimeAvailable;
	public double RuntimeFree;

	public String RuntimeInfo()
	{
		return "RuntimeAllocated : " + RuntimeAllocated + ", RuntimeAvailable : " + RuntimeAvailable + ", RuntimeFree : " + RuntimeFree;
	}
}
