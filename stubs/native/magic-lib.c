/*
 * Stand-in for the native library libmagic-lib.so: the device key wrapper (com.tencent.belvelio.KeyWrapper); it holds no key and signs nothing.
 * Each JNI function gives the plain answer of an SDK or device with nothing behind it:
 * -1 (error) for a status, 0 for a count, handle or value, false, or null; never success.
 * The two signing/sealing calls the code uses as values (dummy11: request signature, dummys1:
 * sealed log extras) answer an empty signature / no bytes: nothing is signed or sealed.
 * getHash (the number the debug network settings route a device by, from its serial) hashes
 * what it is given: the library's own hash is not known here, so it is the string's hash as
 * String.hashCode makes it (the same serial always gives the same number).
 */
#include <jni.h>

/* com.tencent.belvelio.KeyWrapper */
JNIEXPORT jstring JNICALL Java_com_tencent_belvelio_KeyWrapper_dummy1(JNIEnv *env, jobject thiz, jbyteArray a0, jbyteArray a1, jbyteArray a2, jobject a3) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_tencent_belvelio_KeyWrapper_dummy11(JNIEnv *env, jobject thiz, jbyteArray a0, jobject a1) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_tencent_belvelio_KeyWrapper_dummy2(JNIEnv *env, jobject thiz, jbyteArray a0, jbyteArray a1, jobject a2) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_tencent_belvelio_KeyWrapper_dummy(JNIEnv *env, jobject thiz, jbyteArray a0, jlong a1, jstring a2, jobject a3) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_tencent_belvelio_KeyWrapper_dummyV(JNIEnv *env, jobject thiz, jbyteArray a0, jlong a1, jstring a2, jstring a3, jobject a4) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_tencent_belvelio_KeyWrapper_dummywangzai(JNIEnv *env, jobject thiz, jbyteArray a0, jobject a1) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_tencent_belvelio_KeyWrapper_dummys2(JNIEnv *env, jobject thiz, jbyteArray a0, jobject a1) {
    return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_belvelio_KeyWrapper_dummys1(JNIEnv *env, jobject thiz, jstring a0, jobject a1) {
    return (*env)->NewByteArray(env, 0);
}

JNIEXPORT jstring JNICALL Java_com_tencent_belvelio_KeyWrapper_getMD5Salt(JNIEnv *env, jobject thiz) {
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_KeyWrapper_getHash(JNIEnv *env, jobject thiz, jstring a0) {
    if (a0 == NULL) {
        return -1;
    }
    jsize length = (*env)->GetStringLength(env, a0);
    const jchar *chars = (*env)->GetStringChars(env, a0, NULL);
    unsigned int hash = 0;
    for (jsize i = 0; i < length; i++) {
        hash = 31 * hash + chars[i];
    }
    (*env)->ReleaseStringChars(env, a0, chars);
    return (jint) hash;
}

JNIEXPORT jstring JNICALL Java_com_tencent_belvelio_KeyWrapper_offlineDummy1(JNIEnv *env, jobject thiz, jbyteArray a0, jobject a1) {
    return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_belvelio_KeyWrapper_offlineDummy2(JNIEnv *env, jobject thiz, jbyteArray a0, jobject a1) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_tencent_belvelio_KeyWrapper_offlineDummy3(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jobject a2) {
    return NULL;
}

JNIEXPORT jlong JNICALL Java_com_tencent_belvelio_KeyWrapper_offlineDummy4(JNIEnv *env, jobject thiz, jstring a0, jobject a1) {
    return 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_belvelio_KeyWrapper_offlineDummy5(JNIEnv *env, jobject thiz, jbyteArray a0, jstring a1, jobject a2) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_tencent_belvelio_KeyWrapper_offlineDummy6(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jstring a7, jstring a8, jstring a9, jstring a10, jstring a11, jdoubleArray a12, jstring a13, jstring a14, jstring a15, jstring a16, jstring a17, jstring a18, jlong a19, jint a20, jint a21, jstring a22, jstring a23, jstring a24, jstring a25, jfloat a26, jfloat a27, jstring a28, jlong a29, jboolean a30, jstring a31, jstring a32, jobject a33) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_tencent_belvelio_KeyWrapper_offlineDummy7(JNIEnv *env, jobject thiz, jbyteArray a0, jstring a1, jobject a2) {
    return NULL;
}
