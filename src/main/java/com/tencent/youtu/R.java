package com.tencent.youtu;

public final class R {
}
