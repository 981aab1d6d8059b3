/*
 * Shows the selected calling code's short name as a dropdown button that opens a modal bottom
 * sheet with a search field and a scrollable list of every supported calling code. Typing filters
 * that list by localized country name, and tapping a row reports it through onValueChange and
 * closes the sheet. getSupportedCallingCodes builds the list from the phone-number utility's
 * regions, with a two-entry fallback. getLocalizedCountryDisplay supplies the names used for
 * filtering, row headlines and accessibility text.
 */
package com.zalnemex.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.DockedSearchBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.InputChipDefaults
import androidx.compose.material3.ListItem
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.zalnemex.R
import com.zalnemex.settings.alert.PhoneNumber
import com.zalnemex.ui.theme.H2GO_AndriodTheme

import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CallingCodePicker(
  callingCode: com.zalnemex.settings.alert.CallingCode,
  enabled: Boolean = true,
  expanded: Boolean = false,
  onValueChange: (com.zalnemex.settings.alert.CallingCode) -> Unit = { },
) {
  // Seeded from expanded only on first composition; remember has no key, so later changes to
  // expanded are ignored and the sheet's own flag takes over.
  val showModalState = remember { mutableStateOf(expanded) }
  // Never cleared on dismiss or selection, so the last query is still applied when the sheet
  // reopens.
  val searchTextState = remember { mutableStateOf("") }

  val modalTitle = stringResource(R.string.calling_code)
  // Rebuilt on every recomposition; an empty query keeps every entry because contains("") is
  // always true.
  val callingCodes = getSupportedCallingCodes()
  val filteredCallingCodes =
    callingCodes.filter {
      getLocalizedCountryDisplay(it).contains(searchTextState.value, ignoreCase = true)
    }

  val sheetState = rememberModalBottomSheetState()
  val keyboardController = LocalSoftwareKeyboardController.current
  val focusRequester = remember { FocusRequester() }

  val textMeasurer = rememberTextMeasurer()
  val textStyle = LocalTextStyle.current
  val density = LocalDensity.current
  val context = LocalContext.current
  // Width wide enough for the longest calling code in the list
  val labelSize =
    remember(filteredCallingCodes, textStyle) {
      // Sixteen is added in pixels, because the measured size is in pixels, before the total is
      // converted to dp.
      val padding = 16
      with(density) {
        // Measures "+" plus the longest code among the filtered entries (the first one wins a
        // tie), for example "+358" for codes "1", "44" and "358"; when the filter leaves nothing,
        // or that entry's code is null, "+1234" is measured instead.
        with(textMeasurer.measure("+${filteredCallingCodes.maxByOrNull { it.code?.length ?: 0 }?.code ?: "1234"}", textStyle).size) {
          (width + padding).toDp()
        }
      }
    }

  Box(
    modifier =
      Modifier.semantics {
        role = Role.DropdownList
        // Reads out the picker title, then the selected country's name and its code.
        contentDescription =
          "$modalTitle ${getLocalizedCountryDisplay(callingCode)} +${callingCode.code}"
      },
    contentAlignment = Alignment.TopStart,
  ) {
    // The dropdown arrow is shown only while enabled.
    IconTextButton(
      text = callingCode.shortName.toString(),
      icon = if (enabled) Icons.Default.ArrowDropDown else null,
      enabled = enabled,
      onClick = { showModalState.value = true },
    )
  }

  if (showModalState.value) {
    // Swiping or tapping outside clears the flag, which removes the sheet from composition.
    ModalBottomSheet(onDismissRequest = { showModalState.value = false }, sheetState = sheetState) {
      // Keyed on Unit, so this effect runs once each time the sheet enters composition, with the
      // sheet state and the focus requester that is attached to the search field below.
      LaunchedEffect(Unit, ShowSheetAndRequestFocusBlock(sheetState, focusRequester))

      // Forced open with no-op expansion callbacks, so the results area always stays visible
      // inside the sheet.
      DockedSearchBar(
        modifier = Modifier.fillMaxWidth(),
        expanded = true,
        onExpandedChange = { },
        inputField = {
          SearchBarDefaults.InputField(
            query = searchTextState.value,
            onQueryChange = { searchTextState.value = it },
            onSearch = {
              keyboardController?.hide()
            },
            expanded = true,
            onExpandedChange = { },
            placeholder = { Text(text = stringResource(id = R.string.search)) },
            modifier = Modifier.fillMaxWidth().focusRequester(focusRequester = focusRequester),
          )
        },
        shape = RectangleShape,
      ) {
        Column(
          modifier = Modifier.verticalScroll(rememberScrollState()),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,
        ) {
          filteredCallingCodes.forEach {
            val country = getLocalizedCountryDisplay(it)
            // A null code becomes empty, so the spoken description leaves out the " +" suffix.
            val code = it.code ?: ""
            // Both code and region must match because several regions can share one code, such as
            // the United States and Canada.
            val isSelected = it.code == callingCode.code && it.regionIdentifier == callingCode.regionIdentifier
            ListItem(
              headlineContent = { Text(getLocalizedCountryDisplay(it), maxLines = 1) },
              modifier =
                Modifier.fillMaxWidth()
                  .semantics(mergeDescendants = true) {
                    role = Role.RadioButton
                    // Only set for the matching row; other rows stay unselected.
                    if (isSelected) selected = true
                    contentDescription = StringBuilder(country)
                      .apply { if (code.isNotEmpty()) append(" +$code") }.toString()
                  }
                  .clickable {
                    // The caller is notified before the sheet is hidden.
                    onValueChange(it)
                    showModalState.value = false
                  },
              supportingContent = {
                Icon(
                  modifier = Modifier.size(InputChipDefaults.AvatarIconSize),
                  imageVector = Icons.Outlined.Add,
                  contentDescription = null,
                )
              },
              leadingContent = { Text("+${it.code}", modifier = Modifier.width(labelSize)) },
              shadowElevation = 4.dp,
            )
          }
        }
      }
    }
  }
}

fun getLocalizedCountryDisplay(callingCode: com.zalnemex.settings.alert.CallingCode): String {
  // A null region becomes an empty identifier, so the function then returns an empty string.
  val regionIdentifier = callingCode.regionIdentifier?.uppercase(Locale.ROOT) ?: ""
  val localeCountry = Locale("", regionIdentifier)
  // The name comes from the default locale, for example "de" becomes "DE" and then "Germany" in
  // English. The raw identifier is used when the name is empty or equals the identifier.
  return localeCountry.displayCountry
    .takeIf { it.isNotEmpty() && it != regionIdentifier } ?: regionIdentifier
}

fun getSupportedCallingCodes(): List<com.zalnemex.settings.alert.CallingCode> =
  runCatching {
    // Sorted by region identifier rather than by display name, and each region is paired with its
    // numeric country code.
    PhoneNumber.phoneUtil.supportedRegions
      .sorted()
      .map {
        com.zalnemex.settings.alert.CallingCode.init(
          PhoneNumber.phoneUtil.getCountryCodeForRegion(it).toString(),
          it,
        )
      }
  }.getOrElse { listOf(com.zalnemex.settings.alert.CallingCode.unitedStates(), com.zalnemex.settings.alert.CallingCode.canada()) }

@Preview(showBackground = true)
@PreviewLightDark
@Composable
fun CallingCodePickerPreview() {
  // Passing true here makes the preview render with the sheet already open.
  val expanded = remember { mutableStateOf(true) }
  H2GO_AndriodTheme {
    Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
      CallingCodePicker(
        callingCode = com.zalnemex.settings.alert.CallingCode.unitedStates(),
        expanded = expanded.value,
      )
    }
  }
}
