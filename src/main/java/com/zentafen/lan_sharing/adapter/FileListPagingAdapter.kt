/*
 * Shows paged FileEntity rows in a RecyclerView, each with an icon and a multi-select mode. Paging
 * supplies the items, compared through DIFF_CALLBACK. onBindViewHolder fills each row, picks its
 * background from the selection state and sets its click and long-click handlers. A long press
 * turns selection mode on and marks that row; later taps toggle rows in mSelectedPositions and
 * adjust mSelectedCount, and each count change goes to mOnSelectedCountListener. Outside selection
 * mode, a tap goes to mOnItemClickListener instead, and cancelSelectedMode leaves the mode and
 * reports zero.
 */
package com.zentafen.lan_sharing.adapter

import ando.file.core.FileUtils
import android.net.Uri
import android.text.TextUtils
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.databinding.ItemFileBinding
import com.zentafen.lan_sharing.model.FileEntity
import com.zentafen.lan_sharing.utils.FileType
import com.zentafen.lan_sharing.utils.FileTypeUtil
import java.io.File

/**
 * FileList对应的RecyclerView的Adapter
 * **/
class FileListPagingAdapter : PagingDataAdapter<FileEntity, FileListPagingAdapter.FileEntityViewHolder>(DIFF_CALLBACK) {
    companion object {

        /**
         * Tells the adapter how to compute list differences: items are matched by file id,
         * contents by equality.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FileEntity>() {
            override fun areItemsTheSame(oldItem: FileEntity, newItem: FileEntity): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: FileEntity, newItem: FileEntity): Boolean =
                oldItem == newItem
        }
    }

    /**
     * Gets the tapped item and the position it was bound at; called only while selection mode is
     * off.
     */
    var mOnItemClickListener: ((FileEntity, Int) -> Unit)? = null
    /**
     * Gets the new selected count: 1 on entering selection mode, the updated value after each
     * toggle, and 0 on cancel.
     */
    var mOnSelectedCountListener: ((Int) -> Unit)? = null
    /**
     * Running count of selected rows, changed by one on each toggle rather than recounted from
     * mSelectedPositions.
     */
    var mSelectedCount = 0
    /**
     * Maps adapter positions to selected flags; a position that was never put reads as false.
     */
    var mSelectedPositions = SparseBooleanArray()
    private var mSelectedMode: Boolean = false
    val isSelectedMode: Boolean
        get() = mSelectedMode

    /**
     * notifyDataSetChanged rebinds the visible rows, and with the mode flag now false each one
     * gets the surface color. When the mode is already off, nothing happens and no zero count is
     * reported.
     */
    fun cancelSelectedMode() {
        if (mSelectedMode) {
            mSelectedMode = false
            notifyDataSetChanged()
            mSelectedCount = 0
            mOnSelectedCountListener?.invoke(mSelectedCount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileEntityViewHolder =
        FileEntityViewHolder(
            ItemFileBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )

    override fun onBindViewHolder(holder: FileEntityViewHolder, position: Int) {
        val context = holder.binding.root.context
        val fe = getItem(position)!!
        holder.binding.fileName.text = fe.name
        holder.binding.fileEntity = fe

        val icon = holder.binding.fileIcon

        showIconFromFileName(fe, icon)
        // Set again on every bind, so a recycled row's lambda captures the current fe and position
        // instead of the previous item's.
        holder.binding.root.setOnClickListener { view: View? ->
            if (!mSelectedMode) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener!!.invoke(fe, position)
                }
            } else {
                // Reads the holder's position at click time; an unset key reads false, so the
                // first tap on a row selects it.
                val selected = mSelectedPositions[holder.absoluteAdapterPosition]
                mSelectedPositions.put(holder.absoluteAdapterPosition, !selected)
                if (mSelectedPositions[holder.absoluteAdapterPosition]) {
                    holder.binding.root.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.selectedBackground
                        )
                    )
                } else {
                    holder.binding.root.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorSurface
                        )
                    )
                }
                // Uses the state before the toggle: with a count of 3, tapping a selected row
                // makes it 2.
                if (selected) {
                    mSelectedCount--
                } else {
                    mSelectedCount++
                }
                if (mOnSelectedCountListener != null) {
                    mOnSelectedCountListener!!.invoke(mSelectedCount)
                }
            }
        }
        // The background is reset on every bind because a recycled view keeps the color of the row
        // it last showed.
        if (mSelectedMode && mSelectedPositions[position]) {
            holder.binding.root.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.selectedBackground
                )
            )
        } else {
            holder.binding.root.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorSurface
                )
            )
        }
        // Starts selection mode with only this row selected and a count of 1, then rebinds all
        // rows so the others draw unselected. Returning true consumes the long press so no click
        // follows it.
        holder.binding.root.setOnLongClickListener { view: View? ->
            if (!mSelectedMode) {
                mSelectedMode = true
                mSelectedPositions.clear()
                mSelectedPositions.put(position, true)
                mSelectedCount = 1
                mOnSelectedCountListener?.invoke(mSelectedCount)
                notifyDataSetChanged()
            }
            true
        }
    }

    /**
     * 点击监听
     * */
    public fun setOnItemClickListener(function: (fe: FileEntity, position: Int) -> Unit) {
        mOnItemClickListener = function
    }

    /**
     * 选中修改时
     * */
    public fun setOnCountChange(function: ((Int) -> Unit)) {
        mOnSelectedCountListener = function
    }

    class FileEntityViewHolder(val binding: ItemFileBinding) :
        RecyclerView.ViewHolder(binding.root) {

    }

    /**
     * Picks the row icon in this order: a generic icon when the name or path is empty, the folder
     * icon for directories, the picture itself for images, and otherwise the icon FileTypeUtil
     * derives from the file name.
     */
    private fun showIconFromFileName(
        fe: FileEntity,
        image: ImageView
    ) {
        val iconId = R.drawable.ic_others
        if (TextUtils.isEmpty(fe.name) || TextUtils.isEmpty(fe.path)) {
            Glide.with(image).load(iconId).into(image)
            return
        }
        val fileName = fe.name!!
        val filePath = fe.path!!
        if (fe.isDir()) {
            Glide.with(image).load(FileType.FOLDER.iconRes).into(image)
            return
        }
        // A plain path is checked by name as an image; a content Uri string is probed.
        if (!filePath.startsWith("content:")) {
            if (ImageUtils.isImage(filePath)) {
                // Glide decodes the file itself, so the row shows its picture rather than a type
                // icon.
                Glide.with(image).load(File(filePath)).into(image)
            } else {
                Glide.with(image).load(FileTypeUtil.getFileType(fileName).iconRes)
                    .into(image)
            }
        } else {
            var isImg = false
            try {
                // Any exception while probing the Uri leaves isImg false, so the row falls back to
                // the type icon and the bind does not fail.
                isImg = FileUtils.checkImage(Uri.parse(filePath))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            if (isImg) {
                Glide.with(image).load(Uri.parse(filePath)).into(image)
            } else {
                Glide.with(image).load(FileTypeUtil.getFileType(fileName).iconRes)
                    .into(image)
            }
        }
    }
}
