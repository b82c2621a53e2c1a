/*
 * A filter panel for goods lists that opens at the right edge and turns the user's choices into
 * request parameters. show(type, body) opens the dialog and then calls setType, which picks the
 * sections for that goods type, fills the three option lists and preselects entries and field text
 * from the parameters already in body. On reset or confirm, getGoodsScreenData clears the six
 * filter keys on that same body (or on a new one), adds values from the selected options and the
 * two text fields, and hands it to onGoodsScreenListener. In auction mode, the text watcher and
 * the time adapter's click handler keep preset times and custom minutes from being filled
 * together.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.MenuBean
import com.drarolix.lkhuimeiapp.utils.Logger

//商品筛选
class GoodsScreenDialog(val mActivity: BaseActivity) : Dialog(mActivity, R.style.dialog_default_style) {

    /**
     * Set by setType, and read by getGoodsScreenData and the text watcher to decide what the two
     * text fields mean: prices, auction minutes, or nothing.
     */
    var type: Int = -1
    /**
     * The body given to show; getGoodsScreenData edits this same object rather than a copy, so
     * other parameters the caller put in it are kept.
     */
    var body: HttpBody? = null
    var onGoodsScreenListener: ((HttpBody) -> Unit)? = null
    @JvmName("setOnGoodsScreenListenerFn") fun setOnGoodsScreenListener(value: ((HttpBody) -> Unit)?) { onGoodsScreenListener = value } // callers use the setter form
    var serviceGoodsScreenAdapter: GoodsScreenAdapter? = null//服务筛选
    var timeGoodsScreenAdapter: GoodsScreenAdapter? = null//时间筛选
    var typeGoodsScreenAdapter: GoodsScreenAdapter? = null//类型筛选

    init {
        setContentView(R.layout.dialog_goods_screen)

        window?.setGravity(Gravity.RIGHT)
        window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT)

        initView()
    }

    fun initView() {
        // The service and type click callbacks do nothing here, because selection state is read
        // only when reset or confirm is tapped.
        serviceGoodsScreenAdapter = GoodsScreenAdapter { _, _ -> }
        findViewById<RecyclerView>(R.id.mRecyclerView_service).adapter = serviceGoodsScreenAdapter

        //时间筛选
        timeGoodsScreenAdapter = GoodsScreenAdapter { _, _ ->
            findViewById<EditText>(R.id.et_start).setText("")
            // Tapping a preset time clears both custom fields, so a preset and custom minutes are
            // not sent together.
            findViewById<EditText>(R.id.et_end).setText("")
        }
        findViewById<RecyclerView>(R.id.mRecyclerView_time).adapter = timeGoodsScreenAdapter

        //类型筛选
        typeGoodsScreenAdapter = GoodsScreenAdapter { _, _ -> }
        findViewById<RecyclerView>(R.id.mRecyclerView_type).adapter = typeGoodsScreenAdapter

        findViewById<TextView>(R.id.btn_reset).setOnClickListener {//重置
            //初始化筛选
            resetGoodsScreen()
            // Reset sends the cleared filters to the listener at once but leaves the dialog open,
            // while confirm dismisses it.
            onGoodsScreenListener?.invoke(getGoodsScreenData())
        }

        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {//确定
            onGoodsScreenListener?.invoke(getGoodsScreenData())
            dismiss()
        }

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only in auction mode, typing into either field clears every preset time
                // selection. In fixed-price mode the fields hold prices, and the time list is
                // empty anyway.
                if (type == GoodsBean.TYPE_AUCTION && textIsNotEmpty(s)) {
                    timeGoodsScreenAdapter?.let {
                        it.data.map {
                            it.select=false
                            timeGoodsScreenAdapter?.notifyDataSetChanged()
                        }
                    }
                }

            }

            override fun afterTextChanged(s: Editable?) {
            }

        }
        // One watcher serves both fields, so typing in either one has the same effect.
        findViewById<EditText>(R.id.et_start).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.et_end).addTextChangedListener(textWatcher)

    }

    //初始化筛选
    private fun resetGoodsScreen() {
        serviceGoodsScreenAdapter?.data?.map { it.select = false }
        timeGoodsScreenAdapter?.data?.map { it.select = false }
        typeGoodsScreenAdapter?.data?.map { it.select = false }
        serviceGoodsScreenAdapter?.notifyDataSetChanged()
        timeGoodsScreenAdapter?.notifyDataSetChanged()
        typeGoodsScreenAdapter?.notifyDataSetChanged()
        // Clearing the fields runs the watcher, and the time selections it would clear are already
        // false.
        findViewById<EditText>(R.id.et_start).setText("")
        findViewById<EditText>(R.id.et_end).setText("")
    }

    //筛选
    private fun getGoodsScreenData(): HttpBody {
        val body = body ?: HttpBody.getBody(false)
        // All six filter keys are removed first, so an option that was deselected or a field that
        // was emptied leaves no old value behind. Keys outside these six stay in the body.
        body.remove("proprice_type")
        body.remove("timed")
        body.remove("timeh")
        body.remove("shop_zhibo")
        body.remove("priced")
        body.remove("priceh")
        Logger.d("充值的 body=" + body)
        //服务搜索
        serviceGoodsScreenAdapter?.data?.map {
            if (it.select) {
                body.add("proprice_type", it.id)
            }
        }
        // Stays true only when no preset time is selected; it gates the custom-time branch below.
        var timeFlag= true
        //时间选择
        timeGoodsScreenAdapter?.data?.map {
            if (it.select) {
                // A preset is encoded as timed=0 and timeh=its minutes, so picking "60分钟" sends
                // timed=0, timeh=60. setType reads this pair back to reselect the preset.
                body.add("timed", 0)
                body.add("timeh", it.id)
                timeFlag=false
            }
        }
        //类型筛选
        typeGoodsScreenAdapter?.data?.map {
            if (it.select) {
                body.add("shop_zhibo", it.id)
            }
        }

        // Example for fixed price: et_start " 100 " and an empty et_end give priced=100 and no
        // priceh.
        if (type == GoodsBean.TYPE_ONE) {//一口价
            //价格筛选
            if (textIsNotEmpty(findViewById<EditText>(R.id.et_start).text.trim())) {
                // toIntOrNull() gives null for input that is not a plain Int, such as a number
                // longer than Int can hold, and that bound is then left out. TYPE_CLASS_NUMBER
                // limits typing to digits but does not limit length.
                findViewById<EditText>(R.id.et_start).text.toString().trim().toIntOrNull()?.let { body.add("priced", it) }
            }
            if (textIsNotEmpty(findViewById<EditText>(R.id.et_end).text.trim())) {
                findViewById<EditText>(R.id.et_end).text.toString().trim().toIntOrNull()?.let { body.add("priceh", it) }
            }
        } else if (type == GoodsBean.TYPE_AUCTION && timeFlag) {//竞拍
            //自定义时间
            if (textIsNotEmpty(findViewById<EditText>(R.id.et_start).text.trim())) {
                findViewById<EditText>(R.id.et_start).text.toString().trim().toIntOrNull()?.let { body.add("timed", it) }
            }
            if (textIsNotEmpty(findViewById<EditText>(R.id.et_end).text.trim())) {
                findViewById<EditText>(R.id.et_end).text.toString().trim().toIntOrNull()?.let { body.add("timeh", it) }
            }
        }

        return body
    }

    fun show(type: Int, body: HttpBody? = null) {
        // Each show refills every list from the given body, so selections left unconfirmed from an
        // earlier opening are dropped.
        super.show()
        setType(type, body)
    }

    private fun setType(type: Int, body: HttpBody?) {
        // Stored before the views are filled, so the watcher that runs on the setText calls below
        // already sees the new type.
        this.type = type
        this.body = body
        Logger.d("setType="+body)
        if (type == GoodsBean.TYPE_ONE) {//一口价
            visible(findViewById<TextView>(R.id.tv_service), true)
            visible(findViewById<TextView>(R.id.tv_time_end), false)
            visible(findViewById<TextView>(R.id.tv_time_custom), true)
            visible(findViewById<LinearLayout>(R.id.layout_time_custom), true)
            findViewById<TextView>(R.id.tv_time_custom).text = "价格筛选(元)"
            findViewById<EditText>(R.id.et_start).hint = "最低价"
            findViewById<EditText>(R.id.et_end).hint = "最高价"
            findViewById<EditText>(R.id.et_start).setInputType(InputType.TYPE_CLASS_NUMBER)
            findViewById<EditText>(R.id.et_end).setInputType(InputType.TYPE_CLASS_NUMBER)

            var serviceData: MutableList<MenuBean> = mutableListOf()
            serviceData.add(MenuBean(2, 0, "精品筛选", false))
            serviceData.add(MenuBean(3, 0, "艺术收藏", false))
            serviceData.add(MenuBean(4, 0, "优店推荐", false))
            serviceData.add(MenuBean(5, 0, "新人专享", false))
            serviceData.map {
                // Ids are compared as strings, so a stored value of either 3 or "3" selects id 3.
                // A null body or a missing key leaves all options unselected.
                it.select = it.id.toString() == body?.get("proprice_type")?.toString()
            }
            serviceGoodsScreenAdapter?.setList(serviceData)

            // Emptied so that no auction time preset can be selected, or sent, in fixed-price
            // mode.
            timeGoodsScreenAdapter?.setList(mutableListOf())

            // A missing key gives null, which leaves the field empty.
            findViewById<EditText>(R.id.et_start).setText(body?.get("priced")?.toString())
            findViewById<EditText>(R.id.et_end).setText(body?.get("priceh")?.toString())
        } else if (type == GoodsBean.TYPE_AUCTION) {//竞拍
            visible(findViewById<TextView>(R.id.tv_service), true)
            visible(findViewById<TextView>(R.id.tv_time_end), true)
            visible(findViewById<TextView>(R.id.tv_time_custom), true)
            visible(findViewById<LinearLayout>(R.id.layout_time_custom), true)
            visible(findViewById<TextView>(R.id.tv_time_end), true)
            findViewById<TextView>(R.id.tv_time_custom).text = "自定义时间(分钟)"
            findViewById<EditText>(R.id.et_start).hint = "最低截拍时间"
            findViewById<EditText>(R.id.et_end).hint = "最高截拍时间"
            findViewById<EditText>(R.id.et_start).setInputType(InputType.TYPE_CLASS_NUMBER)
            findViewById<EditText>(R.id.et_end).setInputType(InputType.TYPE_CLASS_NUMBER)

            var serviceData: MutableList<MenuBean> = mutableListOf()
            serviceData.add(MenuBean(2, 0, "精品筛选", false))
            serviceData.add(MenuBean(3, 0, "艺术收藏", false))
            serviceData.add(MenuBean(4, 0, "优店推荐", false))
            // The auction list reuses id 5 with a different label from the fixed-price list.
            serviceData.add(MenuBean(5, 0, "新店放漏", false))
            serviceData.map {
                it.select = it.id.toString() == body?.get("proprice_type")?.toString()
            }
            serviceGoodsScreenAdapter?.setList(serviceData)

            var timeData: MutableList<MenuBean> = mutableListOf()
            timeData.add(MenuBean(30, 0, "30分钟", false))
            timeData.add(MenuBean(60, 0, "60分钟", false))
            timeData.add(MenuBean(120, 0, "120分钟", false))
            var timeFlag=true
            timeData.map {
                // Example: timed=0, timeh=60 selects "60分钟", sets timeFlag false and clears the
                // fields. With timed=10, timeh=45 nothing is selected and the fields show 10 and
                // 45. With timed=0, timeh=90 nothing matches, so the fields show 0 and 90.
                it.select = if ("0" == body?.get("timed")?.toString()) {
                    it.id.toString() == body?.get("timeh")?.toString()
                } else {
                    false
                }
                if ( it.select){
                    timeFlag= false
                }
            }
            timeGoodsScreenAdapter?.setList(timeData)

            if (timeFlag){
                // With non-empty text this runs the auction watcher, which deselects all time
                // items. None is selected in this branch, because timeFlag is true.
                findViewById<EditText>(R.id.et_start).setText(body?.get("timed")?.toString())
                findViewById<EditText>(R.id.et_end).setText(body?.get("timeh")?.toString())
            }else{
                findViewById<EditText>(R.id.et_start).setText("")
                findViewById<EditText>(R.id.et_end).setText("")
            }


        } else {
            // Other types show only the type section. The fields may keep old text, but
            // getGoodsScreenData reads them only for the two known types.
            visible(findViewById<TextView>(R.id.tv_service), false)
            visible(findViewById<TextView>(R.id.tv_time_end), false)
            visible(findViewById<TextView>(R.id.tv_time_custom), false)
            visible(findViewById<LinearLayout>(R.id.layout_time_custom), false)
            serviceGoodsScreenAdapter?.setList(mutableListOf())
            // The service list is emptied as well, so no hidden option can add proprice_type.
            timeGoodsScreenAdapter?.setList(mutableListOf())
        }

        //类型筛选
        var typeData: MutableList<MenuBean> = mutableListOf()
        // The type list is built for every goods type; id 1 or 0 goes into shop_zhibo.
        typeData.add(MenuBean(1, 0, "直播", false))
        typeData.add(MenuBean(0, 0, "店铺", false))
        typeData.map {
            it.select = it.id.toString() == body?.get("shop_zhibo")?.toString()
        }
        typeGoodsScreenAdapter?.setList(typeData)
    }

    /**
     * Holds the six filter values as nullable Ints named after the body keys that
     * getGoodsScreenData writes.
     */
    class GoodsScreenBean(
        var proprice_type: Int? = null, var shop_zhibo: Int? = null,
        var priced: Int? = null, var priceh: Int? = null,
        var timed: Int? = null, var timeh: Int? = null,
    ) {

    }

}
