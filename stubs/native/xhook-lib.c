/*
 * Stand-in for the native library libxhook-lib.so: the native memory hook (com.tencent.belvelio.performance.memory.NativeHandler); it hooks and records nothing.
 * Each JNI function gives the plain answer of an SDK or device with nothing behind it:
 * -1 (error) for a status, 0 for a count, handle or value, false, or null; never success.
 */
#include <jni.h>

/* com.tencent.belvelio.performance.memory.NativeHandler */
JNIEXPORT void JNICALL Java_com_tencent_belvelio_performance_memory_NativeHandler_hookCreateThread(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_tencent_belvelio_performance_memory_NativeHandler_setUseOutLog(JNIEnv *env, jclass clazz, jboolean a0, jint a1) {
}

JNIEXPORT jboolean JNICALL Java_com_tencent_belvelio_performance_memory_NativeHandler_initHookVM(JNIEnv *env, jclass clazz) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_performance_memory_NativeHandler_trySuspendVMThenFork(JNIEnv *env, jobject thiz) {
    return -1;
}

JNIEXPORT void JNICALL Java_com_tencent_belvelio_performance_memory_NativeHandler_resumeVM(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_tencent_belvelio_performance_memory_NativeHandler_createPipe(JNIEnv *env, jobject thiz, jintArray a0) {
}

JNIEXPORT void JNICALL Java_com_tencent_belvelio_performance_memory_NativeHandler_closePipe(JNIEnv *env, jobject thiz, jintArray a0) {
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_belvelio_performance_memory_NativeHandler_readFromPipe(JNIEnv *env, jobject thiz, jint a0) {
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_tencent_belvelio_performance_memory_NativeHandler_writeToPipe(JNIEnv *env, jobject thiz, jint a0, jbyteArray a1) {
    return -1;
}

JNIEXPORT jintArray JNICALL Java_com_tencent_belvelio_performance_memory_NativeHandler_waitPid(JNIEnv *env, jobject thiz, jint a0, jboolean a1) {
    return NULL;
}

JNIEXPORT void JNICALL Java_com_tencent_belvelio_performance_memory_NativeHandler_exitProcess(JNIEnv *env, jobject thiz, jint a0) {
}
