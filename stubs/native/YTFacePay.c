/*
 * Stand-in for the native library libYTFacePay.so: the face SDK's pipeline (com.tencent.youtu.YtSDKKitInterface); it reports no face.
 * Each JNI function gives the plain answer of an SDK or device with nothing behind it:
 * -1 (error) for a status, 0 for a count, handle or value, false, or null; never success,
 * except initPipelineSdk, which loads no model and answers 0, as a pipeline with a model does.
 * The three image encoders (RGB888 to JPEG, 16-bit IR to 8-bit JPEG, 16-bit depth to PNG) encode
 * what they are given: they hand the buffers to the stand-in class com.tencent.youtu.YtImageCodec.
 * convertRgb2Gray8 (the code scanner's frame to grey) converts what it is given.
 * getLutResource and getRenderShader answer with the render resources the stand-in class
 * com.tencent.youtu.YtRenderResource makes (a LUT it builds itself, the shaders of the five types).
 */
#include <jni.h>

static jbyteArray encode_with_codec(JNIEnv *env, const char *method, const char *signature, jbyteArray data, jint width, jint height, jint quality, int with_quality) {
    jclass codec = (*env)->FindClass(env, "com/tencent/youtu/YtImageCodec");
    if (codec == NULL) {
        return NULL;
    }
    jmethodID encode = (*env)->GetStaticMethodID(env, codec, method, signature);
    if (encode == NULL) {
        return NULL;
    }
    if (with_quality) {
        return (jbyteArray) (*env)->CallStaticObjectMethod(env, codec, encode, data, width, height, quality);
    }
    return (jbyteArray) (*env)->CallStaticObjectMethod(env, codec, encode, data, width, height);
}

static jbyteArray render_resource(JNIEnv *env, const char *method, const char *signature, jint type, int with_type) {
    jclass resource = (*env)->FindClass(env, "com/tencent/youtu/YtRenderResource");
    if (resource == NULL) {
        return NULL;
    }
    jmethodID make = (*env)->GetStaticMethodID(env, resource, method, signature);
    if (make == NULL) {
        return NULL;
    }
    if (with_type) {
        return (jbyteArray) (*env)->CallStaticObjectMethod(env, resource, make, type);
    }
    return (jbyteArray) (*env)->CallStaticObjectMethod(env, resource, make);
}

/* com.tencent.youtu.YtSDKKitInterface */
JNIEXPORT jstring JNICALL Java_com_tencent_youtu_YtSDKKitInterface_version(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_tencent_youtu_YtSDKKitInterface_updateCameraFovRegion(JNIEnv *env, jclass clazz, jint a0, jint a1, jint a2, jint a3, jint a4, jint a5) {
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_youtu_YtSDKKitInterface_decodeImage(JNIEnv *env, jclass clazz, jstring a0, jint a1, jintArray a2) {
    return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_youtu_YtSDKKitInterface_yuv2Rgb888NV21(JNIEnv *env, jclass clazz, jbyteArray a0, jint a1, jint a2) {
    return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_youtu_YtSDKKitInterface_getJpgByteArrayRGB888(JNIEnv *env, jclass clazz, jbyteArray a0, jint a1, jint a2, jint a3) {
    return encode_with_codec(env, "rgb888ToJpeg", "([BIII)[B", a0, a1, a2, a3, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_youtu_YtSDKKitInterface_rotateImage90(JNIEnv *env, jclass clazz, jbyteArray a0, jint a1, jint a2, jint a3, jint a4) {
    return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_youtu_YtSDKKitInterface_get16BitDepthPngData(JNIEnv *env, jclass clazz, jbyteArray a0, jint a1, jint a2) {
    return encode_with_codec(env, "depth16ToPng", "([BII)[B", a0, a1, a2, 0, 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_youtu_YtSDKKitInterface_getIr8BitJpegData(JNIEnv *env, jclass clazz, jbyteArray a0, jint a1, jint a2, jint a3) {
    return encode_with_codec(env, "ir16ToJpeg", "([BIII)[B", a0, a1, a2, a3, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_youtu_YtSDKKitInterface_rgbEqualizeHist(JNIEnv *env, jclass clazz, jbyteArray a0, jint a1, jint a2) {
    return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_youtu_YtSDKKitInterface_getLutResource(JNIEnv *env, jclass clazz) {
    return render_resource(env, "lutResource", "()[B", 0, 0);
}

JNIEXPORT void JNICALL Java_com_tencent_youtu_YtSDKKitInterface_setSimpleLog(JNIEnv *env, jclass clazz, jboolean a0) {
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_youtu_YtSDKKitInterface_getRenderShader(JNIEnv *env, jclass clazz, jint a0) {
    return render_resource(env, "renderShader", "(I)[B", a0, 1);
}

JNIEXPORT void JNICALL Java_com_tencent_youtu_YtSDKKitInterface_startFaceDetect(JNIEnv *env, jclass clazz, jint a0, jbyteArray a1) {
}

JNIEXPORT void JNICALL Java_com_tencent_youtu_YtSDKKitInterface_stopFaceDetect(JNIEnv *env, jclass clazz) {
}

JNIEXPORT jint JNICALL Java_com_tencent_youtu_YtSDKKitInterface_addFrameDataAsync(JNIEnv *env, jclass clazz, jlong a0, jlong a1, jlong a2, jstring a3, jbyteArray a4, jint a5, jint a6, jbyteArray a7, jint a8, jint a9, jbyteArray a10, jint a11, jint a12, jint a13) {
    return -1;
}

JNIEXPORT void JNICALL Java_com_tencent_youtu_YtSDKKitInterface_cameraAeStart(JNIEnv *env, jclass clazz) {
}

JNIEXPORT void JNICALL Java_com_tencent_youtu_YtSDKKitInterface_cameraAeEnd(JNIEnv *env, jclass clazz) {
}

JNIEXPORT jint JNICALL Java_com_tencent_youtu_YtSDKKitInterface_initPipelineSdk(JNIEnv *env, jclass clazz, jstring a0, jobject a1) {
    return 0;
}

/* RGB888 (or RGBA8888) to 8-bit grey (BT.601 luma) into a3: 0, or -1 when a buffer is short for the size. */
JNIEXPORT jint JNICALL Java_com_tencent_youtu_YtSDKKitInterface_convertRgb2Gray8(JNIEnv *env, jclass clazz, jbyteArray a0, jint a1, jint a2, jbyteArray a3) {
    if (a0 == NULL || a3 == NULL || a1 <= 0 || a2 <= 0) {
        return -1;
    }
    jsize count = a1 * a2;
    jsize in_len = (*env)->GetArrayLength(env, a0);
    jsize step = in_len >= count * 4 ? 4 : 3;
    if (in_len < count * step || (*env)->GetArrayLength(env, a3) < count) {
        return -1;
    }
    jbyte *in = (*env)->GetByteArrayElements(env, a0, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, a3, NULL);
    for (jsize i = 0; i < count; i++) {
        const unsigned char *p = (const unsigned char *) in + i * step;
        out[i] = (jbyte) ((77 * p[0] + 150 * p[1] + 29 * p[2]) >> 8);
    }
    (*env)->ReleaseByteArrayElements(env, a0, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, a3, out, 0);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_tencent_youtu_YtSDKKitInterface_checkDistanceByDepth(JNIEnv *env, jclass clazz, jbyteArray a0, jint a1, jint a2, jint a3, jint a4, jint a5, jint a6) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_youtu_YtSDKKitInterface_updateConfig(JNIEnv *env, jclass clazz, jbyteArray a0, jint a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_tencent_youtu_YtSDKKitInterface_updateDeviceSN(JNIEnv *env, jclass clazz, jstring a0) {
    return -1;
}

JNIEXPORT void JNICALL Java_com_tencent_youtu_YtSDKKitInterface_releaseAll(JNIEnv *env, jclass clazz) {
}
