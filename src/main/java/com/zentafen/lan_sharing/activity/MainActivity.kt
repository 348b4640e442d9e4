/*
 * Runs the main screen of the LAN sharing app. It shows a side drawer of server settings, a list
 * of shared files, a spinner of reachable addresses and a switch that starts or stops the
 * background server service. initActivity builds the account header and drawer, wires the
 * listeners, subscribes to the application-scoped view models and sets up the list. It then runs
 * one coroutine that refreshes user info, migrates old message rows, starts the service if the
 * auto-start preference allows and checks for updates. Shared files come from the file table and
 * the "addFiles" event, and each removal path updates the adapter's models before refreshState or
 * updateSubtitle redraws the count.
 */
package com.zentafen.lan_sharing.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import cn.hutool.core.net.NetUtil
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.actions.setActionButtonEnabled
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.checkbox.checkBoxPrompt
import com.afollestad.materialdialogs.checkbox.isCheckPromptChecked
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.input.input
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ScreenUtils
import com.drake.brv.listener.ItemDifferCallback
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.models
import com.drake.brv.utils.mutable
import com.drake.brv.utils.setDifferModels
import com.drake.brv.utils.setup
import com.drake.channel.receiveEventLive
import com.drake.net.utils.scopeDialog
import com.dylanc.longan.applicationViewModels
import com.zentafen.lan_sharing.App
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.dao.AppDatabase
import com.zentafen.lan_sharing.dao.chatEntityDao
import com.zentafen.lan_sharing.dao.getOrCreateServerOwner
import com.zentafen.lan_sharing.databinding.ActivityMainBinding
import com.zentafen.lan_sharing.databinding.DialogJoinRoomBinding
import com.zentafen.lan_sharing.databinding.DialogLoginBinding
import com.zentafen.lan_sharing.databinding.DialogRegisterBinding
import com.zentafen.lan_sharing.model.ChatEntity
import com.zentafen.lan_sharing.model.FileEntity
import com.zentafen.lan_sharing.popup.ClipboardPopup
import com.zentafen.lan_sharing.popup.QrCodePopup
import com.zentafen.lan_sharing.server.CoreService
import com.zentafen.lan_sharing.server.ServerRequest
import com.zentafen.lan_sharing.server.ServerRequest.valueCompat
import com.zentafen.lan_sharing.utils.Util
import com.zentafen.lan_sharing.vm.AppViewModel
import com.zentafen.lan_sharing.vm.UserViewModel
import com.google.android.material.elevation.SurfaceColors
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.lxj.xpopup.XPopup
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.mikepenz.materialdrawer.holder.BadgeStyle
import com.mikepenz.materialdrawer.holder.ColorHolder
import com.mikepenz.materialdrawer.holder.DimenHolder
import com.mikepenz.materialdrawer.holder.ImageHolder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.iconics.IconicsImageHolder
import com.mikepenz.materialdrawer.iconics.iconicsIconHolder
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.SwitchDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.badgeText
import com.mikepenz.materialdrawer.model.interfaces.nameText
import com.mikepenz.materialdrawer.util.addStickyDrawerItems
import com.mikepenz.materialdrawer.util.updateItem
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import io.ktor.http.ContentType
import io.ktor.http.defaultForFilePath
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Implements the network status listener itself, so onConnected and onDisconnected can re-read the
 * address list; it is registered only between onStart and onStop.
 */
class MainActivity : BaseActivity<ActivityMainBinding>(), NetworkUtils.OnNetworkStatusChangedListener {
    companion object {
        private const val TAG = "MainActivity"
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    /**
     * Assigned at the start of initActivity. Both onSaveInstanceState and the userInfo observer
     * use it, so they rely on initActivity having run first.
     */
    private lateinit var headerView: AccountHeaderView

    /**
     * Taken from the application scope rather than the activity, so the state it holds outlives
     * the recreate() that onResume triggers on a theme change.
     */
    internal val viewModel: AppViewModel by applicationViewModels<AppViewModel>()

    internal val userViewModel: UserViewModel by applicationViewModels<UserViewModel>()

    /**
     * The checked state and the description both read "server_auto_start" with a default of true.
     * This is the same key and default that the startup coroutine in initActivity uses to decide
     * whether to start the service.
     */
    private val autoStartItem: SwitchDrawerItem by lazy {
        SwitchDrawerItem().apply {
            // updateItem locates drawer items by identifier, so the values 1, 2, 3, 5 and 10000
            // used here must stay distinct.
            identifier = 1L
            name = StringHolder(getString(R.string.automatic_running))
            isSelectable = false
            isChecked = SPStaticUtils.getBoolean("server_auto_start", true)
            description = StringHolder(
                getString(
                    if (SPStaticUtils.getBoolean("server_auto_start", true)) {
                        R.string.autorun_service
                    } else {
                        R.string.autorun_service_disable
                    }
                )
            )
            iconicsIconHolder = IconicsImageHolder(FontAwesome.Icon.faw_bolt)
            onCheckedChangeListener = MainActivityAutoStartListener(this, this@MainActivity)
        }
    }

    private val portItem: PrimaryDrawerItem by lazy {
        PrimaryDrawerItem().apply {
            identifier = 2L
            name = StringHolder(getString(R.string.port))
            isSelectable = false
            // Reads the port only once, on first access. Later port changes reach this item
            // through the serverPort observer in observeViewModel, which replaces the description
            // and calls updateItem.
            description = StringHolder(ServerRequest.serverPort.value.toString())
            iconicsIconHolder = IconicsImageHolder(FontAwesome.Icon.faw_wifi)
        }
    }

    private val unshareAllItem: PrimaryDrawerItem by lazy {
        PrimaryDrawerItem().apply {
            identifier = 3L
            name = StringHolder(getString(R.string.unshare_all))
            isSelectable = false
            iconicsIconHolder = IconicsImageHolder(FontAwesome.Icon.faw_trash_alt)
        }
    }

    private val qrCodeItem: PrimaryDrawerItem by lazy(QrCodeDrawerItem)

    private val permissionsItem: PrimaryDrawerItem by lazy {
        PrimaryDrawerItem().apply {
            identifier = 5L
            name = StringHolder(R.string.granted_permission)
            isSelectable = false
            description = StringHolder(getString(R.string.granted_permission_tips))
            iconicsIconHolder = IconicsImageHolder(FontAwesome.Icon.faw_unlock)
        }
    }

    private val joinRoomItem: PrimaryDrawerItem by lazy(JoinRoomDrawerItem)

    private val settingsItem: PrimaryDrawerItem by lazy(SettingsDrawerItem)

    /**
     * The only profile in the account header. It starts as not logged in with a grey badge. The
     * userInfo observer rewrites its name and badge colours and pushes it back with
     * headerView.updateProfile.
     */
    private val currentUserProfile: ProfileDrawerItem by lazy {
        ProfileDrawerItem().apply {
            identifier = 10000L
            nameText = getString(R.string.not_loggedin)
            badgeText = "VIP"
            icon = ImageHolder(
                ContextCompat.getDrawable(
                    this@MainActivity,
                    R.drawable.ic_default_avatar
                )
            )
            badgeStyle = BadgeStyle().apply {
                textSizeSp = 10f
                corners = DimenHolder.fromDp(8)
                paddingLeftRight = DimenHolder.fromDp(4)
                paddingTopBottom = DimenHolder.fromDp(0)
                textColor = ColorHolder.fromColor(0xFF999999.toInt())
                color = ColorHolder.fromColor(0xFFEEEEEE.toInt())
            }
        }
    }

    /**
     * Builds the header before the slider items, because attachToSliderView links the header to
     * binding.slider. Both then restore their own saved state from savedInstanceState, which
     * mirrors the order onSaveInstanceState uses to store it.
     */
    override fun initActivity(savedInstanceState: Bundle?) {
        setSupportActionBar(binding.toolbar)
        binding.appBarLayout.setBackgroundColor(SurfaceColors.SURFACE_2.getColor(this))

        // 账号窗口
        headerView = AccountHeaderView(this).apply {
            attachToSliderView(binding.slider)
            accountHeaderBackground.setBackgroundColor(SurfaceColors.SURFACE_2.getColor(this@MainActivity))
            dividerBelowHeader = false
            addProfiles(currentUserProfile)
            selectionSecondLineShown = false
            selectionListEnabledForSingleProfile = false
            selectionListShown = false
            // The header background tap is checked against userViewModel.isLogin each time, so it
            // follows whatever login state the view model holds at tap time.
            accountHeaderBackground.setOnClickListener {
                // 跳转登录或者vip页面
                if (userViewModel.isLogin) {
                    startActivity(Intent(this@MainActivity, VipActivity::class.java))
                } else {
                    showLoginDialog()
                }

            }

            currentProfileName.textSize = 16F
            currentProfileEmail.textSize = 12F
            // Each tap on the profile image asks userViewModel to refresh user info, then hands
            // the same view, profile and flag on to DrawerProfileListener.
            onAccountHeaderProfileImageListener = { view, profile, current ->
                userViewModel.refreshUserInfo()
                DrawerProfileListener(this@MainActivity)(view, profile, current)
            }
            withSavedInstance(savedInstanceState)
        }
        headerView.activeProfile

        // 抽屉窗口
        binding.slider.apply {
            // Sets the drawer width to 260 dp, converted to pixels for the current screen density.
            customWidth = ConvertUtils.dp2px(260f)
            // Dividers split the items into groups: service toggle and permissions, then port and
            // QR code, then joining a room, then unsharing all.
            itemAdapter.add(
                autoStartItem,
                permissionsItem,
                DividerDrawerItem(),
                portItem,
                qrCodeItem,
                DividerDrawerItem(),
                joinRoomItem,
                DividerDrawerItem(),
                unshareAllItem,
            )
            // A sticky item stays pinned at the bottom of the drawer instead of scrolling with the
            // list above.
            addStickyDrawerItems(settingsItem)
            onDrawerItemClickListener = DrawerItemListener(this@MainActivity)
            setSavedInstance(savedInstanceState)
        }

        // 监听事件
        setListener()

        observeViewModel()
        initRV()


        // These steps run one after another in a single coroutine. The service is therefore only
        // started after the migration has finished, and the update check waits a further second
        // after that.
        lifecycleScope.launch {
            userViewModel.refreshUserInfo()
            delay(100)

            migration425()
            if (SPStaticUtils.getBoolean(
                    "server_auto_start",
                    true
                )
            ) operateService(true)
            delay(1000)
            checkUpdate()
        }
    }

    /**
     * Copies rows from the old message table into the chat table on the IO dispatcher, then clears
     * the old table. Because the old table is cleared, later launches find an empty list and
     * return early.
     */
    private suspend fun migration425() {
        Log.i(TAG, "migration425: ")
        withContext(Dispatchers.IO) {
            // Skips all work when the installed version code is below this threshold.
            if (AppUtils.getAppVersionCode() < 20030000) return@withContext
            Log.i(TAG, "migration425: start migration")
            try {
                val dao = AppDatabase.getInstance(this@MainActivity).messageEntityDao()
                val allList = dao.findAll()
                Log.i(TAG, "migration425: allList ${allList.isEmpty()}")
                if (allList.isEmpty()) return@withContext
                // A row becomes type "file" when it carries a file entity, and "text" otherwise.
                val chatEntities = allList.map {
                    val type = if (it.fileEntity != null) {
                        "file"
                    } else "text"
                    // For an existing regular file, the MIME type is guessed from the file name;
                    // for example, a name ending in ".png" gives "image/png". A path that is not a
                    // regular file becomes "folder", and a missing entity or path gives null.
                    val fileType = if (it.fileEntity != null && it.fileEntity!!.path != null) {
                        val path = it.fileEntity!!.path!!
                        if (File(path).isFile) {
                            ContentType.defaultForFilePath(it.fileEntity?.name ?: "")
                                .toString()
                        } else "folder"
                    } else {
                        null
                    }
                    // fileId and size are filled only when fileType is non-null. A row whose file
                    // entity has a null path therefore becomes type "file" with no fileId,
                    // mimeType or size. The bracketed type markers are stripped from the front of
                    // the old text, and every migrated row is assigned the anonymous user.
                    ChatEntity(
                        id = it.message.id,
                        userId = App.instance.appDao.getANONYMOUS_USER().id,
                        type = type,
                        text = it.message.text.removePrefix("[文件]").removePrefix("[文件夹]").removePrefix("[安装包]"),
                        fileId = if (fileType != null) {
                            it.fileEntity!!.id
                        } else null,
                        mimeType = fileType,
                        size = if (fileType != null) {
                            it.fileEntity!!.size
                        } else null,
                        createdAt = it.message.createdAt.time
                    )
                }
                val chatEntityDao = this@MainActivity.chatEntityDao()
                chatEntityDao.insertAll(chatEntities)
                // Runs only after insertAll returns, so an exception during insertion leaves the
                // old rows in place for the next launch.
                dao.removeAll()
                toast("旧版本数据迁移成功")
            } catch (e: Exception) {
                toast("数据迁移失败")
            }
        }
    }

    /**
     * Starts with the operating button shrunk, which is the same non-select state that
     * cancelCheckState returns to.
     */
    private fun initRV() {
        binding.operating.shrink()

        binding.recyclerView.setup {
            addType<FileEntity>(MainActivityRvType1(R.layout.item_file))
            onBind(FileItemBinder)
            // Used by setDifferModels. Rows count as the same item when their paths match, and as
            // unchanged when the entities compare equal.
            itemDifferCallback = object : ItemDifferCallback {
                override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                    // The casts hold because FileEntity is the only model type registered on this
                    // adapter.
                    return (oldItem as FileEntity).path == (newItem as FileEntity).path
                }

                override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                    return oldItem == newItem
                }
            }

            onChecked(FileCheckedListener(this, this@MainActivity))

            onToggle(EmptyToggleListener)

            // A tap opens the row's actions (in select mode it flips the row), a long press starts
            // select mode.
            onClick(R.id.item, block = MainActivityRvClick(this, this@MainActivity))
            onLongClick(R.id.item, block = MainActivityRvLongClick(this, this@MainActivity))
        }.models = listOf()

        // The list starts empty and fills once refreshList finishes reading the database off the
        // main thread.
        lifecycleScope.launch {
            refreshList()
        }
        // Each "addFiles" event inserts its files at the top of the list, then refreshState
        // switches the empty view and updates the subtitle.
        receiveEventLive<List<FileEntity>>("addFiles") {
            binding.recyclerView.bindingAdapter.addModels(it, index = 0)
            refreshState()
        }
    }

    /**
     * Deletes the row on the IO dispatcher, then removes the same index from the adapter models.
     * The caller must therefore pass the position that fileEntity currently holds. The empty view
     * is not re-evaluated here; only the subtitle is updated.
     */
    internal suspend fun removeShare(fileEntity: FileEntity, position: Int) {
        withContext(Dispatchers.IO) {
            AppDatabase.getInstance(this@MainActivity).fileEntityDao().remove(fileEntity)
        }
        binding.recyclerView.mutable.removeAt(position)
        binding.recyclerView.bindingAdapter.notifyItemRemoved(position)
        updateSubtitle()
    }

    /**
     * Keeps only entries that Util.existFileEntity accepts and deletes the rest from the table
     * before showing the list. For example, with three stored rows and one missing file, two rows
     * are shown and one is removed.
     */
    private suspend fun refreshList() {
        val list = withContext(Dispatchers.IO) {
            val list = AppDatabase.getInstance(this@MainActivity).fileEntityDao().findAllList()
            val showList = arrayListOf<FileEntity>()
            val dropList = arrayListOf<FileEntity>()
            list.forEach {
                if (Util.existFileEntity(it)) showList.add(it)
                else dropList.add(it)
            }
            AppDatabase.getInstance(this@MainActivity).fileEntityDao().removeAll(dropList)
            showList
        }
        withContext(Dispatchers.Main) {
            applyRefreshedList(list)
        }
    }

    /**
     * A null model list counts as zero shared files.
     */
    internal fun updateSubtitle() {
        val count = binding.recyclerView.models?.size ?: 0
        supportActionBar?.subtitle = getString(R.string.n_files_are_being_shared, count)
    }

    private fun showMoreOptionsMenu(
        dialog: MaterialDialog,
        view: View,
        fileEntity: FileEntity,
        position: Int
    ) {
        val PopupMenuId = 696321

        val popupMenu = PopupMenu(this, view)
        popupMenu.menu.add(
            0,
            PopupMenuId,
            0,
            getString(R.string.unshare_and_delete_files)
        ).setOnMenuItemClickListener {
            showUnshareAndDeleteDialog(fileEntity, position, dialog)
            false
        }
        popupMenu.show()
    }

    /**
     * The OK button starts disabled, and the checkbox toggle is passed to PositiveButtonToggle. On
     * OK, the delete work is launched in lifecycleScope and the parent dialog is dismissed. The
     * success toast appears as soon as the work is launched, not when it finishes.
     */
    internal fun showUnshareAndDeleteDialog(
        fileEntity: FileEntity,
        position: Int,
        dialog: MaterialDialog
    ) {
        val confirmDialog = MaterialDialog(this@MainActivity)
        confirmDialog.title(R.string.prompt)
        confirmDialog.message(
            text = getString(
                R.string.unshare_and_delete_files_tips,
                fileEntity.path
            )
        )
        confirmDialog.setActionButtonEnabled(WhichButton.POSITIVE, false)
        confirmDialog.checkBoxPrompt(
            text = getString(R.string.already_know),
            onToggle = PositiveButtonToggle(confirmDialog)
        )
        confirmDialog.positiveButton(android.R.string.ok) {
            lifecycleScope.launch(block = UnshareAndDeleteAction(this, fileEntity, position))
            dialog.dismiss()
            toast(getString(R.string.successfully_deleted))
        }
        confirmDialog.show()
    }

    // UP ******************************** 文件列表 ********************************


    internal fun refreshState() {
        // Shows the empty state whenever the adapter holds no models, and the content otherwise.
        if ((binding.recyclerView.bindingAdapter.modelCount <= 0)) binding.state.showEmpty()
        else binding.state.showContent()
        updateSubtitle()
    }

    // DOWN ******************************** 菜单项 ********************************
    internal fun showQRCode() {
        // sortedBy puts the spinner's selected address first, because false sorts before true. The
        // sort is stable, so the others keep their order: with [a, b, c] and b selected, the popup
        // receives [b, a, c].
        if (viewModel.serverRunning.value != true) toast(R.string.current_service_is_not_started)
        val ips = viewModel.ipList.value ?: listOf()
        val selectedIp = binding.niceSpinner.selectedItem.toString()
        val sortedIps = ips.sortedBy { it != selectedIp }
        QrCodePopup.show(this, sortedIps)
    }

    /**
     * The checkbox toggle goes to CancelAllSharingFileListener. On confirm, the deletion is
     * launched on the IO dispatcher, while the list, select mode and empty state are cleared on
     * the main thread straight away.
     */
    internal fun cancelAllSharingFile() {
        val dialog = MaterialDialog(this)
        dialog.title(R.string.prompt)
        dialog.checkBoxPrompt(res = R.string.delete_local_file, onToggle = CancelAllSharingFileListener(dialog, this))
        dialog.message(text = getString(R.string.do_you_want_to_cancel_all_shared_files))
        dialog.negativeButton(android.R.string.cancel)
        dialog.positiveButton(res = R.string.cancel_all) {
            showLoading()
            lifecycleScope.launch(Dispatchers.IO) {
                deleteAllSharingFiles(it, this@MainActivity)
            }
            cancelLoading()
            binding.recyclerView.models = listOf()
            cancelCheckState()
            refreshState()
            toast("取消成功")
        }
        dialog.show()
    }

    /**
     * Captures the checked models when the dialog opens. On confirm, it drops exactly those rows
     * through setDifferModels, which matches rows by path.
     */
    private fun cancelAllSelectSharingFile() {
        val rvSelected = binding.recyclerView.bindingAdapter.getCheckedModels<FileEntity>()
        val dialog = MaterialDialog(this)

        dialog.title(text = "提示")
        dialog.checkBoxPrompt(res = R.string.delete_local_file, onToggle = CancelAllSelectSharingFileListener(dialog, this))
        dialog.message(text = "是否取消选中的共享文件？\n${rvSelected.map { it.name }.joinToString("\n")}")
        dialog.negativeButton(text = "取消")
        dialog.positiveButton(text = "全部取消") {
            showLoading()
            lifecycleScope.launch(Dispatchers.IO) {
                deleteSelectedFiles(it, rvSelected, this@MainActivity)
            }
            cancelLoading()
            binding.recyclerView.setDifferModels(binding.recyclerView.models?.let { list -> list.filter { !rvSelected.contains(it) } })
            cancelCheckState()
            refreshState()
            toast("取消成功")
        }
        dialog.show()
    }

    /**
     * Unchecks every row before leaving toggle mode, then shrinks the operating button back to its
     * idle form.
     */
    internal fun cancelCheckState() {
        binding.recyclerView.bindingAdapter.checkedAll(false)
        binding.recyclerView.bindingAdapter.toggle(false)
        binding.operating.shrink()
    }

    /**
     * Accepts ports from 1025 to 60000 inclusive. Text that is not a number maps to -1 and is
     * rejected, so "80" and "abc" both show the error toast while "8080" is accepted. Entering the
     * current port changes nothing. A new port is saved to "server_port" and ServerRequest. If the
     * server is running, it is stopped, so the new port only takes effect on the next start.
     */
    internal fun modifyServerPort() {
        MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            title(text = getString(R.string.modify_server_port))
            input(
                hint = getString(R.string.please_enter_port_number),
                prefill = ServerRequest.serverPort.value.toString(),
                inputType = InputType.TYPE_CLASS_NUMBER
            ) { _, text ->
                val port = text.toString().toIntOrNull() ?: -1
                if (port !in 1025..60000) {
                    toast(getString(R.string.wrong_port_number))
                } else if (ServerRequest.serverPort.value == null || ServerRequest.serverPort.value != port) {
                    SPStaticUtils.put("server_port", port)
                    ServerRequest.serverPort.value = port
                    toast(getString(R.string.successfully_modified))
                    if (ServerRequest.isRunning()) {
                        operateService(false)
                        toast(getString(R.string.please_restart_the_service))
                    }
                }
            }
        }
    }

    /**
     * setCheckedNoEvent mirrors the running state onto the switch without firing its listener.
     * This stops an observed change from calling operateService again.
     */
    private fun observeViewModel() {
        viewModel.apply {
            serverRunning.observe(this@MainActivity) {
                Log.i(TAG, "observeViewModel: $it")
                binding.switchButton.setCheckedNoEvent(it)
            }
            // A port change refreshes the drawer's port description and starts a new refreshIps.
            serverPort.observe(this@MainActivity) {
                portItem.description = StringHolder(it.toString())
                binding.slider.updateItem(portItem)
                lifecycleScope.launch {
                    refreshIps()
                }
            }
            ipList.observe(this@MainActivity) {
                setIPs(it)
            }
            // Requests one address refresh at setup, separate from the refreshes triggered by port
            // and network changes.
            lifecycleScope.launch {
                refreshIps()
            }
        }
        userViewModel.apply {
            // Resets the badge to grey before applying VIP colours, so the gold style does not
            // stay after logging out or losing VIP status. A null user shows the not-logged-in
            // name.
            userInfo.observe(this@MainActivity) {
                currentUserProfile.badgeStyle?.apply {
                    textColor = ColorHolder.fromColor(0xFF999999.toInt())
                    color = ColorHolder.fromColor(0xFFEEEEEE.toInt())
                }
                if (it != null) {
                    currentUserProfile.nameText = it.username.toString()
                    if (isVIP()) {
                        currentUserProfile.badgeStyle?.apply {
                            textColor = ColorHolder.fromColor(0xFF3C2D1A.toInt())
                            color = ColorHolder.fromColor(0xFFFFD8B1.toInt())
                        }
                    }
                } else {
                    currentUserProfile.nameText = getText(R.string.not_loggedin)
                }
                headerView.updateProfile(currentUserProfile)
            }
        }
    }

    /**
     * Waits one second, then compares the clipboard with the last text stored under
     * "last_clipboard_text". Matching text does nothing. New text is stored first, so each
     * distinct clipboard text prompts only once. The popup sits 16 dp from the left and 64 dp
     * above the bottom of the screen, and lets touches pass through to the screen underneath.
     */
    private fun readClipboard() {
        lifecycleScope.launch {
            delay(1000)
            val clipboardText: String = ClipboardUtils.getText().toString()
            if (SPStaticUtils.getString("last_clipboard_text", "") == clipboardText) return@launch
            SPStaticUtils.put("last_clipboard_text", clipboardText)
            XPopup.Builder(this@MainActivity)
                .hasShadowBg(false)
                .offsetX(ConvertUtils.dp2px(16f))
                .isClickThrough(true)
                .isTouchThrough(true)
                .offsetY(ScreenUtils.getAppScreenHeight() - ConvertUtils.dp2px(64F))
                .asCustom(ClipboardPopup(this@MainActivity, clipboardText, launchSendClipboardText(clipboardText)))
                .show()
        }
    }

    /**
     * 开启或关闭服务器
     */
    private fun operateService(run: Boolean) {
        // Without permissions, the switch is reset to off and the start is deferred to the
        // permission callback. Stopping only calls stopService, and the switch follows
        // serverRunning through the observer.
        val service = Intent(this, CoreService::class.java)
        if (run) {
            if (!hasPermissions()) {
                binding.switchButton.setCheckedNoEvent(false)
                requestPermissions {
                    startServer(service)
                }
            } else startServer(service)
        } else {
            stopService(service)
        }
    }

    /**
     * 端口是否可用
     */
    private fun checkPort(): Boolean {
        val port = ServerRequest.serverPort.valueCompat
        return NetUtil.isUsableLocalPort(port)
    }

    /**
     * The usable-port check runs only while ServerRequest reports the server as not running. A
     * failed check resets the switch and names the busy port. From Android O, the service must be
     * started as a foreground service.
     */
    private fun startServer(service: Intent) {
        val port = ServerRequest.serverPort.valueCompat
        if (!ServerRequest.isRunning()) if (!NetUtil.isUsableLocalPort(port)) {
            binding.switchButton.setCheckedNoEvent(false)
            toast(
                getString(R.string.port_already_in_use, port)
            )
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(service)
        else startService(service)
    }



    /**
     * A back press first closes an open drawer, then leaves select mode. Otherwise it opens the
     * home screen instead of finishing, so this activity stays alive in the background.
     */
    override fun onBackPressed() {
        when {
            binding.slider.drawerLayout!!.isDrawerOpen(binding.slider) -> binding.slider.drawerLayout!!.closeDrawer(
                binding.slider
            )
            binding.recyclerView.bindingAdapter.toggleMode -> cancelCheckState()
            else -> {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.addCategory(Intent.CATEGORY_HOME)
                startActivity(intent)
            }
        }
    }

    /**
     * Every toolbar item returns true, so all menu clicks count as handled.
     */
    private fun setListener() {
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                // Chat is refused while the server is stopped. Otherwise the server owner is
                // loaded with runBlocking on the main thread, and the chat opens against the
                // loopback address on the current port with the admin token, marked as server
                // owner.
                R.id.menu_app_interactive2 -> {
                    if (!ServerRequest.serverRunning.valueCompat) {
                        toast(R.string.current_service_is_not_started)
                        return@setOnMenuItemClickListener true
                    }
                    val owner = runBlocking { loadServerOwner() }.id
                    gotoChat(owner, "http://127.0.0.1:" + ServerRequest.serverPort.valueCompat.toString(), ServerRequest.adminToken, true)
                }
                R.id.menu_app_code -> {
                    showQRCode()
                }
                R.id.menu_app_drawer -> {
                    if (!binding.slider.drawerLayout!!.isDrawerOpen(binding.slider)) {
                        binding.slider.drawerLayout!!.openDrawer(binding.slider)
                    }
                }
            }
            true
        }
        // Copies the selected address. Returning false leaves the long press unconsumed.
        binding.niceSpinner.setOnLongClickListener {
            Util.copyToClipboard(this, binding.niceSpinner.selectedItem.toString())
            toast(getString(R.string.copy_successfully))
            false
        }
        binding.open.setOnClickListener {
            try {
                Util.openUrlInBrowser(
                    this@MainActivity,
                    binding.niceSpinner.selectedItem.toString()
                )
            } catch (e: Exception) {
                toast(getString(R.string.open_failed))
            }

        }
        // With rows checked, the button cancels sharing for the selection. Otherwise it opens file
        // selection, requesting permissions first when they are missing.
        binding.operating.setOnClickListener {
            if (binding.recyclerView.bindingAdapter.checkedCount > 0) {
                cancelAllSelectSharingFile()
            } else {
                if (!hasPermissions()) requestPermissions(selectFileAction())
                else openSelectFileDialog()
            }
        }

        // Only user toggles reach this listener, because code-driven updates go through
        // setCheckedNoEvent.
        binding.switchButton.setOnCheckedChangeListener { _, isChecked -> // true，开始启动
            operateService(isChecked)
        }
    }

    internal fun gotoChat(userId: String, baseUrl: String, token: String, serverOwner: Boolean = false) {
        ChatFlutterActivity2.launch(this, baseUrl, userId, token, serverOwner)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * 设置可连接ip
     * @param ips 可连接的ip列表
     */
    private fun setIPs(ips: List<String>) {
        binding.niceSpinner.attachDataSource(ips)
        if (ips.size > 1) {
            binding.niceSpinner.showArrow()
        } else {
            binding.niceSpinner.hideArrow()
        }
        if (ips.isNotEmpty()) binding.niceSpinner.selectedIndex = 0
    }

    /**
     * 显示登录对话框
     */
    internal fun showLoginDialog() {
        // Logs a view event, then reads the fields from the custom view at click time. Null input
        // becomes an empty string after trimming. scopeDialog runs the login coroutine with a
        // loading dialog. The register button opens a second dialog while this one stays open.
        firebaseAnalytics.logEvent(
            "view_login_dialog",
            ParametersBuilder().bundle
        )
        // noAutoDismiss keeps the dialog open after a failed login. The dialog is only closed when
        // the login succeeds.
        val dialog =
            MaterialDialog(this).noAutoDismiss().title(text = getString(R.string.user_login))
            .customView(
                R.layout.dialog_login,
                scrollable = true,
                horizontalPadding = true
            )
            .positiveButton(text = getString(R.string.logIn), click = {
                val binding = DataBindingUtil.bind<DialogLoginBinding>(it.getCustomView())!!
                val username = binding.username.text?.toString()?.trim()
                val password = binding.password.text?.toString()?.trim()

                scopeDialog { /** 属于CoroutineScope的作用域内，拥有async方法 **/
                    loginCoroutine(this@MainActivity, it, username.orEmpty(), password.orEmpty())
                }
            })
            .neutralButton(text = getString(R.string.registered), click = {
                showRegisterDialog()
            })
        dialog.show()
    }

    internal fun showJoinRoomDialog() {
        val dialog = MaterialDialog(this).noAutoDismiss().title(res = R.string.join)
            .customView(
                R.layout.dialog_join_room,
                scrollable = true,
                horizontalPadding = true
            )
        val binding = DataBindingUtil.bind<DialogJoinRoomBinding>(dialog.getCustomView())!!
        // Blocks the main thread until the server owner has loaded, so the name field can be
        // prefilled before the dialog is shown.
        val currentOwner = runBlocking {
            loadServerOwner()
        }
        binding.name.setText(currentOwner.name)
        val currentHost =
            SPStaticUtils.getString("last_join_room_address", "http://192.168.0.100:8088")
        val currentPassword =
            SPStaticUtils.getString("last_join_room_password", "")
        binding.address.setText(currentHost)
        binding.password.setText(currentPassword)

        // The address must be a valid URL and the password must not be blank. Both are saved only
        // once the room lets this device in.
        dialog.positiveButton(res = R.string.join, click = {
            val host = binding.address.text?.toString()?.trim()
            val password = binding.password.text?.toString()?.trim()
            if (host == null || host.isBlank() || !RegexUtils.isURL(host)) {
                // 不是网址
                toast(getString(R.string.wrong_url))
                // Returning here leaves the dialog open, because noAutoDismiss stops the button
                // from closing it.
                return@positiveButton
            }
            if (password == null || password.isBlank()) {
                toast(getString(R.string.please_input_the_password))
                return@positiveButton
            }

            joinRoomDialogAction(binding, currentOwner)(it)
            it.dismiss()
        })
        dialog.show()
    }

    /**
     * 显示注册对话框
     */
    private fun showRegisterDialog() {
        firebaseAnalytics.logEvent(
            "view_register_dialog",
            ParametersBuilder().bundle
        )
        val dialog = MaterialDialog(this@MainActivity).noAutoDismiss()
            .title(text = getString(R.string.user_registration))
            .customView(
                R.layout.dialog_register,
                scrollable = true,
                horizontalPadding = true
            )
            .positiveButton(R.string.registered) {
                val binding = DataBindingUtil.bind<DialogRegisterBinding>(it.getCustomView())!!
                val username = binding.username.text?.toString()?.trim() ?: ""
                val password = binding.password.text?.toString()?.trim() ?: ""
                val password2 = binding.password2.text?.toString()?.trim() ?: ""
                val mail = binding.mail.text?.toString()?.trim() ?: ""
                if (username.isEmpty() || password.isEmpty() || password2.isEmpty() || mail.isEmpty()) {
                    toast(getString(R.string.username_password_email_cannot_be_empty))
                } else if (username.length < 6 || password.length < 6 || password2.length < 6) {
                    toast(getString(R.string.error_length_username_password))
                } else if (password != password2) {
                    toast(getString(R.string.two_passwords_do_not_match))
                } else if (!RegexUtils.isEmail(mail)) {
                    toast(getString(R.string.please_input_the_correct_email_address))
                } else
                    scopeDialog(block = RegisterDialogRequest(this@MainActivity, it, username, password, mail))
            }

        dialog.show()
    }

    /**
     * The slider saves into the bundle first and the header adds to the result. This mirrors
     * initActivity, where the header restores before the slider.
     */
    override fun onSaveInstanceState(_outState: Bundle) {
        val outState = binding.slider.saveInstanceState(_outState)
        super.onSaveInstanceState(headerView.saveInstanceState(outState))
    }

    /**
     * The clipboard is read only when autoReadClipboard is exactly true; a null value counts as
     * off.
     */
    override fun onStart() {
        super.onStart()
        NetworkUtils.registerNetworkStatusChangedListener(this)
        if (ServerRequest.autoReadClipboard.value == true) readClipboard()
    }

    override fun onStop() {
        super.onStop()
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
    }

    /**
     * Recreates the activity when the night-mode setting in ServerRequest no longer matches the
     * theme it was built with.
     */
    override fun onResume() {
        super.onResume()
        if (ServerRequest.appNightMode != currentTheme) {
            recreate()
        }
    }


    /**
     * 网络连接状态变更监听，重新获取网络ip并提示网络变化
     */
    override fun onDisconnected() {
        lifecycleScope.launch {
            refreshIps()
        }
        toast(getString(R.string.network_changes))
    }

    /**
     * Handles any connection type the same way as a disconnect: it refreshes the addresses and
     * shows the same toast.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        lifecycleScope.launch {
            refreshIps()
        }
        toast(getString(R.string.network_changes))
    }

}
