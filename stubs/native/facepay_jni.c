/*
 * Stand-in for the native library libfacepay_jni.so: the TEE trusted-application access that
 * app.link.manager.LinkApiManager loads for com.tencent.belvelio.ilink.manager.TAInterface.
 * It stands for a device without a TEE: nativeInit throws (no TEE to open), so the caller takes
 * the key-store scheme; the other functions answer as with nothing behind them (-1, null, false).
 */
#include <jni.h>

/* com.tencent.belvelio.ilink.manager.TAInterface */
JNIEXPORT jobject JNICALL Java_com_tencent_belvelio_ilink_manager_TAInterface_nativeExportAttkPublicKey(JNIEnv *env, jclass clazz) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_tencent_belvelio_ilink_manager_TAInterface_nativeFinishSignWithAsk(JNIEnv *env, jclass clazz, jstring a0) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_tencent_belvelio_ilink_manager_TAInterface_nativeFinishSignWithAttk(JNIEnv *env, jclass clazz, jint a0, jstring a1) {
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_ilink_manager_TAInterface_nativeGenerateAppSecureKey(JNIEnv *env, jclass clazz) {
    return -1;
}

JNIEXPORT jobject JNICALL Java_com_tencent_belvelio_ilink_manager_TAInterface_nativeGetAppSecureKey(JNIEnv *env, jclass clazz) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_tencent_belvelio_ilink_manager_TAInterface_nativeGetTEEID(JNIEnv *env, jclass clazz) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_tencent_belvelio_ilink_manager_TAInterface_nativeGetTEEVersion(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_ilink_manager_TAInterface_nativeGetVersion(JNIEnv *env, jclass clazz) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_ilink_manager_TAInterface_nativeHasAskAlready(JNIEnv *env, jclass clazz) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_ilink_manager_TAInterface_nativeHasAttkAlready(JNIEnv *env, jclass clazz) {
    return -1;
}

JNIEXPORT void JNICALL Java_com_tencent_belvelio_ilink_manager_TAInterface_nativeInit(JNIEnv *env, jclass clazz, jstring a0) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/UnsupportedOperationException"), "no TEE");
}

JNIEXPORT jboolean JNICALL Java_com_tencent_belvelio_ilink_manager_TAInterface_nativeIsSupportTEE(JNIEnv *env, jclass clazz) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_ilink_manager_TAInterface_nativeRemoveAskKey(JNIEnv *env, jclass clazz, jint a0) {
    return -1;
}
