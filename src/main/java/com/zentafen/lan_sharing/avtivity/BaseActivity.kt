/*
 * Base for data-bound activities. onCreate sets the content view from getLayoutId into binding and
 * builds a Glide-backed image loader before calling initActivity, so subclasses can use both
 * there. It also offers a toast helper and a single reusable loading dialog that showLoading and
 * cancelLoading share.
 */
package com.zentafen.lan_sharing.avtivity

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.bumptech.glide.Glide
import com.zentafen.lan_sharing.R
import com.stfalcon.chatkit.commons.ImageLoader

import es.dmoral.toasty.Toasty

abstract class BaseActivity<B : ViewDataBinding> : AppCompatActivity() {
    lateinit var binding: B
    lateinit var imageLoader: ImageLoader
    private var loadingDialog: MaterialDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager = Glide.with(this)
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        imageLoader = object : ImageLoader {
            override fun loadImage(view: ImageView?, url: String?, payload: Any?) {
                // A null url leaves the view untouched; for any other url the view must be
                // non-null or the call throws.
                url?.let {
                    // "drawable#<resId>" loads that drawable resource, anything else shows the arrow
                    if (url.startsWith("drawable#")) {
                        // The text after the prefix must parse as an integer resource id, or toInt
                        // throws.
                        manager.load(url.substringAfter("drawable#").toInt()).into(view!!)
                    } else {
                        manager.load(R.drawable.arrow).into(view!!)
                    }
                }
            }
        }
        initActivity(savedInstanceState)
    }

    abstract fun getLayoutId(): Int
    abstract fun initActivity(savedInstanceState: Bundle?)

    fun toast(msg: String?) {
        // A null message throws here.
        Toasty.normal(this, msg!!).show()
    }

    fun showLoading() {
        // Created once and kept for later calls. It cannot be closed by an outside touch or by
        // back, so only cancelLoading closes it.
        if (loadingDialog == null) {
            loadingDialog = MaterialDialog(this)
                .customView(R.layout.loading_layout)
                .cancelOnTouchOutside(false)
                .cancelable(false)
        }
        loadingDialog!!.show()
    }

    fun cancelLoading() {
        // Does nothing if showLoading was never called or the dialog is already hidden.
        loadingDialog?.run {
            if (isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }
}
