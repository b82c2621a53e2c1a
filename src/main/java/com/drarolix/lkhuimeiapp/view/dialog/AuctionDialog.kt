/*
 * Dialog where the user picks a quantity and sees the resulting price, either as an auction bid
 * (TYPE_AUCTION) or as a customized-goods purchase (TYPE_GOODS_CUSTOMIZED). The init block sets
 * the layout, recolors views for the customized type and wires the buttons and count field, all of
 * which go through setGoodsCount. show(goods) loads the price fields and limits, then recomputes.
 * setGoodsCount clamps count into minCount..maxCount, writes it back to the field and derives
 * offer, which confirm passes to onOkClickListener.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher

import androidx.core.content.ContextCompat

import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.decimal2Point
import com.drarolix.lkhuimeiapp.extension.getDouble
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.load
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.visible
import kotlinx.android.synthetic.main.dialog_auction.*

/**
 * 拍卖出价 / 定制购买数量对话框
 */
class AuctionDialog(var type: Int, val mActivity: BaseActivity) : Dialog(mActivity, R.style.dialog_default_style) {
    var count = 1
    /* 最低多少个起拍 */
    var minCount = 1
    // Upper bound for count; for customized goods show() replaces it with pro_high_nums minus
    // pro_user_nums.
    var maxCount = 3

    init {
        setContentView(R.layout.dialog_auction)
        // Type is read here only for styling, so changing type after construction does not restyle
        // the views.
        if (type == TYPE_GOODS_CUSTOMIZED) {
            tv_auction_hint.text = "已参与并付款18人，还差2人即可享受最低优惠"
            val colorCustomized = ContextCompat.getColor(mActivity, R.color.color_customized)
            v_reduce.setBackgroundColor(colorCustomized)
            tv_sum_left.setTextColor(colorCustomized)
            tv_sum.setTextColor(colorCustomized)
            btn_confirm.setBackgroundColor(colorCustomized)
            btn_add.setImageResource(R.drawable.ic_customized_add)
            tv_sum_hint.visible(false)
        }
        // Placeholder image until show() loads pro_logo.
        iv_cover.load(UrlConstant.URL_PLACEHOLDER)

        btn_close.setOnClickListener {
            // Resets count and offer so the next show() starts from one.
            setGoodsCount(1)
            dismiss()
        }
        btn_confirm.setOnClickListener {
            // The dialog stays open here; the listener decides whether to dismiss it.
            onOkClickListener?.invoke(this, count, offer)
        }
        btn_reduce.setOnClickListener {
            setGoodsCount(count - 1)
        }
        btn_add.setOnClickListener {
            setGoodsCount(count + 1)
        }
        et_count.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Setting text below re-enters this watcher, and the c != count check ends that
                // loop: typing 5 with maxCount 3 writes 3, and the next pass sees 3 == count and
                // stops. Text that fails toInt is only logged.
                try {
                    val countString = et_count.text.toString().trim()
                    if (countString.textIsEmpty()) {
                        // An emptied field is refilled with minCount, which re-triggers the
                        // watcher and applies it.
                        et_count.setText(minCount.toString())
                    } else {
                        val c = countString.toInt()
                        if (c != count) {
                            setGoodsCount(c)
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(e)
                }
                Logger.d(p0.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    /* 最低加价幅度 */
    var pro_range = 0.0

    /* 加第一手时加的基价 */
    var pro_chu_money = 0.0

    /* 起拍价格 */
    var pro_starting_amount = 0.0

    /* 出价 */
    var offer = 0.0

    var onOkClickListener: ((auctionDialog: AuctionDialog, count: Int, offer: Double) -> Unit)? = null
    @JvmName("setOnOkClickListenerFn") fun setOnOkClickListener(value: ((auctionDialog: AuctionDialog, count: Int, offer: Double) -> Unit)?) { onOkClickListener = value } // callers use the setter form

    fun show(goods: GoodsBean) {
        super.show()
        if (type == TYPE_GOODS_CUSTOMIZED) {
            //定制使用pro_range
            pro_range = goods.pro_price?.getDouble() ?: 0.0
            pro_chu_money = 0.0
            iv_cover.load(goods.pro_logo)
            tv_title.text = goods.pro_name
            tv_content.text = goods.pro_describe
            val pro_low_nums = goods.pro_low_nums
            val soldNumber = goods.pro_user_nums
            tv_auction_hint.text = "已售出${soldNumber}件，可享受最低优惠"
            btn_confirm.text = "立即购买"
            // Remaining stock: pro_high_nums 10 with 4 sold allows up to 6.
            maxCount = goods.pro_high_nums - soldNumber
            setGoodsCount(count)
        } else {
            //拍卖使用pro_starting_amount
            pro_range = goods.pro_range?.getDouble() ?: 0.0
            pro_chu_money = goods.pro_chu_money?.getDouble() ?: 0.0
            pro_starting_amount = goods.pro_starting_amount?.getDouble() ?: 0.0
            iv_cover.load(goods.pro_logo)
            tv_title.text = goods.pro_name
            tv_content.text = goods.pro_describe
            tv_auction_hint.text = "加价幅度¥$pro_range，可以连出三手"
            setGoodsCount(count)
            btn_confirm.text = "立即出价"
        }
    }

    private fun setGoodsCount(c: Int) {
        count = c
        // Min is applied before max, so if maxCount is below minCount the result is maxCount.
        if (count < minCount) {
            count = minCount
        }
        if (count > maxCount) {
            count = maxCount
        }
        et_count.setText(count.toString())
        // Keeps the cursor at the end after the text is replaced.
        et_count.setSelection(et_count.text.length)
        if (type == TYPE_GOODS_CUSTOMIZED) {
            // Example: count 3 and unit price 12.5 give offer 37.5.
            offer = count.toDouble() * pro_range
            tv_sum.text = "${mActivity.decimal2Point(offer)} "
        } else if (type == TYPE_AUCTION) {

            // Example with pro_range 10: pro_chu_money 100 and count 2 give 120; otherwise
            // pro_starting_amount 50 and count 3 give 70, the start price counting as the first
            // hand. Any other type leaves offer and tv_sum unchanged.
            offer = if (pro_chu_money != 0.0) {
                //定制的第一手算正常开拍来的第二手
                pro_chu_money + count.toDouble() * pro_range
            } else {
                //如果没有其他规则，pro_starting_amount即为起拍价
                if (pro_starting_amount == 0.0) {
                    // pro_chu_money is zero here, so this is just count times pro_range.
                    pro_chu_money + count.toDouble() * pro_range

                } else {
                    pro_starting_amount + (count - 1).toDouble() * pro_range
                }

            }
            tv_sum.text = "${mActivity.decimal2Point(offer)}"
        }


    }

    companion object {
        /**
         * Plain vals compared against type in init, show and setGoodsCount.
         */
        val TYPE_AUCTION = 0
        val TYPE_GOODS_CUSTOMIZED = 1
    }

}
