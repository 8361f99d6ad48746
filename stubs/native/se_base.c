/*
 * Stand-in for the native library libse_base.so: the secure element's base library, loaded before libse-lib.so; no secure element is attached.
 * It declares no JNI functions.
 */
#include <jni.h>
