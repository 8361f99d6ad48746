/*
 * Stand-in for the native library libwarp_handle.so: the telrera image engine (com.telrera.ie.ImageEnginer: P-sensor, serial, firmware); no device is attached.
 * Each JNI function gives the plain answer of an SDK or device with nothing behind it:
 * -1 (error) for a status, 0 for a count, handle or value, false, or null; never success.
 */
#include <jni.h>

/* com.telrera.ie.ImageEnginer */
JNIEXPORT jint JNICALL Java_com_telrera_ie_ImageEnginer_nativeStartWrap(JNIEnv *env, jclass clazz, jobject a0) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_telrera_ie_ImageEnginer_nativeStopWrap(JNIEnv *env, jclass clazz) {
    return -1;
}

JNIEXPORT void JNICALL Java_com_telrera_ie_ImageEnginer_i420DirectToRGB(JNIEnv *env, jclass clazz, jobject a0, jobject a1, jobject a2, jbyteArray a3, jint a4, jint a5) {
}

JNIEXPORT jint JNICALL Java_com_telrera_ie_ImageEnginer_writeNodeValue(JNIEnv *env, jclass clazz, jstring a0) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_telrera_ie_ImageEnginer_readNodeValue(JNIEnv *env, jclass clazz, jstring a0) {
    return -1;
}

JNIEXPORT jstring JNICALL Java_com_telrera_ie_ImageEnginer_readUpdateStatus(JNIEnv *env, jclass clazz, jstring a0) {
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_telrera_ie_ImageEnginer_nativeCreateRGBPool(JNIEnv *env, jclass clazz) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_telrera_ie_ImageEnginer_nativeClearRGBPool(JNIEnv *env, jclass clazz) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_telrera_ie_ImageEnginer_nativeAddPreviewFrame(JNIEnv *env, jclass clazz, jobject a0, jlong a1, jint a2, jint a3) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_telrera_ie_ImageEnginer_nativeLoadResource(JNIEnv *env, jclass clazz, jint a0) {
    return -1;
}
