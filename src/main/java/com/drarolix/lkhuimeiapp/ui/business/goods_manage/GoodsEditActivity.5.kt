package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.entity.LocalMedia
import com.netease.nim.uikit.common.util.log.LogUtil
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsParameterBean
import com.drarolix.lkhuimeiapp.showToast

/**
 * Holds the goods editor. It decides whether the form has any content worth keeping as a draft,
 * and whether it is complete enough to submit.
 */
class GoodsEditActivity : BaseActivity(), View.OnClickListener {
    private var isShowImgDetailsUI = false // 是否有详情图UI
    /**
     * Only the values 1, 2 and 4 trigger the price- and stock-specific checks below. Any other
     * value skips those checks entirely.
     */
    private var mGoodsPayTyp = 0

    private var selectList = ArrayList<LocalMedia>()
    private var selectList2 = ArrayList<LocalMedia>()//详情
    private var selectLogoList = ArrayList<LocalMedia>()

    private var selectClassId = ""
    private val goodsParameterList: MutableList<GoodsParameterBean> = ArrayList()

    private var pro_time_start = ""
    private var pro_time_end = ""


    /**
     * 是否可以操作添加、保存按钮
     */
    fun setBtnE(e: Boolean) {
        Log.i("setBtnE", "setBtnE e=" + e)
        findViewById<TextView>(R.id.btn_add).isEnabled = e
        findViewById<TextView>(R.id.btn_save).isEnabled = e
        if (e) {
            hideLoadingDialog()
        } else {
            showLoadingDialog("请稍后...");
        }
    }


    /**
     * 是否已填写了任何内容
     */
    fun checkDraftSubmit(showHint: Boolean = true): Boolean {
        LogUtil.i("checkDraftSubmit", "11111")
        if (!checkEditText(findViewById(R.id.et_name), showHint)) {
            if (!checkEditText(findViewById(R.id.tv_describe), showHint)) {
                if (listIsEmpty(selectLogoList)) {
                    if (listIsEmpty(selectList)) {
                        LogUtil.i("checkDraftSubmit", "2222")
                        if (isShowImgDetailsUI && !listIsEmpty(selectList2)) {
                            return true
                        }
                        LogUtil.i("checkDraftSubmit", "33333333")
                        if (!listIsEmpty(goodsParameterList)) {
                            return true
                        }
                        LogUtil.i("checkDraftSubmit", "4444444")
                        // Postage counts as content only when free shipping is off, because the
                        // field is otherwise not used.
                        if (!getSwitchFreeShipping().isChecked) {
                            if (checkEditText(findViewById<View>(R.id.layout_input_postage).findViewById(R.id.et_value), showHint)) {
                                return true
                            }
                        }
                        LogUtil.i("checkDraftSubmit", "555555")
                        when (mGoodsPayTyp) {
                            1 -> {
                                LogUtil.i("checkDraftSubmit", "6666")
                                if (checkEditText(findViewById<View>(R.id.layout_input_sum_ensure).findViewById(R.id.et_value), showHint)) {
                                    return true
                                }
                                LogUtil.i("checkDraftSubmit", "77777")
                                if (checkEditText(findViewById<View>(R.id.layout_input_sum_min).findViewById(R.id.et_value), showHint)) {
                                    return true
                                }
                                LogUtil.i("checkDraftSubmit", "8888888")
                                if (checkEditText(findViewById<View>(R.id.layout_input_sum_add).findViewById(R.id.et_value), showHint)) {
                                    return true
                                }
                            }
                            2 -> {
                                if (checkEditText(findViewById<View>(R.id.layout_input_sum).findViewById(R.id.et_value), showHint)) {
                                    return true
                                }
                                if (checkEditText(findViewById<View>(R.id.layout_input_stock).findViewById(R.id.et_value), showHint)) {
                                    return true
                                }
                            }
                            4 -> {
                                if (checkEditText(findViewById<View>(R.id.layout_input_sum).findViewById(R.id.et_value), showHint)) {
                                    return true
                                }
                                if (checkEditText(findViewById<View>(R.id.layout_input_stock).findViewById(R.id.et_value), showHint)) {
                                    return true
                                }
                                if (checkEditText(findViewById<View>(R.id.layout_input_pro_sales_num).findViewById(R.id.et_value), showHint)) {
                                    return true
                                }
                            }
                        }
                        return false
                    }
                }
            }
        }
        return true
    }


    /**
     * 校验提交所需内容是否完整
     */
    fun checkSubmit(showHint: Boolean = true): Boolean {
        if (!checkEditText(findViewById(R.id.et_name), showHint)) {
            return false
        }
        if (!checkEditText(findViewById(R.id.tv_describe), showHint)) {
            return false
        }
        if (listIsEmpty(selectLogoList)) {
            if (showHint) {
                showToast(this, "请上传商品封面")
            }
            return false
        }
        if (listIsEmpty(selectList)) {
            if (showHint) {
                showToast(this, "请上传商品图片")
            }
            return false
        }
        // Detail images are required only when the detail UI is shown.
        if (isShowImgDetailsUI && listIsEmpty(selectList2)) {
            if (showHint) {
                showToast(this, "请上传商品详情图片")
            }
            return false
        }
        val stock = findViewById<View>(R.id.layout_input_stock).findViewById<EditText>(R.id.et_value).text.trim()
        val price = findViewById<View>(R.id.layout_input_sum).findViewById<EditText>(R.id.et_value).text.trim()
        val priceAdd = findViewById<View>(R.id.layout_input_sum_add).findViewById<EditText>(R.id.et_value).text.trim()

        if (mGoodsPayTyp == 2 && TextUtils.isEmpty(stock)) {
            showToast(this, "请设置库存。")
            return false
        }
        // Text that does not parse as a number is silently accepted here. For example, "abc"
        // passes this check and is caught only by later checks, if at all.
        try {
            if (mGoodsPayTyp == 2 && stock.toString().toFloat() <= 0) {
                showToast(this, "库存数量有误。")
                return false
            }
        } catch (e: Exception) {

        }
        if (mGoodsPayTyp == 2 && TextUtils.isEmpty(price)) {
            showToast(this, "请设置售价。")
            return false
        }
        try {
            if (mGoodsPayTyp == 2 && price.toString().toFloat() <= 0) {
                showToast(this, "售价有误。")
                return false
            }
        } catch (e: Exception) {

        }
        // For pay type 1 the markup must be present and positive. A value such as "0.0" parses to
        // 0 and is rejected at the next check.
        if (mGoodsPayTyp == 1 && TextUtils.isEmpty(priceAdd)) {
            showToast(this, "请设置加价范围。")
            return false
        }
        try {
            if (mGoodsPayTyp == 1 && priceAdd.toString().toFloat() <= 0) {
                showToast(this, "加价范围有误。")
                return false
            }
        } catch (e: Exception) {

        }
        if (textIsEmpty(selectClassId)) {
            if (showHint) {
                showToast(this, "请选择分类")
            }
            return false
        }
        if (listIsEmpty(goodsParameterList)) {
            if (showHint) {
                showToast(this, "请设置参数")
            }
            return false
        }
        if (!getSwitchFreeShipping().isChecked) {
            if (!checkEditText(findViewById<View>(R.id.layout_input_postage).findViewById(R.id.et_value), showHint)) {
                return false
            }
        }
        // Each pay type requires its own set of fields. Type 1 needs a guarantee, a minimum, a
        // markup and both times. Type 2 needs a price and stock, and type 4 additionally needs a
        // sales number.
        when (mGoodsPayTyp) {
            1 -> {
                if (!checkEditText(findViewById<View>(R.id.layout_input_sum_ensure).findViewById(R.id.et_value), showHint)) {
                    return false
                }
                if (!checkEditText(findViewById<View>(R.id.layout_input_sum_min).findViewById(R.id.et_value), showHint)) {
                    return false
                }
                if (!checkEditText(findViewById<View>(R.id.layout_input_sum_add).findViewById(R.id.et_value), showHint)) {
                    return false
                } else {
                    // This is an exact text match on the trimmed value, so it rejects only the
                    // literal "0". Other zero forms are handled by the numeric check above, which
                    // runs first when the text parses.
                    if (findViewById<View>(R.id.layout_input_sum_add).findViewById<EditText>(R.id.et_value).text.trim() == "0") {
                        showToast(this, "加价幅度不能为0")
                        return false
                    }
                }
                // The start and end times are plain strings. An empty string means the time has
                // not been chosen yet.
                if (textIsEmpty(pro_time_start)) {
                    if (showHint) {
                        showToast(this, "请选择起拍时间")
                    }
                    return false
                }
                if (textIsEmpty(pro_time_end)) {
                    if (showHint) {
                        showToast(this, "请选择截止时间")
                    }
                    return false
                }
            }
            2 -> {
                if (!checkEditText(findViewById<View>(R.id.layout_input_sum).findViewById(R.id.et_value), showHint)) {
                    return false
                }
                if (!checkEditText(findViewById<View>(R.id.layout_input_stock).findViewById(R.id.et_value), showHint)) {
                    return false
                }
            }
            4 -> {
                if (!checkEditText(findViewById<View>(R.id.layout_input_sum).findViewById(R.id.et_value), showHint)) {
                    return false
                }
                if (!checkEditText(findViewById<View>(R.id.layout_input_stock).findViewById(R.id.et_value), showHint)) {
                    return false
                }
                if (!checkEditText(findViewById<View>(R.id.layout_input_pro_sales_num).findViewById(R.id.et_value), showHint)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Returns false when the trimmed text is empty. For example, "   " counts as empty. When
     * showHint is true, the field's own hint text is shown as the toast, so the hint text doubles
     * as the error message.
     */
    fun checkEditText(view: EditText, showHint: Boolean = true): Boolean {
        if (textIsEmpty(view.text.trim())) {
            if (showHint) {
                showToast(this@GoodsEditActivity, view.hint)
            }
            return false
        }
        return true
    }


    override fun onDestroy() {
        super.onDestroy()
        //取消内部广播监听
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
        }
    }


}
