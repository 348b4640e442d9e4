// Stand-in for ChatKit's MessagesListAdapter (ChatKit is not served): a RecyclerView adapter of text bubbles, newest first, with selection.
package com.stfalcon.chatkit.messages

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.stfalcon.chatkit.commons.ImageLoader
import com.stfalcon.chatkit.commons.models.IMessage

/**
 * imageLoader is kept but never called in this stub, so no avatars or images are drawn, unlike
 * ChatKit, which loads them through it.
 */
class MessagesListAdapter<M : IMessage>(private val senderId: String, private val imageLoader: ImageLoader?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface SelectionListener { fun onSelectionChanged(count: Int) }
    fun interface OnMessageClickListener<M> { fun onMessageClick(message: M) }
    fun interface OnMessageViewLongClickListener<M> { fun onMessageViewLongClick(view: View, message: M) }
    fun interface OnLoadMoreListener { fun onLoadMore(page: Int, totalItemsCount: Int) }

    private val items = mutableListOf<M>()
    private val selected = mutableSetOf<String>()
    private var selectionListener: SelectionListener? = null
    private var clickListener: OnMessageClickListener<M>? = null
    private var longClickListener: OnMessageViewLongClickListener<M>? = null
    private var loadMoreListener: OnLoadMoreListener? = null

    val selectedMessages: ArrayList<M> get() = ArrayList(items.filter { it.getId() in selected })

    fun enableSelectionMode(listener: SelectionListener) { selectionListener = listener }
    fun setOnMessageClickListener(listener: OnMessageClickListener<M>) { clickListener = listener }
    fun setOnMessageViewLongClickListener(listener: OnMessageViewLongClickListener<M>) { longClickListener = listener }
    fun setLoadMoreListener(listener: OnLoadMoreListener) { loadMoreListener = listener }

    /**
     * scroll is ignored here, while ChatKit scrolls the list to the newest message when it is
     * true.
     */
    fun addToStart(message: M, scroll: Boolean) { items.add(0, message); notifyItemInserted(0) }
    fun addListToStart(messages: List<M>, reverse: Boolean) {
        items.addAll(0, if (reverse) messages.reversed() else messages); notifyDataSetChanged()
    }
    fun addToEnd(messages: List<M>?, reverse: Boolean) {
        items.addAll(if (reverse) messages.orEmpty().reversed() else messages.orEmpty()); notifyDataSetChanged()
    }
    fun upsert(message: M) {
        val i = items.indexOfFirst { it.getId() == message.getId() }
        if (i < 0) addToStart(message, true) else { items[i] = message; notifyItemChanged(i) }
    }
    fun delete(messages: List<M>) {
        val ids = messages.map { it.getId() }
        items.removeAll { it.getId() in ids }; selected.removeAll(ids.toSet()); notifyDataSetChanged()
    }
    fun clear() { items.clear(); notifyDataSetChanged() }
    fun unselectAllItems() { selected.clear(); notifyDataSetChanged(); selectionListener?.onSelectionChanged(0) }

    private var pagesAsked = 0
    private var sizeAtAsk = -1

    /** Asks for the next page (1, 2, ...) once the oldest message is shown, if the list grew since the last ask. */
    internal fun onShown(view: View, position: Int) {
        // More messages are asked for from binding here, not from a scroll listener on the list as
        // in ChatKit.
        if (position != items.size - 1 || items.size <= sizeAtAsk) return
        sizeAtAsk = items.size
        val page = ++pagesAsked
        // Asked after the layout pass, as the listener may add items.
        view.post { loadMoreListener?.onLoadMore(page, items.size) }
    }

    override fun getItemCount() = items.size

    /**
     * Each message is a plain text view with no date headers, avatars or bubble layouts, unlike
     * ChatKit's own holders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 16, 24, 16) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = items[position]
        (holder.itemView as TextView).apply {
            text = message.getText()
            textAlignment = if (message.getUser().getId() == senderId) View.TEXT_ALIGNMENT_VIEW_END else View.TEXT_ALIGNMENT_VIEW_START
            isSelected = message.getId() in selected
            setOnClickListener {
                if (selected.isEmpty() || selectionListener == null) clickListener?.onMessageClick(message)
                else toggle(message)
            }
            setOnLongClickListener {
                if (selectionListener != null) toggle(message)
                longClickListener?.onMessageViewLongClick(this, message); true
            }
        }
        onShown(holder.itemView, position)
    }

    private fun toggle(message: M) {
        if (!selected.remove(message.getId())) selected.add(message.getId())
        notifyDataSetChanged()
        selectionListener?.onSelectionChanged(selected.size)
    }
}
