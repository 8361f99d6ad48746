/*
 * Stand-in for the native library libse-lib.so: the secure-element access (com.tencent.belvelio.se.impl.SENativeApi, NativeLog); no secure element is attached.
 * Each JNI function gives the plain answer of an SDK or device with nothing behind it:
 * -1 (error) for a status, 0 for a count, handle or value, false, or null; never success.
 */
#include <jni.h>

/* com.tencent.belvelio.se.impl.SENativeApi */
JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1chip_1factory_1sm2_1verify(JNIEnv *env, jobject thiz, jint a0, jbyteArray a1, jint a2, jbyteArray a3, jint a4, jbyteArray a5, jbyteArray a6, jintArray a7) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1write_1se_1config(JNIEnv *env, jobject thiz, jbyteArray a0, jint a1) {
    return -1;
}

JNIEXPORT jlong JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1get_1dev_1auth_1cache_1counter(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1get_1dev_1auth_1cache_1timestamp(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1get_1se_1fw_1pub_1key(JNIEnv *env, jobject thiz, jbyteArray a0, jint a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1get_1se_1config_1sm3_1hash(JNIEnv *env, jobject thiz, jbyteArray a0, jint a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1get_1pci_1status(JNIEnv *env, jobject thiz, jbyteArray a0, jint a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1unlock_1sm2_1sign(JNIEnv *env, jobject thiz, jbyteArray a0, jint a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1unlock_1sm2_1verify(JNIEnv *env, jobject thiz, jbyteArray a0, jint a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1get_1se_1cos_1type(JNIEnv *env, jobject thiz) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1get_1se_1dev_1pub_1key(JNIEnv *env, jobject thiz, jbyteArray a0, jint a1) {
    return -1;
}

JNIEXPORT jstring JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1get_1sn(JNIEnv *env, jobject thiz) {
    return NULL;
}

JNIEXPORT jlong JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1get_1timestamp(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1set_1timestamp(JNIEnv *env, jobject thiz, jlong a0) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1get_1run_1mode(JNIEnv *env, jobject thiz) {
    return -1;
}

JNIEXPORT jstring JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1get_1cos_1version(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1get_1sdk_1version(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1init(JNIEnv *env, jobject thiz) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1ilink_1auth_1sm2_1sign(JNIEnv *env, jobject thiz, jbyteArray a0, jint a1, jbyteArray a2, jint a3) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1device_1auth_1sm2_1sign(JNIEnv *env, jobject thiz, jbyteArray a0, jint a1, jbyteArray a2, jint a3) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1deinit(JNIEnv *env, jobject thiz) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1get_1wechat_1errorcde(JNIEnv *env, jobject thiz, jint a0) {
    return -1;
}

JNIEXPORT jstring JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1get_1wechat_1errorcode_1desc(JNIEnv *env, jobject thiz, jint a0) {
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1update_1kernel(JNIEnv *env, jobject thiz, jbyteArray a0, jint a1, jbyteArray a2, jint a3, jbyteArray a4, jint a5) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_SENativeApi_native_1se_1update_1secondBoot(JNIEnv *env, jobject thiz, jbyteArray a0, jint a1, jbyteArray a2, jint a3, jbyteArray a4, jint a5) {
    return -1;
}

/* com.tencent.belvelio.se.impl.NativeLog */
JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_NativeLog_native_1nlog_1setup(JNIEnv *env, jobject thiz) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_NativeLog_native_1nlog_1start(JNIEnv *env, jobject thiz) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_se_impl_NativeLog_native_1nlog_1stop(JNIEnv *env, jobject thiz) {
    return -1;
}
