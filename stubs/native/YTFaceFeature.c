/*
 * Stand-in for the native library libYTFaceFeature.so: the face SDK's feature extractor (com.tencent.youtu.YTFaceFeature); it has no model, so construction fails.
 * Each JNI function gives the plain answer of an SDK or device with nothing behind it:
 * -1 (error) for a status, 0 for a count, handle or value, false, or null; never success.
 */
#include <jni.h>

/* com.tencent.youtu.YTFaceFeature */
JNIEXPORT jstring JNICALL Java_com_tencent_youtu_YTFaceFeature_getVersion(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_tencent_youtu_YTFaceFeature_getFeatureLength(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_tencent_youtu_YTFaceFeature_extract(JNIEnv *env, jobject thiz, jfloatArray a0, jbyteArray a1, jint a2, jint a3, jfloatArray a4) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_youtu_YTFaceFeature_extractInt7(JNIEnv *env, jobject thiz, jfloatArray a0, jbyteArray a1, jint a2, jint a3, jbyteArray a4) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_youtu_YTFaceFeature_NativeConstructor__Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env, jobject thiz, jstring a0, jstring a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_youtu_YTFaceFeature_NativeConstructor__Landroid_content_res_AssetManager_2Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env, jobject thiz, jobject a0, jstring a1, jstring a2) {
    return -1;
}

JNIEXPORT void JNICALL Java_com_tencent_youtu_YTFaceFeature_NativeDestructor(JNIEnv *env, jobject thiz) {
}
