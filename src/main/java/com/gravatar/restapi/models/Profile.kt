package com.gravatar.restapi.models

/**
 * Builds a [Profile] by applying [initializer] to a new [Profile.Builder].
 */
public fun Profile(initializer: Profile.Builder.() -> Unit): Profile = Profile.Builder().apply(initializer).build()
