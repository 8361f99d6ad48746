package com.tencent.belvelio.performance.proxy;

public final class R {
}
