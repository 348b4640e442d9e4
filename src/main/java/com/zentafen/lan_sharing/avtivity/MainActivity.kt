/*
 * Runs the main screen of a LAN file-sharing app: it starts and stops the server service, shows
 * the URLs the server can be reached at, and lists the shared files from the app database. The
 * drawer items, the switch and the floating button call into dialogs and pickers. Those paths add
 * or remove FileEntity rows through the DAO on RxJava io threads. The shared-file list is fed by
 * observing ServerData.getSharedFiles. The ViewModel's running flag and port drive the switch, the
 * drawer's port entry and the spinner of URLs. Network changes rebuild that URL list and keep the
 * current choice when it is still present.
 */
package com.zentafen.lan_sharing.avtivity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import cn.hutool.core.net.NetUtil
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.files.fileChooser
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItems
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.UriUtils
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.adapter.FileListPagingAdapter
import com.zentafen.lan_sharing.dao.AppDatabase
import com.zentafen.lan_sharing.databinding.ActivityMainBinding
import com.zentafen.lan_sharing.databinding.DialogQrcodeBinding
import com.zentafen.lan_sharing.model.FileEntity
import com.zentafen.lan_sharing.server.CoreService
import com.zentafen.lan_sharing.server.ServerData
import com.zentafen.lan_sharing.utils.Util
import com.zentafen.lan_sharing.vm.AppViewModel
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.iconics.IconicsImageHolder
import com.mikepenz.materialdrawer.iconics.setIconicsIconHolder
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.SwitchDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.util.addStickyDrawerItems
import com.mikepenz.materialdrawer.util.updateItemAtPosition
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import androidx.fragment.app.Fragment
import com.dylanc.longan.design.FragmentStateAdapter
import com.zentafen.lan_sharing.fragments.ImageFragment
import java.io.File

/**
 * The many Completable.subscribe() calls below throw away their Disposable; this annotation
 * silences the lint check for that.
 */
@SuppressLint("CheckResult")
class MainActivity : BaseActivity<ActivityMainBinding>() {


    /**
     * Request codes passed to the pickers launched in chooseFile and matched again in
     * onActivityResult; they only need to be distinct from each other.
     */
    companion object {
        const val SELECT_IMAGE = 0x1001
        const val SELECT_FILE = 0x1002
        const val SELECT_APP = 0x1003
    }

    /**
     * ViewModelProvider(this) returns the same AppViewModel instance across configuration changes,
     * so the observers in observeViewModel survive rotation.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(AppViewModel::class.java)
    }

    /**
     * Creating the adapter attaches it to recyclerView, so the first access must come after the
     * binding exists. On a selection count of 0 the button shrinks back to the add icon and
     * selection mode ends. On a count above 0 it extends with a label showing the count, e.g. 3
     * selected gives "操作 (3)".
     */
    val fileAdapter by lazy {
        FileListPagingAdapter().also { adapter ->
            adapter.setOnCountChange {
                if (it <= 0) {
                    binding.operating.shrink()
                    binding.operating.icon = ContextCompat.getDrawable(this, R.drawable.ic_add)
                    adapter.cancelSelectedMode()
                } else {
                    binding.operating.extend()
                    binding.operating.setText("操作 ($it)")
                    binding.operating.icon = ContextCompat.getDrawable(this, R.drawable.ic_oper)
                }
            }
            binding.recyclerView.adapter = adapter
        }
    }

    /**
     * The switch and its description are both seeded from the persisted "server_auto_start" flag.
     * Toggling writes the flag back, and initActivity reads that same key at startup to decide
     * whether to start the service.
     */
    val autoStartItem by lazy {
        SwitchDrawerItem().apply {
            identifier = 1L
            name = StringHolder("自动运行")
            isSelectable = false
            isChecked = SPStaticUtils.getBoolean("server_auto_start", false)
            description = StringHolder(
                if (SPStaticUtils.getBoolean(
                        "server_auto_start",
                        false
                    )
                ) "自动运行服务" else "不会自动运行服务"
            )
            setIconicsIconHolder(
                IconicsImageHolder(
                    MaterialDesignIconic.Icon.gmi_dns
                )
            )
            onCheckedChangeListener = object : OnCheckedChangeListener {
                override fun onCheckedChanged(
                    drawerItem: IDrawerItem<*>,
                    buttonView: CompoundButton,
                    isChecked: Boolean
                ) {
                    SPStaticUtils.put("server_auto_start", isChecked)
                    description =
                        if (isChecked) StringHolder("自动运行服务") else StringHolder("不会自动运行服务")
                    // Index 0 is this item's place in the drawer list built in initActivity; the
                    // item must be refreshed by position for the new description to show.
                    binding.slider.updateItemAtPosition(this@apply, 0)
                }
            }
        }
    }

    /**
     * The description is only seeded from ServerData.serverPort here; after that the serverPort
     * observer in observeViewModel rewrites it.
     */
    val portItem by lazy {
        PrimaryDrawerItem().apply {
            // The drawer click listener switches on this identifier, not on the position: 2L opens
            // modifyServerPort. Likewise 3L cancels all shares, 4L shows the QR code and 8L opens
            // settings.
            identifier = 2L
            name = StringHolder("端口")
            isSelectable = false
            description = StringHolder("${ServerData.serverPort.value}")
            setIconicsIconHolder(
                IconicsImageHolder(
                    MaterialDesignIconic.Icon.gmi_portable_wifi
                )
            )
        }
    }

    val cancelAllSharingItem by lazy {
        PrimaryDrawerItem().apply {
            identifier = 3L
            name = StringHolder("取消全部共享")
            isSelectable = false
            setIconicsIconHolder(
                IconicsImageHolder(
                    MaterialDesignIconic.Icon.gmi_delete
                )
            )
        }
    }

    val qrCodeItem by lazy {
        PrimaryDrawerItem().apply {
            identifier = 4L
            name = StringHolder("二维码")
            isSelectable = false
            setIconicsIconHolder(
                IconicsImageHolder(
                    MaterialDesignIconic.Icon.gmi_filter_center_focus
                )
            )
        }
    }

    val settingsItem by lazy {
        PrimaryDrawerItem().apply {
            identifier = 8L
            name = StringHolder("设置")
            isSelectable = false
            setIconicsIconHolder(
                IconicsImageHolder(
                    MaterialDesignIconic.Icon.gmi_settings_square
                )
            )
        }
    }

    private var networkListener: NetworkUtils.OnNetworkStatusChangedListener? = null

    override fun initActivity(savedInstanceState: Bundle?) {
        // Kept so that onDestroy unregisters it
        networkListener = object :
            NetworkUtils.OnNetworkStatusChangedListener {
            // Both callbacks rebuild the URL list with the current port. The `!!` requires
            // viewModel.serverPort to already hold a value when the network changes.
            override fun onDisconnected() {
                refreshIPs(viewModel.serverPort.value!!)
                toast("网络发生变化")
            }

            override fun onConnected(networkType: NetworkUtils.NetworkType?) {
                refreshIPs(viewModel.serverPort.value!!)
                toast("网络发生变化")
            }
        }
        NetworkUtils.registerNetworkStatusChangedListener(networkListener)
        binding.slider.apply {
            // The drawer width is given in dp and converted to pixels for the current screen
            // density.
            customWidth = ConvertUtils.dp2px(260f)

            // This order fixes the positions that updateItemAtPosition relies on: autoStartItem at
            // 0 and portItem at 1.
            itemAdapter.add(
                autoStartItem,
                portItem,
                DividerDrawerItem(),
                qrCodeItem,
                DividerDrawerItem(),
                cancelAllSharingItem
            )
            // Saved drawer state is restored only after the items exist, so that it has items to
            // apply to.
            savedInstanceState?.let { setSavedInstance(it) }
            // The settings item is pinned to the drawer's sticky footer, outside the positions of
            // the main item list.
            addStickyDrawerItems(settingsItem)

            // Returning true reports the click as handled, whichever identifier was hit.
            onDrawerItemClickListener = { view, iDrawerItem, position ->
                when (iDrawerItem.identifier) {
                    2L -> modifyServerPort()
                    3L -> cancelAllSharingFile()
                    4L -> showQRcode()
                    5L -> modifyPath()
                    8L -> startActivity(
                        Intent(
                            this@MainActivity,
                            SettingActivity::class.java
                        )
                    )
                }
                true
            }
        }
        // Listeners are set before observers start pushing values; the running-state observer uses
        // setCheckedNoEvent, so syncing the switch does not call operateService again.
        setListener()
        observeViewModel()
        //如果需要自启动，这里启动一下服务
        if (SPStaticUtils.getBoolean("server_auto_start", false)) {
            // Auto-start goes through the same path as turning the switch on by hand.
            operateService(true)
        }
    }

    //修改共享路径
    fun modifyPath() {
        // Opens the same screen as the toolbar's interactive menu entry.
        startActivity(Intent(this, InteractiveActivity::class.java))
    }

    // 点击二维码arrow
    fun showQRcode() {
        if (viewModel.serverRunning.value != true)
            toast("当前服务未启动")
        val dialog = MaterialDialog(this)
        val dialogBinding =
            DialogQrcodeBinding.inflate(LayoutInflater.from(this@MainActivity))
        // The pager holds a single ImageFragment built from the URL currently selected in the
        // spinner, so the dialog follows whichever address the user picked.
        dialogBinding.viewPager.adapter = FragmentStateAdapter(arrayOf<Fragment>(ImageFragment.newInstance(binding.niceSpinner.selectedItem.toString())))
        dialog.customView(view = dialogBinding.root)
        dialog.show()
    }

    //点击 取消全部共享arrow
    fun cancelAllSharingFile() {
        val dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
        dialog.title(text = "提示")
        dialog.message(text = "是否取消全部共享文件？")
        dialog.negativeButton(text = "取消")
        dialog.positiveButton(text = "全部删除") {
            // The bulk delete runs on the io scheduler, keeping database work off the main thread.
            Completable.fromAction {
                AppDatabase.getInstance(this@MainActivity).fileEntityDao().removeAll()
            }.subscribeOn(Schedulers.io())
                .doOnComplete {
                    toast("取消成功")
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
        dialog.show()
    }

    //    修改服务器端口
    fun modifyServerPort() {
        // Text that does not parse gives -1, which falls outside the range, so "abc" and "80" both
        // show the error toast while "8080" passes. A valid port that is the same as the current
        // one changes nothing. A new one is saved under "server_port" and pushed to
        // ServerData.serverPort. If the server is running, the service is stopped and the user is
        // asked to start it again.
        val dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
            .title(text = "修改服务器端口")
            .input(
                hint = "请输入端口号（1000-60000）",
                prefill = "${ServerData.serverPort.value}",
                inputType = InputType.TYPE_CLASS_NUMBER,
                allowEmpty = false
            ) { dialog, text ->
                val port = text.toString().toIntOrNull() ?: -1
                if (port in 1000..60000) {
                    if (ServerData.serverPort.value == null || ServerData.serverPort.value != port) {
                        SPStaticUtils.put("server_port", port)
                        ServerData.serverPort.value = port
                        toast("修改成功")
                        if (ServerData.isRunning()!!) {
                            operateService(false)
                            toast("请重新启动服务")
                        }
                    }
                } else {
                    toast("端口号错误")
                }
            }
        dialog.show()
    }

    private fun observeViewModel() {
        viewModel.serverRunning.observe(this) {
            // The switch is only touched when its state differs, and setCheckedNoEvent is used so
            // that syncing from the ViewModel does not feed back into operateService.
            if (binding.switchButton.isChecked != it)
                binding.switchButton.setCheckedNoEvent(it)
        }
        viewModel.serverPort.observe(this) {
            portItem.apply {
                description = StringHolder("$it")
            }
            // Position 1 matches portItem's place in the drawer list built in initActivity. Changing
            // that order means changing this index too.
            binding.slider.updateItemAtPosition(portItem, 1)
            // The spinner URLs embed the port, so a port change rebuilds the whole list.
            setIPs(it)
        }
        // Each paging result is submitted together with the activity lifecycle, so the adapter
        // stops collecting when the activity is destroyed.
        ServerData.getSharedFiles(this).observe(this) { page ->
            fileAdapter.submitData(lifecycle, page)
        }
    }

    private fun operateService(run: Boolean) {
        val serviceIntent = Intent(this, CoreService::class.java)
        if (run) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O on, the service must be started with startForegroundService and
                // is then expected to call startForeground. Older versions use a plain
                // startService.
                startForegroundService(serviceIntent)
            } else {
                startService(serviceIntent)
            }
        } else {
            stopService(serviceIntent)
        }
    }

    /**
     * Back is handled in this order: close the open drawer, else leave file selection mode, else
     * go to the home screen instead of finishing this activity.
     */
    override fun onBackPressed() {
        if (binding.slider.drawerLayout!!.isDrawerOpen(binding.slider))
            binding.slider.drawerLayout!!.closeDrawer(binding.slider)
        else if (fileAdapter.isSelectedMode)
            fileAdapter.cancelSelectedMode()
        else {
            val home = Intent(Intent.ACTION_MAIN)
            home.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            home.addCategory(Intent.CATEGORY_HOME)
            startActivity(home)
        }
    }

    private fun setListener() {

        // The toolbar menu either opens the interactive screen or opens the drawer if it is
        // closed; every item click is reported as handled.
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_app_interactive -> {
                    startActivity(Intent(this, InteractiveActivity::class.java))
                }
                R.id.menu_app_drawer -> {
                    if (!binding.slider.drawerLayout!!.isDrawerOpen(binding.slider))
                        binding.slider.drawerLayout!!.openDrawer(binding.slider)
                }
            }
            true
        }

        // A long press copies the selected URL; returning false leaves the long click unconsumed.
        binding.niceSpinner.setOnLongClickListener {
            Util.copyToClipboard(this, binding.niceSpinner.selectedItem.toString())
            toast("复制成功")
            false
        }
        // Any exception from opening the browser is caught and turned into a toast instead of
        // crashing.
        binding.open.setOnClickListener {
            try {
                Util.openUrlInBrowser(this, binding.niceSpinner.selectedItem.toString())
            } catch (e: Exception) {
                toast("打开失败")
            }
        }
        binding.operating.setOnClickListener {
            // With at least one file selected the button acts on the selection. Otherwise it
            // offers the four sources, whose list index is passed straight to chooseFile.
            if (fileAdapter.isSelectedMode && fileAdapter.mSelectedCount > 0) {
                showBatchDialog()
            } else {
                val dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
                dialog.listItems(
                    items = listOf(
                        "照片&视频",
                        "文件",
                        "APP",
                        "其他"
                    ),
                    disabledIndices = intArrayOf()
                ) { dialog, index, text ->
                    chooseFile(index)
                }
                dialog.show()
            }
        }

        // The switch is the user's direct start/stop control. Programmatic updates go through
        // setCheckedNoEvent in observeViewModel.
        binding.switchButton.setOnCheckedChangeListener { buttonView, isChecked ->
            operateService(isChecked)
        }

        fileAdapter.setOnItemClickListener { fileEntity, adapterPosition ->
            val exist = fileEntity.fileExist
            // "Open" is offered only when the file still exists on disk. "Cancel share" removes
            // the database record only and leaves the file itself in place.
            val dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
            dialog.title(text = fileEntity.name)
            dialog.message(text = "文件路径：${fileEntity.path}")
            if (exist)
                dialog.positiveButton(text = "打开") {
                    Util.openFileInOthersApp(this, File(fileEntity.path))
                }
            dialog.negativeButton(text = "取消共享") {
                Completable.fromAction {
                    AppDatabase.getInstance(this@MainActivity).fileEntityDao()
                        .remove(fileEntity)
                }.subscribeOn(Schedulers.io()).subscribe()
            }
            dialog.show()
        }
    }

    fun showBatchDialog() {
        // mSelectedPositions maps adapter positions to a selected flag, and only entries whose
        // value is true are kept. Each position is looked up in the adapter's current snapshot.
        // The list is collected first, and only then is selection mode left, before the dialog
        // opens.
        val fileList = mutableListOf<FileEntity>()
        fileAdapter.mSelectedPositions.let {
            for (i in 0 until it.size()) {
                val key = it.keyAt(i)
                val value = it.valueAt(i)
                if (value)
                    fileList.add(fileAdapter.snapshot()[key]!!)
            }
        }
        fileAdapter.cancelSelectedMode()
        val dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
        dialog.title(text = "批量操作（${fileList.size}）")
        dialog.listItems(
            items = listOf(
                "取消共享",
                "取消共享并删除文件",
            )
        ) { dialog, index, text ->
            Completable.fromAction {
                // Index 0 removes only the records. Index 1 first deletes each file from disk by
                // its path and then removes the same records. Both run on the io scheduler.
                when (index) {
                    0 -> {
                        AppDatabase.getInstance(this)
                            .fileEntityDao().removeAll(fileList)
                    }
                    1 -> {
                        fileList.forEach { fileEntity ->
                            FileUtils.delete(fileEntity.path)
                        }
                        AppDatabase.getInstance(this)
                            .fileEntityDao().removeAll(fileList)
                    }
                }
            }.subscribeOn(Schedulers.io()).subscribe()

        }

        dialog.show()
    }

    /**
     * The index matches the source list shown by the floating button: 0 media, 1 documents, 2
     * apps, 3 a folder browser.
     */
    fun chooseFile(index: Int) {
        when (index) {
            0 -> {
                // Up to 9 items of any MIME type can be picked; the result comes back under
                // SELECT_IMAGE.
                Matisse.from(this)
                    .choose(MimeType.ofAll()) // 选择 mime 的类型
                    .countable(true)
                    .maxSelectable(9) // 图片选择的最多数量
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 重力感应器！
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .forResult(SELECT_IMAGE)
            }
            1 -> {
                // A document picker with multi-select on. One pick arrives in data.data and
                // several arrive in data.clipData, and onActivityResult handles both.
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.type = "*/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                //开启多选
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                //启动Intent
                startActivityForResult(
                    Intent.createChooser(intent, "选择要共享的文件"),
                    SELECT_FILE
                )
            }
            2 -> {
                // The app picker screen is launched for a result under SELECT_APP.
                startActivityForResult(Intent(this, AppActivity::class.java), SELECT_APP)
            }
            3 -> {
                val dialog = MaterialDialog(this)
                dialog.title(text = "请选择打开目录")
                dialog.listItems(
                    items = listOf(
                        "上次选择目录",
                        "QQ文件目录",
                        "微信文件目录",
                        "手机根目录"
                    )
                ) { dialog, index, text ->
                    val fileChooserDialog = MaterialDialog(this)
                    // Each preset resolves to a folder. Option 0 reuses the saved
                    // "last_visit_path" and falls back to storage root when none is saved. Options
                    // 1 and 2 fall back to root when their folder is missing, and any other index
                    // uses root.
                    var file: File
                    when (index) {
                        0 -> {
                            file = File(
                                SPStaticUtils.getString(
                                    "last_visit_path",
                                    PathUtils.getExternalStoragePath()
                                )
                            )
                        }
                        1 -> {
                            file =
                                File(PathUtils.getExternalStoragePath() + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/")
                            //直接判断文件夹不存在的话，就默认取根目录
                            if (!file.exists())
                                file = File(PathUtils.getExternalStoragePath())
                        }
                        2 -> {
                            file =
                                File(PathUtils.getExternalStoragePath() + "/Tencent/micromsg/Download/")
                            if (!file.exists())
                                file = File(PathUtils.getExternalStoragePath())
                        }
                        else -> {
                            file = File(PathUtils.getExternalStoragePath())
                        }
                    }
                    fileChooserDialog.fileChooser(
                        context = this,
                        initialDirectory = file,
                        emptyTextRes = R.string.empty_folder
                    ) { dialog, selectFile ->
                        //缓存一下上次选择的路径
                        SPStaticUtils.put("last_visit_path", selectFile.getParent())
                        // The chosen file's absolute path is stored as it is, without copying.
                        // runBlocking keeps the io worker busy until the insert returns.
                        Completable.fromAction {
                            runBlocking { AppDatabase.getInstance(this@MainActivity).fileEntityDao().insert(
                                FileEntity(
                                    Util.genId(), selectFile.getName(),
                                    selectFile.getAbsolutePath()
                                )
                            ) }
                        }.subscribeOn(Schedulers.io()).subscribe()
                    }
                    fileChooserDialog.show()
                }
                dialog.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SELECT_IMAGE && resultCode == RESULT_OK) {
            // Each Matisse URI is turned into a File and its absolute path is stored directly. All
            // picked items go into a single insertAll.
            val mSelected: List<Uri> = Matisse.obtainResult(data)
            val list = mutableListOf<FileEntity>()
            mSelected.forEach { uri ->
                val file: File = UriUtils.uri2File(uri)
                //获取绝对路径
                list.add(FileEntity(Util.genId(), file.name, file.absolutePath))
            }
            Completable.fromAction {
                runBlocking { AppDatabase.getInstance(this@MainActivity).fileEntityDao().insertAll(list) }
            }.subscribeOn(Schedulers.io()).subscribe()

        } else if (requestCode == SELECT_FILE && resultCode == RESULT_OK) {

            //这样的方法，只会选择一个文件，将多选的文件独立出来
            data?.data?.let { uri ->
                Completable.fromAction {
                    // The content is copied into the app's own storage under the resolved name. A
                    // record is inserted only when the copy returns a file.
                    val fileName = Util.getFileNameFromUri(this,uri)
                    val file = Util.copyFileToSelfPath(this, uri,fileName)
                    file?.let {
                        runBlocking { AppDatabase.getInstance(this@MainActivity).fileEntityDao().insert(
                            FileEntity(Util.genId(), fileName, file.absolutePath)
                        ) }
                    }
                }.subscribeOn(Schedulers.io()).subscribe()
            }

            //选择多个文件时，文件在clipData中
            data?.clipData?.let { clipData ->
                Completable.fromAction {
                    // Every clip item is resolved and copied like the single-file case. Items
                    // whose copy gives null are skipped, and the rest are inserted together in one
                    // call.
                    val list = ArrayList<FileEntity>()
                    for (i in 0 until clipData.itemCount) {
                        val uri = clipData.getItemAt(i).uri
                        val fileNameFromUri = Util.getFileNameFromUri(this,uri)
                        val file = Util.copyFileToSelfPath(this,uri,fileNameFromUri)
                        file?.let {
                            list.add(FileEntity(Util.genId(), fileNameFromUri, file.absolutePath))
                        }
                    }
                    runBlocking { AppDatabase.getInstance(this@MainActivity).fileEntityDao().insertAll(list) }
                }.subscribeOn(Schedulers.io()).subscribe()
            }

        }
    }

    private fun setIPs(port: Int) {
        val ipList = NetUtil.localIpv4s().map {
            "http://$it:$port"
        }.toList().sortedDescending()
        binding.niceSpinner.attachDataSource(ipList)
    }

    /**
     * Builds the same sorted list as setIPs, but remembers the selected URL first. If that URL is
     * still present it stays selected at its new index; otherwise selection falls back to index 0.
     */
    private fun refreshIPs(port: Int) {
        val ipList = NetUtil.localIpv4s().map {
            "http://$it:$port"
        }.toList().sortedDescending()
        val selectText = binding.niceSpinner.selectedItem.toString()
        binding.niceSpinner.attachDataSource(ipList)
        if (!ipList.contains(selectText)) {
            binding.niceSpinner.selectedIndex = 0
        } else {
            binding.niceSpinner.selectedIndex = ipList.indexOf(selectText)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The same listener instance registered in initActivity is unregistered here, so the
        // callbacks do not outlive this activity.
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener)
    }

    /**
     * The layout resource this activity reports to BaseActivity.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }
}
