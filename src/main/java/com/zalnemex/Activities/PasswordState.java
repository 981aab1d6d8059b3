/*
 * Three states a password entry can be in: none, valid, error.
 */
package com.zalnemex.Activities;

enum PasswordState {
    NONE,
    VALID,
    ERROR
}
