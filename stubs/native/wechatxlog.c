/*
 * Stand-in for the native library libwechatxlog.so: the xlog writer loaded by d.d.v.log.XlogHelper; the xlog stand-in in Java does the writing.
 * It declares no JNI functions.
 */
#include <jni.h>
