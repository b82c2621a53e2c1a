/*
 * Shows, edits and returns the parameter list of a goods item, handing the result back to the
 * calling screen as an activity result. initData reads the mode, class ids and any incoming list
 * from the intent. initView builds the adapter, which binds each row as free text (type 1) or an
 * option picker (type 2). start fetches the server template in add and edit modes and picks the
 * list to show, while the save button validates the rows with checkSave and returns them. Rows are
 * edited in place through text watchers and pick dialogs, and start and the button handlers use
 * mAdapter, which initView assigns.
 */
package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.showKeyboard
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.setOnLongClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsParameterBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.service
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog

import kotlinx.android.synthetic.main.activity_goods_parameter.*

class GoodsParameterActivity: BaseActivity(){
    // In edit mode its items get the template's option lists by position and become the adapter
    // data, so edits change these same objects.
    var sourceList: ArrayList<GoodsParameterBean>? = null//外部传递过来参数列表
    // Filled in start from the template response, and each entry has canDelete set to false before
    // being added.
    var listTemplate = mutableListOf<GoodsParameterBean>() as ArrayList<GoodsParameterBean>//商品参数模板列表
    // Cache for getClass3List: once it is non-null, later calls answer from it without a request.
    var class3List: List<ClassBean>? = null//第三级分类列表
    // Compared against the TYPE_OPERATE_* constants of GoodsEditActivity; it defaults to 0 when
    // the extra is absent.
    var mType = 0 //操作状态：添加、编辑、详情
    // True only in add and edit modes, and it drives the visibility of the add and save buttons
    // and whether rows and text fields are enabled.
    var isEdit = true

    var classId: String? = null//分类id
    var classId3: String? = null//第三级分类id
    var className3: String? = null//第三级分类名
    // Chunk size used by debugLarge to split long log output.
    private val MAX_LENGTH = 3900
    override fun layoutId(): Int {
        return R.layout.activity_goods_parameter
    }

    override fun initData() {
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, 0)
        classId = intent.getStringExtra("classId")
        // The result is null when no list extra was passed.
        sourceList =
            intent.getSerializableExtra(Constants.BUNDLE_DATA) as ArrayList<GoodsParameterBean>?
        classId3 = intent.getStringExtra(Constants.BUNDLE_CLASS_ID)
        className3 = intent.getStringExtra(Constants.BUNDLE_CLASS_NAME)
        // Any other mode, including details or a missing extra, makes the screen read-only.
        isEdit =
            if (mType == GoodsEditActivity.TYPE_OPERATE_ADD || mType == GoodsEditActivity.TYPE_OPERATE_EDIT) true else false
    }

    lateinit var mAdapter: BaseAdapter<GoodsParameterBean>
    override fun initView() {
        setTitle("参数设置")
        btn_add.visible(isEdit)
        btn_save.visible(isEdit)
        mRecyclerView!!.layoutManager = LinearLayoutManager(mContext)
        mAdapter = object : BaseAdapter<GoodsParameterBean>(R.layout.layout_swipe_input_item) {
            override fun convert(holder: BaseViewHolder, item: GoodsParameterBean) {
                Logger.d("p=" + holder.layoutPosition + ",item=" + item.canDelete)
                // Disabling the row in read-only mode also blocks its click and long-click
                // handlers below.
                holder.setEnabled(R.id.layout, isEdit)
                //编辑状态-支持删除
                holder.setOnLongClickListener(R.id.layout) { if (item.canDelete) deleteItem(item);true }
                val et_value = holder.getView<EditText>(R.id.et_value)
                (et_value.getTag(R.id.et_value) as? TextWatcher)?.let { et_value.removeTextChangedListener(it) }
                et_value.isEnabled = isEdit
                et_value.setText(item.parameters_content)
                et_value.hint = "请设置";
                // The text field shows only for input rows, while picker rows show tv_value
                // instead.
                et_value.visible(item.parameters_type == 1)
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    // A recycled view drops the watcher of its earlier item before binding, so only
                    // this item's watcher fires here; the focus check means only the field the user is typing in
                    // writes back, and setText during binding is ignored.
                    override fun afterTextChanged(s: Editable?) {
                        //只保存当前正在输入的条目
                        if (et_value.hasFocus()) item.parameters_content = s?.toString()
                    }
                }
                et_value.addTextChangedListener(watcher)
                // Stored under the field's own id, so the next bind of this view can find and
                // remove it.
                et_value.setTag(R.id.et_value, watcher)
                holder.setText(com.netease.nim.uikit.R.id.tv_title, item.parameters_name)
                    .setVisible(R.id.tv_value, item.parameters_type == 2)
                    .setText(R.id.tv_value, if(item.parameters_content.textIsNotEmpty()) item.parameters_content.toString() else "请设置")
                holder.setOnClickListener(R.id.layout) {
                    when (item.parameters_type) {
                        // A tap on an input row only opens the keyboard on its field, and the
                        // watcher above saves what is typed.
                        1 -> {showKeyboard(this@GoodsParameterActivity, et_value)
                        }
                        2 -> {
                            val optionsList = item.optionsList
                            if (optionsList.listIsNotEmpty()) {//从商品详情来的没有选项列表
                                val titles = mutableListOf<String>()
                                // Options with a null name are skipped when building the dialog
                                // titles.
                                optionsList?.map { optionsItem ->
                                    run {
                                        optionsItem.options_name?.run {
                                            titles.add(this)
                                        }
                                    }
                                }
                                // A pick sets options_name, which checkSave checks for picker
                                // rows, and parameters_content, which tv_value shows;
                                // notifyItemChanged then rebinds the row so the new value appears.
                                showListDialog(titles, { position ->
                                    optionsList?.get(position)?.let { option ->
                                        item.options_name = option.options_name
                                        item.parameters_content = option.options_name
                                        mAdapter.notifyItemChanged(holder.layoutPosition)
                                    }
                                })
                            }
                        }
                    }
                }
            }
        }
        mRecyclerView.adapter = mAdapter
    }

    override fun initListener() {
        super.initListener()
        btn_add.setOnClickListener {
            // Text confirmed in the dialog goes to addParameter, which rejects duplicate names.
            showEditDialog("新增参数", { addParameter(it) }, {})
        }
        btn_save.setOnClickListener {
            Log.i("GoodsParameterActivity","Params="+JSON.toJSONString(mAdapter.data) )
            // When validation fails, checkSave has already shown a toast and the screen stays
            // open.
            if(!checkSave()) return@setOnClickListener
            val intent = Intent()
            // Returns the live adapter list as a Serializable, together with the third-level class
            // id and name unchanged from the intent.
            intent.putExtra(Constants.BUNDLE_DATA, mAdapter.data as ArrayList<GoodsParameterBean>?) //参数
            intent.putExtra(Constants.BUNDLE_CLASS_ID, classId3)
            intent.putExtra(Constants.BUNDLE_CLASS_NAME, className3)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun start() {
        if (mType == GoodsEditActivity.TYPE_OPERATE_ADD || mType == GoodsEditActivity.TYPE_OPERATE_EDIT){//添加或者编辑模式
            getList { bean ->
                bean?.list?.onEach {
                    it.canDelete = false//模板设置不能删除
                }?.apply { listTemplate.addAll( this) }
                Log.i("sourceList","sourceList11="+JSON.toJSONString(bean))
                Log.i("sourceList","sourceList22="+JSON.toJSONString(sourceList))
                if (mType == GoodsEditActivity.TYPE_OPERATE_ADD){//添加模式 加载模板数据
                    // The template is shown only when no list was passed in.
                    if (sourceList.listIsEmpty()){
                        mAdapter.setList(listTemplate)
                    }
                } else if(mType == GoodsEditActivity.TYPE_OPERATE_EDIT){
                   try {
                       if (sourceList.listIsEmpty()) {
                           mAdapter.setList(listTemplate)
                       } else {
                           //按位置补上模板中的选项列表
                           sourceList?.forEachIndexed { index, goodsParameterBean ->
                               if (listTemplate.isNotEmpty() && listTemplate.size > index
                               ) {
                                   if (!listTemplate[index].optionsList.isNullOrEmpty()) {
                                       goodsParameterBean.optionsList = listTemplate[index].optionsList
                                   }
                               }
                           }
                           debugLarge("sourceList","sourceList="+JSON.toJSONString(sourceList))
                           mAdapter.setList(sourceList)
                       }
                   }catch (e: Exception){

                   }

                }
            }
        } else if (mType == GoodsEditActivity.TYPE_OPERATE_DETAILS && sourceList != null) {//从详情查看
            // Details mode shows the passed list as it is, with no request.
            mAdapter.setList(
                sourceList)
        }
    }

    //分段输出过长的日志
    fun debugLarge(tag: String,content: String){
        // For a 9000-character string, it logs characters 0 to 3899, then recurses on the
        // remaining 5100, which logs 3900 and then the final 1200.
        if (content.length > MAX_LENGTH) {
            val info = content.substring(0, MAX_LENGTH);
            Log.i(tag, info);
            val next = content.substring(MAX_LENGTH, content.length);
            if (content.length-MAX_LENGTH > MAX_LENGTH) debugLarge(tag,next) else Log.i(tag, next);
        } else Log.i(tag, content);
    }

    //删除自定义添加的选项
    private fun deleteItem(item: GoodsParameterBean) {
        // The item is removed only from the confirm callback of the dialog.
        showTipDialog("提示",
            "是否删除",
            { _: TipsDialog -> mAdapter?.remove(item) })
    }

    //获取参数设置模板
    fun getList(listenr: (ListBean<GoodsParameterBean>?) -> Unit) {
        Log.i("sourceList"," getList getBody="+HttpBody.getBody().add("class_id", classId).toJson())
        // The request body carries the top-level classId, not classId3.
        requestService(RetrofitManager.service.getGoodsParametersTemplate1(HttpBody.getBody().add("class_id", classId).toJson()),
            { it: ListBean<GoodsParameterBean>? ->
                var class3Item: GoodsParameterBean? = null
                // Finds the row named TITLE_CLASS_NAME3, and if several match, the last one wins.
                it?.list?.map { if(isClass3Item(it)) class3Item = it }
                if (class3Item != null){
                    // When that row exists, the caller's callback waits for the third-level class
                    // request; the row's options_name becomes the comma-joined class names (for
                    // example "A,B"), or null if no list came back.
                    getClass3List { classList ->
                        class3Item?.options_name = classList?.map { it.class_name }?.joinToString(",")
                        listenr(it)
                    }
                } else  listenr(it)
            })
    }

    //查询第三级分类列表
    private fun getClass3List( listener: (List<ClassBean>?)->Unit){
        // A cached list answers at once, and the return skips the request.
        class3List?.run {
            listener?.invoke(this)
            return
        }
        // A null proClassList leaves the cache null, so the next call requests again.
        requestService(service.getTheThirdClass(HttpBody.getBody().add("class_id", classId).toJson()),
            { it: ShopListBean? ->
               class3List = it?.proClassList
                listener?.invoke(class3List)
            })
    }

    internal fun addParameter(text: String) {
        // User-added parameters are always free-text input rows.
        val item = GoodsParameterBean(parameters_name = text, parameters_type = 1)
        if (!isAddParameter(item)) {
            mAdapter!!.addData(item)
        } else {
            showToast(this,"已添加改参数")
        }
    }

    //判断是否是第三级分类的属性
    private fun isClass3Item(item: GoodsParameterBean): Boolean = item.parameters_name == TITLE_CLASS_NAME3


    companion object {
        /**
         * These values match the literal 1 and 2 compared against parameters_type throughout this
         * class.
         */
        const val PARAMETERS_TYPE_INPUT = 1//自定义输入
        const val PARAMETERS_TYPE_OPTION = 2 //选择
        /**
         * Matched by isClass3Item to find the template row that receives the third-level class
         * names.
         */
        const val TITLE_CLASS_NAME3 = "样式"//第三级分类名添加属性

        /**
         * Casts context to Activity, so a non-Activity context throws; classId goes under the
         * literal "classId" key that initData reads back.
         */
        fun start(
            context: Context,
            type: Int,
            classId: String,
            classId3: String? = null,
            className3: String? = null,
            list: java.util.ArrayList<GoodsParameterBean>? = null,
            requestCode: Int = 0
        ) {
            (context as Activity).startActivityForResult(
                Intent(context, GoodsParameterActivity::class.java)
                    .putExtra(Constants.BUNDLE_TYPE, type)
                    .putExtra(Constants.BUNDLE_DATA, list)
                    .putExtra(Constants.BUNDLE_CLASS_ID, classId3)
                    .putExtra(Constants.BUNDLE_CLASS_NAME, className3)
                    .putExtra("classId", classId),requestCode
            )
        }
    }

    //校验是否重复添加
    fun isAddParameter(item: GoodsParameterBean): Boolean {
        // Compares names only; when either name is empty the pair never counts as a duplicate.
        mAdapter.data.forEach {
            if (it.parameters_name.textIsNotEmpty() && item.parameters_name.textIsNotEmpty())
                if (it.parameters_name == item.parameters_name)
                    return true
        }
        return false
    }

    // Checks rows in order and stops at the first unset one, showing its name in a toast: input
    // rows need parameters_content and all other rows need options_name.
    fun checkSave(): Boolean {
        mAdapter.data.forEach {
            if (it.parameters_type == 1){//自定义输入
                if (it.parameters_content.textIsEmpty() ){
                    showToast(this,"请设置"+it.parameters_name)
                    return false;
                }
            } else {//选择
                if (it.options_name.textIsEmpty() ){
                    showToast(this,"请设置"+it.parameters_name)
                    return false;
                }
            }

        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
