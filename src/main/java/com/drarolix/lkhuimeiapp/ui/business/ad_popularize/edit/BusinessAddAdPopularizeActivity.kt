/*
 * Builds and submits an ad promotion plan, either for goods (PLAN_TYPE_GOODS) or for
 * PLAN_TYPE_LIVE, in add or edit mode. initData reads the launch extras, and initView fills the
 * shared row layouts through BaseViewHolder and requests the promotion settings. getDefaultDetails
 * fetches those settings once and caches them in extensionDataBean; both the price text and the
 * class list depend on them. In edit mode getDetails also loads the saved plan into the form. The
 * user picks a class, goods (from AdPopularizeSelectActivity), a count and a start time.
 * checkSubmit then validates the form, a dialog shows the total cost, and onSubmit posts to one of
 * two endpoints; cancel or back either saves a draft or asks before exiting.
 */
package com.drarolix.lkhuimeiapp.ui.business.ad_popularize.edit

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.toString0
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.setHint
import com.drarolix.lkhuimeiapp.extension.setInputType
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ExtensionDataBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.Arith
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.dialog.GoodsTypeDialog
import io.reactivex.Observable
import java.util.Calendar

class BusinessAddAdPopularizeActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Request code for AdPopularizeSelectActivity; onActivityResult matches it to read back
         * the chosen goods list.
         */
        const val REQUEST_CODE_GOODS: Int = 123

        val PLAN_TYPE_GOODS = 1
        val PLAN_TYPE_LIVE = 2
        val TYPE_ADD = 0
        val TYPE_EDIT = 1

        //类型 1商品推广  2店铺推广
        fun start(
            context: Context,
            planType: Int,
            operationType: Int = TYPE_ADD,
            plan_id: Int = 0,
        ) {
            // The three extras written here are read back in initData; plan_id defaults to 0,
            // which onSubmit treats as having no plan id to send.
            val intent = Intent(context, BusinessAddAdPopularizeActivity::class.java)
            intent.putExtra("planType", planType)
            intent.putExtra(Constants.BUNDLE_TYPE, operationType)
            intent.putExtra(Constants.BUNDLE_ID, plan_id)
            context.startActivity(intent)
        }

    }

    /**
     * planType decides which rows are shown, which endpoints are called and which fields are
     * submitted.
     */
    var planType: Int = PLAN_TYPE_GOODS
    var type: Int = TYPE_ADD

    /**
     * This list instance is handed to GoodsTypeDialog when the dialog is first built;
     * showGoodsTypeDialog refills it in place so the cached dialog keeps reading the same object.
     */
    var goodsClassList: MutableList<ClassBean> = mutableListOf()
    var goodsTypeDialog: GoodsTypeDialog? = null

    /**
     * selectClassId holds the upper class id and selectClassId2 the class id; only selectClassId2
     * is checked when validating or opening the goods picker.
     */
    var selectClassId: String? = ""
    var selectClassId2: String? = ""
    /**
     * Null until goods are picked or loaded in edit mode; the extension_num values of its entries
     * are summed into the total cost.
     */
    var selectGoodsList: ArrayList<GoodsBean>? = null

    /**
     * Set from the picker as "year-MM-dd HH:mm:00", or copied unchanged from the server in edit
     * mode.
     */
    var pro_time_start: String? = ""
    /**
     * Cached promotion settings; stays null after a failed or incomplete response, so later
     * callers request again.
     */
    var extensionDataBean: ExtensionDataBean? = null

    var plan_id = 0


    override fun layoutId(): Int {
        return R.layout.activity_business_ad_popularize_add
    }

    override fun initData() {
        planType = intent.getIntExtra("planType", PLAN_TYPE_GOODS)
        // The fallback 0 equals TYPE_ADD.
        type = intent.getIntExtra(Constants.BUNDLE_TYPE, 0)
        plan_id = intent.getIntExtra(Constants.BUNDLE_ID, 0)
    }

    override fun initView() {
        setTitle("添加计划")
        mTitleBar?.setMore("规则说明")
        // The rule page opens only once settings have loaded with a non-null extension_explain;
        // before that, tapping does nothing.
        mTitleBar?.setOnMoreClickListener {
            extensionDataBean?.let {
                val extensionExplain = it.set?.extension_explain
                if (extensionExplain != null) {
                    WebActivity.start(
                        mContext,
                        "添加计划规则说明",
                        extensionExplain
                    )
                }
            }
        }

        findViewById<View>(R.id.layout_input_name).let {
            BaseViewHolder(it).setText(R.id.tv_title, "自定义名称").setHint(R.id.et_value, "计划名称")
        }

        // Keeps the tv_value view so the placeholder price can be replaced once settings arrive.
        val tvInputSum = findViewById<View>(R.id.layout_input_sum).let {
            BaseViewHolder(it).setText(R.id.tv_title, "点击单价").setText(R.id.tv_value, "每次点击费用0.1元")
                .setVisible(R.id.tv_value, true)
                .getView<TextView>(R.id.tv_value)
        }

        findViewById<View>(R.id.layout_input_type).let {
            BaseViewHolder(it).setText(R.id.tv_title, "经营分类")
                .setVisible(R.id.et_value, false)
                .setVisible(R.id.tv_value, true)
                .setText(R.id.tv_value, "请选择")
                .setOnClickListener(this)
        }

        // Goods plans show the goods selector and hide the count row; other plans hide goods and
        // show a numeric click-limit field.
        if (planType == PLAN_TYPE_GOODS) {
            findViewById<View>(R.id.layout_input_goods).let {
                BaseViewHolder(it).setText(R.id.tv_title, "在售商品")
                    .setText(R.id.tv_value, "请选择")
                    .setVisible(R.id.et_value, false)
                    .setVisible(R.id.tv_value, true)
                    .setEnabled(R.id.et_value, false)
                    .setOnClickListener(this)
            }

            findViewById<View>(R.id.layout_input_count).visible(false)
        } else {
            findViewById<View>(R.id.layout_input_goods).visible(false)
            findViewById<View>(R.id.layout_input_count).visible(true)

            findViewById<View>(R.id.layout_input_count).let {
                BaseViewHolder(it).setText(R.id.tv_title, "点击上限")
                    .setHint(R.id.et_value, "请设置点击上限")
            }.setInputType(R.id.et_value, InputType.TYPE_CLASS_NUMBER)
        }

        findViewById<View>(R.id.layout_input_start_time).let {
            BaseViewHolder(it).setText(R.id.tv_title, "推广开始时间")
                .setVisible(R.id.et_value, false)
                .setVisible(R.id.tv_value, true)
                .setText(R.id.tv_value, "请选择开始时间")
                .setOnClickListener(this)
        }

        // The first call here starts the settings request; the price text updates only if it
        // succeeds.
        getDefaultDetails {
            tvInputSum?.text = "每次点击费用${extensionDataBean?.set?.extension_click_money}元"
        }

        // Edit mode relabels the submit button and loads the saved plan over the defaults.
        if (type == TYPE_EDIT) {
            findViewById<TextView>(R.id.btn_add).text = "启动计划"
            getDetails(plan_id)
        }
    }


    private fun getDefaultDetails(listener: (data: ExtensionDataBean) -> Unit) {
        // With cached settings the listener runs at once, synchronously, and no request is made.
        extensionDataBean?.let {
            listener(it)
            return
        }

        // set_type carries planType so the settings match the kind of plan.
        val body = HttpBody.getBody().add("set_type", planType)
        requestService(getService().getExtensionProSet(body.toJson()), {
            // A response without set counts as failure: an error dialog is shown, nothing is
            // cached and the listener is not called.
            if (it?.set == null) {
                showErrorEnd()
                return@requestService
            }
            extensionDataBean = it
            listener(extensionDataBean!!)
        }, { _, _ ->
            showErrorEnd()
        })
    }


    private fun getDetails(plan_id: Int) {
        // The same id goes under both keys, so one body serves both detail endpoints.
        val body = HttpBody.getBody().add("plan_id", plan_id).add("shopplan_id", plan_id)

        val observable: Observable<BaseBean<ExtensionDataBean>> =
            if (planType == PLAN_TYPE_GOODS) {
                getService().getExtensionProPlanDetail(body.toJson())
            } else {
                getService().getExtensionShopplan(body.toJson())
            }
        requestService(observable, {
            if (planType == PLAN_TYPE_GOODS) {
                // The server items are rebuilt into GoodsBean entries marked selected, so the
                // picker opens with them preselected and the cost sum uses their extension_num.
                selectGoodsList = arrayListOf()
                it?.proplanProList?.forEach { proItem ->
                    val goodsBean = GoodsBean()
                    goodsBean.pro_id = proItem.pro_id.toString()
                    goodsBean.type = proItem.pro_type
                    goodsBean.pro_name = proItem.pro_name
                    goodsBean.extension_num = proItem.extension_num.toInt()
                    goodsBean.up_class_id = proItem.up_class_id
                    goodsBean.class_id = proItem.class_id
                    goodsBean.isSelect = true
                    selectGoodsList?.add(goodsBean)
                }
                findViewById<View>(R.id.layout_input_goods).let { itv ->
                    BaseViewHolder(itv).setText(
                        R.id.tv_value,
                        if (selectGoodsList.listIsNotEmpty()) "已选择" else "请选择"
                    )
                }
            }

            // Goods plan fields come back under plan, others under shopplan.
            val planBean = if (planType == PLAN_TYPE_GOODS) {
                it?.plan
            } else {
                it?.shopplan
            }

            if (planBean != null) {
                val layoutInputName = findViewById<View>(R.id.layout_input_name)
                layoutInputName.setEditValuer(planBean.plan_name)

                // Restoring the class needs classList from the settings. If the plan's class_id is
                // missing there, the class stays unselected and checkSubmit fails until the user
                // picks one.
                getDefaultDetails { dataB ->
                    val classBean =
                        dataB.classList?.firstOrNull { item -> item.class_id == planBean.class_id }
                            ?: return@getDefaultDetails
                    setClassId(
                        classBean.up_class_id ?: "",
                        classBean.class_id,
                        classBean.class_name
                    )
                }

                // Only PLAN_TYPE_LIVE plans store a click limit in the count row.
                if (planType == PLAN_TYPE_LIVE) {
                    val layoutInputCount = findViewById<View>(R.id.layout_input_count)
                    layoutInputCount.setEditValuer(planBean.extension_num)
                }

                // Assigning the field as well as the label lets checkSubmit pass without reopening
                // the picker.
                pro_time_start = planBean.extension_start

                val layoutInputStartTime = findViewById<View>(R.id.layout_input_start_time)
                layoutInputStartTime.setEditTVValuer(pro_time_start)
            }
        })

    }

    /**
     * Writes into the et_value of a row layout; setEditTVValuer below does the same for its
     * tv_value label.
     */
    private fun View.setEditValuer(value: String?) {
        this.findViewById<EditText>(R.id.et_value).setText(value)
    }

    private fun View.setEditTVValuer(value: String?) {
        this.findViewById<TextView>(R.id.tv_value).setText(value)
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_add).setOnClickListener(this)
    }


    private fun showErrorEnd() {
        showTipDialogError(message = "请求失败，请稍后重试！")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_input_type -> {
                showGoodsTypeDialog()
            }
            R.id.layout_input_goods -> {
                // The goods picker needs a class id. It receives the current selection and the
                // settings' click cap, which is 0 if settings are not loaded.
                if (selectClassId2.textIsNotEmpty()) {
                    AdPopularizeSelectActivity.start(
                        mContext,
                        selectClassId2!!,
                        selectGoodsList,
                        extensionDataBean?.set?.extension_click_num ?: 0,
                        REQUEST_CODE_GOODS
                    )
                } else {
                    showToast("请选择分类")
                }
            }
            R.id.btn_cancel -> {
                // Edit mode asks for confirmation before exiting; add mode offers to save a draft.
                if (type == TYPE_EDIT) {
                    showExitHint()
                } else {
                    showEditDrafts {
                        saveDrafts()

                    }
                }
            }
            R.id.btn_add -> {
                if (checkSubmit()) {
                    // Example: two goods with extension_num 100 and 50 give 150, and at a price of
                    // 0.1 allSum is 15.0. For other plans, a count of 200 gives 20.0.
                    var extension_num = 0
                    if (planType == PLAN_TYPE_GOODS) {
                        selectGoodsList?.forEach {
                            extension_num += it.extension_num
                        }
                    } else {
                        val numText = findViewById<View>(R.id.layout_input_count)
                            .findViewById<EditText>(R.id.et_value).text.trim().toString()
                        // checkSubmit has already rejected unparsable counts, so the 0 fallback is
                        // not reached here.
                        extension_num = numText.toIntOrNull() ?: 0
                    }
                    val singleSum =
                        extensionDataBean?.set?.extension_click_money?.toDoubleOrNull() ?: 0.0
                    var allSum = Arith.mul(extension_num, singleSum);
                    Logger.d(
                        "" +
                                "extension_num=$extension_num," +
                                "singleSum=${extensionDataBean?.set?.extension_click_money}," +
                                "allSum=${allSum}"
                    )
                    // The plan is submitted only when the user confirms the cost dialog.
                    showTipDialog(message = "消费总金额：${allSum}") {
                        onSubmit()
                    }
                }
            }
            R.id.layout_input_start_time -> {
                // minDate is the current time, so earlier dates cannot be chosen; the chosen value
                // fills both the field and the label.
                getTime(System.currentTimeMillis()) {
                    pro_time_start = it
                    findViewById<View>(R.id.layout_input_start_time)
                        .findViewById<TextView>(R.id.tv_value).text =
                        it
                }
            }
        }
    }

    /**
     * A draft is saved only if the form passes full validation; otherwise a toast appears and the
     * activity stays open. "0" marks it unreleased.
     */
    private fun saveDrafts() {
        if (checkSubmit()) {
            onSubmit("0")
        }
    }

    /**
     * Back follows the same rules as the cancel button.
     */
    override fun onBackPressed() {
        if (type == TYPE_EDIT) {
            showExitHint()
        } else {
            showEditDrafts {
                saveDrafts()
            }
        }
    }

    /**
     * The positive button runs listener, which does not finish by itself; finish happens after a
     * successful submit. The negative button discards the form.
     */
    private fun showEditDrafts(listener: () -> Unit) {
        AlertDialog.Builder(mContext).setTitle("提示")
            .setMessage("是否保存到草稿箱中？")
            .setPositiveButton("保存草稿并退出") { _, _ ->
                listener()
            }
            .setNegativeButton("不保存") { _, _ ->
                finish()
            }
            .create().show()
    }

    /**
     * 取消 keeps editing and passes false; 确认退出 passes true and then finishes the activity.
     */
    private fun showExitHint(listener: (isFinish: Boolean) -> Unit = {}) {
        AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否退出编辑？")
            .setPositiveButton("取消") { di, _ ->
                di.dismiss()
                listener(false)
            }
            .setNegativeButton("确认退出") { di, _ ->
                di.dismiss()
                listener(true)
                finish()
            }.create().show()
    }


    private fun showGoodsTypeDialog() {
        getDefaultDetails {
            // If the settings have no classList, no dialog appears.
            extensionDataBean?.classList?.let { list ->
                goodsClassList.clear()
                goodsClassList.addAll(list)
                getGoodsTypeDialog2().show()
            }
        }
    }

    private fun getGoodsTypeDialog2(): GoodsTypeDialog {
        // The dialog is created once and reused. Its selection callback routes through setClassId,
        // with a null up_class_id turned into "".
        if (goodsTypeDialog == null) {
            goodsTypeDialog = GoodsTypeDialog(mContext, goodsClassList, false)
            goodsTypeDialog?.setOnTypeSelectListener { item, onePosition, twoPosition ->
                setClassId(item.up_class_id ?: "", item.class_id, item.class_name)
                Logger.d("onePosition=$onePosition  twoPosition=$twoPosition  item=$item")
            }
        }
        return goodsTypeDialog!!
    }

    /**
     * The first argument is the upper class id, the second the class id and the third the name
     * shown in the class row.
     */
    internal fun setClassId(classId: String?, classId2: String?, className: String?) {
        selectClassId = classId
        selectClassId2 = classId2
        findViewById<View>(R.id.layout_input_type).let {
            BaseViewHolder(it).setText(
                R.id.tv_value,
                className
            )
        }
    }

    /**
     * 获取时间
     *
     * @param minDate 限制选择的最小日期
     * @param maxDate 限制选择的最大日期，0 表示不限制
     * @param listener 监听
     */
    private fun getTime(minDate: Long, maxDate: Long = 0L, listener: (String) -> Unit) {
        // DatePicker months are 0-based, so index 2 becomes 3. Each part is padded with toString0,
        // and the time picker opens only after a date is chosen.
        showDatePickerDialog(minDate, maxDate) { _, year, month, dayOfMonth ->
            val month2 = month + 1
            showTimePickerDialog { _, hour, minute ->
                val fullTime =
                    "$year-${month2.toString0()}-${dayOfMonth.toString0()} ${hour.toString0()}:${minute.toString0()}:00"
                Logger.d(fullTime)
                listener(fullTime)
            }
        }
    }

    private fun showDatePickerDialog(
        minDate: Long,
        maxDate: Long = 0L,
        listener: DatePickerDialog.OnDateSetListener
    ) {
        // The date picker opens on today.
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]

        val dialog = DatePickerDialog(
            mContext,
            listener, year, month, day
        )
        // minDate always applies; a maxDate of 0 leaves the upper bound unset.
        dialog.datePicker.minDate = minDate
        if (maxDate != 0L) {
            dialog.datePicker.maxDate = maxDate
        }
        dialog.show()
    }

    private fun showTimePickerDialog(listener: TimePickerDialog.OnTimeSetListener) {
        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        // The time picker opens on the current time in 24-hour mode.
        TimePickerDialog(mContext, listener, hour, minute, true).show()
    }

    /**
     * Checks run in order: name, then the count for PLAN_TYPE_LIVE, class, goods for goods plans,
     * and start time. The first failure returns false, with a toast if showHint is set. A count of
     * 0 or one that cannot be parsed fails silently unless the field is empty.
     */
    fun checkSubmit(showHint: Boolean = true): Boolean {
        val et_value = findViewById<View>(R.id.layout_input_name)
            .findViewById<EditText>(R.id.et_value)
        if (!checkEditText(et_value, showHint)) {
            return false
        }
        if (planType == PLAN_TYPE_LIVE) {
            val layoutInputCount = findViewById<View>(R.id.layout_input_count)
            val countET = layoutInputCount.findViewById<EditText>(R.id.et_value)
            val count = countET.text.toString().trim().toIntOrNull()

            if (!checkEditText(countET, showHint) || count == null || count == 0) {
                return false
            } else {
                // Without loaded settings the cap is 0, so any positive count is rejected.
                val extensionNum = extensionDataBean?.set?.extension_click_num ?: 0
                // Example: with a cap of 500, entering 800 toasts even when showHint is false,
                // resets the field to 500 and returns false.
                if (count > extensionNum) {
                    showToast("点击上限不可以超过${extensionNum}")
                    countET.setText(extensionNum.toString())
                    return false
                }
            }
        }
        if (selectClassId2.textIsEmpty()) {
            if (showHint) {
                showToast("请选择分类")
            }
            return false
        }

        if (planType == PLAN_TYPE_GOODS) {
            if (selectGoodsList.listIsEmpty()) {
                if (showHint) {
                    showToast("请选择在售商品")
                }
                return false
            }
        }
        if (pro_time_start.textIsEmpty()) {
            if (showHint) {
                showToast("请选择开始时间")
            }
            return false
        }
        return true
    }


    fun checkEditText(view: EditText, showHint: Boolean = true): Boolean {
        // Whitespace-only text counts as empty, and the field's hint is used as the toast message.
        if (view.text.trim().isEmpty()) {
            if (showHint) {
                showToast(view.hint)
            }
            return false
        }
        return true
    }


    /**
     * isRelease is "1" to publish and "0" for a draft (see saveDrafts); the fields come from the
     * form that checkSubmit has just validated.
     */
    fun onSubmit(isRelease: String = "1") {
        val et_value = findViewById<View>(R.id.layout_input_name)
            .findViewById<EditText>(R.id.et_value)
        val name = et_value.text.trim()
        val select_type1 = selectClassId
        val select_type2 = selectClassId2
        val proTimeStart = pro_time_start

        val body = HttpBody.getBody().add("plan_name", name)
            .add("isRelease", isRelease)
            .add("up_class_id", select_type1)
            .add("class_id", select_type2)
            .add("extension_start", proTimeStart)

        if (planType == PLAN_TYPE_GOODS) {
            // The goods list is serialized to JSON, and each double quote is then
            // backslash-escaped before the text is sent as a string field.
            var tempParam: String = JsonUtils.toJson(selectGoodsList)
            tempParam = tempParam.replace("\"", "\\\"")

            tempParam = if (tempParam.isNotEmpty()) tempParam else ""
            body.add("proList", tempParam)

        } else {
            // PLAN_TYPE_LIVE plans send the trimmed click-limit text instead of a goods list.
            val et_value = findViewById<View>(R.id.layout_input_count)
                .findViewById<EditText>(R.id.et_value)
            val extension_num = et_value.text.trim()
            body.add("extension_num", extension_num)
        }

        // Plan ids are added only in edit mode with a nonzero id; otherwise the body carries no
        // plan id.
        if (type == TYPE_EDIT) {
            if (plan_id != 0) {
                body.add("plan_id", plan_id)
                body.add("shopplan_id", plan_id)
            }
        }

        val observable: Observable<BaseBean<Any>> = if (planType == PLAN_TYPE_GOODS) {
            getService().addExtensionProPlan(body.toJson())
        } else {
            getService().addExtensionShopplan(body.toJson())
        }
        // Only a success callback is given, and it closes the activity.
        requestService(observable, {
            finish()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled picker keeps the previous selection. A result
        // replaces the whole list, and missing data sets it to null with the label back to "请选择".
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_GOODS -> {
                    selectGoodsList =
                        data?.getSerializableExtra(Constants.BUNDLE_DATA) as ArrayList<GoodsBean>?
                    findViewById<View>(R.id.layout_input_goods)
                        .apply {
                            BaseViewHolder(this).setText(
                                R.id.tv_value,
                                if (selectGoodsList.listIsNotEmpty()) "已选择" else "请选择"
                            )
                        }
                }
            }
        }
    }

    /**
     * Intentionally empty; all setup happens in initData and initView.
     */
    override fun start() {
    }
}
