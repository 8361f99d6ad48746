/*
 * Stand-in for the native library libYTFaceRetrievalInt.so: the face SDK's feature store and search (com.tencent.youtu.YTFaceRetrievalInt); it holds no features and finds none.
 * Each JNI function gives the plain answer of an SDK or device with nothing behind it:
 * -1 (error) for a status, 0 for a count, handle or value, false, or null; never success.
 */
#include <jni.h>

/* com.tencent.youtu.YTFaceRetrievalInt */
JNIEXPORT jstring JNICALL Java_com_tencent_youtu_YTFaceRetrievalInt_getVersion(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jfloat JNICALL Java_com_tencent_youtu_YTFaceRetrievalInt_convert(JNIEnv *env, jclass clazz, jfloat a0, jfloatArray a1) {
    return 0;
}

JNIEXPORT jfloatArray JNICALL Java_com_tencent_youtu_YTFaceRetrievalInt_loadConvertTable__Ljava_lang_String_2(JNIEnv *env, jclass clazz, jstring a0) {
    return NULL;
}

JNIEXPORT jfloatArray JNICALL Java_com_tencent_youtu_YTFaceRetrievalInt_loadConvertTable__Landroid_content_res_AssetManager_2Ljava_lang_String_2(JNIEnv *env, jclass clazz, jobject a0, jstring a1) {
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_tencent_youtu_YTFaceRetrievalInt_clear(JNIEnv *env, jobject thiz) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_youtu_YTFaceRetrievalInt_queryFeatureNum(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_youtu_YTFaceRetrievalInt_queryFeature(JNIEnv *env, jobject thiz, jstring a0) {
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_tencent_youtu_YTFaceRetrievalInt_insertFeature(JNIEnv *env, jobject thiz, jbyteArray a0, jstring a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_youtu_YTFaceRetrievalInt_updateFeature(JNIEnv *env, jobject thiz, jbyteArray a0, jstring a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_youtu_YTFaceRetrievalInt_deleteFeatures(JNIEnv *env, jobject thiz, jobjectArray a0) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_youtu_YTFaceRetrievalInt_insertFeatures(JNIEnv *env, jobject thiz, jobjectArray a0, jobjectArray a1) {
    return -1;
}

JNIEXPORT jobjectArray JNICALL Java_com_tencent_youtu_YTFaceRetrievalInt_retrieve(JNIEnv *env, jobject thiz, jbyteArray a0, jint a1, jfloat a2) {
    return NULL;
}

JNIEXPORT jfloat JNICALL Java_com_tencent_youtu_YTFaceRetrievalInt_compare(JNIEnv *env, jobject thiz, jbyteArray a0, jbyteArray a1, jboolean a2) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_tencent_youtu_YTFaceRetrievalInt_NativeConstructor(JNIEnv *env, jobject thiz, jfloatArray a0, jint a1) {
}

JNIEXPORT void JNICALL Java_com_tencent_youtu_YTFaceRetrievalInt_NativeDestructor(JNIEnv *env, jobject thiz) {
}
