/*
 * Stand-in for the native library libwxpay_tks.so: the device key service (com.tencent.belvelio.magic.Magic); it holds no key.
 * Each JNI function gives the plain answer of an SDK or device with nothing behind it:
 * -1 (error) for a status, 0 for a count, handle or value, false, or null; never success.
 */
#include <jni.h>

/* com.tencent.belvelio.magic.Magic */
JNIEXPORT jbyteArray JNICALL Java_com_tencent_belvelio_magic_Magic_nativeGetMagicBytes1(JNIEnv *env, jclass clazz) {
    return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_belvelio_magic_Magic_nativeGetMagicBytes2(JNIEnv *env, jclass clazz) {
    return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_belvelio_magic_Magic_nativeGetMagicBytes3(JNIEnv *env, jclass clazz) {
    return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_belvelio_magic_Magic_nativeGetMagicBytes4(JNIEnv *env, jclass clazz) {
    return NULL;
}
