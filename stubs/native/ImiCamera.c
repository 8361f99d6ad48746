/*
 * Stand-in for the native library libImiCamera.so: the IMI camera driver, loaded before libiminect.so; no camera is attached.
 * It declares no JNI functions.
 */
#include <jni.h>
