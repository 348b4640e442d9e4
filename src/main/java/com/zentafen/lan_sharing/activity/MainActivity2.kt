/*
 * Main screen of the file-sharing app: it lists shared files, turns the local server on and off,
 * and shows the device's IP addresses. initActivity builds a navigation drawer with an auto-start
 * switch, the port, a QR code entry, an unshare-all action and a sticky settings entry, and routes
 * drawer clicks by each item's identifier. observeViewModel connects the application-scoped
 * AppViewModel to the views: server state drives the switch, port changes update the drawer and
 * refresh the IPs, and a paging flow of shared files feeds the list adapter. Every start or stop
 * goes through operateService, which asks for permissions first when they are missing. Network
 * listeners, registered in onStart and removed in onStop, refresh the IP list whenever
 * connectivity changes.
 */
package com.zentafen.lan_sharing.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.cachedIn
import androidx.paging.map
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItems
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dylanc.longan.applicationViewModels
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.adapter.FileListPagingAdapter
import com.zentafen.lan_sharing.dao.AppDatabase
import com.zentafen.lan_sharing.dao.MessageDaoUtil
import com.zentafen.lan_sharing.databinding.ActivityMain2Binding
import com.zentafen.lan_sharing.model.FileEntity
import com.zentafen.lan_sharing.popup.ClipboardPopup
import com.zentafen.lan_sharing.popup.QrCodePopup
import com.zentafen.lan_sharing.server.CoreService
import com.zentafen.lan_sharing.server.ServerRequest
import com.zentafen.lan_sharing.utils.Util
import com.zentafen.lan_sharing.vm.AppViewModel
import com.lxj.xpopup.XPopup
import com.mikepenz.materialdrawer.holder.ImageHolder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.SwitchDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.util.addStickyDrawerItems
import com.mikepenz.materialdrawer.util.updateItemAtPosition
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.io.File

/**
 * The activity is its own network-status listener, so it can pass itself to NetworkUtils in
 * onStart and onStop.
 */
class MainActivity2 : BaseActivity<ActivityMain2Binding>(), NetworkUtils.OnNetworkStatusChangedListener {
    override fun getLayoutId() = R.layout.activity_main2
    /**
     * applicationViewModels scopes AppViewModel to the application rather than to this activity,
     * so its server and IP state outlive a recreated activity.
     */
    private val viewModel by applicationViewModels<AppViewModel>()
    /**
     * Built on first access, and that first access also attaches the adapter to the recycler view.
     * Listeners set in setListener and observers set in observeViewModel therefore act on the same
     * adapter that the list shows.
     */
    private val fileAdapter by lazy {
        FileListPagingAdapter().apply {
            // The callback receives the number of selected items. At zero, the button shrinks to
            // an add icon and selection mode ends. Above zero, it expands and shows the count;
            // with three items selected, the label ends in "(3)".
            setOnCountChange { count ->
                if (count <= 0) {
                    binding.operating.shrink()
                    binding.operating.icon = ContextCompat.getDrawable(this@MainActivity2,R.drawable.ic_add)
                    cancelSelectedMode()
                } else {
                    binding.operating.extend()
                    binding.operating.text = "操作 (${count})"
                    binding.operating.icon = ContextCompat.getDrawable(this@MainActivity2,R.drawable.ic_oper)
                }
            }
            binding.recyclerView.adapter = this
        }
    }

    /**
     * The checked state and the description both come from the "server_auto_start" preference,
     * which defaults to true. initActivity reads the same key to decide whether to start the
     * server at launch.
     */
    private val autoStartItem: SwitchDrawerItem by lazy {
        SwitchDrawerItem().apply {
            identifier = 1
            name = StringHolder("自动运行")
            isSelectable = false
            isChecked = SPStaticUtils.getBoolean("server_auto_start", true)
            description =
                StringHolder(if (SPStaticUtils.getBoolean("server_auto_start", true)) "自动运行服务" else "不会自动运行服务")
            onCheckedChangeListener =
                object : OnCheckedChangeListener {
                    override fun onCheckedChanged(drawerItem: IDrawerItem<*>, buttonView: CompoundButton, isChecked: Boolean) {
                        // The new value is written at once, so the next launch's auto-start check
                        // in initActivity sees it.
                        SPStaticUtils.put("server_auto_start", isChecked)
                        description = StringHolder(if (isChecked) "自动运行服务" else "不会自动运行服务")
                        // Setting the description alone does not redraw the drawer.
                        // updateItemAtPosition pushes the changed item back in at index 0.
                        binding.slider.updateItemAtPosition(this@apply, 0)
                    }
                }
        }
    }

    private val portItem: PrimaryDrawerItem by lazy {
        PrimaryDrawerItem().apply {
            identifier = 2
            name = StringHolder("端口")
            isSelectable = false
            // This shows the port at the moment of first access. Later values arrive through the
            // viewModel.serverPort observer, which replaces this description.
            description = StringHolder(ServerRequest.serverPort.value.toString())
        }
    }

    private val unshareAllItem: PrimaryDrawerItem by lazy {
        PrimaryDrawerItem().apply {
            // Identifier 3 is what the drawer click handler maps to cancelAllSharingFile.
            identifier = 3
            name = StringHolder("取消全部共享")
            isSelectable = false
        }
    }

    private val qrCodeItem: PrimaryDrawerItem by lazy {
        PrimaryDrawerItem().apply {
            identifier = 4
            name = StringHolder("二维码")
            isSelectable = false
            iconColor = ColorStateList.valueOf(Color.RED)
            // The drawable is tinted with the item's icon color list, which includes the red set
            // on the line above, before it is wrapped in an ImageHolder.
            ContextCompat.getDrawable(this@MainActivity2, R.drawable.ic_code)?.apply {
                DrawableCompat.setTintList(this, getIconColor(this@MainActivity2))
            }.also {
                icon = ImageHolder(it)
            }
        }
    }

    private val settingsItem: PrimaryDrawerItem by lazy {
        PrimaryDrawerItem().apply {
            // Added through addStickyDrawerItems rather than the item list, so it sits apart from
            // the positions that updateItemAtPosition relies on.
            identifier = 8
            name = StringHolder("设置")
            isSelectable = false
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun initActivity(savedInstanceState: Bundle?) {
        val filesDir = filesDir
        val absoluteFile = filesDir.absoluteFile
        val absolutePath = filesDir.absolutePath
        val external = getExternalFilesDir("external")
        binding.slider.apply {
            customWidth = ConvertUtils.dp2px(260f)
            // This order fixes the positions used by updateItemAtPosition: autoStartItem is at 0 and portItem
            // is at 1.
            itemAdapter.add(
                autoStartItem,
                portItem,
                DividerDrawerItem(),
                qrCodeItem,
                DividerDrawerItem(),
                unshareAllItem
            )
            addStickyDrawerItems(settingsItem)
            // Routing uses the identifier, not the position, so dividers in the list do not shift
            // which action runs. Returning true marks each click as handled.
            onDrawerItemClickListener = { view, iDrawerItem, position ->
                when (iDrawerItem.identifier) {
                    2L -> modifyServerPort()
                    3L -> cancelAllSharingFile()
                    4L -> showQRCode()
                    5L -> modifyPath()
                    8L -> {
                        startActivity(Intent(this@MainActivity2, SettingActivity::class.java))
                    }
                }
                true
            }
            // Restores the drawer's saved state when the activity is recreated from a bundle.
            setSavedInstance(savedInstanceState)
        }
        // 设置控件监听
        setListener()
        // 观察者
        observeViewModel()
        // 尝试启动服务
        if (SPStaticUtils.getBoolean("server_auto_start", true)) {
            // The preference defaults to true, so the server is started on launch unless the user
            // has turned the switch off.
            operateService(true)
        }
    }


    private fun modifyPath() {
        startActivity(Intent(this, InteractiveActivity::class.java))
    }

    @SuppressLint("CheckResult")
    private fun showQRCode() {
        // The toast only warns. The method goes on to build and show the popup either way.
        if (viewModel.serverRunning.value != true) {
            toast("当前服务未启动")
        }
        // A null IP list becomes an empty list, so the sort and popup still run.
        val ipList = viewModel.ipList.value?: listOf()
        val sortedIps = binding.niceSpinner.selectedItem.toString().let {
            ipList.sortedBy { ip -> !ip.startsWith(it) }
        }
        QrCodePopup.show(this, sortedIps)
    }

    @SuppressLint("CheckResult")
    private fun cancelAllSharingFile() {
        MaterialDialog(
            this,
            BottomSheet(LayoutMode.WRAP_CONTENT)
        ).show {
            title(text = "提示")
            message(text = "是否取消全部共享文件？")
            negativeButton(text = "取消")
            positiveButton(text = "全部删除") {
                // The delete runs only after the user confirms, and it runs as a Completable
                // subscribed on the io scheduler.
                Completable.fromAction {
                    AppDatabase.getInstance(this@MainActivity2)
                        .fileEntityDao()
                        .removeAll()
                }.subscribeOn(Schedulers.io()).doOnComplete {
                    toast("取消成功")
                }.observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun modifyServerPort() {
        MaterialDialog(
            this,
            BottomSheet(LayoutMode.WRAP_CONTENT)
        ).show {
            title(text = "修改服务器端口")
            input(
                hint = "请输入端口号（1000-60000）",
                prefill = ServerRequest.serverPort.value.toString(),
                inputType = InputType.TYPE_CLASS_NUMBER
            ) { dialog, text ->
                val port = text.toString().toIntOrNull() ?: -1
                if (port !in 1000..60000) {
                    toast("端口号错误")
                    return@input
                }
                // Entering the current port does nothing, so no preference write or service stop
                // happens.
                if (ServerRequest.serverPort.value != port) {
                    SPStaticUtils.put("server_port", port)
                    ServerRequest.serverPort.value = port
                    toast("修改成功")
                    // A running server keeps its old port. It is stopped here and the user is
                    // asked to start it again, so the new port takes effect on the next start.
                    if (ServerRequest.isRunning()) {
                        operateService(false)
                        toast("请重新启动服务")
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        viewModel.serverRunning.observe(this) { running ->
            if (binding.switchButton.isChecked != running) {
                binding.switchButton.setCheckedNoEvent(running)
            }
        }
        viewModel.serverPort.observe(this) { port ->
            portItem.description = StringHolder(port.toString())
            // Position 1 matches portItem's place in the drawer list.
            binding.slider.updateItemAtPosition(portItem, 1)
            // Each port change also refreshes the IPs, so the address list is rebuilt after every
            // port update.
            lifecycleScope.launch { viewModel.refreshIPs() }
        }
        viewModel.ipList.observe(this) { ips ->
            setIPs(ips)
        }
        // 监听UI状态变化
        fileAdapter.addLoadStateListener { loadStates ->
            if (loadStates.refresh is LoadState.NotLoading) {
                binding.emptyView.visibility = if (fileAdapter.itemCount <= 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
        // 刷新ip
        lifecycleScope.launch { viewModel.refreshIPs() }
        lifecycleScope.launch {
            // cachedIn, tied to this coroutine, keeps loaded pages while collection lasts. Each
            // item's fileExist flag is recomputed as it is mapped, so it reflects the disk at that
            // time rather than at insertion.
            viewModel.sharedFiles.cachedIn(this@launch).collect { pagingData ->
                val map = pagingData.map {
                    it.fileExist = Util.existFileEntity(it)
                    it
                }
                fileAdapter.submitData(map)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun readClipboard() {
        // Started from onStart, this waits one second before reading the clipboard.
        lifecycleScope.launch {
            delay(1000)
            val text = ClipboardUtils.getText().toString()
            // The last text seen is kept in preferences, so each distinct clipboard text prompts
            // only once, even across restarts. The same text again returns early.
            if (SPStaticUtils.getString("last_clipboard_text", "") == text) {
                return@launch
            }
            SPStaticUtils.put("last_clipboard_text", text)
            // 弹窗询问
            XPopup.Builder(this@MainActivity2)
                .hasShadowBg(false)
                .offsetX(ConvertUtils.dp2px(16f))
                .isClickThrough(true)
                .isTouchThrough(true)
                .offsetY(ScreenUtils.getAppScreenHeight() - ConvertUtils.dp2px(64f))
                .asCustom(ClipboardPopup(this@MainActivity2, text) {
                    lifecycleScope.launch {
                        MessageDaoUtil.addMessage(this@MainActivity2, text)
                        toast("发送成功")
                    }
                })
                .show()
        }
    }

    private fun operateService(run: Boolean) {
        val requestIntent = Intent(this, CoreService::class.java)
        if (run) {
            // Without permissions, the switch is put back to off without firing its listener. The
            // start is handed to requestPermissions as its callback, so it runs only through that
            // path.
            if (!hasPermissions()) {
                binding.switchButton.setCheckedNoEvent(false)
                requestPermissions {
                    startServer(requestIntent)
                }
            } else {
                startServer(requestIntent)
            }
        } else {
            // Stopping needs no permission check and always just stops CoreService.
            stopService(requestIntent)
        }
    }

    private fun startServer(intent: Intent) {
        // From Android O on, the service is started with startForegroundService. That API requires
        // the service to call startForeground shortly after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
    }

    override fun onBackPressed() {
        // Back is handled in order: close an open drawer, else leave selection mode, else go to
        // the home screen. The last branch does not call super, so this activity is not finished.
        if (binding.slider.drawerLayout!!.isDrawerOpen(binding.slider)) {
            binding.slider.drawerLayout!!.closeDrawer(binding.slider)
        } else if (fileAdapter.isSelectedMode) {
            fileAdapter.cancelSelectedMode()
        } else {
            val home = Intent(Intent.ACTION_MAIN)
            home.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            home.addCategory(Intent.CATEGORY_HOME)
            startActivity(home)
        }
    }

    /**
     * 监听器
     */
    private fun setListener() {
        // Every menu click returns true, including ids that match no branch.
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.menu_app_interactive) {
                startActivity(Intent(this, InteractiveActivity::class.java))
            } else if (it.itemId == R.id.menu_app_code) {
                showQRCode()
            } else if (it.itemId == R.id.menu_app_drawer) {
                if (!binding.slider.drawerLayout!!.isDrawerOpen(binding.slider)) {
                    binding.slider.drawerLayout!!.openDrawer(binding.slider)
                }
            }
            true
        }

        binding.niceSpinner.setOnLongClickListener {
            // A long press copies the address currently shown. Returning false leaves the long
            // click unconsumed.
            Util.copyToClipboard(this, binding.niceSpinner.selectedItem.toString())
            toast("复制成功")
            false
        }
        binding.open.setOnClickListener {
            try {
                // Any exception while opening the address in a browser is caught and reported with
                // a toast.
                Util.openUrlInBrowser(this, binding.niceSpinner.selectedItem.toString())
            } catch (e: Exception) {
                toast("打开失败")
            }
        }

        binding.operating.setOnClickListener {
            // The batch dialog opens only in selection mode with at least one item selected.
            // Otherwise the button opens file selection.
            if (fileAdapter.isSelectedMode && fileAdapter.mSelectedCount > 0) {
                // 已经在多选模式
                showBatchDialog()
            } else {
                // 预选文件
                openSelectFileDialog()
            }
        }


        // Only user toggles reach this listener. Code elsewhere changes the switch with
        // setCheckedNoEvent, so it does not start or stop the service.
        binding.switchButton.setOnCheckedChangeListener { buttonView, isChecked ->
            operateService(isChecked)
        }

        fileAdapter.setOnItemClickListener { item, position ->
            MaterialDialog(this@MainActivity2, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
                title(text = item.name)
                message(
                    text = "文件路径：${
                        EncodeUtils.urlDecode(item.path)
                    }"
                )
                // Open and QR actions are offered only for files that still exist on disk.
                // Directories get no open button.
                if (FileUtils.isFileExists(item.path)) {
                    if (!item.isDir()) {
                        positiveButton(text = "打开") {
                            Util.openFileInOthersApp(this@MainActivity2, File(item.path!!))
                        }
                    }

                    // The per-file QR button depends on openServer2 and is built from the address
                    // currently selected in the spinner.
                    if (ServerRequest.openServer2.value!!) {
                        neutralButton(text = "二维码") {
                            this@MainActivity2.showDownQRCode(
                                item,
                                binding.niceSpinner.selectedItem.toString()
                            )
                        }
                    }
                }
                // Unsharing is offered even when the file no longer exists. It removes only the
                // database row, on the io scheduler.
                negativeButton(text = "取消共享") {
                    Completable.fromAction {
                        AppDatabase.getInstance(this@MainActivity2)
                            .fileEntityDao()
                            .remove(item)
                    }.subscribeOn(Schedulers.io())
                        .subscribe()
                }
            }
        }
    }

    private fun showBatchDialog() {
        // 获取所有已选择的项
        val selectedItems = mutableListOf<FileEntity>()
        // mSelectedPositions maps adapter positions to flags, and only entries flagged true are
        // collected. peek reads an already loaded item without triggering a page load, and null
        // results are skipped.
        for (i in 0 until fileAdapter.mSelectedPositions.size()) {
            val key = fileAdapter.mSelectedPositions.keyAt(i)
            if (fileAdapter.mSelectedPositions.valueAt(i)) {
                fileAdapter.peek(key)?.let { selectedItems.add(it) }
            }
        }
        // 清空已选择的项
        fileAdapter.cancelSelectedMode()
        MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            title(text = "批量操作（${selectedItems.size}）")
            // The list holds one entry, so index 0 runs the database removal of all collected
            // items on the io scheduler.
            listItems(items = listOf("取消共享")) { dialog, index, text ->
                Completable.fromAction {
                    when (index) {
                        0 -> {
                            AppDatabase.getInstance(this@MainActivity2)
                                .fileEntityDao()
                                .removeAll(selectedItems)
                        }

                        1 -> {
                            selectedItems.forEach {
                                FileUtils.delete(it.path)
                            }
                            AppDatabase.getInstance(this@MainActivity2)
                                .fileEntityDao()
                                .removeAll(selectedItems)
                        }
                    }

                }.subscribeOn(Schedulers.io())
                    .subscribe()
            }
        }
    }

    /**
     * 设置IP
     */
    private fun setIPs(ips: List<String>) {
        binding.niceSpinner.attachDataSource(ips)
        // The dropdown arrow is shown only when there is more than one address to choose from.
        if (ips.size > 1) {
            binding.niceSpinner.showArrow()
        } else {
            binding.niceSpinner.hideArrow()
        }
        // A non-empty list selects its first address. An empty list leaves the selection
        // unchanged.
        if (ips.isNotEmpty()) {
            binding.niceSpinner.selectedIndex = 0
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop limits network callbacks to the time the
        // activity is visible.
        NetworkUtils.registerNetworkStatusChangedListener(this)
        // The clipboard check runs on every start while the option is on, and readClipboard skips
        // text it has already seen.
        if (ServerRequest.autoReadClipboard.value == true) {
            readClipboard()
        }
    }

    override fun onStop() {
        super.onStop()
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
    }

    override fun onDisconnected() {
        // Losing a network can change the device's addresses, so the IP list is re-queried and the
        // user is told.
        lifecycleScope.launch { viewModel.refreshIPs() }
        toast("网络发生变化")
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        // Gaining or switching networks refreshes the IP list the same way as a disconnect.
        lifecycleScope.launch { viewModel.refreshIPs() }
        toast("网络发生变化")
    }

    companion object
}
