/*
 * Shows installed apps in a list that can be filtered and sorted, and exports the selected ones as
 * APK copies. The app list is read on an IO thread and handed to the adapter. The adapter keeps
 * the selection state and reports the selected count back, which relabels the export menu item.
 * Search text drives the adapter's filter, and each sort or system-app toggle passes the current
 * trimmed text along. Export copies each selected package file into the upload folder, records the
 * copies in the database, then closes the activity.
 */
package com.zentafen.lan_sharing.avtivity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem

import androidx.appcompat.widget.SearchView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.FileUtils
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.adapter.AppAdapter
import com.zentafen.lan_sharing.adapter.SortType
import com.zentafen.lan_sharing.dao.AppDatabase
import com.zentafen.lan_sharing.databinding.ActivityAppBinding
import com.zentafen.lan_sharing.model.FileEntity
import com.zentafen.lan_sharing.server.ServerData

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import com.zentafen.lan_sharing.utils.Util

import java.io.File
import java.util.concurrent.Callable

class AppActivity : BaseActivity<ActivityAppBinding>() {
    /**
     * Assigned in initActivity. The adapter's count callback writes its title, so it must be set
     * before any selection changes.
     */
    lateinit var exportMenu: MenuItem
    private var mSearchView: SearchView? = null

    /**
     * Built on first access; its callback relabels the export item with the number of selected
     * apps.
     */
    val appAdapter: AppAdapter by lazy {
        AppAdapter().also {
            it.setOnCountChange { count ->
                exportMenu.title = "导出 ($count)"
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_app

    override fun initActivity(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.colorPrimary))
        exportMenu = binding.toolbar.menu.findItem(R.id.menu_app_export)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.filter.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // The completion callback receives the number of matches; zero swaps in the
                // empty-app layout.
                appAdapter.filter.filter(s?.trim()){
                    if (it <= 0){
                        appAdapter.setEmptyView(R.layout.empty_app_layout)
                    }
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.menu_app_export) {
                // With nothing selected, the export is refused before any file work starts.
                if (appAdapter.mSelectedCount <= 0) {
                    toast("请至少选择一个APP")
                    return@setOnMenuItemClickListener false
                }
                val appList = ArrayList<AppUtils.AppInfo>()
                val selectedPositions = appAdapter.mSelectedPositions
                val size = selectedPositions.size()
                for (i in 0 until size) {
                    // Only entries whose value is true are exported, and each such key is resolved
                    // through getSourceItem.
                    val key = selectedPositions.keyAt(i)
                    if (selectedPositions.valueAt(i)) {
                        appList.add(appAdapter.getSourceItem(key))
                    }
                }
                // Copying and the database insert run on the IO thread; the loading dialog stays
                // up until completion or failure.
                Completable.fromAction {
                    val saveList = ArrayList<FileEntity>()
                    for (appInfo in appList) {
                        val src = File(appInfo.packagePath)
                        val newFile = File(ServerData.uploadSavePath, appInfo.name + ".apk")
                        // A failed copy throws here, which ends the action before the database
                        // insert and sends control to the error handler below.
                        check(FileUtils.copy(src, newFile)) { "copy failed: $src" }
                        val fileEntity = FileEntity(Util.genId(), appInfo.name + ".apk", newFile.absolutePath, 1, null)
                        saveList.add(fileEntity)
                    }
                    // runBlocking waits for the suspending insert on the IO thread, so completion
                    // fires only after every entity is stored.
                    runBlocking { AppDatabase.getInstance(this@AppActivity).fileEntityDao().insertAll(saveList) }
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { showLoading() }
                    .doOnComplete {
                        cancelLoading()
                        finish()
                    }
                    .subscribe({}, {
                        cancelLoading()
                        toast(getString(R.string.error_occurred))
                    })
            } else if (item.itemId == R.id.menu_app_sort_title) {
                // Tapping a sort item that is already checked does nothing, so the same sort is
                // not applied again.
                if (!item.isChecked) {
                    item.isChecked = true
                    appAdapter.setShowSort(SortType.TITLE, binding.filter.text!!.trim())
                }
            } else if (item.itemId == R.id.menu_app_sort_package) {
                if (!item.isChecked) {
                    item.isChecked = true
                    appAdapter.setShowSort(SortType.PACKAGE, binding.filter.text!!.trim())
                }
            } else if (item.itemId == R.id.menu_app_system) {
                // Flips the system-app flag on each tap and filters again with the current text.
                item.isChecked = !item.isChecked
                appAdapter.setShowSystemApp(item.isChecked, binding.filter.text!!.trim())
            }
            false
        }
        binding.recyclerView.adapter = appAdapter
        // Until the list arrives, the loading layout is shown as the empty view and the filter box
        // is disabled; both are restored once setFirstData has the apps.
        Observable.fromCallable(Callable { AppUtils.getAppsInfo() }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { appAdapter.setEmptyView(R.layout.loading_layout);binding.filter.isEnabled = false }
            .doOnNext { appAdapter.setFirstData(it);binding.filter.isEnabled = true }
            .subscribe()
    }
}
