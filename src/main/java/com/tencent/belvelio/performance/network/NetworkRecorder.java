/*
 * Persists records of a subclass-chosen type T as tab-separated text: a header line, then one
 * object per line. The columns are T's fields that carry @Column, sorted by its value. parseHeader
 * and parseLine turn a class and its objects into text. readAndParseData reads a file back through
 * parseObject, which rebuilds an object only when the column count matches. The sorted field list
 * is cached per class in fieldList on first use and shared by writing and reading, so both sides
 * use the same column order. Subclasses choose the file for each day and process, the map key, and
 * how records are flushed.
 */
package com.tencent.belvelio.performance.network;

import android.text.TextUtils;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.constants.PerformanceMonitorSettings;
import com.tencent.belvelio.performance.base.utils.FileUtils;
import com.tencent.belvelio.performance.base.utils.MathUtils;
import com.tencent.belvelio.performance.base.utils.ProcessUtils;
import com.tencent.belvelio.performance.proxy.common.PerformanceThreadUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计网络流量数据, 统计的数据会保存到文件中, 每行按Column顺序以制表符分隔
 */
public abstract class NetworkRecorder<T> {
    public static final String TAG = "Performance-Network-NetworkRecorder";

    /**
     * 每个统计类对应的带Column注解的字段
     */
    public final Map<Class<T>, List<Field>> fieldList = new HashMap<>();
    /**
     * In-memory records keyed by getKey. Nothing in this class assigns it, which is why clearAll
     * checks for null before clearing.
     */
    public Map<String, T> recordMap;

    /**
     * 获取统计类的字段
     */
    private List<Field> getFieldList(final Class<T> cls) {
        // On a cache miss the declared fields are scanned once for this class, and later calls
        // return the stored list. Only fields declared on cls itself are seen, not inherited ones.
        if (fieldList.get(cls) == null) {
            Field[] fields = cls.getDeclaredFields();
            if (fields != null && fields.length > 0) {
                List<Field> tmpList = new ArrayList<>();
                for (Field field : fields) {
                    if (field.getAnnotation(Column.class) != null) {
                        // Opened so that parseLine can read private fields and parseObject can
                        // write them through reflection.
                        field.setAccessible(true);
                        tmpList.add(field);
                    }
                }
                // sort by Column value
                Collections.sort(tmpList, new Comparator<Field>() {
                    @Override
                    public int compare(Field o1, Field o2) {
                        // Sorts ascending by Column value, so values 2, 0, 1 give the order 0, 1,
                        // 2. Fields left at the default -1 come first. Ties keep the
                        // getDeclaredFields order because Collections.sort is stable.
                        Column column1 = o1.getAnnotation(Column.class);
                        Column column2 = o2.getAnnotation(Column.class);
                        if (column1 == null || column2 == null) {
                            return 0;
                        }
                        if (column1.value() < column2.value()) {
                            return -1;
                        }
                        if (column1.value() > column2.value()) {
                            return 1;
                        }
                        return 0;
                    }
                });
                // Stored only after sorting, so every later writer and reader sees the same column
                // order.
                fieldList.put(cls, tmpList);
            }
        }
        return fieldList.get(cls);
    }

    /**
     * 读取并且解析指定文件内容到Map中
     */
    private void readAndParseData(File file, Class<T> cls, Map<String, T> map) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            // The first line is treated as the header and is only logged; data parsing starts at
            // the second line.
            String header = bufferedReader.readLine();
            Logger.d(TAG, "readAndParseData header:" + header);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                T tmp = parseObject(cls, line);
                if (tmp != null) {
                    // A later line with the same getKey replaces the earlier object. With the
                    // LinkedHashMap from loadProcessData, that key keeps the position where it
                    // first appeared.
                    map.put(getKey(tmp), tmp);
                }
            }
            Logger.d(TAG, "readAndParseData:" + map.size());
        } catch (Exception e) {
            Logger.e(TAG, e);
        } finally {
            if (bufferedReader != null) {
                try {
                    // A failure while closing is ignored, so it cannot discard what was already
                    // parsed.
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 清除所有记录
     */
    public void clearAll() {
        if (null != recordMap) {
            recordMap.clear();
        }
        String trafficDir = getTrafficDir();
        // The directory from getTrafficDir is passed to FileUtils.deleteFile after the in-memory
        // records are cleared, so overriding getTrafficDir also changes what is removed.
        FileUtils.deleteFile(new File(trafficDir));
    }

    /**
     * 刷新所有Map内容数据到指定日期文件
     */
    public abstract void flushToFile(Class<T> cls, OnFlushListener listener);

    /**
     * 获取Map中每个数据对应的唯一的key
     */
    public abstract String getKey(T object);

    /**
     * 获取网络流量数据存放的目标文件
     */
    public abstract File getTargetFile(long date, String processName);

    /**
     * 获取指定时间当前进程对应的文件
     */
    public File getTargetFile(long timestamp) {
        // Resolves the current process name from the PerformanceManager context, so callers need
        // only the timestamp.
        return getTargetFile(
                timestamp,
                ProcessUtils.getCurProcName(PerformanceManager.getContext())
        );
    }

    /**
     * 网络数据目录
     */
    public String getTrafficDir() {
        return PerformanceMonitorSettings.TRAFFIC_INFO_DIR;
    }

    /**
     * 加载某一天当前进程对应的流量数据信息
     */
    public Map<String, T> loadProcessData(Class<T> cls, long timestamp) {
        return loadProcessData(
                cls,
                timestamp,
                ProcessUtils.getCurProcName(PerformanceManager.getContext())
        );
    }

    public Map<String, T> loadProcessData(Class<T> cls, long timestamp, String procName) {
        // LinkedHashMap keeps records in file order. A missing or unreadable file yields an empty
        // or partial map instead of an exception.
        LinkedHashMap<String, T> map = new LinkedHashMap<>();
        File file = getTargetFile(timestamp, procName);
        readAndParseData(file, cls, map);
        return map;
    }

    /**
     * 每天的流量数据
     */
    public List<T> loadTrafficData(Class<T> cls, long timestamp) {
        List<T> list = new ArrayList<>();
        // Unlike loadProcessData, duplicates are kept: every line that parses becomes a list
        // entry, in file order.
        File file = getTargetFile(timestamp);
        readAndParseData(file, cls, list);
        return list;
    }

    /**
     * 标题内容
     */
    public String parseHeader(Class<T> cls) {
        StringBuffer headerStr = new StringBuffer();
        List<Field> tmpList = getFieldList(cls);
        // For example, fields a (Column 0) and b (Column 1) give "a\tb\n".
        if (tmpList.size() > 0) {
            for (int i = 0; i < tmpList.size(); i++) {
                headerStr.append(tmpList.get(i).getName());
                if (i < tmpList.size() - 1) {
                    headerStr.append("\t");
                } else {
                    headerStr.append("\n");
                }
            }
        }
        return headerStr.toString();
    }

    /**
     * 对于目前一行的数据, 解析成对应的描述字符串
     */
    public String parseLine(Class<T> cls, T object) throws IllegalAccessException {
        StringBuffer sb = new StringBuffer();
        List<Field> tmpList = getFieldList(cls);
        if (tmpList.size() > 0) {
            for (int i = 0; i < tmpList.size(); i++) {
                Field field = tmpList.get(i);
                // A null value is appended as the text "null", which parseObject turns back into
                // null for String fields. Values must not contain tabs or line breaks, or the line
                // will not read back with the same column count.
                sb.append(field.get(object));
                if (i < tmpList.size() - 1) {
                    sb.append("\t");
                } else {
                    sb.append("\n");
                }
            }
        }
        return sb.toString();
    }

    /**
     * 解析从文件中读取到的每行的数据
     */
    public T parseObject(Class<T> cls, String line) throws IllegalAccessException, InstantiationException {
        // String.split drops trailing empty parts. A line whose last String columns are empty
        // therefore has fewer parts and fails the count check below.
        String[] strArr = line.split("\t");
        List<Field> tmpList = getFieldList(cls);
        // The column count must match exactly: a line with 3 parts for a class with 4 Column
        // fields returns null, and the readers skip it.
        if (strArr != null && strArr.length == tmpList.size()) {
            // Requires an accessible no-argument constructor; otherwise newInstance throws and the
            // reader stops at this line.
            T object = cls.newInstance();
            for (int i = 0; i < tmpList.size(); i++) {
                Field field = tmpList.get(i);
                // Only int, long, double, float and String fields are filled. A field of any other
                // type keeps the value the constructor gave it.
                if (field.getType() == int.class) {
                    field.setInt(object, MathUtils.parseInt(strArr[i]));
                } else if (field.getType() == long.class) {
                    field.setLong(object, MathUtils.parseLong(strArr[i]));
                } else if (field.getType() == double.class) {
                    field.setDouble(object, MathUtils.parseDouble(strArr[i]));
                } else if (field.getType() == float.class) {
                    field.setFloat(object, MathUtils.parseFloat(strArr[i]));
                } else if (field.getType() == String.class) {
                    // The literal text "null" restores null to mirror parseLine's output; an empty
                    // part stays an empty string.
                    if (TextUtils.equals(strArr[i], "null")) {
                        field.set(object, null);
                    } else {
                        field.set(object, strArr[i]);
                    }
                }
            }
            return object;
        }
        return null;// 字段对应不上
    }

    public void post(Runnable runnable) {
        // Hands the task to PerformanceThreadUtils.post, which decides the thread it runs on.
        PerformanceThreadUtils.post(runnable);
    }

    /**
     * 读取并且解析指定文件内容到列表中
     */
    public void readAndParseData(File file, Class<T> cls, List<T> keyList) {
        // Follows the same reading rules as the map version, except that each parsed line is
        // appended, so a repeated key appears more than once.
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            String header = bufferedReader.readLine();
            Logger.d(TAG, "readAndParseData header:" + header);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                T tmp = parseObject(cls, line);
                if (tmp != null) {
                    keyList.add(tmp);
                }
            }
            Logger.d(TAG, "readAndParseData:" + keyList.size());
        } catch (Exception e) {
            Logger.e(TAG, e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 上报前一天数据
     **/
    public void reportYesterdayTrafficInfo() {

    }

    /**
     * 通用回调
     */
    public interface Callback<T> {
        void onCallback(T t);
    }

    /**
     * 刷新Map数据到文件的监听事件
     */
    public interface OnFlushListener {
        void onFinish();
    }
}
