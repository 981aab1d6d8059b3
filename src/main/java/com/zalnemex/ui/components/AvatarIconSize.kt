package com.zalnemex.ui.components

import androidx.compose.material3.InputChipDefaults
import androidx.compose.ui.unit.Dp

/** Size of an icon shown in an avatar slot. */
val InputChipDefaults.AvatarIconSize: Dp
    get() = AvatarSize
