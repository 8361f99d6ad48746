package com.tencent.ytfacepaysdk.bean;

/**
 * Stand-in for the face SDK's face-pay log bean, written out as JSON with the face-pay log. The
 * app makes it fresh and sets nothing on it, so it holds no fields here.
 */
public class LogFacePayInfo {
}
