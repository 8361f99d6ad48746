/*
 * Resolves the beta base URL lazily: getBaseUrl returns the cached value and calls loadBaseUrl
 * only while that value is empty. loadBaseUrl takes the trimmed text of a file on external
 * storage, or falls back to defaultBaseUrl. The empty string marks the cache as not yet loaded.
 */
package iot.environment;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import app.util.FileUtils2;

/**
 * 测试环境URL配置类<br/>
 * 用于管理测试环境的URL地址配置<br/>
 * 提供从SD卡文件读取URL地址的功能，支持默认值
 * 
 */
public class BetaUrlConfig {
    public static String cachedBaseUrl = "";

    /** 测试环境配置文件路径 */
    public static final String betaFilePath =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/iot/beta.txt";
    public static String defaultBaseUrl = "http://203.0.113.11/";

    /**
     * 获取测试环境的基础URL地址<br/>
     * 如果缓存中没有，则从文件中读取
     * 
     * @return 测试环境的基础URL地址
     */
    public static String getBaseUrl() {
        if (!TextUtils.isEmpty(cachedBaseUrl)) {
            return cachedBaseUrl;
        }
        loadBaseUrl();
        return cachedBaseUrl;
    }

    /**
     * 从配置文件中加载测试环境URL地址<br/>
     * 如果文件不存在或文件内容为空，则使用默认值
     */
    public static void loadBaseUrl() {
        if (FileUtils2.fileExists(betaFilePath)) {
            String fileContent = readFileContent(betaFilePath);
            if (!TextUtils.isEmpty(fileContent)) {
                // A file holding only whitespace passes the emptiness check but trims to an empty
                // string, which leaves the cache unloaded, so the next getBaseUrl reads the file
                // again.
                cachedBaseUrl = fileContent.trim();
            } else {
                cachedBaseUrl = defaultBaseUrl;
            }
        } else {
            cachedBaseUrl = defaultBaseUrl;
        }
    }

    /**
     * 读取文件内容
     *
     * @param filePath 文件路径
     * @return 文件内容
     */
    public static String readFileContent(String filePath) {
        StringBuilder content = new StringBuilder();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(filePath);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                content.append(line);
            }
        } catch (Exception e) {
            // A read failure is only printed; whatever was appended before it is returned, and a
            // missing or unreadable file gives an empty string.
            e.printStackTrace();
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String fileContent = content.toString();
        return TextUtils.isEmpty(fileContent)? "" : fileContent;
    }
}
