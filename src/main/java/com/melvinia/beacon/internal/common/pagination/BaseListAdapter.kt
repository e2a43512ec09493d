/*
 * Base RecyclerView adapter for paged lists: subclasses supply the item layout and view holder,
 * while the adapter keeps the item list and an optional trailing loading row. The loading row
 * exists only while loadingMore is set and is counted in itemCount, so the last index points at it
 * then. View types are layout ids, which lets binding and creation tell item rows from the loading
 * row.
 */
package com.melvinia.beacon.internal.common.pagination

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.internal.common.BeaconColours
import com.melvinia.beacon.internal.extensions.applyBeaconColor
import com.melvinia.beacon.ui.R

internal abstract class BaseListAdapter<T>(
    private val itemClick: (T) -> Unit,
    showLoadingMore: Boolean,
    private val beaconColours: BeaconColours
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var loadingMore: Boolean = false
    private val items: MutableList<T> = arrayListOf()

    private fun getItem(position: Int): T = items[position]

    private fun getLastIndex() = itemCount - 1

    private fun isLoadingMore() = loadingMore

    abstract fun createViewHolder(parent: ViewGroup): ItemViewHolder<T>

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun addItems(moreResults: List<T>) {
        // itemCount includes the loading row when it is shown. Example: three items and no loading
        // row give oldItemCount 2, and adding four items then notifies an insert of four starting
        // at position 3. An empty list (-1) or a single item (0) falls back to a full refresh.
        val oldItemCount = itemCount - 1

        items.addAll(moreResults)

        if (oldItemCount < 1) {
            notifyDataSetChanged()
        } else {
            notifyItemRangeInserted(oldItemCount + 1, moreResults.size)
        }
    }

    abstract fun getItemLayout(): Int

    // Items use their layout id as view type
    private fun getItemType() = getItemLayout()

    fun getItems() = items

    fun hideLoadingMore() {
        // The loading row is the last one until the flag is cleared
        val loadingRow = getLastIndex()
        loadingMore = false
        notifyItemRemoved(loadingRow)
    }

    fun showLoadingMore() {
        // The flag is set first so that itemCount grows and getLastIndex lands on the new row:
        // with five items, the loading row is inserted at position 5.
        loadingMore = true
        notifyItemInserted(getLastIndex())
    }

    override fun getItemCount(): Int = items.size + (if (isLoadingMore()) 1 else 0)

    // The trailing loading row uses its layout id as view type
    override fun getItemViewType(position: Int) =
        if (isLoadingMore() && position == getLastIndex()) {
            R.layout.hs_beacon_view_list_loading_more_item
        } else {
            getItemType()
        }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Any row whose type is not the item layout is the loading row, so its holder is cast to
        // LoadingViewHolder.
        if (getItemViewType(position) == getItemType()) {
            val item = getItem(position)
            (holder as ItemViewHolder<T>).bind(item, itemClick)
        } else {
            (holder as LoadingViewHolder).styleSpinner()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Any view type other than the item layout gets a loading-row holder.
        return if (viewType == getItemType()) {
            createViewHolder(parent)
        } else {
            val itemView = inflater.inflate(
                R.layout.hs_beacon_view_list_loading_more_item,
                parent,
                false
            )
            LoadingViewHolder(itemView, beaconColours)
        }
    }

    abstract class ItemViewHolder<U>(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(
            item: U,
            itemClick: ((U) -> Unit)
        )
    }

    class LoadingViewHolder(
        view: View,
        private val beaconColours: BeaconColours
    ) : RecyclerView.ViewHolder(view) {
        private val progressBar: ProgressBar = view.findViewById(R.id.beacon_list_loading)

        fun styleSpinner() {
            // Indeterminate mode animates the spinner without a progress value, and the spinner is
            // then tinted with the Beacon colours.
            progressBar.isIndeterminate = true
            progressBar.applyBeaconColor(beaconColours)
        }
    }
}
