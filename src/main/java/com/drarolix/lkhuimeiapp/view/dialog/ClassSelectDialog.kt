/*
 * Side panel, anchored right at full height, that lays out one text tag per ClassBean in a
 * GFlowLayout and keeps a single tag highlighted. selectItem and selectView remember the last
 * pick, so the next tap can restore its plain look before highlighting the new tag.
 * updateItemSelectState maps an item's isSelect flag to the background and text colour. The code
 * shown here passes the choice to no listener and only records it in these two fields.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.view.GFlowLayout

/**
 * 商品类型筛选
 */
class ClassSelectDialog(
    open val mActivity: BaseActivity,
    val classList: List<ClassBean>
) :
    Dialog(mActivity, R.style.dialog_default_style) {

    /**
     * Both stay null until the first tap and are then always set together by the click handler.
     */
    var selectItem: ClassBean? = null
    var selectView: TextView? = null

    init {
        setContentView(R.layout.dialog_class_selelct_screen)
        window?.setGravity(Gravity.RIGHT)
        window?.setLayout(WRAP_CONTENT, MATCH_PARENT)
        initView()
    }

    fun initView() {
        resetSelectView()
    }


    private fun resetSelectView() {
        // Clears existing tags first so that repeated calls don't duplicate labels.
        findViewById<GFlowLayout>(R.id.flowLayout).removeAllViews()
        classList.forEach { item ->
            val label = buildLabel(item)
            findViewById<GFlowLayout>(R.id.flowLayout).addView(label)
        }
    }


    private fun buildLabel(item: ClassBean): TextView {
        // Labels start in the unselected style regardless of the item's current isSelect value.
        val tvLabel = TextView(mActivity)
        tvLabel.text = item.class_name
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tvLabel.setPadding(dp2px(19f), dp2px(4f), dp2px(19f), dp2px(4f))
        tvLabel.setBackgroundResource(R.drawable.artist_instroduce_bg)
        tvLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.text_content))
        tvLabel.setOnClickListener {
            // The previous tag is un-highlighted only if both its item and view are known. Tapping
            // the same tag again turns it off and straight back on, so it stays selected.
            selectItem?.apply {
                selectView?.let { selectView ->
                    isSelect = false
                    updateItemSelectState(this, selectView)
                }
            }

            item.isSelect = true
            updateItemSelectState(item, tvLabel)
            selectItem = item
            selectView = tvLabel
        }
        return tvLabel
    }


    private fun updateItemSelectState(item: ClassBean, tvLabel: TextView) {
        val select = item.isSelect
        tvLabel.setBackgroundResource(
            if (select)
                R.drawable.shape_bg_btn
            else
                R.drawable.artist_instroduce_bg
        )
        tvLabel.setTextColor(
            ContextCompat.getColor(
                mActivity,
                if (select) R.color.white else R.color.text_content
            )
        )
        item.isSelect = select
    }

}
