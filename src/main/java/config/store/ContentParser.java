/*
 * Strategy for writing a type's fetched config text into its preference editor.
 */
package config.store;

import android.content.SharedPreferences;

/**
 * <h1>描述</h1>
 * 配置数据解析器
 */
public interface ContentParser {
    void apply(String content, SharedPreferences.Editor editor);
}
