/*
 * Lets the user pick installed apps, filter and sort them, and return the chosen package files to
 * the calling screen. The app list is loaded once off the main thread into mSourceList. Each
 * keyword edit, sort choice or system-app toggle rebuilds a filtered, sorted list from that source
 * and diffs it into the RecyclerView. On export, the checked apps' package paths go to
 * MessageDaoUtil.addAll, and the resulting file ids, names and sizes become the activity result.
 * The activity finishes only when that work completes without an error.
 */
package com.zentafen.lan_sharing.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.drake.brv.listener.ItemDifferCallback
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setDifferModels
import com.drake.brv.utils.setup
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.adapter.SortType
import com.zentafen.lan_sharing.dao.MessageDaoUtil
import com.zentafen.lan_sharing.databinding.ActivityAppBinding
import com.zentafen.lan_sharing.databinding.ItemAppBinding
import com.zentafen.lan_sharing.model.ItemApp
import com.google.android.material.elevation.SurfaceColors
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.Collator
import java.util.Locale
import kotlinx.coroutines.launch

class AppActivity : BaseActivity<ActivityAppBinding>() {

    private var mSearchView: SearchView? = null
    private var exportMenu: MenuItem? = null
    /**
     * Assigned only when the app list finishes loading; refreshFilterAndSort checks isInitialized
     * before getFilterAndSort reads it.
     */
    private lateinit var mSourceList: MutableList<ItemApp>
    /**
     * TITLE until one of the sort menu items selects another order.
     */
    private var mSortType = SortType.TITLE
    /**
     * System apps stay hidden until the system menu item is toggled on.
     */
    private var mIsShowSystemApp = false

    override fun getLayoutId(): Int = R.layout.activity_app

    override fun initActivity(savedInstanceState: Bundle?) {
        setSupportActionBar(binding.toolbar)
        binding.appBarLayout.setBackgroundColor(SurfaceColors.SURFACE_2.getColor(this))
        exportMenu = binding.toolbar.menu.findItem(R.id.menu_app_export)

        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.filter.addTextChangedListener(object : TextWatcher {
            // Every edit re-runs the filter; before the list loads the call returns at once.
            override fun afterTextChanged(p0: Editable?) = refreshFilterAndSort()
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_app_export -> {
                    // checkedCount comes from the adapter's checked state, which onChecked mirrors
                    // into each ItemApp.
                    val count = binding.recyclerView.bindingAdapter.checkedCount
                    if (count <= 0) {
                        toast(R.string.please_select_at_least_one_app)
                        return@setOnMenuItemClickListener false
                    }

                    val models = binding.recyclerView.bindingAdapter.checkedModels as List<ItemApp>
                    // Runs in lifecycleScope, so the export is cancelled along with the activity.
                    lifecycleScope.launch {
                        showLoading()

                        // Defaults to true when the caller sets no extra, and is passed on as
                        // insertNewChat.
                        val isInsertNewChat = intent.getBooleanExtra("INSERT_NEW_CHAT", true)
                        val files = MessageDaoUtil.addAll(
                            this@AppActivity,
                            models.map { it.appInfo.packagePath },
                            insertNewChat = isInsertNewChat
                        )

                        // 返回结果
                        val resultData = Intent()
                        // The three extras are built from the same files list in the same order,
                        // so index i of each describes one file; a null fileEntity throws here and
                        // reaches the completion handler.
                        resultData.putStringArrayListExtra(
                            "filesId",
                            ArrayList(files.map { it.fileEntity!!.id })
                        )
                        resultData.putStringArrayListExtra(
                            "filesName",
                            ArrayList(files.map { it.fileEntity!!.name })
                        )
                        // A file with a null size is reported as 0.
                        resultData.putExtra(
                            "filesSize",
                            files.map { it.fileEntity!!.size ?: 0L }.toLongArray()
                        )
                        setResult(Activity.RESULT_OK, resultData)

                    }.invokeOnCompletion { throwable ->
                        cancelLoading()
                        // The handler runs after success, failure or cancellation; any throwable
                        // shows a toast and leaves the activity open instead of finishing.
                        if (throwable != null) {
                            throwable.printStackTrace()
                            toast(getString(R.string.error_occurred))
                        } else {
                            finish()
                        }
                    }
                }
                R.id.menu_app_sort_title -> {
                    // Choosing the sort that is already checked does nothing, so the list is not
                    // rebuilt needlessly.
                    if (!it.isChecked) {
                        it.isChecked = true
                        mSortType = SortType.TITLE
                        refreshFilterAndSort()
                    }
                }
                R.id.menu_app_sort_package -> {
                    if (!it.isChecked) {
                        it.isChecked = true
                        mSortType = SortType.PACKAGE
                        refreshFilterAndSort()
                    }
                }
                R.id.menu_app_system -> {
                    // Each tap flips the check mark, and the new state decides whether system apps
                    // are listed.
                    it.isChecked = !it.isChecked
                    mIsShowSystemApp = it.isChecked
                    refreshFilterAndSort()
                }
            }

            return@setOnMenuItemClickListener false
        }


        binding.recyclerView.setup {
            addType<ItemApp>(R.layout.item_app)
            // Rows are matched by package name, so a re-sorted or re-filtered list moves existing
            // rows; contents are compared with ItemApp equality.
            itemDifferCallback = object : ItemDifferCallback {
                override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                    return if (oldItem is ItemApp && newItem is ItemApp)
                        oldItem.appInfo.packageName == newItem.appInfo.packageName
                    else super.areItemsTheSame(oldItem, newItem)
                }

                override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                    return if (oldItem is ItemApp && newItem is ItemApp)
                        oldItem == newItem
                    else super.areContentsTheSame(oldItem, newItem)
                }
            }

            onBind {
                // Requires item_app to be a data-binding layout, or the !! throws.
                val dataBinding = DataBindingUtil.getBinding<ItemAppBinding>(itemView)!!
                dataBinding.m = getModel()
            }
            onChecked { position, checked, allChecked ->
                val model = getModel<ItemApp>(position).apply { this.checked = checked }
                // notifyChange refreshes the bound row so it shows the new checked state.
                model.notifyChange()
            }
            onClick(R.id.item) {
                val model = getModel<ItemApp>()
                // Tapping anywhere on the row toggles its check through the adapter, which then
                // calls onChecked.
                setChecked(adapterPosition, !model.checked)
            }
        }

        // getAppsInfo runs on the io scheduler and its result is delivered on the main thread.
        Observable.fromCallable {
            return@fromCallable AppUtils.getAppsInfo()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                binding.state.showLoading()
                // The filter stays disabled until the list exists, so no keyword is typed against
                // an empty source.
                binding.filter.isEnabled = false
            }
            .doOnNext {
                mSourceList = it.map {
                    ItemApp(it)
                }.toMutableList()
                binding.filter.isEnabled = true

                binding.state.showContent()
                refreshFilterAndSort()
            }
            .subscribe()
    }

    private fun refreshFilterAndSort() {
        // Before the app list has loaded there is nothing to show; the load refreshes it then.
        if (!::mSourceList.isInitialized) return
        // The list is rebuilt from mSourceList on every call, so the filter and sort state always
        // apply to the full app list.
        binding.recyclerView.setDifferModels(getFilterAndSort(), true)
    }

    /**
     * 过滤与排序
     * */
    private fun getFilterAndSort(): MutableList<ItemApp> {
        // A null or blank field gives an empty keyword, which skips keyword filtering.
        val keyword = binding.filter.text?.trim() ?: ""

        val filteredList = mSourceList.filter {
            var isOk = true

            // 过滤关键字
            if (keyword.isNotEmpty()) {
                // Case-sensitive substring match: "cam" matches the package "com.android.camera"
                // but not a name "Camera" on its own.
                isOk = it.appInfo.packageName.contains(keyword) || it.appInfo.name.contains(keyword)
            }

            // 是否显示系统应用
            if (isOk && !mIsShowSystemApp && it.appInfo.isSystem) {
                isOk = false
            }
            isOk
        }.toMutableList()

        // 排序
        when (mSortType) {
            SortType.TITLE -> {
                // Names are ordered by the collation rules of Locale.CHINA rather than by raw
                // character codes.
                val collator = Collator.getInstance(Locale.CHINA)
                filteredList.sortWith { o1, o2 ->
                    collator.compare(o1.appInfo.name, o2.appInfo.name)
                }
            }
            SortType.PACKAGE -> {
                if (filteredList.size > 1) {
                    // Sorts by plain String order of the package name; lists with 0 or 1 entries
                    // are left as they are.
                    filteredList.sortBy { it.appInfo.packageName }
                }
            }
            else -> {}
        }

        return filteredList
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflates menu_app into the options menu; the result of the superclass call is returned.
        menuInflater.inflate(
            R.menu.menu_app,
            menu
        )
        return super.onCreateOptionsMenu(menu)
    }

}
