package com.tencent.belvelio.iotmiddle;

public final class R {
}
