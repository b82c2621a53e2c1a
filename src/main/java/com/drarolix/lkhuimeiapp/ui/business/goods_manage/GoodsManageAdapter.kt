/*
 * Binds each row of a goods-management list. setBtn picks the buttons, status badge and count text
 * from the item's itemType, and for itemTypes 6 and 7 also from its zt. convert then fills the
 * auction or fixed-price labels by types_pro, then the logo, name, price and row click. The
 * adapter changes no data when a row action is tapped; it only invokes the nullable callback
 * properties, which the host assigns. The host can then find rows by id with deleteItemFromId and
 * notifyItemChangedFromId.
 */
package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Switch
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean

class GoodsManageAdapter(var mType: Int) : BaseAdapter<GoodsBean>(R.layout.item_goods_manage) {

    /**
     * 1 下架/ 2 上架
     */
    var onItemUpdaterClicklistener: ((baseHolder: BaseViewHolder, item: GoodsBean,tag: Int) -> Unit)? = null
    /**
     * Invoked by the "编辑" button: btn_left in showBtnEditAndTopGoods, showBtnDownAndDeleteGoods
     * and itemType 3, and btn_right in showBtnEditAndDeleteGoods.
     */
    var onItemEditClicklistener: ((baseHolder: BaseViewHolder, item: GoodsBean) -> Unit)? = null
    /**
     * Only showBtnEditAndDeleteGoods (itemType 2) invokes this, from btn_left labelled "删除".
     */
    var onItemDeleteClicklistener: ((baseHolder: BaseViewHolder, item: GoodsBean) -> Unit)? = null
    var onItemClicklistener: ((baseHolder: BaseViewHolder, item: GoodsBean) -> Unit)? = null
    /**
     * Fired for itemType 1 rows when is_pay is "1".
     */
    var onItemSendOutGoodsClicklistener: ((baseHolder: BaseViewHolder, item: GoodsBean) -> Unit)? = null
    /**
     * Fired for itemType 1 rows that are unpaid and whose is_cuishou is not yet "1".
     */
    var onItemCallForPaymentClicklistener: ((baseHolder: BaseViewHolder, item: GoodsBean) -> Unit)? = null
    /**
     * The Boolean passed is the negation of the switch's isChecked as read inside its click
     * listener.
     */
    var onItemAutoUplistener: ((baseHolder: BaseViewHolder, item: GoodsBean, isAuto: Boolean) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: GoodsBean) {
        val itemType = item.itemType

        // setBtn runs first, so for itemTypes 0–4 the types_pro block below can override its
        // visibility. For example, itemType 3 hides tv_count in setBtn, and a types_pro "1" row
        // then shows it again.
        setBtn(itemType, helper, item) //显示btn状态

        when (itemType) {
            0, 1, 2, 3, 4 -> {
                when (item.types_pro) {
                    "1" -> { //1,正常拍卖 2,一口价拍卖
                        // Only itemType 4 counts as not yet started. It gets the "起拍价格" label, and
                        // its count and end time are hidden.
                        val isBeginStatus = 4 == itemType
                        helper.setText(R.id.tv_time, "截拍时间：" + item.pro_time_end)
                            .setText(R.id.tv_money_descrip, if (isBeginStatus) "起拍价格" else "当前金额")
                            .setText(R.id.tv_count, item.pro_chu_num?.toString())
                            .setGone(R.id.tv_count_hint, isBeginStatus)
                            .setGone(R.id.tv_count, isBeginStatus)
                            .setGone(R.id.tv_time, isBeginStatus)
                    }
                    "2" -> {
                        helper.setText(R.id.tv_money_descrip, "一口价")
                            .setGone(R.id.tv_time, true)
                    }
                }
            }
        }
        // Uses the project's helper extensions; the base price shown is money.
        helper.loadImageFillet(R.id.iv_logo,item.pro_logo,2).setText(R.id.tv_name, item.pro_name).setText(R.id.tv_money, "￥" + item.money.toString()).setOnClickListener { onItemClicklistener?.invoke(helper, item) }

        if ((item.itemType == 0 || item.itemType == 1) && !TextUtils.isEmpty(item.pro_chu_money) && item.pro_chu_money.toDouble() > 0) {
            helper.setText(R.id.tv_money, "￥" + item.pro_chu_money)
        }
    }

    /**
     * The badge is made visible first, then hidden again unless zt is "0" or "3".
     */
    private fun setUpDownStatus(helper: BaseViewHolder, item: GoodsBean) {
        helper.setGone(R.id.tv_high_quality,false)
        if (item.zt == "0") { //0上架 1审核失败 2待审核 3下架
            helper.setText(R.id.tv_high_quality, "已上架")
            helper.setBackgroundColor(R.id.tv_high_quality, ContextCompat.getColor(context, R.color.color_app))
        } else if (item.zt == "3") {
            helper.setText(R.id.tv_high_quality, "已下架")
            helper.setBackgroundColor(R.id.tv_high_quality, ContextCompat.getColor(context, R.color.color_gray))
        } else {
            helper.setGone(R.id.tv_high_quality,true)
        }
    }

    private fun setBtn(itemType: Int, helper: BaseViewHolder, item: GoodsBean) {
        when (itemType) {
            // itemType 5 and any type not listed below get no buttons and no time or count text.
            5 -> setBtnGson(helper)
            /**在售*/
            0 -> {
                showBtnDownAndDeleteGoods(helper, item)
                // In this adapter only itemType 0 shows the auto-relist row.
                helper.setGone(R.id.ll_auto_up,false)
                setUpDownStatus(helper,item)
                /**是否自动上架 1自动，0 手动*/
                Log.i("竞拍中","item.pro_stream_beat_up="+item.pro_stream_beat_up)
                val aSwitch = helper.getView<Switch>(R.id.switch_up)
                // The switch is checked when pro_stream_beat_up is "1".
                aSwitch.isChecked = item.pro_stream_beat_up == "1"
                // The listener is replaced on every bind, so it always refers to the item
                // currently bound to this view.
                aSwitch.setOnClickListener {
                    onItemAutoUplistener?.invoke(helper,item, !aSwitch.isChecked)
                }

            }
            /**下架*/
            3 -> {
                setUpDownStatus(helper,item)
                // isEdit false hides btn_left here, but the next line shows it again as "编辑".
                showBtnDownAndDeleteGoods(helper, item,false)
                helper.setGone(R.id.btn_left, false).setText(R.id.btn_left, "编辑")
                        .setOnClickListener(R.id.btn_left){ onItemEditClicklistener?.invoke(helper,item)}
                hindCountView(helper)
            }
            /**审核中\审核失败*/
            4 -> showBtnEditAndTopGoods(helper, item,false)
            /**编辑*/
            2 -> showBtnEditAndDeleteGoods(helper, item)
            1 -> {
                // A paid row offers shipping. An unpaid row shows "已催付款" when is_cuishou is "1",
                // otherwise "催付款".
                val text = if ("1" == item.is_pay) {
                    "立即发货"
                } else {
                    if ("1" == item.is_cuishou) {
                        "已催付款"
                    } else {
                        "催付款"
                    }
                }

                helper.setGone(R.id.btn_left, false).setText(R.id.btn_left, text).setGone(R.id.btn_right, true).setOnClickListener(R.id.btn_left) {
                    // When the row is unpaid and is_cuishou is already "1", tapping does nothing.
                    if ("1" == item.is_pay) {
                        onItemSendOutGoodsClicklistener?.invoke(helper, item)
                    } else if ("1" != item.is_cuishou) {
                        onItemCallForPaymentClicklistener?.invoke(helper, item)
                    }
                }
            }
            6 -> {
                setUpDownStatus(helper,item)
                // Hidden before the zt mapping, as setStatusText shows the status in the count view.
                hindCountView(helper)
                // A zt outside "0"–"3" keeps whatever button state the recycled view already had.
                when(item.zt){
                    "0"-> {
                        showBtnDownAndDeleteGoods(helper, item)
                        setStatusText(helper, "")
                    }
                    "1"-> { //审核失败
                        showBtnEditAndTopGoods(helper, item)
                        setStatusText(helper, "审核失败")
                    }
                    "2"-> { //待审核
                        // setBtnGson hides tv_count, so setStatusText must come after it to show
                        // "待审核". The same order holds after showBtnEditAndTopGoods.
                        setBtnGson(helper)
                        setStatusText(helper, "待审核")
                    }
                    "3"-> {
                        //草稿箱
                        showBtnEditAndTopGoods(helper, item,false)
                        setStatusText(helper, "草稿箱")
                    }
                }
            }
            7 -> {
                // This branch repeats the itemType 6 branch line for line.
                setUpDownStatus(helper,item)
                hindCountView(helper)
                when(item.zt){
                    "0"-> {
                        showBtnDownAndDeleteGoods(helper, item)
                        setStatusText(helper, "")
                    }
                    "1"-> {
                        showBtnEditAndTopGoods(helper, item)
                        setStatusText(helper, "审核失败")
                    }
                    "2"-> {
                        setBtnGson(helper)
                        setStatusText(helper, "待审核")
                    }
                    "3"-> {
                        //草稿箱
                        showBtnEditAndTopGoods(helper, item,false)
                        setStatusText(helper, "草稿箱")
                    }
                }
            }
            else -> setBtnGson(helper)
        }
    }

    private fun setStatusText(helper: BaseViewHolder, text: String) {
        // Always makes tv_count visible; an empty text leaves it visible but blank.
        helper.setVisible(R.id.tv_count, true).setText(R.id.tv_count, text)
    }

    private fun showBtnEditAndTopGoods(helper: BaseViewHolder, item: GoodsBean,isEdit:Boolean = true) {
        // Builds fresh wrap-content params that align layout_button with the bottom of iv_logo and
        // the parent's right edge. No other method here sets these params, so a recycled row keeps
        // this placement.
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            removeRule(RelativeLayout.BELOW)
            addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_logo)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1)
        }
        // btn_left is gone when isEdit is true, the default. btn_right reads "待审核" once
        // isUpdateSuccess is set, and from then on tapping it sends nothing; otherwise it reads
        // "上架" and sends tag 2.
        helper.setGone(R.id.tv_time, true).setGone(R.id.tv_count_hint, true).setGone(R.id.tv_count, true)
                .setGone(R.id.btn_left, isEdit).setText(R.id.btn_left, "编辑").setGone(R.id.btn_right, false).setText(R.id.btn_right, if (item.isUpdateSuccess) "待审核" else "上架").setOnClickListener(R.id.btn_left) {
                    onItemEditClicklistener?.invoke(helper, item)
                }.setOnClickListener(R.id.btn_right) {
                    if (!item.isUpdateSuccess) onItemUpdaterClicklistener?.invoke(helper, item,2)
                }
        helper.getView<View>(R.id.layout_button).layoutParams = params
    }

    private fun showBtnDownAndDeleteGoods(helper: BaseViewHolder, item: GoodsBean,isEdit:Boolean = true) {
        // btn_right is hidden when pro_num parses above 0; a null pro_num counts as "0". It reads
        // "下架" and sends tag 1 when zt is "0", otherwise "上架" with tag 2. pro_num must be an
        // integer string.
        helper.setGone(R.id.btn_left,isEdit).setText(R.id.btn_left, "编辑")
                .setGone(R.id.btn_right, (item.pro_num ?: "0").toInt() > 0).setText(R.id.btn_right, if (item.zt == "0") "下架" else "上架")
                .setOnClickListener(R.id.btn_left) {
                    onItemEditClicklistener?.invoke(helper, item)
                }
                .setOnClickListener(R.id.btn_right) {
                    onItemUpdaterClicklistener?.invoke(helper, item, if (item.zt == "0") 1 else 2)
                }
    }

    private fun showBtnEditAndDeleteGoods(helper: BaseViewHolder, item: GoodsBean,isEdit:Boolean = true) {
        // btn_left always shows "删除". btn_right ("编辑") is gone when isEdit is true, which is the
        // default used by itemType 2.
        helper.setGone(R.id.btn_left, true).setText(R.id.btn_left, "删除")
                .setGone(R.id.btn_right, isEdit).setText(R.id.btn_right, "编辑")
                .setOnClickListener(R.id.btn_left) {
                    onItemDeleteClicklistener?.invoke(helper, item)
                }
                .setOnClickListener(R.id.btn_right) {
                    onItemEditClicklistener?.invoke(helper, item)
                }
    }

    private fun setBtnGson(helper: BaseViewHolder) {
        // Hides both action buttons and the time, count hint and count views.
        helper.setGone(R.id.btn_left, true)
                .setGone(R.id.btn_right, true).setGone(R.id.tv_time, true).setGone(R.id.tv_count_hint, true).setGone(R.id.tv_count, true)
    }
    private fun hindCountView(helper: BaseViewHolder) {
        // Hides only the count hint and count, leaving the buttons as they are.
        helper.setGone(R.id.tv_count_hint, true).setGone(R.id.tv_count, true)
    }

    fun deleteItemFromId(id: Int) {
        // Removes the first row whose id matches, using the position found by getPositionFromId.
        val position = getPositionFromId(id)
        remove(position)

    }

    fun notifyItemChangedFromId(id: Int) {
        // A missing id (-1) triggers no refresh.
        getPositionFromId(id).takeIf { it != -1 }?.apply {
            notifyItemChanged(this)
        }
    }

    fun getPositionFromId(id: Int): Int {
        // This is a linear scan over data. The return inside forEachIndexed leaves the whole
        // function, because the lambda is inline, so the first match wins and -1 means no match.
        data.forEachIndexed { index, item ->
            if (item.id == id) {
                return index
            }

        }
        return -1
    }
}
