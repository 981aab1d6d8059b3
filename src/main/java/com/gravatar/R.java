package com.gravatar;

public final class R {
    private R() {
    }
}
