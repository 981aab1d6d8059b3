package com.jalvonor;

public final class R {
    private R() {
    }
}
