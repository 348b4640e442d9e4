package com.zentafen.lan_sharing.popup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dylanc.longan.design.FragmentStateAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.databinding.DialogQrcodeBinding
import com.zentafen.lan_sharing.fragments.ImageFragment

/**
 * 二维码弹窗: 每个地址一页, 左右滑动切换
 */
class QrCodePopup(private val activity: FragmentActivity, private val urls: List<String>) :
    CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_qrcode

    override fun onCreate() {
        val binding = DialogQrcodeBinding.bind(popupImplView)
        binding.viewPager.adapter = activity.FragmentStateAdapter(
            urls.map { ImageFragment.newInstance(it) as Fragment }.toTypedArray()
        )
    }

    companion object {
        fun show(activity: FragmentActivity, urls: List<String>) {
            XPopup.Builder(activity).asCustom(QrCodePopup(activity, urls)).show()
        }
    }
}
