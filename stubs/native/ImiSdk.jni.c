/*
 * Stand-in for the native library libImiSdk.jni.so: the IMI SDK's JNI layer, loaded before libiminect.so; its functions are in libiminect.so.
 * It declares no JNI functions.
 */
#include <jni.h>
