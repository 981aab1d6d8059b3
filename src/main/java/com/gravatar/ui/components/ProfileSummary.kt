/*
 * Keeps composable lambdas as fields of one object, so each is built once, when the object is
 * first used, and then reused. The lambdas that take a profile state either do nothing or call
 * SomeState with an empty block. The two that take no arguments run the previews, with lambda_5
 * placing lambda_4 inside a Surface.
 */
package com.gravatar.ui.components

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.gravatar.restapi.models.Profile

object `ComposableSingletons$ProfileSummaryKt` {
    internal val lambda_1: @Composable (ComponentState<Profile>) -> Unit =
        composableLambdaInstance(-2057286447, false) @Composable { state: ComponentState<Profile> ->
            state.SomeState { }
        } as @Composable (ComponentState<Profile>) -> Unit

    /**
     * Ignores its state argument and emits nothing, as lambda_3 does too.
     */
    internal val lambda_2: @Composable (ComponentState<Profile>) -> Unit =
        composableLambdaInstance(-580393990, false) @Composable { state: ComponentState<Profile> ->
        } as @Composable (ComponentState<Profile>) -> Unit

    internal val lambda_3: @Composable (ComponentState<Profile>) -> Unit =
        composableLambdaInstance(702630644, false) @Composable { state: ComponentState<Profile> ->
        } as @Composable (ComponentState<Profile>) -> Unit

    internal val lambda_4: @Composable () -> Unit =
        composableLambdaInstance(-1266513855, false) @Composable {
            ProfileSummaryPreviews()
        } as @Composable () -> Unit

    // Shows the content of lambda_4 inside a Surface with default settings
    internal val lambda_5: @Composable () -> Unit =
        composableLambdaInstance(637370662, false) @Composable {
            // Hands over the stored lambda_4 itself rather than a new wrapper.
            Surface(content = lambda_4)
        } as @Composable () -> Unit
}
