/*
 * Stand-in for the native library libiminect.so: the IMI depth-camera SDK (com.drarelio.api.iminect.NativeMethods, ImiNect); no camera is attached.
 * Each JNI function gives the plain answer of an SDK or device with nothing behind it:
 * -1 (error) for a status, 0 for a count, handle or value, false, or null; never success.
 */
#include <jni.h>

/* com.drarelio.api.iminect.NativeMethods */
JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiInitialize(JNIEnv *env, jclass clazz) {
    return -1;
}

JNIEXPORT void JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiDestroy(JNIEnv *env, jclass clazz) {
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiSetLogLevel(JNIEnv *env, jclass clazz, jint a0) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiSetLogOutputDir(JNIEnv *env, jclass clazz, jstring a0) {
    return -1;
}

JNIEXPORT jobjectArray JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiGetDeviceList(JNIEnv *env, jclass clazz) {
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiOpenDevice(JNIEnv *env, jclass clazz, jstring a0, jobject a1, jint a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiOpenDevice2(JNIEnv *env, jclass clazz, jint a0, jint a1, jint a2, jstring a3, jobject a4, jint a5) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiCloseDevice(JNIEnv *env, jclass clazz, jlong a0) {
    return -1;
}

JNIEXPORT jboolean JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiIsImageRegistrationEnable(JNIEnv *env, jclass clazz, jlong a0) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiSetImageRegistration(JNIEnv *env, jclass clazz, jlong a0, jboolean a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiSetOutput8BitIrData(JNIEnv *env, jclass clazz, jlong a0, jboolean a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiSetIRFaceAEEnable(JNIEnv *env, jclass clazz, jlong a0, jboolean a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiGetSupportCapacity(JNIEnv *env, jclass clazz, jlong a0, jobject a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiSetDeviceUpgrade(JNIEnv *env, jclass clazz, jlong a0, jboolean a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiNativeSetConfigureDataPath(JNIEnv *env, jclass clazz, jstring a0) {
    return -1;
}

JNIEXPORT void JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiGetSkeletonJointOrientation(JNIEnv *env, jclass clazz, jobjectArray a0, jobject a1) {
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiInitialize2(JNIEnv *env, jclass clazz, jint a0, jint a1, jstring a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiOpenStream(JNIEnv *env, jclass clazz, jlong a0, jint a1, jobject a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiDestroyRecorder(JNIEnv *env, jclass clazz, jlong a0) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiCloseStream(JNIEnv *env, jclass clazz, jlong a0) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiWaitForStreams(JNIEnv *env, jclass clazz, jlongArray a0, jobject a1, jint a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiReadNextFrame(JNIEnv *env, jclass clazz, jlong a0, jobject a1, jlong a2) {
    return -1;
}

JNIEXPORT void JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiReleaseFrame(JNIEnv *env, jclass clazz, jlong a0) {
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiGetDevProperty(JNIEnv *env, jclass clazz, jlong a0, jint a1, jobject a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiSetDevProperty(JNIEnv *env, jclass clazz, jlong a0, jint a1, jobject a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiGetCurrentFrameMode(JNIEnv *env, jclass clazz, jlong a0, jint a1, jobject a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiGetSupportFrameMode(JNIEnv *env, jclass clazz, jlong a0, jint a1, jobject a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiSetFrameMode(JNIEnv *env, jclass clazz, jlong a0, jint a1, jint a2, jint a3, jint a4, jint a5, jint a6) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiSetRotationAngle(JNIEnv *env, jclass clazz, jlong a0, jint a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiGetIntDeviceProperty(JNIEnv *env, jclass clazz, jlong a0, jint a1, jobject a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiGetFloatDeviceProperty(JNIEnv *env, jclass clazz, jlong a0, jint a1, jobject a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiGetBooeanDeviceProperty(JNIEnv *env, jclass clazz, jlong a0, jint a1, jobject a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiSetDeviceProperty__JII(JNIEnv *env, jclass clazz, jlong a0, jint a1, jint a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiSetDeviceProperty__JIZ(JNIEnv *env, jclass clazz, jlong a0, jint a1, jboolean a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiSetDeviceProperty__JIB(JNIEnv *env, jclass clazz, jlong a0, jint a1, jbyte a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiSetDeviceProperty__JIF(JNIEnv *env, jclass clazz, jlong a0, jint a1, jfloat a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiSetUpgradeChannelCode(JNIEnv *env, jclass clazz, jstring a0) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiGetVersion(JNIEnv *env, jclass clazz, jlong a0, jobject a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiGetLastError(JNIEnv *env, jclass clazz) {
    return -1;
}

JNIEXPORT jstring JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiGetErrorString(JNIEnv *env, jclass clazz, jint a0) {
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiDeviceStartUpgrade(JNIEnv *env, jclass clazz, jlong a0) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiDeviceStartUpgradeOffLine(JNIEnv *env, jclass clazz, jlong a0, jstring a1, jstring a2, jstring a3) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiDeviceRequestUpgrade(JNIEnv *env, jclass clazz, jlong a0) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiGetDeviceParamsStatus(JNIEnv *env, jclass clazz, jlong a0, jobject a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_getDevNumByUvcDevNum(JNIEnv *env, jclass clazz, jint a0) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiCreateRecorder(JNIEnv *env, jclass clazz, jstring a0, jobject a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiRecorderAttachStream(JNIEnv *env, jclass clazz, jlong a0, jlong a1, jint a2, jboolean a3) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiRecorderStart(JNIEnv *env, jclass clazz, jlong a0) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiRecorderStop(JNIEnv *env, jclass clazz, jlong a0) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiSavePicture(JNIEnv *env, jclass clazz, jint a0, jobject a1, jint a2, jint a3) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiSaveRawData(JNIEnv *env, jclass clazz, jint a0, jobject a1, jint a2, jint a3, jint a4) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiConvertDepthToPointCloud(JNIEnv *env, jclass clazz, jobject a0, jint a1, jint a2, jint a3, jfloat a4, jfloat a5, jfloat a6, jfloat a7, jfloat a8, jobject a9) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiDeviceStatusChange(JNIEnv *env, jclass clazz, jint a0, jint a1, jint a2, jint a3, jint a4) {
    return -1;
}

JNIEXPORT void JNICALL Java_com_drarelio_api_iminect_NativeMethods_yuv422ToRGB888(JNIEnv *env, jclass clazz, jobject a0, jint a1, jint a2, jint a3, jobject a4) {
}

JNIEXPORT void JNICALL Java_com_drarelio_api_iminect_NativeMethods_yuv420sp2RGB888(JNIEnv *env, jclass clazz, jobject a0, jint a1, jint a2, jobject a3) {
}

JNIEXPORT void JNICALL Java_com_drarelio_api_iminect_NativeMethods_rgb8882Grey(JNIEnv *env, jclass clazz, jobject a0, jint a1, jint a2, jobject a3) {
}

JNIEXPORT void JNICALL Java_com_drarelio_api_iminect_NativeMethods_ir2RGB888(JNIEnv *env, jclass clazz, jobject a0, jint a1, jint a2, jboolean a3, jobject a4) {
}

JNIEXPORT void JNICALL Java_com_drarelio_api_iminect_NativeMethods_ir8bit2RGB888(JNIEnv *env, jclass clazz, jobject a0, jint a1, jint a2, jboolean a3, jobject a4) {
}

JNIEXPORT void JNICALL Java_com_drarelio_api_iminect_NativeMethods_depthx2RGB888(JNIEnv *env, jclass clazz, jobject a0, jint a1, jint a2, jobject a3) {
}

JNIEXPORT void JNICALL Java_com_drarelio_api_iminect_NativeMethods_depth2RGB888(JNIEnv *env, jclass clazz, jobject a0, jint a1, jint a2, jobject a3, jboolean a4, jboolean a5) {
}

JNIEXPORT void JNICALL Java_com_drarelio_api_iminect_NativeMethods_depth2RGB8882(JNIEnv *env, jclass clazz, jobject a0, jint a1, jint a2, jobject a3, jboolean a4, jboolean a5) {
}

JNIEXPORT void JNICALL Java_com_drarelio_api_iminect_NativeMethods_overlay(JNIEnv *env, jclass clazz, jobject a0, jobject a1, jint a2, jint a3) {
}

JNIEXPORT void JNICALL Java_com_drarelio_api_iminect_NativeMethods_overlayIR(JNIEnv *env, jclass clazz, jobject a0, jobject a1, jint a2, jint a3, jint a4) {
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_frameDataCheck(JNIEnv *env, jclass clazz, jint a0, jobject a1, jint a2, jint a3) {
    return -1;
}

JNIEXPORT void JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiConvertCoordinateDepthToWorld(JNIEnv *env, jclass clazz, jobject a0, jint a1, jint a2, jobject a3) {
}

JNIEXPORT void JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiConvertCoordinateWorldToDepth(JNIEnv *env, jclass clazz, jobject a0, jint a1, jint a2, jobject a3) {
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_imiTakePhoto(JNIEnv *env, jclass clazz, jstring a0) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeOpenCamera(JNIEnv *env, jclass clazz, jobject a0) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeOpenCamera2(JNIEnv *env, jclass clazz, jobject a0, jint a1, jint a2, jint a3, jint a4, jint a5, jstring a6) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeCloseCamera(JNIEnv *env, jclass clazz, jlong a0) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeSetFramesSync(JNIEnv *env, jclass clazz, jlong a0, jboolean a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeSetRGB2Gray(JNIEnv *env, jclass clazz, jlong a0, jboolean a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeSetExposureArea(JNIEnv *env, jclass clazz, jlong a0, jint a1, jint a2, jint a3, jint a4) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeClearExposureArea(JNIEnv *env, jclass clazz, jlong a0) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeSetCameraMirrorCapability(JNIEnv *env, jclass clazz, jlong a0, jboolean a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeGetCameraSupportFrameModes(JNIEnv *env, jclass clazz, jlong a0, jobject a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeGetCameraCurrentFrameMode(JNIEnv *env, jclass clazz, jlong a0, jobject a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeSetCameraFrameMode(JNIEnv *env, jclass clazz, jlong a0, jint a1, jint a2, jint a3, jint a4) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeStartCameraStream(JNIEnv *env, jclass clazz, jlong a0, jint a1, jint a2, jint a3, jint a4) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeStopCameraStream(JNIEnv *env, jclass clazz, jlong a0) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeReadNextFrame(JNIEnv *env, jclass clazz, jlong a0, jlong a1, jobject a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeSetRotationAngle(JNIEnv *env, jclass clazz, jlong a0, jint a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeTakeCameraPhoto(JNIEnv *env, jclass clazz, jlong a0, jstring a1) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeImiCamSetByteProperty(JNIEnv *env, jclass clazz, jlong a0, jint a1, jbyte a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeImiCamSetIntProperty(JNIEnv *env, jclass clazz, jlong a0, jint a1, jint a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeImiCamGetByteProperty(JNIEnv *env, jclass clazz, jlong a0, jint a1, jobject a2) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_drarelio_api_iminect_NativeMethods_nativeImiCamGetIntProperty(JNIEnv *env, jclass clazz, jlong a0, jint a1, jobject a2) {
    return -1;
}

/* com.drarelio.api.iminect.ImiNect */
