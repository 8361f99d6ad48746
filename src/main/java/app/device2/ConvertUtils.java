/*
 * Lenient conversion helpers that turn strings into numbers and JSON elements into strings, and
 * return a default instead of throwing. Each parse failure goes to the xlog logger under this
 * class's simple name through logError, so bad input leaves a trace while callers keep running.
 */
package app.device2;

import com.google.gson.JsonElement;
import com.tencent.mars.xlog.Log;

public class ConvertUtils {

    public static final String TAG = ConvertUtils.class.getSimpleName();

    public static void logError(String str){
        Log.e(TAG,str);
    }

    /**
     * The int default widens to long on return. Null or text such as "12a" throws
     * NumberFormatException, so toLongOrDefault("12a", -1) logs the value and returns -1.
     */
    public static long toLongOrDefault(String value, int defaultValue){
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            logError("toLong convert error:value="+value+",defaultValue="+defaultValue);
        }catch (Exception e){
            logError("toLong convert error:value="+value+",defaultValue="+defaultValue+",error="+e.getMessage());
        }
        return defaultValue;
    }

    public static int toIntOrDefault(String value, int defaultValue){
        // realValue keeps the default unless parsing succeeds, so text past the int range, such as
        // "99999999999", yields the default.
        int realValue = defaultValue;
        try {
            realValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            logError("toInt convert error:value="+value+",defaultValue="+defaultValue);
        }catch (Exception e){
            logError("toInt convert error:value="+value+",defaultValue="+defaultValue+",error="+e.getMessage());
        }
        return realValue;
    }

    /**
     * Returns "" for a null element and for elements whose getAsString throws, such as a JSON
     * object or array.
     */
    public static String getAsStringSafe(JsonElement element){
        String ret = "";
        try {
            if(element != null){
                ret = element.getAsString();
            }
        }catch (Exception e){
            ret = "";
        }
        return ret;
    }

}
