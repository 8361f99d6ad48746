/*
 * Describes one "other" memory category of a MemoryInfo snapshot, chosen by the index array passed
 * as the argument to reflective getters.
 */
package com.tencent.belvelio.performance.memory;

import com.tencent.wxpayface.performance.memory.BaseHeapInfo;

import android.os.Debug;

import com.tencent.belvelio.performance.base.utils.ReflectUtils;

public class OtherHeapInfo extends BaseHeapInfo
{

	/**
	 * Expected to hold one Integer index, passed as the only argument to each getOther* getter on
	 * every update.
	 */
	public Object[] args;

	public OtherHeapInfo(String tag, Object[] args) {
		super(tag);
		this.args = args;
	}

	@Override
	public String toString() {
		return "OtherHeapInfo{" +
				"tag='" + tag + '\'' +
				", pssTotal=" + pssTotal +
				", privateDirty=" + privateDirty +
				", privateClean=" + privateClean +
				", swapPssDirty=" + swapPssDirty +
				'}';
	}

	@Override
	public OtherHeapInfo update(Debug.MemoryInfo memoryInfo) {
		// Shared dirty and shared clean are not read; the swap column follows hasSwappedOutPss,
		// matching the parser's emptiness test.
		boolean hasSwappedOutPss = ReflectUtils.getBoolean(memoryInfo, "hasSwappedOutPss");
		int otherPss = ReflectUtils.getInt(memoryInfo, "getOtherPss", args, int.class);
		int otherPrivateDirty = ReflectUtils.getInt(memoryInfo, "getOtherPrivateDirty", args, int.class);
		int otherPrivateClean = ReflectUtils.getInt(memoryInfo, "getOtherPrivateClean", args, int.class);
		int otherSwappedOut = ReflectUtils.getInt(memoryInfo, "getOtherSwappedOut", args, int.class);
		int otherSwappedOutPss = ReflectUtils.getInt(memoryInfo, "getOtherSwappedOutPss", args, int.class);

		this.pssTotal = otherPss;
		this.privateDirty = otherPrivateDirty;
		this.privateClean = otherPrivateClean;
		this.swapPssDirty = hasSwappedOutPss ? otherSwappedOutPss : otherSwappedOut;
		return this;
	}

}
