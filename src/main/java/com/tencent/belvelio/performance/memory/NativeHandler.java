/*
 * Wraps the "xhook-lib" native library. It loads the library once and initializes its VM hook. It
 * then exposes native calls for hooking thread creation, suspending the VM and forking, pipe I/O,
 * waiting on a child pid and exiting. Native log output goes through the static logProxy; printLog
 * turns UTF-8 byte arrays into formatted lines and dispatches them by level. Building the
 * singleton during class initialization installs a default proxy over Logger and enables native
 * logging, so checkSoLoaded must succeed before any native method is used.
 */
package com.tencent.belvelio.performance.memory;

import android.util.Log;

import com.tencent.belvelio.performance.proxy.log.Logger;

import java.nio.charset.StandardCharsets;

/**
 * so库加载+调用
 */
public class NativeHandler
{
	public static final String                  TAG           = MemoryTag.TAG + "XHook-NativeHandler";
	/**
	 * Shared by all instances; each constructor call replaces it, and printLog drops messages
	 * while it is null.
	 */
	public static LogProxy                      logProxy;
	public static boolean                       soLoaded;
	/**
	 * Created during class initialization, so the first use of NativeHandler loads the native
	 * library.
	 */
	public static final NativeHandler           nativeHandler = new NativeHandler();

	public NativeHandler() {
		logProxy = new LogProxy()
		{
			// This field shadows the outer TAG, and every method below logs under it, ignoring the
			// tag argument it receives.
			public String TAG = "Performance-xhook-native";

			@Override
			public void d(String tag,
						  String msg) {
				Logger.d(TAG, msg);
			}

			@Override
			public void e(String tag,
						  String msg) {
				Logger.e(TAG, msg);
			}

			@Override
			public void i(String tag,
						  String msg) {
				Logger.i(TAG, msg);
			}

			@Override
			public void v(String tag,
						  String msg) {
				Logger.v(TAG, msg);
			}

			@Override
			public void w(String tag,
						  String msg) {
				Logger.w(TAG, msg);
			}

			@Override
			public void e(String tag,
						  String msg,
						  Throwable tr) {
				Logger.e(TAG, msg, tr);
			}

			@Override
			public int getLogLevel() {
				return LogLevel.DEBUG;
			}
		};
		checkSoLoaded();
		// Runs after checkSoLoaded because setUseOutLog is native and needs the library loaded.
		setUseOutLog(true, logProxy.getLogLevel());
	}

	private native void hookCreateThread();

	public static native void setUseOutLog(boolean useLog,
										   int logLevel);

	public static native boolean initHookVM();

	public native int trySuspendVMThenFork();

	public native void resumeVM();

	public native void createPipe(int[] fds);

	public native void closePipe(int[] fds);

	public native byte[] readFromPipe(int pipeWriteFd);

	public native int writeToPipe(int pipefd,
								  byte[] buffer);

	public native int[] waitPid(int pid,
								boolean noHang);

	public native void exitProcess(int status);

	public static NativeHandler getInstance() {
		return nativeHandler;
	}

	public static void setLogProxy(LogProxy proxy) {
		checkSoLoaded();
		logProxy = proxy;
		// A null proxy turns native output logging off; DEBUG is still passed as the level in that
		// case.
		setUseOutLog((logProxy != null),
					 (proxy != null ? proxy.getLogLevel() : LogProxy.LogLevel.DEBUG));
	}

	/**
	 * The flag is set only after loadLibrary and initHookVM both return, so a failed load leaves
	 * it false and a later call tries again; synchronization stops two threads from loading at
	 * once.
	 */
	public static synchronized void checkSoLoaded() {
		if (! soLoaded) {
			Logger.d(TAG, "load xhook lib");
			System.loadLibrary("xhook-lib");
			initHookVM();
			soLoaded = true;
		}
	}

	/**
	 * Logs the given native stack and the current Java stack.
	 */
	public static void dumpStackTrace(byte[] tid) {
		Logger.d(TAG, "dump stack trace");
		if (tid != null) {
			String nativeStackTrace = new String(tid, StandardCharsets.UTF_8);
			Logger.i(TAG, "native stack:\n" + nativeStackTrace);
		}

		// The Exception captures the caller's current Java stack for logging and is never thrown.
		Exception crash = new Exception("dumpStackTrace");
		crash.fillInStackTrace();
		String javaStackTrace = Log.getStackTraceString(crash);

		Logger.i(TAG, "java stack:\n" + javaStackTrace);
	}

	public static void printLog(int level,
								byte[] file,
								byte[] func,
								int line,
								byte[] msg) {
		// Copied to a local so a concurrent setLogProxy(null) cannot null it between the check and
		// the dispatch.
		LogProxy proxy = logProxy;
		if (proxy == null) {
			return;
		}
		String strFile = new String(file, StandardCharsets.UTF_8);
		String strFunc = new String(func, StandardCharsets.UTF_8);
		String strMsg = new String(msg, StandardCharsets.UTF_8);

		String log = String.format("<%s:%d::%s> %s", strFile, line, strFunc, strMsg);
		// NONE and any unlisted level fall through without logging, and no level maps to v().
		switch (level) {
			case LogProxy.LogLevel.DEBUG:
				proxy.d(TAG, log);
				break;
			case LogProxy.LogLevel.INFO:
				proxy.i(TAG, log);
				break;
			case LogProxy.LogLevel.WARN:
				proxy.w(TAG, log);
				break;
			case LogProxy.LogLevel.ERROR:
				proxy.e(TAG, log);
				break;
		}
	}

	public void executeHookCreateThread() {
		long start = System.currentTimeMillis();

		hookCreateThread();

		// Logs the wall-clock time spent in the native hook call.
		Logger.d(TAG, "executeHookCreateThread [" + (System.currentTimeMillis() - start) + "] ms");
	}

	public interface LogProxy
	{

		/**
		 * Level values sent to native code through setUseOutLog; higher numbers are more severe.
		 */
		interface LogLevel
		{

			int NONE  = 0;
			int DEBUG = 1;
			int INFO  = 2;
			int WARN  = 3;
			int ERROR = 4;

		}

		void v(String tag,
			   String msg);

		void d(String tag,
			   String msg);

		void i(String tag,
			   String msg);

		void w(String tag,
			   String msg);

		void e(String tag,
			   String msg);

		void e(String tag,
			   String msg,
			   Throwable tr);

		int getLogLevel();

	}

}
