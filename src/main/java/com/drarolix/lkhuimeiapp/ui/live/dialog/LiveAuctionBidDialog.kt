/*
 * Bottom-aligned bid dialog for an auction item. show(goods) reads the item's price fields and
 * resets the quantity, then setGoodsCount recomputes the bid total and the button states. The add
 * and reduce buttons both route through setGoodsCount, which clamps the count to
 * minCount..maxCount. The confirm button passes the current count to onLiveConfirmListener. The
 * price fields and count are shared state that every recount reads.
 */
package com.drarolix.lkhuimeiapp.ui.live.dialog

import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.getDouble
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean

class LiveAuctionBidDialog(val mActivity: BaseActivity) : Dialog(mActivity, R.style.dialog_default_style_transparent) {
    /**
     * The caller sets this; while it is null, confirm taps do nothing.
     */
    var onLiveConfirmListener: ((view: View, count: Int) -> Unit)? = null
    var count = 1    //记录商品数量
    var minCount = 1    //商品最小数量
    var maxCount = 3    //商品最大数量

    var pro_range : Double = 0.0  //加价幅度
    var pro_chu_money : Double = 0.0

    var pro_starting_amount : Double = 0.0 //起拍价
    var offer : Double = 0.0 //本次出价总金额

    init {
        setContentView(R.layout.dialog_live_auction_bid)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        this.initView()
    }

    fun show(goods: GoodsBean) {
        super.show()

        // Each show starts again from minCount, so any count from an earlier showing is discarded.
        count = minCount

        // A null price field becomes 0.0, and setGoodsCount treats 0.0 as absent when choosing a
        // formula.
        pro_range = when(goods.pro_range){
            null ->{
                0.0
            }else ->{
            getDouble(goods.pro_range!!)
            }
        }
        pro_chu_money = when(goods.pro_chu_money){
            null ->{
                0.0
            }else ->{
            getDouble(goods.pro_chu_money!!)
        }
        }
        pro_starting_amount = when(goods.pro_starting_amount){
            null ->{
                0.0
            }else ->{
            getDouble(goods.pro_starting_amount!!)
            }
        }

        //更改当前界面中商品数量、总价
        setGoodsCount(count)

    }

    private fun initView() {
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            onLiveConfirmListener?.invoke(it , count )
        }

        //商品数量修改-
        findViewById<TextView>(R.id.btn_reduce).setOnClickListener {
            val countNow = count - 1
            setGoodsCount(countNow)
        }

        findViewById<TextView>(R.id.btn_add).setOnClickListener {
            val countNow = count + 1
            setGoodsCount(countNow)
        }
    }

    private fun setGoodsCount(count: Int) {
        this.count = count
        //限制商品数量
        if (this.count < minCount) {
            this.count = minCount
        }
        if (this.count > maxCount) {
            this.count = maxCount
        }

        // With range 10 and current price 100, count 2 gives 120. If the current price is 0 and
        // the starting price is 50, count 2 gives 50 + 10 = 60. If both are 0, the total is count
        // times range.
        offer = when{   //第1次出价  就用加价幅度
            pro_chu_money != 0.0 ->{
                this.count * pro_range + pro_chu_money
            } else->{
                if(pro_starting_amount == 0.0) {
                    this.count * pro_range + pro_chu_money
                }else{
                    pro_starting_amount + (this.count-1) * pro_range
                }
            }
         }

        // The total is rounded to two decimals, so 60.456 shows as ￥60.46.
        findViewById<TextView>(R.id.tv_sum).text = "￥" + Math.round(offer * 100) / 100.0

        setBtnEnabled(findViewById(R.id.btn_reduce), count != minCount)
        setBtnEnabled(findViewById(R.id.btn_add), count != maxCount)

    }

    fun setBtnEnabled(view: TextView, isEnabled: Boolean) {
        // A disabled button gets a dark text colour and also stops taking clicks.
        view.setTextColor(if (isEnabled) Color.WHITE  else Color.parseColor("#282828"))
        view.isEnabled = isEnabled
    }

}
