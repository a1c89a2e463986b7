/*
 * Builds a support-request form in Compose. The user picks one or more issues, enters an email,
 * chooses a TV brand from a drop-down and may add a free-text message. All form state lives in
 * remembered MutableState holders inside ContactSupportScreen. TvPicker keeps only its own
 * open/closed flag and reports choices back through a callback. Every edit recomposes the screen,
 * which recomputes whether submit is enabled and what color the email border gets. On submit the
 * fields go to supportDetails and sendLog, and the screen then leaves through
 * navigateLogSubmitted.
 */
package app.support

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dornetor.mirrormeister.R
import app.miderix.showAppBar
import kotlinx.coroutines.launch
import theme.AppTypography.fontFamily as appFontFamily
import java.util.regex.Pattern

/**
 * Takes two navigation callbacks: navigateBack for the app bar arrow and navigateLogSubmitted for
 * after a submission. Remembered state survives recomposition but not a configuration change,
 * since plain remember rather than rememberSaveable is used.
 */
@Composable
fun ContactSupportScreen(
    navigateBack: () -> Unit,
    navigateLogSubmitted: () -> Unit
) {
    // The email text is the only field that is both required and typed in; the message field is
    // never checked, so it is optional.
    val userEmail: MutableState<String> = remember { mutableStateOf("") }
    val userMessage: MutableState<String> = remember { mutableStateOf("") }
    // Set once on submit and only read to dim the button; nothing in this screen resets it.
    val submitted: MutableState<Boolean> = remember { mutableStateOf(false) }
    // The placeholder text doubles as the "nothing chosen yet" value, so the picker shows it as
    // real text until a brand is chosen.
    val chooseTvString = stringResource(R.string.contact_support_choose_tv)
    val chosenTv: MutableState<String> =
        remember { mutableStateOf(chooseTvString) }
    // Holds the displayed issue strings themselves, not indexes, so supportDetails receives the
    // text the user saw.
    val selectedIssues: MutableState<List<String>> = remember { mutableStateOf(emptyList()) }
    // Rebuilt on each recomposition and passed as is to TvPicker, whose menu shows the brands in
    // this order.
    val tvList = listOf("Samsung", "LG", "Sony", "Panasonic","Toshiba","Philips","TCL","Sharp","ROKU","FireTV","Google Cast","Hisense")
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Recomputed on every recomposition from the three required inputs. For example, a typed email
    // with two issues but the brand still at the placeholder gives false. The email's pattern
    // check is not part of this condition; it only drives the border color below.
    val isButtonEnabled: Boolean = userEmail.value.isNotEmpty() &&
            selectedIssues.value.isNotEmpty() &&
            (chosenTv.value != chooseTvString)

    Scaffold(
        topBar = {
            showAppBar(
                title = {
                    Text(
                        text = stringResource(id = R.string.contact_support_title),
                        color = colorResource(id = R.color.textColor),
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { navigateBack.invoke() }) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = null,
                            tint = colorResource(id = R.color.textColor),
                        )
                    }
                }
            )
        }
    ) {
        // The Scaffold's inner padding is applied before the 16dp margin so the content starts
        // below the top bar.
        padding ->
            Column(
                modifier = Modifier.fillMaxSize()
                    .padding(padding)
                    .padding(16.dp)
            ) {
                // requiredLabel adds a red asterisk after the title; the message title below is
                // the only one built without it.
                Text(
                    text = requiredLabel(stringResource(R.string.contact_support_select_issue_title)),
                    style = TextStyle(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = appFontFamily,
                        lineHeight = 28.sp
                    )
                )
                // Looked up from string resources on each recomposition, so the labels follow the
                // current locale.
                val issuesList = listOf(
                    stringResource(R.string.contact_support_issue_1),
                    stringResource(R.string.contact_support_issue_2),
                    stringResource(R.string.contact_support_issue_3),
                    stringResource(R.string.contact_support_issue_4),
                    stringResource(R.string.contact_support_issue_5),
                    stringResource(R.string.contact_support_issue_6)
                )
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ){
                    // Each row is plain clickable text with no checkbox; bold weight is the only
                    // sign that an issue is selected.
                    items(issuesList) { issue ->
                        Text(
                            text = issue,
                            // A chosen issue shows in bold.
                            fontWeight = if (issue in selectedIssues.value) FontWeight.Bold else null,
                            modifier = Modifier.clickable {
                                // A tap appends the issue, so the list keeps tap order; a second tap
                                // on it takes it out again.
                                selectedIssues.value = if (issue in selectedIssues.value) selectedIssues.value.minusElement(issue)
                                else selectedIssues.value.plusElement(issue)
                            }
                        )
                    }
                }
                Column(
                    horizontalAlignment = Alignment.Start,
                ){
                    Text(
                        text = requiredLabel(stringResource(R.string.contact_support_email_title)),
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = appFontFamily,
                            lineHeight = 28.sp
                        )
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Keyed on the email text, so the pattern is compiled and matched again only
                    // when the text changes, not on every recomposition.
                    val isValidEmail = remember(userEmail.value) {
                        val emailRegex = "[a-zA-Z0-9._%+-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+"
                        val emailPattern: Pattern = Pattern.compile(emailRegex)
                        emailPattern.matcher(userEmail.value).matches()
                    }
                    // The email border only shows validity once the whole form is filled in
                    val strokeColor = when (isButtonEnabled) {
                        // Green for a matching address and red otherwise, but only once
                        // isButtonEnabled is true; before that the gray border hides the result.
                        true ->  if(isValidEmail) {
                            Color.Green
                        } else {
                            Color.Red
                        }
                        false -> colorResource(R.color.gray_border)
                    }

                    val textFieldColors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.White,
                        cursorColor = Color.Black,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = Color.Gray,
                        unfocusedLabelColor = Color.Gray
                    )
                    // Each keystroke writes userEmail, which in turn recomputes isValidEmail,
                    // strokeColor and isButtonEnabled.
                    TextField(
                        value = userEmail.value,
                        onValueChange = {
                            userEmail.value = it
                        },
                        colors = textFieldColors,
                        modifier = Modifier.fillMaxWidth()
                            .border(
                                width = 1.dp,
                                color = strokeColor,
                                shape = RoundedCornerShape(10.dp)
                            ),
                        textStyle = TextStyle(color = Color.Black, fontSize = 16.sp),
                        placeholder = {
                            Text(stringResource(R.string.contact_support_email_title))
                        },
                        singleLine = true,
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                Column(
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = requiredLabel(stringResource(R.string.contact_support_select_tv_title)),
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = appFontFamily,
                            lineHeight = 28.sp
                        )
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Passes the current value and a setter so the chosen brand stays in this
                    // screen's state; TvPicker keeps no copy of it.
                    TvPicker(
                        chosenTv.value,
                        { chosenTv.value = it },
                        tvList
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                Column(
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Plain title with no asterisk, matching the fact that the message is not
                    // checked before submit.
                    Text(
                        text = stringResource(R.string.contact_support_message_title),
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = appFontFamily,
                            lineHeight = 28.sp
                        )
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Fixed at 150dp high with maxLines 5, so longer text scrolls inside the field
                    // instead of making it grow.
                    TextField(
                        value = userMessage.value,
                        onValueChange = {
                            userMessage.value = it
                        },
                        modifier = Modifier.fillMaxWidth()
                            .height(150.dp)
                            .border(
                                width = 1.dp,
                                color = colorResource(R.color.gray_border),
                                shape = RoundedCornerShape(10.dp)
                            ),
                        textStyle = TextStyle(color = Color.Black, fontSize = 16.sp),
                        placeholder = {
                            Text(stringResource(R.string.contact_support_message_title))
                        },
                        singleLine = false,
                        maxLines = 5,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.White,
                            cursorColor = Color.Black,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = Color.Gray,
                            unfocusedLabelColor = Color.Gray
                        ),
                    )
                }
                Spacer(modifier = Modifier.height(24.dp))
                // The click handler checks isButtonEnabled again, so nothing is sent even if the
                // click arrives when the form is incomplete.
                Button(
                    onClick = {
                        if (isButtonEnabled) {
                            // Dims the button to half opacity from here on. The button itself
                            // stays enabled, because enabled depends only on isButtonEnabled.
                            submitted.value = true
                            // The request goes out as the log mail: the form's fields, then the log file.
                            sendLog(context, supportDetails(userEmail.value, chosenTv.value, selectedIssues.value, userMessage.value))
                            // Navigation runs in a coroutine on the screen's remembered scope,
                            // after sendLog has returned.
                            scope.launch {
                                navigateLogSubmitted.invoke()
                            }
                        }
                    },
                    enabled = isButtonEnabled,
                    modifier = Modifier.fillMaxWidth()
                        .alpha(if (submitted.value) 0.5f else 1.0f)
                        .clip(RoundedCornerShape(25.dp))
                        .height(48.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(R.color.mirrormeister_button_blue),
                        contentColor = Color.White,
                    ),
                ) {
                    Text(
                        stringResource(R.string.contact_support_submit)
                    )

                }
            }
    }
}

// Appends a red asterisk that marks a required field.
fun requiredLabel(label: String): AnnotatedString = buildAnnotatedString {
    // For a label such as "Email" the result reads "Email*", and only the asterisk span is red.
    append(label)
    withStyle(style = SpanStyle(color = Color.Red)) {
        append("*")
    }
}

/**
 * A read-only field that opens a drop-down of the given options. The caller owns the selected
 * value, and a choice is reported through onTvSelected. The field is disabled, so it cannot take
 * focus or input, and its onValueChange is never fired by typing. Taps on the field toggle the
 * menu through a clickable modifier that shows no ripple. The placeholder appears only when
 * selectedTv is empty; ContactSupportScreen never passes an empty value, since it starts from the
 * placeholder string.
 */
@Composable
fun TvPicker(
    selectedTv: String,
    onTvSelected: (String) -> Unit,
    tvOptions: List<String>
) {
    // Local to the picker: it only controls whether the menu is open and is not part of the form
    // state.
    val expanded = remember { mutableStateOf(false) }
    Column {
        // Gray text is set explicitly because the disabled field would otherwise use the theme's
        // disabled colors.
        TextField(
            value = selectedTv,
            onValueChange = { onTvSelected(it) },
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) { expanded.value = !expanded.value }
                .border(
                    width = 1.dp,
                    color = colorResource(R.color.gray_border),
                    shape = RoundedCornerShape(10.dp)
                ),
            enabled = false,
            textStyle = TextStyle(color = Color.Gray, fontSize = 16.sp),
            placeholder = {
                Text(stringResource(R.string.contact_support_choose_tv))
            },
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.White,
                cursorColor = Color.Black,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                focusedLabelColor = Color.Gray,
                unfocusedLabelColor = Color.Gray
            ),
        )

        // A tap outside the menu calls onDismissRequest, which closes it without changing the
        // selection.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier
                .fillMaxWidth(),
        ){
            for (option in tvOptions) {
                // A choice first reports the option to the caller, then closes the menu; both
                // state writes land in the same recomposition.
                DropdownMenuItem(
                    onClick = {
                        onTvSelected(option)
                        expanded.value = false
                    },
                ) {
                    Text(option)
                }
            }
        }
    }
}
