package com.sdk.official.pay.ali;

public final class R {
    private R() {}
}
