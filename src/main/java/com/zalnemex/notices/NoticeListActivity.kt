/*
 * Lists every notice and opens the one the user taps. The screen is built in code: a toolbar, a
 * message line and a RecyclerView. Each onResume fetches the notices again through
 * WaveNotices.getNotices, groups them with groupByType and installs a fresh NoticeListAdapter. A
 * tap opens an attachment-only notice in the browser and any other notice in NoticeActivity.
 */
package com.zalnemex.notices

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.databinding.ActNoticeListBinding
import com.zalnemex.notices.UtilityNotice.Companion.groupByType
import com.zalnemex.wave.WaveNotices

/** All notices of the selected utility: unread first, alerts before notices. */
class NoticeListActivity : AppCompatActivity() {
    private lateinit var binding: ActNoticeListBinding
    private lateinit var rvNotices: RecyclerView
    private lateinit var tvMessage: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActNoticeListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.fitsSystemWindows = true
        val padding = resources.getDimensionPixelOffset(R.dimen._10sdp)
        tvMessage = TextView(this).apply { setPadding(padding, padding, padding, padding) }
        // The layout manager is set once here; each fetch only swaps the adapter.
        rvNotices = RecyclerView(this).apply { layoutManager = LinearLayoutManager(this@NoticeListActivity) }
        val toolbar = MaterialToolbar(this)
        (binding.root as ViewGroup).addView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(tvMessage)
            addView(rvNotices, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.notices)
    }

    /**
     * Fetching in onResume rather than onCreate reloads the list when the user comes back from
     * NoticeActivity, so read notices lose their bold title.
     */
    override fun onResume() {
        super.onResume()
        WaveNotices.getNotices { message, notices ->
            if (isFinishing) return@getNotices
            val list = notices?.groupByType().orEmpty()
            // A failed fetch (null list) shows its message. A successful fetch prepares the "no
            // notices" text, which only becomes visible when the list is empty.
            tvMessage.text = if (notices == null) message else getString(R.string.no_notices)
            tvMessage.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            // A failed fetch still installs an adapter, over an empty list, so any rows from an
            // earlier load are cleared.
            rvNotices.adapter = NoticeListAdapter(this, list) { _, notice, _ -> openNotice(notice) }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun openNotice(notice: UtilityNotice) {
        // Attachment-only notices skip the detail screen and open their attachment URL in the
        // browser.
        if (notice.isAttachmentOnly) Util.navigateToBrowser(notice.attachmentUrl(), this)
        else NoticeActivity.viewNotice(notice, this)
    }
}
