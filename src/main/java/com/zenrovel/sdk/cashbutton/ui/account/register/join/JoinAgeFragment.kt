/*
 * Registration step fragment that prefills the field from the hosting AccountRegisterActivity and
 * checks the entered value when Next is tapped. On success it hands the value to the activity and
 * asks it to move forward. Back asks the activity to return to the gender step without saving
 * anything.
 */
package com.zenrovel.sdk.cashbutton.ui.account.register.join

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment
import org.joda.time.DateTime

/** join step 6: the birth year (four digits, not after this year), then the e-mail step */
internal class JoinAgeFragment : AppBaseFragment(), View.OnClickListener {

    companion object {
        const val NAME = "JoinAgeFragment"
        fun createInstance() = JoinAgeFragment()
    }

    private lateinit var parentActivity: AccountRegisterActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if any other activity hosts this fragment; the views and listeners below
        // all go through parentActivity.
        this.parentActivity = this.activity as AccountRegisterActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.avtcb_ly_account_join_age_fragment, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Prefilling from the activity means that returning to this step shows the year confirmed
        // earlier.
        view.findViewById<EditText>(R.id.avt_cp_ajaf_et_birth_year).setText(parentActivity.birthYear)
        view.findViewById<Button>(R.id.avt_cp_ajaf_button_next).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.avt_cp_ajaf_iv_action_back).setOnClickListener {
            // Back never calls updateBirthYear, so a year that was typed but not confirmed is
            // dropped.
            parentActivity.moveJoinGender(false)
        }
    }

    override fun onClick(v: View?) {
        val birthYear = requireView().findViewById<EditText>(R.id.avt_cp_ajaf_et_birth_year).text.toString().trim()
        val year = birthYear.toIntOrNull()
        // The text is trimmed before these checks. For example, "1990" passes all three; "199"
        // fails the length test; "19x0" gives null from toIntOrNull; a four-digit year later than
        // DateTime.now().year is refused.
        if (birthYear.length == 4 && year != null && year <= DateTime.now().year) {
            parentActivity.updateBirthYear(birthYear)
            parentActivity.moveJoinEmail(true)
        } else {
            // A rejected entry changes no state and leaves the field as typed; only the dialog
            // appears.
            MessageDialogHelper.confirm(parentActivity, R.string.zenrovel_string_please_enter_a_birth_year).show()
        }
    }
}
