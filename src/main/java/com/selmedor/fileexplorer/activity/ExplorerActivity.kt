/*
 * Three pieces of state drive the screen: current is the folder on show, entries is its sorted
 * listing, and picked holds checked paths across folders. open rewrites current and entries and
 * refreshes the adapter, which draws each row from entries and sets its box from picked. An item
 * tap either calls open for a folder or toggles a path in picked, and the back callback calls open
 * on the parent or ends the screen. finishWithPicked reads useCurrent from the launching intent to
 * choose between returning current and returning picked.
 */
package com.selmedor.fileexplorer.activity

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.selmedor.fileexplorer.tab.file.misc.IconHelper
import com.selmedor.fileexplorer.util.PrefsUtils
import java.io.File

/**
 * 文件浏览器: 选中的文件路径以EXPLORER_FILES_EXTRA返回.
 * Starts at shared storage. A tap opens a folder or checks a file; back goes up a folder and, at
 * the top, cancels. OK returns the checked files, or with EXPLORER_SELECT_TYPE_USE_CURRENT the
 * folder being shown.
 */
class ExplorerActivity : AppCompatActivity() {
    companion object {
        /**
         * Callers put EXPLORER_SELECT_TYPE_USE_CURRENT under EXPLORER_SELECT_TYPE_EXTRA to pick a
         * folder; an OK result carries a string ArrayList under EXPLORER_FILES_EXTRA.
         */
        const val EXPLORER_FILES_EXTRA = "explorer_files"
        const val EXPLORER_SELECT_TYPE_EXTRA = "explorer_select_type"
        const val EXPLORER_SELECT_TYPE_USE_CURRENT = "use_current"
    }

    private val root: File = Environment.getExternalStorageDirectory()
    /**
     * Only open assigns it, so onCreate must call open(root) before any click or back callback
     * reads it.
     */
    private lateinit var current: File
    private var entries = listOf<File>()

    // Checked files in the order they were checked; checks stay while other folders are shown.
    private val picked = linkedSetOf<String>()

    /**
     * Read from the launching intent on each access; a missing extra or any other value means
     * files get checked.
     */
    private val useCurrent
        get() = intent.getStringExtra(EXPLORER_SELECT_TYPE_EXTRA) == EXPLORER_SELECT_TYPE_USE_CURRENT

    private val adapter = object : BaseAdapter() {
        override fun getCount() = entries.size
        override fun getItem(position: Int) = entries[position]
        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A reused row keeps its three children in order (icon, name, check box), and the
            // casts below rely on those indexes.
            val row = convertView as? LinearLayout ?: LinearLayout(parent.context).apply {
                gravity = Gravity.CENTER_VERTICAL
                setPadding(32, 16, 32, 16)
                addView(ImageView(context), 96, 96)
                addView(TextView(context).apply { setPadding(32, 0, 0, 0) }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
                // The box takes no clicks or focus, so a tap anywhere on the row reaches the
                // list's item listener.
                addView(CheckBox(context).apply { isClickable = false; isFocusable = false })
            }
            val file = entries[position]
            IconHelper.setFileIcon(row.getChildAt(0) as ImageView, file)
            (row.getChildAt(1) as TextView).text = file.name
            (row.getChildAt(2) as CheckBox).apply {
                visibility = if (file.isDirectory || useCurrent) View.GONE else View.VISIBLE
                // Checks are looked up by path, so a file checked earlier shows checked again when
                // its folder is reopened.
                isChecked = file.path in picked
            }
            return row
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the delegate applies it while the activity is created; any
        // stored value other than Dark or Light, such as Auto, follows the system.
        delegate.localNightMode = when (PrefsUtils.Settings.getThemeMode()) {
            "Dark" -> AppCompatDelegate.MODE_NIGHT_YES
            "Light" -> AppCompatDelegate.MODE_NIGHT_NO
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            val file = entries[position]
            // For a file, remove returns false when the path was unchecked, so the add runs:
            // tapping a.txt once checks it and tapping it again unchecks it. In folder mode, file
            // taps change nothing.
            if (file.isDirectory) {
                open(file)
            } else if (!useCurrent && !picked.remove(file.path)) {
                picked.add(file.path)
            }
            adapter.notifyDataSetChanged()
        }
        val ok = Button(this).apply {
            setText(android.R.string.ok)
            setOnClickListener { finishWithPicked() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Zero height with weight 1 lets the list fill whatever space the button leaves.
            addView(list, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            addView(ok, MATCH_PARENT, WRAP_CONTENT)
        })
        onBackPressedDispatcher.addCallback(this) {
            val parent = current.parentFile
            // At root, or at a folder with no parent, the screen ends with no result set, which
            // callers see as cancelled; otherwise it steps up, e.g. from root/Download back to
            // root.
            if (current == root || parent == null) finish() else open(parent)
        }
        open(root)
    }

    /**
     * Shows a folder: folders first, then files, each by name. An unreadable folder shows empty.
     */
    private fun open(dir: File) {
        current = dir
        title = dir.path
        // listFiles gives null for an unreadable folder. Sorting on !isDirectory puts false, the
        // folders, first, then orders by lowercase name: folders Music and apps and the file b.txt
        // come out as apps, Music, b.txt.
        entries = dir.listFiles().orEmpty().sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() }))
        adapter.notifyDataSetChanged()
    }

    private fun finishWithPicked() {
        // In folder mode only the shown folder's absolute path goes back, even if files were
        // checked; otherwise a copy of picked goes back.
        val paths = if (useCurrent) arrayListOf(current.absolutePath) else ArrayList(picked)
        setResult(RESULT_OK, Intent().putStringArrayListExtra(EXPLORER_FILES_EXTRA, paths))
        finish()
    }
}
