/*
 * Collects memory statistics at two levels: device-wide figures read line by line from the meminfo
 * file, and a per-process breakdown built from a Debug.MemoryInfo snapshot. parseProcessMemoryInfo
 * drives the process path. It forces a GC, then appends native, Dalvik, each non-empty "other"
 * category, unknown and total heap entries to a ProcessMemoryInfo in that order, and finally fills
 * its summary fields. On API 22 and below, summary values come from public MemoryInfo fields and
 * index-based other-stat sums; on newer releases they come from reflective getSummary* calls.
 */
package com.tencent.belvelio.performance.memory;

import com.tencent.wxpayface.performance.memory.DeviceMemoryInfo;
import com.tencent.wxpayface.performance.memory.DalvikHeapInfo;
import com.tencent.wxpayface.performance.memory.BaseHeapInfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.utils.IOUtils;
import com.tencent.belvelio.performance.base.utils.ReflectUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 内存信息解析
 */
public class MemoryInfoParser
{
	/**
	 * Resolves to "Performance-Memory-MemoryInfoParser" through the shared prefix.
	 */
	public static final String TAG = MemoryTag.TAG + "MemoryInfoParser";

	/**
	 * Returns null when the file is absent, but on a read error it still returns the entries
	 * gathered so far.
	 */
	public static DeviceMemoryInfo parseDeviceMemoryInfo() {
		if (! new File("proc/meminfo").exists()) {
			return null;
		}
		DeviceMemoryInfo deviceInfo = new DeviceMemoryInfo();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("proc/meminfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Example: "MemTotal:   3844112 kB" splits into ["MemTotal:", "3844112", "kB"] and
				// is stored under "MemTotal:(kB)" with value "3844112"; lines with fewer than
				// three tokens, such as a count with no unit, are dropped.
				String[] parts = line.split("\\s+");
				if ((parts != null) && (parts.length >= 3)) {
					deviceInfo.putMemoryInfo(parts[0] + "(" + parts[2] + ")", parts[1]);
				}
			}
		} catch (IOException e) {
			Logger.e(TAG, "parseDeviceMemoryInfo", e);
		} finally {
			IOUtils.closeQuietly(reader);
		}
		return deviceInfo;
	}

	/**
	 * Returns null for a null snapshot; processName only labels the result.
	 */
	public static ProcessMemoryInfo parseProcessMemoryInfo(String processName, Debug.MemoryInfo memoryInfo) {
		if (memoryInfo == null) {
			return null;
		}
		Logger.d(TAG, "parseMemoryInfo start...");
		long start = System.currentTimeMillis();

		ProcessMemoryInfo processInfo = new ProcessMemoryInfo(processName);

		Runtime runtime = Runtime.getRuntime();
		// The GC runs before the Dalvik and total entries read totalMemory and freeMemory, so
		// their free figures reflect the heap after collection; the MemoryInfo snapshot passed in
		// is not refreshed by it.
		runtime.gc();

		// 2. 解析Native Heap
		parseNativeHeapInfo(processInfo, memoryInfo);

		// 3. 解析Dalvik Heap
		parseDalvikHeapInfo(processInfo, memoryInfo, runtime);

		// 4. 解析Other Heap
		parseOtherHeapInfo(processInfo, memoryInfo);

		// 5. 解析Unknown Heap
		parseUnknownHeapInfo(processInfo, memoryInfo);

		// 6. 解析Total Heap
		parseTotalHeapInfo(processInfo, memoryInfo, runtime);

		// 7. 解析App Summary
		parseAppSummary(processInfo, memoryInfo);
		Logger.d(TAG, "parseMemoryInfo end, spent [" + (System.currentTimeMillis() - start) + "] ms");
		return processInfo;
	}

	public static void parseNativeHeapInfo(ProcessMemoryInfo processInfo, Debug.MemoryInfo memoryInfo) {
		NativeHeapInfo nativeHeap = new NativeHeapInfo("Native Heap").update(memoryInfo);
		processInfo.addHeapInfo(nativeHeap);
	}

	public static void parseDalvikHeapInfo(ProcessMemoryInfo processInfo,
											Debug.MemoryInfo memoryInfo,
											Runtime runtime) {
		// Heap size and free come from the Java runtime, while the remaining columns come from the
		// MemoryInfo snapshot through update.
		long heapSize = runtime.totalMemory();
		long heapFree = runtime.freeMemory();
		DalvikHeapInfo dalvikHeap = new DalvikHeapInfo("Dalvik Heap", heapSize, heapFree).update(memoryInfo);
		processInfo.addHeapInfo(dalvikHeap);
	}

	public static void parseOtherHeapInfo(ProcessMemoryInfo processInfo, Debug.MemoryInfo memoryInfo) {
		// NUM_OTHER_STATS and hasSwappedOutPss are read reflectively, so the number of categories
		// scanned follows the running platform; hasSwappedOutPss selects which swap column counts
		// in the emptiness test below.
		int numOtherStats = ReflectUtils.getInt(memoryInfo, "NUM_OTHER_STATS");
		boolean hasSwappedOutPss = ReflectUtils.getBoolean(memoryInfo, "hasSwappedOutPss");
		for (int i = 0; i < numOtherStats; i++) {
			// This one-element index array serves every reflective getter in this pass and is
			// handed to OtherHeapInfo, which re-reads the same category through it.
			Object[] statparams = new Object[] {i};
			int otherPss = ReflectUtils.getInt(memoryInfo, "getOtherPss", statparams, int.class);
			int otherSharedDirty = ReflectUtils.getInt(memoryInfo, "getOtherSharedDirty", statparams, int.class);
			int otherPrivateDirty = ReflectUtils.getInt(memoryInfo, "getOtherPrivateDirty", statparams, int.class);
			int otherSharedClean = ReflectUtils.getInt(memoryInfo, "getOtherSharedClean", statparams, int.class);
			int otherPrivateClean = ReflectUtils.getInt(memoryInfo, "getOtherPrivateClean", statparams, int.class);
			int otherSwappedOut = ReflectUtils.getInt(memoryInfo, "getOtherSwappedOut", statparams, int.class);
			int otherSwappedOutPss = ReflectUtils.getInt(memoryInfo, "getOtherSwappedOutPss", statparams, int.class);
			// A category is added only if at least one counter is non-zero; an index whose PSS,
			// dirty, clean and chosen swap values are all 0 is skipped. Shared dirty and shared
			// clean count here even though OtherHeapInfo does not keep them.
			if (otherPss != 0
					|| otherSharedDirty != 0
					|| otherPrivateDirty != 0
					|| otherSharedClean != 0
					|| otherPrivateClean != 0
					|| (hasSwappedOutPss ? otherSwappedOutPss : otherSwappedOut) != 0) {
				String otherLabel = ReflectUtils.getString(memoryInfo, "getOtherLabel", statparams, int.class);
				BaseHeapInfo otherHeap = new OtherHeapInfo(otherLabel, statparams).update(memoryInfo);
				processInfo.addHeapInfo(otherHeap);
			}
		}
	}

	public static void parseUnknownHeapInfo(ProcessMemoryInfo processInfo, Debug.MemoryInfo memoryInfo) {
		BaseHeapInfo unknownHeap = new UnknownHeapInfo("Unknown").update(memoryInfo);
		// The unknown category's PSS is also stored on processInfo directly, alongside its entry
		// in the heap list.
		processInfo.setUnknown(unknownHeap.pssTotal);
		processInfo.addHeapInfo(unknownHeap);
	}

	public static void parseTotalHeapInfo(ProcessMemoryInfo processInfo,
										   Debug.MemoryInfo memoryInfo,
										   Runtime runtime) {
		// Reads the runtime again rather than reusing the Dalvik values, so allocations in between
		// can make the two entries differ slightly.
		long heapSize = runtime.totalMemory();
		long heapFree = runtime.freeMemory();
		BaseHeapInfo totalHeap = new TotalHeapInfo("TOTAL", heapSize, heapFree).update(memoryInfo);
		processInfo.addHeapInfo(totalHeap);
	}

	public static void parseAppSummary(ProcessMemoryInfo processInfo, Debug.MemoryInfo memoryInfo) {
		// App Summary
		int summaryJavaHeap = getSummaryJavaHeap(memoryInfo);
		int summaryNativeHeap = getSummaryNativeHeap(memoryInfo);
		int summaryCode = getSummaryCode(memoryInfo);
		int summaryStack = getSummaryStack(memoryInfo);
		int summaryGraphics = getSummaryGraphics(memoryInfo);
		int summaryPrivateOther = getSummaryPrivateOther(memoryInfo);
		int summarySystem = getSummarySystem(memoryInfo);
		int summaryTotalPss = getSummaryTotalPss(memoryInfo);
		processInfo.setJavaHeap(summaryJavaHeap);
		processInfo.setNativeHeap(summaryNativeHeap);
		processInfo.setCode(summaryCode);
		processInfo.setStack(summaryStack);
		processInfo.setGraphics(summaryGraphics);
		processInfo.setPrivateOther(summaryPrivateOther);
		processInfo.setSystem(summarySystem);
		processInfo.setProcessUsedRAM(summaryTotalPss);

		// Needs PerformanceManager.getContext() to be available; these device figures come from
		// ActivityManager, not from the meminfo file.
		ActivityManager activityManager = (ActivityManager) PerformanceManager.getContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo deviceMemory = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(deviceMemory);
		long deviceTotalMem = deviceMemory.totalMem;
		long deviceAvailMem = deviceMemory.availMem;

		// ActivityManager reports bytes, so dividing by 1024 yields KB: 4294967296 bytes becomes
		// 4194304.
		processInfo.setTotalRAM(deviceTotalMem / 1024);
		processInfo.setAvailableRAM(deviceAvailMem / 1024);
		processInfo.setLowMemory(deviceMemory.lowMemory);
	}

	/**
	 * On API 22 and below this derives private other as the private memory the five named
	 * categories leave over. With 100000 private clean plus dirty, 30000 Java, 20000 native, 15000
	 * code, 1000 stack and 10000 graphics, it returns 24000. Newer releases call
	 * getSummaryPrivateOther reflectively with no arguments.
	 */
	public static int getSummaryPrivateOther(Debug.MemoryInfo memoryInfo) {
		int className;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
			className = (memoryInfo.getTotalPrivateClean()
					+ memoryInfo.getTotalPrivateDirty()
					- getSummaryJavaHeap(memoryInfo)
					- getSummaryNativeHeap(memoryInfo)
					- getSummaryCode(memoryInfo)
					- getSummaryStack(memoryInfo)
					- getSummaryGraphics(memoryInfo));
		} else {
			className = ReflectUtils.getInt(memoryInfo, "getSummaryPrivateOther", null, null);
		}
		return className;
	}

	/**
	 * Older releases treat system memory as PSS not in private pages: 120000 PSS minus 20000
	 * private clean and 80000 private dirty gives 20000.
	 */
	public static int getSummarySystem(Debug.MemoryInfo memoryInfo) {
		int className;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
			className = memoryInfo.getTotalPss()
					- memoryInfo.getTotalPrivateClean()
					- memoryInfo.getTotalPrivateDirty();
		} else {
			className = ReflectUtils.getInt(memoryInfo, "getSummarySystem", null, null);
		}
		return className;
	}

	/**
	 * Total PSS comes straight from getTotalPss on older releases and from the reflective summary
	 * getter otherwise.
	 */
	public static int getSummaryTotalPss(Debug.MemoryInfo memoryInfo) {
		int className;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
			className = memoryInfo.getTotalPss();
		} else {
			className = ReflectUtils.getInt(memoryInfo, "getSummaryTotalPss", null, null);
		}
		return className;
	}

	/**
	 * On older releases graphics is the private clean plus dirty sum of other-stat indices 4, 14
	 * and 15.
	 */
	public static int getSummaryGraphics(Debug.MemoryInfo memoryInfo) {
		int otherPrivate;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
			otherPrivate = getOtherPrivate(memoryInfo, 4)
					+ getOtherPrivate(memoryInfo, 14)
					+ getOtherPrivate(memoryInfo, 15);
		} else {
			otherPrivate = ReflectUtils.getInt(memoryInfo, "getSummaryGraphics", null, null);
		}
		return otherPrivate;
	}

	/**
	 * The older path counts only private dirty pages of other-stat index 1, unlike the other sums,
	 * which add clean pages too.
	 */
	public static int getSummaryStack(Debug.MemoryInfo memoryInfo) {
		int className;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
			className = ReflectUtils.getInt(memoryInfo,
											"getOtherPrivateDirty",
											new Object[] {1},
											int.class);
		} else {
			className = ReflectUtils.getInt(memoryInfo, "getSummaryStack", null, null);
		}
		return className;
	}

	/**
	 * Older releases add the private memory of other-stat indices 6 through 11, the same indices
	 * printCodeDetail logs one by one; printCodeDetail runs on both paths after the value is
	 * computed.
	 */
	public static int getSummaryCode(Debug.MemoryInfo memoryInfo) {
		int className;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
			className = getOtherPrivate(memoryInfo, 6)
					+ getOtherPrivate(memoryInfo, 7)
					+ getOtherPrivate(memoryInfo, 8)
					+ getOtherPrivate(memoryInfo, 9)
					+ getOtherPrivate(memoryInfo, 10)
					+ getOtherPrivate(memoryInfo, 11);
		} else {
			className = ReflectUtils.getInt(memoryInfo, "getSummaryCode", null, null);
		}
		printCodeDetail(memoryInfo);
		return className;
	}

	/**
	 * The older path uses nativePrivateDirty alone, so native private clean pages are left out.
	 */
	public static int getSummaryNativeHeap(Debug.MemoryInfo memoryInfo) {
		int className;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
			className = memoryInfo.nativePrivateDirty;
		} else {
			className = ReflectUtils.getInt(memoryInfo, "getSummaryNativeHeap", null, null);
		}
		return className;
	}

	/**
	 * The older path adds dalvikPrivateDirty to the private clean and dirty pages of other-stat
	 * index 12.
	 */
	public static int getSummaryJavaHeap(Debug.MemoryInfo memoryInfo) {
		int className;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
			className = memoryInfo.dalvikPrivateDirty + getOtherPrivate(memoryInfo, 12);
		} else {
			className = ReflectUtils.getInt(memoryInfo, "getSummaryJavaHeap", null, null);
		}
		return className;
	}

	/**
	 * Sums private clean and private dirty for one other-stat index through two reflective
	 * getters; 300 clean plus 1200 dirty returns 1500.
	 */
	public static int getOtherPrivate(Debug.MemoryInfo memoryInfo, int otherType) {
		return ReflectUtils.getInt(memoryInfo, "getOtherPrivateClean", new Object[] {otherType}, int.class)
				+ ReflectUtils.getInt(memoryInfo, "getOtherPrivateDirty", new Object[] {otherType}, int.class);
	}

	/**
	 * Logs only in debug mode, so the six reflective pairs are evaluated only then.
	 */
	public static void printCodeDetail(Debug.MemoryInfo memoryInfo) {
		if (PerformanceManager.getPerformanceConfig().isDebugModel()) {
			Logger.d(TAG,
					 "printCodeDetail, soCode:" + getOtherPrivate(memoryInfo, 6)
							 + ", jarCode:" + getOtherPrivate(memoryInfo, 7)
							 + ", apkCode:" + getOtherPrivate(memoryInfo, 8)
							 + ", ttfCode:" + getOtherPrivate(memoryInfo, 9)
							 + ", dexCode:" + getOtherPrivate(memoryInfo, 10)
							 + ", oatCode:" + getOtherPrivate(memoryInfo, 11));
		}
	}
}
