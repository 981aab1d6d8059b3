/*
 * Lets the user rename an account, location or meter: a companion overload builds a Nickname and
 * starts this activity with it as an extra, initialize() fills the fields, and Save merges the
 * edit into the stored nickname list for that utility. The whole list is sent through LoginModel
 * while the controls are locked. update() receives the outcome and, on status 200, writes the same
 * list back to WaterPreferences before closing.
 */
package com.zalnemex.Activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.databinding.DataBindingUtil
import com.zalnemex.DAO.Account
import com.zalnemex.DAO.Location
import com.zalnemex.DAO.Nickname
import com.zalnemex.DAO.NicknameRequest
import com.zalnemex.DAO.NicknameResponse
import com.zalnemex.DAO.WaveMeter
import com.zalnemex.Model.LoginModel
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.databinding.ActEditNicknameBinding
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.widgets.AbstractAppCompatActivity
import com.water.lib.model.BasicModel
import java.util.Observable

class EditNicknameActivity : AbstractAppCompatActivity() {
    private lateinit var binding: ActEditNicknameBinding
    private var nickname: Nickname? = null
    private val loginModel: LoginModel = LoginModel()
    private lateinit var nicknames: MutableList<Nickname>

    override fun onCreatePost(savedInstanceState: Bundle?) {
        initialize()
    }

    fun initialize() {
        binding = DataBindingUtil.setContentView(this, R.layout.act_edit_nickname)
        setSupportActionBar(binding.toolbar)
        // The key must match the one used in the companion's launcher; if the extra is absent,
        // nickname stays null and both fields stay blank.
        nickname = intent.getSerializableExtra("Nickname") as Nickname?
        if (nickname != null) {
            binding.tvOriginalName.text = nickname!!.originalName
            binding.edtNickname.setText(nickname!!.target)
        }
        binding.tvBack.setOnClickListener { this.finish() }
        binding.tvSave.setOnClickListener { this.applyChanges() }
    }

    private fun applyChanges() {
        val waPreferences = WaterPreferences.get()
        // Edits apply to the whole per-utility list, which is later sent and cached as one unit.
        nicknames = waPreferences.getNicknames(nickname?.utility)
        // An empty result is swapped for a new ArrayList, so the add below goes into that new
        // list.
        if (nicknames.isEmpty()) {
            nicknames = ArrayList()
        }
        // Input is trimmed, so "  Pump 3 " is stored as "Pump 3" and an all-space entry becomes
        // empty.
        nickname?.target = binding.edtNickname.text.trim().toString()
        val hasTarget = nickname!!.target!!.length > 0
        // The entry is looked up by type and source through a helper in Nickname's companion; a
        // negative index is treated as not found.
        val index: Int =
            with(Nickname) { nicknames.firstIndex(nickname!!.type!!, nickname!!.source) }
        // An empty nickname removes the stored entry
        if (index > -1) {
            if (hasTarget) {
                nicknames[index] = nickname!!
            } else {
                nicknames.removeAt(index)
            }
        } else if (hasTarget) {
            nicknames.add(nickname!!)
        }
        // The controls stay locked and the spinner shows until update() restores them, which
        // blocks a second submit or leaving mid-request.
        binding.tvBack.isEnabled = false
        binding.tvSave.isEnabled = false
        binding.progressBar.visibility = VISIBLE
        val body = NicknameRequest(nicknames)
        loginModel.updateNickname(body, nickname?.utility)
    }

    override fun getModel(): BasicModel
        = loginModel

    @Deprecated("Deprecated in Java")
    override fun update(o: Observable?, obj: Any?) {
        binding.progressBar.visibility = GONE
        binding.tvBack.isEnabled = true
        binding.tvSave.isEnabled = true
        if (obj is Int) {
            if (obj == 200) {
                // This is the list built in applyChanges, so the local cache matches what was
                // sent.
                val preferences = WaterPreferences.get()
                preferences.setNicknames(
                    nickname?.utility,
                    NicknameResponse(nicknames)
                )
                this.finish()
                return
            }
        }
        Util.showIosErrorMessage(
            this,
            getString(R.string.error),
            getString(R.string.error_message_submit_request)
        )
    }

    /**
     * For an existing nickname, only originalName is refreshed to the current display name;
     * otherwise a new one is made from the object's UUID, a type string and its utility UUID.
     */
    companion object {
        fun editNickname(
            account: Account,
            context: Context
        ) {
            var nickname = account.nickname
            if (nickname == null) {
                nickname = Nickname().apply {
                    source = account.accountUUID
                    originalName = account.fullName
                    typeRawValue = "account"
                    utility = account.utilityUUID
                }
            } else {
                nickname.originalName = account.fullName
            }
            editNickname(nickname!!, context)
        }

        fun editNickname(
            location: Location,
            context: Context
        ) {
            var nickname = location.nickname
            if (nickname == null) {
                nickname = Nickname().apply {
                    source = location.locationUUID
                    originalName = location.locationName
                    typeRawValue = "location"
                    utility = location.utilityUUID
                }
            } else {
                nickname.originalName = location.locationName
            }
            editNickname(nickname, context)
        }

        fun editNickname(
            meter: WaveMeter,
            context: Context
        ) {
            var nickname = meter.nickname
            if (nickname == null) {
                nickname = Nickname().apply {
                    source = meter.uuid
                    originalName = meter.displayId
                    typeRawValue = "meter"
                    utility = meter.utilityUUID
                }
            } else {
                nickname.originalName = meter.displayId
            }
            editNickname(nickname, context)
        }

        /**
         * Sends the Nickname as a Serializable extra under the key initialize() reads.
         */
        private fun editNickname(nickname: Nickname, context: Context) {
            val intent = Intent(context, EditNicknameActivity::class.java)
            intent.putExtra("Nickname", nickname)
            context.startActivity(intent)
        }
    }
}
