/*
 * Collects device memory figures as label-to-value strings in insertion order and logs them as one
 * map. focusedProperty lists the labels of interest, each marked in kB.
 */
package com.tencent.wxpayface.performance.memory;

import android.text.TextUtils;

import com.tencent.belvelio.performance.proxy.log.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceMemoryInfo extends BaseMemoryInfo {

   public static final String TAG = "Performance-Memory-DeviceMemoryInfo";

   public Map<String, String> map;
   public static final String[] focusedProperty = new String[]{"MemTotal:(kB)", "MemFree:(kB)", "MemAvailable:(kB)",
           "Buffers:(kB)", "Cached:(kB)", "SwapCached:(kB)", "Active:(kB)", "Inactive:(kB)"};

   public DeviceMemoryInfo() {
      map = new LinkedHashMap<>();

   }

   /**
    * Returns the live map, so changes made by the caller affect what printMemoryInfo logs.
    */
   public Map<String, String> getMap() {
      return this.map;
   }

   /**
    * A null or empty key or value is dropped. A repeated key overwrites the value but keeps the
    * key's original position in the LinkedHashMap.
    */
   public void putMemoryInfo(String key, String value) {
      if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
         this.map.put(key, value);
      }
   }

   @Override
   public void printMemoryInfo() {
      Logger.i(TAG, "device memory info:" + "\n" + map);
   }
}
