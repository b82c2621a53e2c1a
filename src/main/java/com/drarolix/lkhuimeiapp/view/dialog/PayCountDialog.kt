/*
 * Shows a quantity picker for buying one goods item and reports the chosen count through a
 * callback. show fills the views from a GoodsBean, sets the allowed range from minCount and stock,
 * then resets the count. The minus and plus buttons and typed text all go through setGoodsCount,
 * which clamps the value, writes it back to the field and recomputes the total price. Confirm
 * dismisses the dialog and passes the current count to onOkClickListener.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.load
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.visible
import kotlin.math.max
import java.math.BigDecimal

class PayCountDialog(val mActivity: BaseActivity) : Dialog(mActivity, R.style.dialog_default_style) {
    var count = 1
    var minCount = 1
    var maxCount = 99
    var pro_price = 0.0
    var onOkClickListener: ((Int) -> Unit)? = null
    @JvmName("setOnOkClickListenerFn") fun setOnOkClickListener(value: ((Int) -> Unit)?) { onOkClickListener = value } // callers use the setter form

    init {
        setContentView(R.layout.dialog_auction)
        visible(findViewById<TextView>(R.id.tv_auction_hint), true)
        visible(findViewById<TextView>(R.id.tv_sum_hint), false)
        findViewById<ImageView>(R.id.btn_close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            // The dialog is dismissed first, then the listener gets the count as it was last
            // clamped.
            dismiss()
            onOkClickListener?.invoke(count)
        }
        findViewById<FrameLayout>(R.id.btn_reduce).setOnClickListener { setGoodsCount(count - 1) }
        findViewById<ImageView>(R.id.btn_add).setOnClickListener { setGoodsCount(count + 1) }
        findViewById<EditText>(R.id.et_count).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                try {
                    val trim = findViewById<EditText>(R.id.et_count).text.toString().trim()
                    // Clearing the field puts minCount back, and that change fires this watcher
                    // again.
                    if (textIsEmpty(trim)) {
                        findViewById<EditText>(R.id.et_count).setText("$minCount")
                    } else {
                        val currentCount = trim.toInt()
                        // setGoodsCount writes the field again, which fires this watcher a second
                        // time. That second pass stops here because the parsed value now equals
                        // count. Text that does not parse as an Int throws and is only logged, so
                        // the field keeps that text.
                        if (currentCount != count) setGoodsCount(currentCount)
                    }
                } catch (e: Exception) {
                    Logger.e(e)
                }
                Logger.d("$editable")
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })
    }

    fun show(goods: GoodsBean, minCount: Int = 1) {
        if (goods.pro_stock == 0) {
            showToast(mActivity, "商品库存为0")
            return
        }
        super.show()
        Logger.d(goods)
        findViewById<TextView>(R.id.tv_title).text = goods.pro_name
        findViewById<TextView>(R.id.tv_content).text = goods.pro_describe
        findViewById<ImageView>(R.id.iv_cover).load(goods.pro_logo)
        this.minCount = minCount
        // Zero stock has already returned above, so this max only lifts a negative stock up to 1.
        maxCount = max(goods.pro_stock, 1)
        findViewById<TextView>(R.id.tv_auction_hint).let {
            it.text = "购买数量 库存${maxCount}件"
        }
        try {
            // If parsing fails, pro_price keeps its value from an earlier show, or 0.0 before any
            // show.
            pro_price = goods.pro_price.toDouble()
        } catch (e: Exception) {
            Logger.e(e)
        }
        // Starts from 1 and then clamps. For example, minCount 2 with stock 10 gives 2, while
        // minCount 5 with stock 3 gives 3, because the upper bound is applied last.
        setGoodsCount(1)
    }

    // Clamps the count into [minCount, maxCount] and refreshes the count and sum views
    private fun setGoodsCount(it: Int) {
        count = it
        if (count < minCount) count = minCount
        if (count > maxCount) count = maxCount
        findViewById<EditText>(R.id.et_count).setText("${count}")
        // Keeps the cursor at the end of the rewritten number.
        findViewById<EditText>(R.id.et_count).let { et -> et.setSelection(et.text.length) }
        // Decimal product, e.g. 3 × 12.5 shows "37.5".
        findViewById<TextView>(R.id.tv_sum).text = BigDecimal.valueOf(pro_price).multiply(BigDecimal.valueOf(count.toLong())).toPlainString()
    }
}
