/*
 * Models one utility notice parsed from a JSON object, along with its display rules, its card and
 * markdown text, and list helpers that filter and order collections of notices. The constructor
 * copies JSON fields into nullable properties and parses the document date into date, which the
 * sort helpers use. shouldDisplay checks the current time against the expiry, purge, not-before
 * and document dates, and currentlyValid combines that check with an ACTIVE status test.
 * markdownContent builds a detail view whose attachment link comes from attachmentUrl(), so the
 * link carries an access token. demoNotices builds a synthetic notice as JSON and passes it
 * through the same constructor, so demo and real notices share every parsing and display path.
 */
package com.zalnemex.notices

import android.text.TextUtils
import com.zalnemex.Database.DbManagerTM
import com.zalnemex.R
import com.zalnemex.Utility.DateIntervalEx
import com.zalnemex.notices.NoticeType.ALERT
import com.zalnemex.notices.NoticeType.NOTICE
import com.zalnemex.preferences.WaterPreferences
import com.water.lib.init.Env
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat
import org.json.JSONException
import org.json.JSONObject

/**
 * Serializable, so every stored field, including the parsed date, travels with the instance.
 */
class UtilityNotice(json: JSONObject) : Serializable {
    var attachmentUrl: String? = null
    var contentMarkdown: String? = null
    var content: String? = null
    var snippet: String? = null
    var read: Int? = null
    var documentClass: String? = null
    var documentId: String? = null
    var documentDate: String? = null
    var title: String? = null
    var utilityUuid: String? = null
    var locale: String? = null
    var expiryDate: String? = null
    var dateCreated: String? = null
    var notBeforeDate: String? = null
    var noticeStatus: String? = null
    var purgeDate: String? = null
    var date: Date? = null
    /**
     * Only demo notices skip the token in attachmentUrl(). Set only from the optional demo_notice
     * key.
     */
    private var isDemoNotice: Boolean = false

    /**
     * Only attachment_url, content_markdown and demo_notice are guarded with has(). A missing
     * required key makes getString throw, and the catch then leaves every later field at its
     * default. Fields assigned before the failure keep their values.
     */
    init {
        try {
            if (json.has("attachment_url")) {
                attachmentUrl = if (json.isNull("attachment_url")) null else json.getString("attachment_url")
            }
            if (json.has("content_markdown")) {
                contentMarkdown = if (json.isNull("content_markdown")) null else json.getString("content_markdown").replace("\"", "")
            }
            // All double quotes are stripped from content, snippet and content_markdown. isNull
            // also returns true for an absent key, so a missing content or snippet becomes null.
            content = if (json.isNull("content")) null else json.getString("content").replace("\"", "")
            snippet = if (json.isNull("snippet")) null else json.getString("snippet").replace("\"", "")
            read = if (json.isNull("read")) null else json.getInt("read")
            documentClass = json.getString("document_class")
            documentId = json.getString("document_id")
            documentDate = json.getString("document_date")
            title = json.getString("title")
            utilityUuid = json.getString("utility_uuid")
            locale = json.getString("locale")
            expiryDate = json.getString("expiry_date")
            dateCreated = json.getString("date_created")
            notBeforeDate = json.getString("not_before_date")
            noticeStatus = json.getString("notice_status")
            purgeDate = json.getString("purge_date")
            date = getDateObj(documentDate)
            if (json.has("demo_notice")) isDemoNotice = json.getBoolean("demo_notice")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * A null read value counts as unread. Setting the flag always stores 0 or 1.
     */
    var isRead: Boolean
        get() = read == 1
        set(flag) {
            read = if (flag) 1 else 0
        }

    /**
     * Looks up the enum constant by name, so a document_class that matches no constant makes
     * valueOf throw. withClass compares against type.value instead.
     */
    val noticeType: NoticeType?
        get() = documentClass?.run { NoticeType.valueOf(this) }

    /**
     * True exactly when getCardBody falls through to the View attachment label: snippet and
     * content are empty or just repeat the title, and an attachment URL exists.
     */
    val isAttachmentOnly: Boolean
        get() = ((snippet.isNullOrEmpty() || TextUtils.equals(snippet, title))
                && (content.isNullOrEmpty() || TextUtils.equals(content, title))
                && !attachmentUrl.isNullOrEmpty())

    /**
     * Picks the first text that adds something beyond the title. For example, with snippet equal
     * to title and content "Main closed", the card shows "Main closed".
     */
    fun getCardBody(): String? = when {
        !snippet.isNullOrEmpty() && !TextUtils.equals(snippet, title) -> snippet
        !content.isNullOrEmpty() && !TextUtils.equals(content, title) -> content
        !attachmentUrl.isNullOrEmpty() -> Env.appContext.getString(R.string.View_attachment)
        else -> null
    }

    /**
     * Returns false when any rule fails. Expiry is ignored when includeExpired is true, but purge
     * always hides the notice. The not-before date must have passed, and the document date must be
     * strictly in the past. Expiry, purge and not-before dates that are null or unparseable are
     * skipped.
     */
    fun shouldDisplay(includeExpired: Boolean): Boolean {
        // Assumes the current time string parses with the same pattern. The non-null assertions
        // below throw otherwise.
        val currentDateTime = getDateObj(DateIntervalEx.getCurrentUTCDateTime())?.time
        val expiryTime = getDateObj(expiryDate)?.time
        val purgeTime = getDateObj(purgeDate)?.time
        val notBeforeTime = getDateObj(notBeforeDate)?.time
        val documentTime = getDateObj(documentDate)?.time

        expiryTime?.let { expiryTimeMillis ->
            if (currentDateTime!! > expiryTimeMillis && !includeExpired) {
                return false
            }
        }
        purgeTime?.let { purgeTimeMillis ->
            if (currentDateTime!! > purgeTimeMillis) {
                return false
            }
        }
        notBeforeTime?.let { notBeforeTimeMillis ->
            if (currentDateTime!! < notBeforeTimeMillis) {
                return false
            }
        }
        // Unlike the optional dates, a parseable document date is a precondition here, because the
        // assertion throws when documentTime is null.
        if (currentDateTime!! <= documentTime!!) {
            return false
        }

        return true
    }

    /**
     * Produces "# title", then the formatted date, then a blank line and the body. The body
     * prefers content_markdown and falls back to content.
     */
    fun markdownContent() =
        StringBuilder()
            .append("# ")
            .append(title)
            .append("\n")
            .append(formattedDate())
            .append("\n\n")
            .append(if (contentMarkdown.isNullOrEmpty()) content else contentMarkdown)
            .let { builder ->
                if (!attachmentUrl.isNullOrEmpty()) {
                    // Uses attachmentUrl() rather than the raw field, so the link target includes
                    // the jwt parameter.
                    builder
                        .append("\n\n")
                        .append("[")
                        .append(Env.appContext.getString(R.string.View_attachment))
                        .append("](")
                        .append(attachmentUrl())
                        .append(")")
                } else {
                    builder
                }
            }
            .toString()

    // Non-demo attachments get the selected account's access token appended as a jwt parameter
    fun attachmentUrl(): String? =
        if (isDemoNotice) {
            attachmentUrl
        } else {
            // When the user is logged out or is a demo user, the token is empty. For example,
            // "file.pdf" becomes "file.pdf?jwt=" with nothing after the equals sign.
            val token =
                if (WaterPreferences.get().isLoggedIn && !WaterPreferences
                        .get().isDemoUser
                ) {
                    DbManagerTM.getTokenForSelectedAccountsUtility().accessToken
                } else {
                    ""
                }
            "${attachmentUrl?.let { "$it?" }}jwt=$token"
        }

    /**
     * Joda parses the full pattern, including the numeric offset, and throws if the string does
     * not match. The output looks like "Mar 05, 2021"-style month, day and year text.
     */
    fun formattedDate() =
        if (documentDate != null) {
            val formattedDate =
                DateTimeFormat
                    .forPattern("yyyy-MM-dd'T'HH:mm:ssZ")
                    .parseDateTime(documentDate)
                    .toString(DateTimeFormat.forPattern("MMM dd, yyyy"))
            formattedDate
        } else {
            ""
        }

    /**
     * SimpleDateFormat.parse reads only the leading part of the string, so a trailing offset after
     * the seconds is ignored. The time is read in the default time zone.
     */
    private fun getDateObj(dateString: String?): Date? {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        var date: Date? = null

        try {
            date = dateFormat.parse(dateString)
        } catch (e: Exception) {
            // Missing or unparseable dates yield null
        }

        return date
    }

    companion object {
        /**
         * Shared across all instances. demoNotices copies it into each new demo notice's read
         * value, so rebuilt demo notices keep whatever read state is stored here.
         */
        var demoNoticeRead = 0

        /**
         * A null noticeStatus never equals "ACTIVE". The status test runs before shouldDisplay.
         */
        fun List<UtilityNotice>.currentlyValid(includeExpired: Boolean = false): List<UtilityNotice> =
            filter { it.noticeStatus.equals("ACTIVE", ignoreCase = true) && it.shouldDisplay(includeExpired) }

        /**
         * Compares against the bare language code of the device locale, such as "en", so a notice
         * locale that carries a region tag never matches.
         */
        fun List<UtilityNotice>.forCurrentLanguage(): List<UtilityNotice> =
            filter { it.locale == Locale.getDefault().language }

        fun List<UtilityNotice>.withClass(type: NoticeType): List<UtilityNotice> =
            filter { it.documentClass == type.value }

        fun List<UtilityNotice>.unread(): List<UtilityNotice> = read(false)

        /**
         * Private, so outside code reaches this filter only through unread().
         */
        private fun List<UtilityNotice>.read(read: Boolean = true): List<UtilityNotice> =
            filter { it.isRead == read }

        /**
         * Alerts come first, then notices, each newest first. Notices whose type is neither ALERT
         * nor NOTICE are dropped.
         */
        fun List<UtilityNotice>.sortedByPriority(): List<UtilityNotice> {
            val groupedNotice = groupBy { it.noticeType }
            val alerts = groupedNotice[ALERT]?.sortedByDescending { it.date } ?: emptyList()
            val notices = groupedNotice[NOTICE]?.sortedByDescending { it.date } ?: emptyList()
            return listOf(alerts, notices).flatten().toMutableList()
        }

        /**
         * Orders the list as unread alerts, unread notices, read alerts, then read notices, each
         * newest first. The list is regrouped once per bucket, and other types are dropped.
         */
        fun List<UtilityNotice>.groupByType(): List<UtilityNotice> {
            val unreadAlerts =
                groupBy { Pair(it.isRead, it.noticeType) }[Pair(
                    false,
                    ALERT
                )]?.sortedByDescending { it.date }
                    ?: emptyList()
            val unreadNotices =
                groupBy { Pair(it.isRead, it.noticeType) }[Pair(
                    false,
                    NOTICE
                )]?.sortedByDescending { it.date }
                    ?: emptyList()

            val readAlerts =
                groupBy { Pair(it.isRead, it.noticeType) }[Pair(
                    true,
                    ALERT
                )]?.sortedByDescending { it.date }
                    ?: emptyList()
            val readNotices =
                groupBy { Pair(it.isRead, it.noticeType) }[Pair(
                    true,
                    NOTICE
                )]?.sortedByDescending { it.date }
                    ?: emptyList()

            return listOf(unreadAlerts, unreadNotices, readAlerts, readNotices).flatten().toMutableList()
        }

        /**
         * Sorts ascending with nulls first, then reverses. The result is newest first, with
         * undated notices last.
         */
        fun List<UtilityNotice>.sortedByDate(): List<UtilityNotice> = sortedWith(compareBy { it.date }).reversed()

        /**
         * Returns the first notice whose documentId matches, or null when none match.
         */
        fun List<UtilityNotice>.getNotice(documentId: String): UtilityNotice? =
            filter { it.documentId == documentId }.getOrNull(0)

        /**
         * Returns an empty list when utilityUUID is null or empty. Otherwise the list holds one
         * NOTICE-class notice.
         */
        fun demoNotices(utilityUUID: String?): ArrayList<UtilityNotice> {
            val noticeList: ArrayList<UtilityNotice> = ArrayList<UtilityNotice>()

            if (!utilityUUID.isNullOrEmpty()) {
                val notice = JSONObject()
                val (_content, _snippet) = demoContent()
                // Today at hour 1, keeping the current minutes and seconds. shouldDisplay hides
                // the notice until that moment has passed.
                val currentDate =
                    LocalDateTime
                        .now()
                        .withHourOfDay(1)
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .format(currentDate.toDate())
                    .let { documentDate ->
                        notice.put("title", Env.appContext.getString(R.string.Service_Interruption))
                        notice.put("content", _content)
                        notice.put("content_markdown", _content)
                        notice.put("snippet", _snippet)
                        notice.put("document_class", NOTICE.value)
                        // The formatted date string doubles as the document id, so demo notices
                        // built in different seconds get different ids.
                        notice.put("document_id", documentDate)
                        notice.put("document_date", documentDate)
                        notice.put("utility_uuid", utilityUUID)
                        notice.put("demo_notice", true)
                        notice.put("read", demoNoticeRead)
                        notice.put("locale", Locale.getDefault().language)
                        notice.put("attachment_url", JSONObject.NULL)
                        notice.put("expiry_date", JSONObject.NULL)
                        notice.put("notice_status", "ACTIVE")
                        notice.put("date_created", documentDate)
                        notice.put("not_before_date", JSONObject.NULL)
                        notice.put("purge_date", JSONObject.NULL)
                    }
                noticeList.add(UtilityNotice(notice))
            }

            return noticeList
        }

        private fun demoContent(): Pair<String, String> {
            // Three days from today at 11:00 AM
            val currentDateTime = LocalDateTime.now().withTime(0, 0, 0, 0).plusDays(3).plusHours(11)
            // The end time is two hours after the 11 AM start, so the times format as "11 AM" and
            // "1 PM".
            val startTimeDateTime = currentDateTime.plusHours(2)
            val dayDateFormat = SimpleDateFormat("MMMM d")
            val timeDateFormat = SimpleDateFormat("h a")

            val dayString = dayDateFormat.format(currentDateTime.toDate())
            val startTimeString = timeDateFormat.format(currentDateTime.toDate())
            val endTimeString = timeDateFormat.format(startTimeDateTime.toDate())

            // Builds a markdown link with an empty target. Its domain suffix is ca when the
            // service country code is "ca", and com otherwise. The website link below follows the
            // same rule.
            val email =
                WaterPreferences
                    .get()
                    .serviceLocationCountryCode
                    .let {
                        "[csr@example.${if (it == "ca") "ca]()" else "com]()"}"
                    }
            val website =
                WaterPreferences
                    .get()
                    .serviceLocationCountryCode
                    .let {
                        "[yourwatercompany@example.${if (it == "ca") "ca]()" else "com]()"}"
                    }

            return Pair(
                demoContent(dayString, startTimeString, endTimeString, email, website),
                demoSnippet(dayString, startTimeString, endTimeString),
            )
        }

        /**
         * The snippet resource receives day, start and end in that order.
         */
        private fun demoSnippet(
            day: String,
            startTime: String,
            endTime: String,
        ): String =
            String.format(
                Env.appContext.getString(R.string.demoNoticeSnippet),
                day,
                startTime,
                endTime,
            )

        /**
         * Joins the summary, the prepare message and the contact line. Two blank lines come before
         * the contact line.
         */
        private fun demoContent(
            day: String,
            startTime: String,
            endTime: String,
            email: String,
            website: String,
        ): String {
            val summary =
                String.format(
                    Env.appContext.getString(R.string.demoNoticeSummary),
                    day,
                    startTime,
                    endTime,
                )
            val prepareMessage = Env.appContext.getString(R.string.Please_prepare_as_needed)
            val contactInfo = String.format(Env.appContext.getString(R.string.demoNoticeContact), email, website)
            return "$summary\n\n$prepareMessage\n\n\n$contactInfo"
        }
    }
}
