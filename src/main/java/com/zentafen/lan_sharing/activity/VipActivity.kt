/*
 * Shows the membership screen. It watches the shared user info to show the current plan status,
 * loads plans from the server into a three-column grid and shows a fixed three-column grid of
 * member features. It also lets the user redeem an activation code or pick a purchase method.
 * Redeeming posts the code, then fetches account info again and hands it to userViewModel.login,
 * which makes the observer redraw the status. Requests run inside scopeDialog blocks and are
 * awaited in order, and analytics events are logged when dialogs open, when choices are clicked
 * and on each resume.
 */
package com.zentafen.lan_sharing.activity

import android.os.Bundle
import android.text.InputType
import androidx.core.os.bundleOf
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItems
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.dylanc.longan.applicationViewModels
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.databinding.ActivityVipBinding
import com.zentafen.lan_sharing.databinding.ItemFunctionBinding
import com.zentafen.lan_sharing.databinding.ItemPlanBinding
import com.zentafen.lan_sharing.model.FunctionItem
import com.zentafen.lan_sharing.model.Plan
import com.zentafen.lan_sharing.model.PurchaseWay
import com.zentafen.lan_sharing.model.UserInfoResult
import com.zentafen.lan_sharing.utils.MessageBean
import com.zentafen.lan_sharing.utils.Util
import com.zentafen.lan_sharing.vm.UserViewModel
import com.google.android.material.elevation.SurfaceColors

class VipActivity : BaseActivity<ActivityVipBinding>() {
    /**
     * The view model is application-scoped, so this observer sees user info set anywhere in the
     * app, including the login made after redeeming a code here.
     */
    private val userViewModel by applicationViewModels<UserViewModel>()
    override fun initActivity(savedInstanceState: Bundle?) {
        userViewModel.userInfo.observe(this) {
            binding.user = it
            // A null user and a non-VIP user get the same text. The permanent case is checked
            // before the dated one, so vipExpireDate is only read for time-limited memberships.
            if (it == null || !userViewModel.isVIP()) {
                binding.currentPlan.text = getString(R.string.not_yet_vip)
            } else if (userViewModel.isForeverVIP()) {
                binding.currentPlan.text = getString(R.string.vip_expiration, "永久会员")
            } else {
                binding.currentPlan.text = getString(R.string.vip_expiration, userViewModel.vipExpireDate())
            }
        }
        binding.vipView.setBackgroundColor(SurfaceColors.SURFACE_2.getColor(this))
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.activation.setOnClickListener {
            firebaseAnalytics.logEvent("view_activation_code_input", bundleOf())
            // The input callback runs only when the user submits the dialog; maxLength stops entry
            // past 48 characters.
            MaterialDialog(this)
                .input(
                    hintRes = R.string.please_enter_activation_code,
                    inputType = InputType.TYPE_CLASS_TEXT,
                    maxLength = 48,
                    callback = { _, code ->
                        firebaseAnalytics.logEvent("click_use_activation_code", bundleOf())
                        scopeDialog {
                            // The refresh of /account/info starts only after this post's await
                            // returns, so login receives account data read after the code was
                            // applied.
                            Post<MessageBean>("/account/useCode") {
                                param("code", code.toString())
                            }.await().let {
                                toast(it.msg)
                            }
                            Get<UserInfoResult>("/account/info").await().let {
                                userViewModel.login(it)
                            }

                        }
                    })
                .title(text = getString(R.string.activate_with_activation_code))
                .message(R.string.vip_tips)
                .neutralButton(text = getString(R.string.purchasing)) {
                    // The neutral button leads to the purchase method list, where the user can buy
                    // a code to enter here.
                    showPurchaseWayDialog()
                }
                .positiveButton(android.R.string.ok) {
                    // do nothing
                }
                .show()
        }
        // Horizontal and vertical dividers of 12 each space the plan cells in both directions of
        // the three-column grid.
        binding.plan.grid(3).divider {
            orientation = DividerOrientation.HORIZONTAL
            setDivider(12, true)
        }.divider {
            orientation = DividerOrientation.VERTICAL
            setDivider(12, true)
        }.setup {
            addType<Plan>(R.layout.item_plan)
            onBind {
                val binding = getBinding<ItemPlanBinding>()
                binding.m = getModel<Plan>()
            }
            onClick(R.id.item) {
            }
        }
        scopeDialog {
            Get<List<Plan>>("/plan").await().let {
                // Assigning models replaces the whole list with the server response rather than
                // appending to it.
                binding.plan.bindingAdapter.models = it
            }
        }
        // Unlike the plan grid, this grid gets no dividers and its items come from a local list,
        // not the network.
        binding.rv.grid(3).setup {
            addType<FunctionItem>(R.layout.item_function)
            onBind {
                val binding = getBinding<ItemFunctionBinding>()
                val m = getModel<FunctionItem>()
                binding.m = m
                binding.icon.setImageResource(m.iconRes)
            }
            onClick(R.id.item) {
            }
        }
        // Six fixed items fill exactly two rows of three.
        binding.rv.bindingAdapter.addModels(
            listOf(
                FunctionItem("任意文件分享", R.drawable.ic_vip_share),
                FunctionItem("无广告", R.drawable.ic_vip_noad),
                FunctionItem("密码访问", R.drawable.ic_vip_auth),
                FunctionItem("文件夹子文件浏览", R.drawable.ic_vip_sub_file),
                FunctionItem("全部文件管理", R.drawable.ic_vip_file_manager),
                FunctionItem("更多新特性~", R.drawable.ic_vip_more),
            )
        )
    }

    /**
     * Fetches purchase methods and shows them as a list, greying out any method whose status is
     * not ENABLE. Choosing one opens its url in the browser.
     */
    private fun showPurchaseWayDialog() {
        firebaseAnalytics.logEvent("view_vip_purchase_way", bundleOf())
        scopeDialog {
            Get<List<PurchaseWay>>("/plan/purchaseWay").await().let { list ->
                // indices of purchase ways that are not enabled
                val des = list.indices.filter { i ->
                    list[i].status != "ENABLE"
                }.toIntArray()
                // A null title shows as an empty row; the analytics event logs it as "none"
                // instead.
                MaterialDialog(this@VipActivity).listItems(
                    items = list.map { it.title ?: "" },
                    disabledIndices = des) { _, i, _ ->
                    firebaseAnalytics.logEvent("click_vip_purchase_way", bundleOf("title" to (list[i].title ?: "none")))
                        // A method with no url still logs the click but opens nothing.
                        list[i].url?.let {
                            Util.openUrlInBrowser(this@VipActivity, it)
                        }
                }
                    .title(text = getString(R.string.buy_activation_code))
                    .show()
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from the browser logs the view again.
        firebaseAnalytics.logEvent("view_vip_list", bundleOf())
    }

    override fun getLayoutId(): Int = R.layout.activity_vip

}
