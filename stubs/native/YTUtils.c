/*
 * Stand-in for the native library libYTUtils.so: the face SDK's image helpers (com.tencent.youtu.YTUtils); they read, write and convert nothing.
 * Each JNI function gives the plain answer of an SDK or device with nothing behind it:
 * -1 (error) for a status, 0 for a count, handle or value, false, or null; never success.
 */
#include <jni.h>

/* com.tencent.youtu.YTUtils */
JNIEXPORT jstring JNICALL Java_com_tencent_youtu_YTUtils_getVersion(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jobject JNICALL Java_com_tencent_youtu_YTUtils_readImage(JNIEnv *env, jclass clazz, jstring a0, jint a1) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_tencent_youtu_YTUtils_readDepthImage(JNIEnv *env, jclass clazz, jstring a0) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_youtu_YTUtils_writeImage(JNIEnv *env, jclass clazz, jobject a0, jint a1, jint a2, jstring a3) {
    return JNI_FALSE;
}

JNIEXPORT jobject JNICALL Java_com_tencent_youtu_YTUtils_convert(JNIEnv *env, jclass clazz, jobject a0, jint a1, jfloat a2) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_tencent_youtu_YTUtils_yuv420spToRGB888(JNIEnv *env, jclass clazz, jbyteArray a0, jint a1, jint a2) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_youtu_YTUtils_writeRGB888toJPGFile(JNIEnv *env, jclass clazz, jbyteArray a0, jint a1, jint a2, jint a3, jstring a4) {
    return JNI_FALSE;
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_youtu_YTUtils_convert16bit2RGB888(JNIEnv *env, jclass clazz, jbyteArray a0, jint a1, jint a2, jfloat a3) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_youtu_YTUtils_write16BitsDatatoPNGFile(JNIEnv *env, jclass clazz, jbyteArray a0, jint a1, jint a2, jint a3, jstring a4) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_youtu_YTUtils_writeRGB888toPNGFile(JNIEnv *env, jclass clazz, jbyteArray a0, jint a1, jint a2, jint a3, jstring a4) {
    return JNI_FALSE;
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_youtu_YTUtils_getJpgByteArrayRGB888(JNIEnv *env, jclass clazz, jbyteArray a0, jint a1, jint a2, jint a3) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_tencent_youtu_YTUtils_cvtColor(JNIEnv *env, jclass clazz, jobject a0, jint a1) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_tencent_youtu_YTUtils_rotate(JNIEnv *env, jclass clazz, jobject a0, jint a1) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_tencent_youtu_YTUtils_rotateRGB888(JNIEnv *env, jclass clazz, jbyteArray a0, jint a1, jint a2, jint a3) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_tencent_youtu_YTUtils_crop(JNIEnv *env, jclass clazz, jobject a0, jobject a1) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_tencent_youtu_YTUtils_cropRGB888(JNIEnv *env, jclass clazz, jbyteArray a0, jint a1, jint a2, jobject a3) {
    return NULL;
}
