/*
 * Shows one utility notice as formatted text and marks it read. onCreate builds the screen in
 * code, with a toolbar above a scrolling text view. The notice comes either straight from the
 * intent or from looking up a document id in the list that WaveNotices.getNotices delivers; with
 * neither, the activity finishes. showNotice converts the notice's markdown line by line with
 * regular expressions in markdownToHtml, and HtmlCompat renders the result. Marking a notice read
 * only sets a local field for demo users and calls WaveNotices for everyone else.
 */
package com.zalnemex.notices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.MaterialToolbar
import com.zalnemex.R
import com.zalnemex.databinding.ActNoticeBinding
import com.zalnemex.notices.UtilityNotice.Companion.getNotice
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.wave.WaveNotices

/** One notice in full ("notice" extra, or the "documentId" of a notice notification); viewing marks it read. */
class NoticeActivity : AppCompatActivity() {
    private lateinit var binding: ActNoticeBinding
    private lateinit var tvContent: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActNoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads the content away from the system bars so the toolbar is not drawn under the status
        // bar.
        binding.root.fitsSystemWindows = true
        val padding = resources.getDimensionPixelOffset(R.dimen._10sdp)
        tvContent = TextView(this).apply {
            setPadding(padding, padding, padding, padding)
            // LinkMovementMethod makes the anchors produced by markdownToHtml clickable inside the
            // TextView.
            movementMethod = LinkMovementMethod.getInstance()
        }
        val toolbar = MaterialToolbar(this)
        (binding.root as ViewGroup).addView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(NestedScrollView(this@NoticeActivity).apply { addView(tvContent) })
        }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The toolbar becomes the action bar, so the up arrow reaches onSupportNavigateUp.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A notice passed in by viewNotice wins. A notification's documentId needs a fetch, and an
        // intent carrying neither one closes the screen.
        val notice = intent.getSerializableExtra(EXTRA_NOTICE) as UtilityNotice?
        val documentId = intent.getStringExtra("documentId")
        when {
            notice != null -> showNotice(notice)
            !documentId.isNullOrEmpty() -> WaveNotices.getNotices { message, notices ->
                if (isFinishing) return@getNotices
                val found = notices?.getNotice(documentId)
                when {
                    found != null -> showNotice(found)
                    // A null list means the fetch failed, so its message is shown. A list that
                    // lacks the id closes the screen.
                    notices == null -> tvContent.text = message
                    else -> finish()
                }
            }
            else -> finish()
        }
    }

    private fun showNotice(notice: UtilityNotice) {
        title = notice.title
        tvContent.text = HtmlCompat.fromHtml(markdownToHtml(notice.markdownContent()), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // The read flag is set only once per notice object. Demo users record the read state in
        // UtilityNotice.demoNoticeRead, and other users send it to the server through WaveNotices.
        if (!notice.isRead) {
            notice.isRead = true
            if (WaterPreferences.get().isDemoUser) UtilityNotice.demoNoticeRead = 1
            else WaveNotices.setNoticeRead(notice.documentId)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        private const val EXTRA_NOTICE = "notice"
        /**
         * A heading is 1 to 6 hashes followed by whitespace. "## Usage" matches at level 2, while
         * "#Usage" and a line of seven hashes stay plain text.
         */
        private val heading = Regex("^(#{1,6})\\s+(.*)$")
        /**
         * Captures the link text and the URL in "[text](url)".
         */
        private val link = Regex("\\[([^\\]]*)]\\(([^)]*)\\)")
        private val bold = Regex("\\*\\*(.+?)\\*\\*")
        /**
         * The lookarounds keep the pattern from matching inside words and beside asterisks, so
         * "snake_case_name" and the leftovers of bold markup are not italicised.
         */
        private val italic = Regex("(?<![\\w*])[*_](.+?)[*_](?![\\w*])")

        fun viewNotice(notice: UtilityNotice, context: Context?) {
            context ?: return
            context.startActivity(Intent(context, NoticeActivity::class.java).putExtra(EXTRA_NOTICE, notice))
        }

        /** The notice markdown subset: headings, links, bold, italics, list items, paragraphs. */
        private fun markdownToHtml(markdown: String): String =
            markdown.lines().joinToString("<br>") { raw ->
                var line = TextUtils.htmlEncode(raw.trimEnd())
                // A heading line returns at once, so links, bold and italics are not applied
                // inside headings; "## Rates" becomes "<h2>Rates</h2>".
                heading.find(line)?.let { m ->
                    val level = m.groupValues[1].length
                    return@joinToString "<h$level>${m.groupValues[2]}</h$level>"
                }
                // A "- " or "* " prefix becomes a bullet: "- Flush pipes" turns into "• Flush
                // pipes".
                if (line.startsWith("- ") || line.startsWith("* ")) line = "&#8226; " + line.substring(2)
                line = link.replace(line) { m ->
                    val (text, url) = m.destructured
                    // A link with a blank URL keeps only its text, so "[Pay]()" becomes "Pay" and
                    // "[Pay](u)" becomes an anchor to u.
                    if (url.isBlank()) text else "<a href=\"$url\">$text</a>"
                }
                // Bold has to run before italics, because on "**a**" the italic pattern alone
                // would match from the first asterisk and leave stray asterisks inside the <i>
                // tags.
                line = bold.replace(line, "<b>$1</b>")
                italic.replace(line, "<i>$1</i>")
            }
    }
}
