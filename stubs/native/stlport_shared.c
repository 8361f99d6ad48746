/*
 * Stand-in for the native library libstlport_shared.so: the C++ runtime loaded by d.d.v.log.XlogHelper with libwechatxlog.so.
 * It declares no JNI functions.
 */
#include <jni.h>
