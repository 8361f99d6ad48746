/*
 * Stand-in for the native library libnative-lib.so: the IoT TID client (com.qcloud.iot.TidClient); no secure element is attached.
 * Each JNI function gives the plain answer of an SDK or device with nothing behind it:
 * -1 (error) for a status, 0 for a count, handle or value, false, or null; never success.
 */
#include <jni.h>

/* com.qcloud.iot.TidClient */
JNIEXPORT void JNICALL Java_com_qcloud_iot_TidClient_TidClientSetLogHandler(JNIEnv *env, jobject thiz, jobject a0) {
}

JNIEXPORT jint JNICALL Java_com_qcloud_iot_TidClient_TidClientGetAuthCode(JNIEnv *env, jobject thiz, jbyteArray a0, jbyteArray a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_qcloud_iot_TidClient_TidClientInit(JNIEnv *env, jobject thiz) {
    return -403; /* TID_ERR_INIT_NO_PARTITION_SUPPORT: the device has no TID store */
}

JNIEXPORT jint JNICALL Java_com_qcloud_iot_TidClient_TidClientValidateAuthCode(JNIEnv *env, jobject thiz, jbyteArray a0, jbyteArray a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_qcloud_iot_TidClient_TidClientGetDeviceCode(JNIEnv *env, jobject thiz, jbyteArray a0) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_qcloud_iot_TidClient_TidClientFlash(JNIEnv *env, jobject thiz, jbyteArray a0) {
    return -1;
}
