/*
 * Shows installed apps as checkable rows, filtered by keyword and system-app visibility and sorted
 * by title or package. setFirstData stores the full source list and shows an unsorted first view.
 * After that, setShowSort, setShowSystemApp or an outside filter call run the Filter, whose
 * publishResults sorts the result and passes it to setDiffNewData, which matches rows by package
 * name. Selection is kept in mSelectedPositions keyed by index in the full source list rather than
 * by displayed position; convert reads that state, and row clicks toggle it and report the running
 * count.
 */
package com.zentafen.lan_sharing.adapter

import android.util.SparseBooleanArray
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import com.blankj.utilcode.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.databinding.ItemApp2Binding
import java.text.Collator
import java.util.Locale

class AppAdapter : BaseQuickAdapter<AppUtils.AppInfo, BaseViewHolder>(R.layout.item_app2), Filterable {

    /**
     * Full unfiltered list; every filter pass starts from it, and selection keys are indices into
     * it.
     */
    private var mSourceList: MutableList<AppUtils.AppInfo> = mutableListOf()
    private var mSortType: SortType = SortType.TITLE
    private var mIsShowSystemApp = false
    /**
     * A key that was never put reads as false, so unseen rows start unchecked.
     */
    var mSelectedPositions: SparseBooleanArray = SparseBooleanArray()
    /**
     * Running total of checked rows, changed only by row clicks.
     */
    var mSelectedCount = 0
    var mOnSelectedCountListener: ((Int) -> Unit)? = null

    init {
        setDiffCallback(DIFF_CALLBACK)
    }

    /**
     *获取指定位置源数据
     * */
    fun getSourceItem(position: Int): AppUtils.AppInfo {
        return mSourceList[position]
    }

    /**
     * 初始化数据源
     * */
    fun setFirstData(list: MutableList<AppUtils.AppInfo>) {
        // Keeps the caller's list object, which later filter passes read.
        mSourceList = list
        // An app passes when system apps are shown or when it is not a system app; with
        // mIsShowSystemApp false, a system app is dropped.
        val firstData = mSourceList.filter {
            (!mIsShowSystemApp && !it.isSystem) || (mIsShowSystemApp)
        }.toMutableList()
        setNewInstance(firstData)
    }

    /**
     * 设置数据排序方式
     * */
    fun setShowSort(showSortType: SortType, constraint: CharSequence) {
        // An unchanged type does nothing; with an empty source the new type is still stored and
        // takes effect at the next filter pass.
        if (mSortType != showSortType) {
            mSortType = showSortType
            if (mSourceList.isNotEmpty()) {
                // Results arrive later through publishResults, which sorts and publishes them.
                filter.filter(constraint)
            }
        }
    }

    /**
     * 设置是否显示系统app
     * */
    fun setShowSystemApp(showSystemApp: Boolean, constraint: CharSequence) {
        if (mIsShowSystemApp != showSystemApp) {
            mIsShowSystemApp = showSystemApp
            if (mSourceList.isNotEmpty()) {
                filter.filter(constraint)
            }
        }
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // Binds once per holder so convert can fetch the binding with getBinding.
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(holder: BaseViewHolder, item: AppUtils.AppInfo) {
        val dataBinding: ItemApp2Binding = DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)!! as ItemApp2Binding
        dataBinding.appInfo = item

        // Found by equality in the source list, so the key stays the same wherever the row appears
        // after filtering or sorting.
        val sourceIndex = mSourceList.indexOf(item)
        dataBinding.selected.isChecked = mSelectedPositions[sourceIndex]

        //切换选中状态，并通知选中数量变化
        dataBinding.root.setOnClickListener {
            // Reads the state at click time, not the value captured when the row was bound.
            val isChecked = mSelectedPositions.get(sourceIndex)
            mSelectedPositions.put(sourceIndex, !isChecked)
            dataBinding.selected.isChecked = !isChecked
            if (isChecked) {
                mSelectedCount--
            } else {
                mSelectedCount++
            }
            // The listener gets the new total after each toggle.
            mOnSelectedCountListener?.invoke(mSelectedCount)
        }
    }

    fun setOnCountChange(onSelectedCountListener: ((Int) -> Unit)) {
        mOnSelectedCountListener = onSelectedCountListener
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                var fLists: List<AppUtils.AppInfo>
                val keyword = constraint.toString()
                fLists = if (keyword.isEmpty()) {
                    mSourceList.filter {
                        (!mIsShowSystemApp && !it.isSystem) || (mIsShowSystemApp)
                    }
                } else {
                    // Case-sensitive substring match on package name or label: keyword "cam"
                    // matches package "com.example.camera" but not a label "Camera" in an app
                    // whose package lacks "cam".
                    mSourceList.filter {
                        (it.packageName.contains(keyword) || it.name.contains(keyword))
                                && ((!mIsShowSystemApp && !it.isSystem) || (mIsShowSystemApp))
                    }
                }

                val filterResults = FilterResults()


                filterResults.values = fLists
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // The sorts below reorder this list in place before it is published.
                val fLists = results!!.values as MutableList<AppUtils.AppInfo>

                if (fLists.size > 1) {
                    fLists.sortBy { it.name }
                }

                when (mSortType) {
                    SortType.TITLE -> {
                        if (fLists.size > 1) {
                            fLists.sortBy { it.name }
                        }
                        // Orders labels with the Locale.CHINA collator instead of raw code points;
                        // the sort is stable, so names that compare equal keep the earlier order.
                        fLists.sortWith { info1: AppUtils.AppInfo, info2: AppUtils.AppInfo ->
                            val collator = Collator.getInstance(Locale.CHINA)
                            collator.compare(info1.name, info2.name)
                        }
                    }

                    SortType.PACKAGE -> {
                        if (fLists.size > 1) {
                            // Plain String ordering, so uppercase letters sort before lowercase.
                            fLists.sortBy { it.packageName }
                        }
                    }
                    else -> {}
                }
                setDiffNewData(fLists)
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<AppUtils.AppInfo> =
            object : DiffUtil.ItemCallback<AppUtils.AppInfo>() {
                override fun areItemsTheSame(
                    oldItem: AppUtils.AppInfo,
                    newItem: AppUtils.AppInfo
                ): Boolean {
                    // Two rows are the same item when their package names match.
                    return oldItem.packageName == newItem.packageName
                }

                override fun areContentsTheSame(
                    oldItem: AppUtils.AppInfo,
                    newItem: AppUtils.AppInfo
                ): Boolean {
                    // A row is redrawn when AppInfo equality reports a change.
                    return oldItem == newItem
                }
            }
    }
}
