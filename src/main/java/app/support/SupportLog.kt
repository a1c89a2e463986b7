package app.support

import android.content.Context
import android.content.Intent
import app.mirror2.FileLogger
import com.dornetor.mirrormeister.R

/** The text of a contact request: the form's e-mail, TV, issues and message. */
fun supportDetails(email: String, tv: String, issues: List<String>, message: String): String =
    "Email: $email\nTV: $tv\nIssues: ${issues.joinToString(", ")}\n\n$message"

/**
 * Sends the app's log: an e-mail with [details] and the device info in its text and the log file
 * that FileLogger writes attached, through the mail app the user picks.
 */
fun sendLog(context: Context, details: String) {
    val logger = FileLogger.instance
    FileLogger.log("SupportLog", "send log")
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.drawer_nav_item_send_log))
    intent.putExtra(Intent.EXTRA_TEXT, details + (logger?.deviceInfo ?: ""))
    if (logger?.fileUri != null) {
        intent.putExtra(Intent.EXTRA_STREAM, logger.fileUri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    context.startActivity(Intent.createChooser(intent, null))
}
