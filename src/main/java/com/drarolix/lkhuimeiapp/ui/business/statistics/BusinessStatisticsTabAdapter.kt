/*
 * Renders a row of statistic tabs, each with a title, an optional count and unit text, and a rule
 * icon. Tapping a row calls setTab. setTab moves the isSelect flag across the shared data list,
 * reports the choice through onTabSelectItemListener and rebinds every row so that convert
 * restyles it. Tapping the icon only reports through onTabRuleClickListener and leaves the
 * selection as it was.
 */
package com.drarolix.lkhuimeiapp.ui.business.statistics

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticTabBean

class BusinessStatisticsTabAdapter : BaseAdapter<StatisticTabBean>(R.layout.item_business_statictics_data_title) {

    /**
     * Out-of-range positions are ignored. With 3 tabs, setTab(3) does nothing, while setTab(1)
     * clears tabs 0 and 2, selects tab 1, fires the listener and then rebinds all rows.
     */
    fun setTab(position: Int) {
        if (position >= data.size) {
            return
        }
        for (bean in data) {
            bean.isSelect = false
        }
        val bean = data[position]
        bean.isSelect = true
        onTabSelectItemListener?.invoke(position, bean)
        notifyDataSetChanged()
    }

    /**
     * Receives the newly selected index and bean before the rows are redrawn.
     */
    var onTabSelectItemListener: ((selectPosition: Int, selectBean: StatisticTabBean) -> Unit)? = null
    var onTabRuleClickListener: ((selectPosition: Int, selectBean: StatisticTabBean) -> Unit)? = null


    override fun convert(holder: BaseViewHolder, item: StatisticTabBean) {
        holder.setText(R.id.tv_title, item.name)
                .setText(R.id.tv_count, item.count.toString())
                .setText(R.id.tv_count_hint, item.unitText.toString())
                .setGone(R.id.tv_count_hint, item.unitText.textIsEmpty())
                .setGone(R.id.tv_count, item.count.textIsEmpty())
                .setOnClickListener {
                    // layoutPosition is read when the click happens, not when the row is bound, so
                    // the index matches the row's current place in the list.
                    setTab(holder.layoutPosition)
                }
        // These selected states follow isSelect, so after setTab only the chosen row's texts are
        // marked selected.
        holder.getView<View>(R.id.tv_title).isSelected = item.isSelect
        holder.getView<View>(R.id.tv_count).isSelected = item.isSelect
        holder.getView<View>(R.id.tv_count_hint).isSelected = item.isSelect

        val imgRule = holder.getView<ImageView>(R.id.img)
        // The icon is shown only when the bean carries a non-empty rule. Its drawable switches to
        // the white variant while the tab is selected.
        val hasRule = item.rule.textIsNotEmpty()
        imgRule.visible(hasRule)
        imgRule.setImageResource(if (item.isSelect) R.drawable.ic_business_query_white else R.drawable.ic_business_query_pink)
        imgRule.setOnClickListener {
            onTabRuleClickListener?.invoke(holder.layoutPosition, item)
        }


    }
}
