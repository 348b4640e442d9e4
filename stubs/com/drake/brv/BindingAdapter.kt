// Stand-in for com.drake.brv (not served): a RecyclerView adapter with model types, item clicks, check and toggle modes.
package com.drake.brv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.listener.ItemDifferCallback

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    /** Model class -> the layout it is shown with (per model and position). */
    val typePool = mutableMapOf<Class<*>, Any.(Int) -> Int>()

    inline fun <reified M> addType(layout: Int) {
        typePool[M::class.java] = { layout }
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified M> addType(noinline block: M.(Int) -> Int) {
        typePool[M::class.java] = block as Any.(Int) -> Int
    }

    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = mutableMapOf<Int, BindingViewHolder.(Int) -> Unit>()
    private val longClickListeners = mutableMapOf<Int, BindingViewHolder.(Int) -> Unit>()
    private var onChecked: ((Int, Boolean, Boolean) -> Unit)? = null
    private var onToggle: ((Int, Boolean, Boolean) -> Unit)? = null

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    fun onClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        id.forEach { clickListeners[it] = block }
    }

    fun onLongClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        id.forEach { longClickListeners[it] = block }
    }

    fun onChecked(block: (position: Int, checked: Boolean, allChecked: Boolean) -> Unit) {
        onChecked = block
    }

    fun onToggle(block: (position: Int, toggleMode: Boolean, end: Boolean) -> Unit) {
        onToggle = block
    }

    var itemDifferCallback: ItemDifferCallback = ItemDifferCallback.DEFAULT

    // <editor-fold desc="models">
    private var _models: MutableList<Any?>? = null

    /** Setting the list clears the checked rows and redraws every row. */
    var models: List<Any?>?
        get() = _models
        set(value) {
            _models = value as? ArrayList<Any?> ?: value?.let { ArrayList(it) }
            checkedPosition.clear()
            notifyDataSetChanged()
        }

    val mutable: MutableList<Any?>
        get() = _models ?: ArrayList<Any?>().also { _models = it }

    val modelCount: Int get() = _models?.size ?: 0

    @Suppress("UNCHECKED_CAST")
    fun <M> getModel(position: Int): M = _models!![position] as M

    /** Inserts [models] at [index], or at the end when index is -1. */
    fun addModels(models: List<Any?>?, animation: Boolean = true, index: Int = -1) {
        if (models.isNullOrEmpty()) return
        val list = mutable
        val at = if (index in 0..list.size) index else list.size
        list.addAll(at, models)
        // The animation flag is ignored here: rows are always inserted with
        // notifyItemRangeInserted, whereas BRV redraws the whole list when animation is false.
        notifyItemRangeInserted(at, models.size)
    }
    // </editor-fold>

    // <editor-fold desc="toggle and check">
    var toggleMode: Boolean = false
        private set

    fun toggle() = toggle(!toggleMode)

    fun toggle(toggleMode: Boolean) {
        if (toggleMode == this.toggleMode) return
        this.toggleMode = toggleMode
        for (position in 0 until modelCount) onToggle?.invoke(position, toggleMode, position == modelCount - 1)
    }

    val checkedPosition = mutableListOf<Int>()

    val checkedCount: Int get() = checkedPosition.size

    fun isCheckedAll(): Boolean = modelCount > 0 && checkedCount == modelCount

    fun setChecked(position: Int, checked: Boolean) {
        if (position !in 0 until modelCount || checked == position in checkedPosition) return
        if (checked) checkedPosition.add(position) else checkedPosition.remove(position)
        onChecked?.invoke(position, checked, isCheckedAll())
    }

    fun checkedSwitch(position: Int) = setChecked(position, position !in checkedPosition)

    fun checkedAll(checked: Boolean = true) {
        if (checked) (0 until modelCount).forEach { setChecked(it, true) }
        else checkedPosition.toList().forEach { setChecked(it, false) }
    }

    fun <M> getCheckedModels(): List<M> = checkedPosition.map { getModel(it) }

    val checkedModels: List<Any?>
        @JvmName("checkedModelList") get() = getCheckedModels()
    // </editor-fold>

    override fun getItemCount(): Int = modelCount

    override fun getItemViewType(position: Int): Int {
        val model = _models!![position] ?: error("null model at $position")
        val type = typePool.entries.firstOrNull { it.key.isInstance(model) }?.value
            ?: error("no type added for ${model.javaClass.name}")
        return type(model, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Binding layouts are inflated through data binding, so the row's binding can be read back.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, viewType, parent, false)
        val holder = BindingViewHolder(binding?.root ?: inflater.inflate(viewType, parent, false))
        clickListeners.forEach { (id, block) ->
            holder.itemView.findViewById<View>(id)?.setOnClickListener { block(holder, id) }
        }
        longClickListeners.forEach { (id, block) ->
            holder.itemView.findViewById<View>(id)?.setOnLongClickListener { block(holder, id); true }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder._data = _models!![position]
        onBind?.invoke(holder)
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var _data: Any? = null
        val context: Context get() = itemView.context
        val adapter: BindingAdapter get() = this@BindingAdapter
        /**
         * There are no headers here, so this equals layoutPosition; BRV subtracts the header
         * count.
         */
        val modelPosition: Int get() = layoutPosition

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = _data as M

        fun <M> model(): M = getModel()

        fun <V : View> findView(@IdRes id: Int): V = itemView.findViewById(id)

        @Suppress("UNCHECKED_CAST")
        fun <B : ViewDataBinding> getBinding(): B = DataBindingUtil.getBinding<B>(itemView) as B
    }
}
