package com.zalnemex.ui.views.alertSettings

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.zalnemex.R

@Composable
private fun NavigationButton(onClick: () -> Unit, step: Step) {
    val label = when (step) {
        Step.SAVING, Step.LOADING -> return
        Step.COMPLETE -> R.string.done
        Step.EDITING, Step.REQUESTING_PERMISSIONS, Step.LOADING_ERROR -> R.string.cancel
    }
    TextButton(onClick = onClick) { Text(stringResource(label)) }
}

@Composable
private fun SaveButton(onClick: () -> Unit, step: Step) {
    when (step) {
        Step.EDITING, Step.REQUESTING_PERMISSIONS ->
            TextButton(onClick = onClick) { Text(stringResource(R.string.save)) }
        else -> {}
    }
}
