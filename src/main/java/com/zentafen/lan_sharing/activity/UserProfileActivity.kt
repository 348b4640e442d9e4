/*
 * Shows the signed-in user's profile and VIP status, all fed by the userInfo LiveData of an
 * application-scoped UserViewModel. initActivity wires the click handlers: logout behind a
 * confirmation dialog, opening VipActivity, and copying the username or mail. It also registers
 * two observers that push each user update into the binding and the VIP labels.
 */
package com.zentafen.lan_sharing.activity

import android.content.Intent
import android.os.Bundle
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ClipboardUtils
import com.dylanc.longan.applicationViewModels
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.databinding.ActivityUserProfileBinding
import com.zentafen.lan_sharing.vm.UserViewModel

class UserProfileActivity: BaseActivity<ActivityUserProfileBinding>() {
    /**
     * Application-scoped, so this screen sees the same user state as any other screen that gets
     * the view model the same way.
     */
    internal val userViewModel: UserViewModel by applicationViewModels()

    override fun initActivity(savedInstanceState: Bundle?) {
        binding.logout.setOnClickListener {
            MaterialDialog(this).show {
                title(text = "提升")
                message(text = "是否退出登录？")
                // Logout happens only when the positive button is pressed, and the screen then
                // closes itself.
                positiveButton(text = "确定") {
                    userViewModel.logout()
                    finish()
                }
            }
        }
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.vipView.setOnClickListener {
            startActivity(Intent(this, VipActivity::class.java))
        }
        binding.usernameView.setOnClickListener {
            // binding.user is set only by the observer below, so it is null until userInfo first
            // emits.
            ClipboardUtils.copyText(binding.user?.username)
            toast("复制成功")
        }
        binding.mailView.setOnClickListener {
            ClipboardUtils.copyText(binding.user?.mail)
            toast("复制成功")
        }
        // Both observers run on each emission: this one feeds data binding, and the next sets the
        // non-bound views by hand.
        userViewModel.userInfo.observe(this) {
            binding.user = it
        }
        userViewModel.userInfo.observe(this) {
            // A null user falls back to 1; for example, a logged-out state shows "1".
            binding.loginDevices.text = (it?.limitDevice() ?: 1).toString()
            if (it?.isVIP() == true) {
                binding.joinVip.setText(R.string.join_vip_already)
                binding.joinVipTip.setText(R.string.join_vip_already_tip)
                // Forever members get fixed text, while other VIPs get the date formatted by the
                // view model.
                if (it.isForeverVIP() == true) {
                    binding.expireTime.text = "永久会员"
                } else {
                    binding.expireTime.text = userViewModel.vipExpireDate()
                }
            } else {
                // Both a non-VIP user and a null userInfo take this branch.
                binding.joinVip.setText(R.string.join_vip)
                binding.joinVipTip.setText(R.string.join_vip_tip)
                binding.expireTime.setText(R.string.not_yet_vip)
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun getLayoutId(): Int = R.layout.activity_user_profile
}
