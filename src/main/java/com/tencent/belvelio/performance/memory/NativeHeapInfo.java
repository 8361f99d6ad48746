/*
 * Fills a native heap row from a MemoryInfo snapshot plus the live native allocator figures from
 * Debug.
 */
package com.tencent.belvelio.performance.memory;

import com.tencent.wxpayface.performance.memory.BaseHeapInfo;

import android.os.Debug;

import com.tencent.belvelio.performance.base.utils.ReflectUtils;

public class NativeHeapInfo extends BaseHeapInfo
{

	public NativeHeapInfo(String tag) {
		super(tag);
	}

	@Override
	public String toString() {
		return "NativeHeapInfo{" +
				"tag='" + tag + '\'' +
				", pssTotal=" + pssTotal +
				", privateDirty=" + privateDirty +
				", privateClean=" + privateClean +
				", swapPssDirty=" + swapPssDirty +
				", heapSize=" + heapSize +
				", heapAlloc=" + heapAlloc +
				", heapFree=" + heapFree +
				'}';
	}

	@Override
	public NativeHeapInfo update(Debug.MemoryInfo memoryInfo) {
		this.pssTotal = memoryInfo.nativePss;
		this.privateDirty = memoryInfo.nativePrivateDirty;
		// nativePrivateClean and the swap fields are read reflectively by field name;
		// hasSwappedOutPss chooses swapped-out PSS over the raw swapped-out size.
		this.privateClean = ReflectUtils.getInt(memoryInfo, "nativePrivateClean");
		this.swapPssDirty = ReflectUtils.getBoolean(memoryInfo, "hasSwappedOutPss")
				? ReflectUtils.getInt(memoryInfo, "nativeSwappedOutPss")
				: ReflectUtils.getInt(memoryInfo, "nativeSwappedOut");
		// Debug reports bytes, so dividing by 1024 gives KB: 8388608 becomes 8192.
		this.heapSize = Debug.getNativeHeapSize() / 1024;
		this.heapAlloc = Debug.getNativeHeapAllocatedSize() / 1024;
		this.heapFree = Debug.getNativeHeapFreeSize() / 1024;
		return this;
	}

}
