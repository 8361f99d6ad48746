/*
 * Stand-in for the native library libfacepay_jni.so: the face-pay link library loaded by app.link.manager.LinkApiManager; it declares no JNI functions the app calls.
 * It declares no JNI functions.
 */
#include <jni.h>
