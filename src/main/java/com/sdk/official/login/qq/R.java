package com.sdk.official.login.qq;

public final class R {

    private R() {
    }

    public static final class xml {

        private xml() {
        }

        public static int qq_paths = 2131886083;

    }

}
