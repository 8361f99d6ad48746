/*
 * Stand-in for the native library libYTCommon.so: the face SDK's common part: face tracker and alignment (com.tencent.youtu.YTFaceTracker, YTFaceAlignment); they find no face.
 * Each JNI function gives the plain answer of an SDK or device with nothing behind it:
 * -1 (error) for a status, 0 for a count, handle or value, false, or null; never success.
 */
#include <jni.h>

/* com.tencent.youtu.YTFaceTracker */
JNIEXPORT jstring JNICALL Java_com_tencent_youtu_YTFaceTracker_getVersion(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_tencent_youtu_YTFaceTracker_globalInit__Landroid_content_res_AssetManager_2Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env, jclass clazz, jobject a0, jstring a1, jstring a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_youtu_YTFaceTracker_globalInit__Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env, jclass clazz, jstring a0, jstring a1) {
    return -1;
}

JNIEXPORT void JNICALL Java_com_tencent_youtu_YTFaceTracker_globalRelease(JNIEnv *env, jclass clazz) {
}

JNIEXPORT jobjectArray JNICALL Java_com_tencent_youtu_YTFaceTracker_detect(JNIEnv *env, jobject thiz, jbyteArray a0, jint a1, jint a2, jobject a3) {
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_tencent_youtu_YTFaceTracker_track(JNIEnv *env, jobject thiz, jbyteArray a0, jint a1, jint a2) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_tencent_youtu_YTFaceTracker_align(JNIEnv *env, jobject thiz, jobject a0, jbyteArray a1, jint a2, jint a3) {
    return NULL;
}

JNIEXPORT void JNICALL Java_com_tencent_youtu_YTFaceTracker_NativeConstructor(JNIEnv *env, jobject thiz, jobject a0) {
}

JNIEXPORT void JNICALL Java_com_tencent_youtu_YTFaceTracker_NativeDestructor(JNIEnv *env, jobject thiz) {
}

/* com.tencent.youtu.YTFaceAlignment */
JNIEXPORT jint JNICALL Java_com_tencent_youtu_YTFaceAlignment_globalInit__Landroid_content_res_AssetManager_2Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env, jclass clazz, jobject a0, jstring a1, jstring a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_youtu_YTFaceAlignment_globalInit__Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env, jclass clazz, jstring a0, jstring a1) {
    return -1;
}

JNIEXPORT void JNICALL Java_com_tencent_youtu_YTFaceAlignment_globalRelease(JNIEnv *env, jclass clazz) {
}

JNIEXPORT jstring JNICALL Java_com_tencent_youtu_YTFaceAlignment_getVersion(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jobject JNICALL Java_com_tencent_youtu_YTFaceAlignment_align(JNIEnv *env, jobject thiz, jbyteArray a0, jint a1, jint a2, jobject a3) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_tencent_youtu_YTFaceAlignment_track(JNIEnv *env, jobject thiz, jbyteArray a0, jint a1, jint a2, jobject a3) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_tencent_youtu_YTFaceAlignment_getFaceStatus(JNIEnv *env, jclass clazz, jobject a0) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_youtu_YTFaceAlignment_isWatching(JNIEnv *env, jclass clazz, jobject a0, jfloatArray a1, jfloatArray a2) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_tencent_youtu_YTFaceAlignment_NativeConstructor(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_tencent_youtu_YTFaceAlignment_NativeDestructor(JNIEnv *env, jobject thiz) {
}
