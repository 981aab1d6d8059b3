package com.gravatar.ui.components.atomic

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.gravatar.restapi.models.Profile
import com.gravatar.ui.GravatarTheme
import com.gravatar.ui.R
import com.gravatar.ui.components.ComponentState

/**
 * ViewProfileButton is a button that allows users to view a user profile.
 *
 * @param modifier The [Modifier] to be applied to the component.
 * @param profile A [ComponentState] of a [Profile].
 * @param buttonStyle The [ButtonStyle] to be used by the component.
 * @param padding The [PaddingValues] to be applied to the component's container.
 * @param onClick Callback that is invoked when the button is clicked.
 */
@Composable
fun ViewProfileButton(
    modifier: Modifier = Modifier,
    profile: ComponentState<Profile>,
    buttonStyle: ButtonStyle,
    padding: PaddingValues = PaddingValues(0.dp),
    onClick: (Profile) -> Unit,
) {
    StatefulComponent(
        modifier = modifier,
        state = profile,
        isEmpty = { it.displayName == null },
        loadingContent = { ComponentLoading(height = 16.dp, padding = padding) },
        emptyContent = { ComponentEmptyContent(padding = padding) },
        errorContent = { ComponentErrorContent(padding = padding) },
    ) {
        OutlinedButton(
            grBorderColor = buttonStyle.borderColor,
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = buttonStyle.containerColor,
                contentColor = buttonStyle.contentColor,
            ),
            padding = padding,
            onClick = { onClick(it) },
        ) {
            Text(text = stringResource(R.string.gravatar_ui_view_profile_button))
        }
    }
}

@Preview(showBackground = true)
@Composable
fun ViewProfileButtonPreview() {
    PreviewContent {
        ViewProfileButton(
            profile = ComponentState.Success(previewProfile),
            buttonStyle = ButtonStyleDefaults.outlinedStyle(GravatarTheme.colors.secondaryBackground),
            onClick = {},
        )
    }
}
