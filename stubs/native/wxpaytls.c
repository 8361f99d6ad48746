/*
 * Stand-in for the native library libwxpaytls.so: the payment TLS/DTLS engine (com.tencent.wxpay.tls.internal.DTlsClient, DTlsServer); it opens no session.
 * Each JNI function gives the plain answer of an SDK or device with nothing behind it:
 * -1 (error) for a status, 0 for a count, handle or value, false, or null; never success.
 */
#include <jni.h>

/* com.tencent.wxpay.tls.internal.DTlsClient */
JNIEXPORT void JNICALL Java_com_tencent_wxpay_tls_internal_DTlsClient_nativeDestroyClient(JNIEnv *env, jobject thiz, jlong a0) {
}

JNIEXPORT jobject JNICALL Java_com_tencent_wxpay_tls_internal_DTlsClient_nativeHandshake(JNIEnv *env, jobject thiz, jlong a0, jbyteArray a1) {
    return NULL;
}

JNIEXPORT jlong JNICALL Java_com_tencent_wxpay_tls_internal_DTlsClient_nativeInitClient(JNIEnv *env, jobject thiz, jbyteArray a0, jbyteArray a1, jbyteArray a2, jbyteArray a3) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_wxpay_tls_internal_DTlsClient_nativeIsHandshakeDone(JNIEnv *env, jobject thiz, jlong a0) {
    return JNI_FALSE;
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_wxpay_tls_internal_DTlsClient_nativeReadData(JNIEnv *env, jobject thiz, jlong a0, jbyteArray a1) {
    return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_wxpay_tls_internal_DTlsClient_nativeWriteData(JNIEnv *env, jobject thiz, jlong a0, jbyteArray a1) {
    return NULL;
}

/* com.tencent.wxpay.tls.internal.DTlsServer */
JNIEXPORT void JNICALL Java_com_tencent_wxpay_tls_internal_DTlsServer_nativeDestroyServer(JNIEnv *env, jobject thiz, jlong a0) {
}

JNIEXPORT jobject JNICALL Java_com_tencent_wxpay_tls_internal_DTlsServer_nativeHandshake(JNIEnv *env, jobject thiz, jlong a0, jbyteArray a1) {
    return NULL;
}

JNIEXPORT jlong JNICALL Java_com_tencent_wxpay_tls_internal_DTlsServer_nativeInitServer(JNIEnv *env, jobject thiz, jbyteArray a0, jbyteArray a1, jbyteArray a2, jbyteArray a3) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_wxpay_tls_internal_DTlsServer_nativeIsHandshakeDone(JNIEnv *env, jobject thiz, jlong a0) {
    return JNI_FALSE;
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_wxpay_tls_internal_DTlsServer_nativeReadData(JNIEnv *env, jobject thiz, jlong a0, jbyteArray a1) {
    return NULL;
}

JNIEXPORT void JNICALL Java_com_tencent_wxpay_tls_internal_DTlsServer_nativeResetHandshake(JNIEnv *env, jobject thiz, jlong a0) {
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_wxpay_tls_internal_DTlsServer_nativeWriteData(JNIEnv *env, jobject thiz, jlong a0, jbyteArray a1) {
    return NULL;
}
