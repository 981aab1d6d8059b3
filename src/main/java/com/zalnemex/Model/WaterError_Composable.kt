/*
 * Compose versions of WaterError's text properties that read the same resource ids through
 * stringResource.
 */
package com.zalnemex.Model

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@get:Composable
val WaterError.titleComposable: String?
    get() = titleRes?.let { stringResource(it) }

@get:Composable
val WaterError.displayMessageComposable: String
    get() = stringResource(messageRes)
