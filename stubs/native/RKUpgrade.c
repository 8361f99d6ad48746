/*
 * Stand-in for the native library libRKUpgrade.so: the RK camera's USB firmware upgrade (com.rk.cameracommon.utils.UpgradeUtil); no camera is attached.
 * Each JNI function gives the plain answer of an SDK or device with nothing behind it:
 * -1 (error) for a status, 0 for a count, handle or value, false, or null; never success.
 */
#include <jni.h>

/* com.rk.cameracommon.utils.UpgradeUtil */
JNIEXPORT jboolean JNICALL Java_com_rk_cameracommon_utils_UpgradeUtil_sendUpgradeCommand(JNIEnv *env, jclass clazz, jint a0, jint a1, jint a2, jint a3, jint a4, jint a5, jstring a6, jstring a7) {
    return JNI_FALSE;
}
