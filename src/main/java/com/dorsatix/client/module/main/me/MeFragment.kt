/*
 * Builds the "me" tab. When the view attaches, each entry view in the inflated layout is paired
 * with an activity intent factory, and a click on it starts that activity. On every resume the
 * fragment rereads the stored user from UserCenter and refreshes the nickname and the circular
 * avatar.
 */
package com.dorsatix.client.module.main.me

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dorsatix.client.R
import com.dorsatix.client.base.view.fragment.BaseViewFragment
import com.dorsatix.client.module.help.HelpCenterActivity
import com.dorsatix.client.module.invite.InviteActivity
import com.dorsatix.client.module.message.MessageActivity
import com.dorsatix.client.module.setting.SettingActivity
import com.dorsatix.client.module.store.settlelistv2.StoreSettleListV2Activity
import com.dorsatix.client.module.userinfo.UserInfoActivity
import com.dorsatix.client.module.userinfo.modify.password.ModifyPasswordActivity
import com.pelvovel.universalview.ktx.load4Circle
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import kotlinx.android.synthetic.main.fragment_me.view.*
import unnamed.UserCenter

/**
 * 我的: the stored user's avatar and nickname, and the way into profile, invite, settlement,
 * messages, help, password and settings.
 */
class MeFragment : BaseViewFragment() {

    companion object {
        fun newInstance() = MeFragment()
    }

    override fun getLayoutResID() = R.layout.fragment_me

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        // Each key is a view from the fragment's layout and each value a newIntent reference
        // taking a Context, so adding an entry is one more pair here.
        val entries = mapOf<View, (android.content.Context) -> Intent>(
                requireView().cl_user to UserInfoActivity.Companion::newIntent,
                requireView().tv_invite to InviteActivity.Companion::newIntent,
                requireView().tv_settle to StoreSettleListV2Activity.Companion::newIntent,
                requireView().tv_message to MessageActivity.Companion::newIntent,
                requireView().tv_help to HelpCenterActivity.Companion::newIntent,
                requireView().tv_password to ModifyPasswordActivity.Companion::newIntent,
                requireView().tv_setting to SettingActivity.Companion::newIntent)
        // Each pair is destructured, and the click builds its intent from the fragment's host
        // context at the moment of the click.
        entries.forEach { (view, intent) -> view.setOnClickListenerPro { startActivity(intent(context)) } }
    }

    /**
     * Reading the user here rather than on attach picks up changes made in the activities above
     * once the user comes back.
     */
    override fun onResume() {
        super.onResume()
        val info = UserCenter.getUserInfo()
        requireView().tv_nickname.text = info?.name
        // When there is no user or no avatar url, an empty string is passed along with the default
        // avatar drawable.
        requireView().iv_head.load4Circle(info?.avatarUrl ?: "", R.drawable.img_defaultavatar_male)
    }
}
