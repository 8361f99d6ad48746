/*
 * Stand-in for the native library libImiCamera.jni.so: the IMI camera's JNI layer, loaded before libiminect.so; its functions are in libiminect.so.
 * It declares no JNI functions.
 */
#include <jni.h>
