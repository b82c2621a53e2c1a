/*
 * Builds a two-pane screen where the left menu lists top-level categories and the right list shows
 * each category's second-level items with an open, pending or cancel state. refreshData is the
 * single reload path: it fetches the goods classes, then chains two extension requests, rebuilds
 * listType and reselects the category saved in selectClassId. It runs from start, after a
 * confirmed cancel, after a payment succeeds, and in onResume when isRRefresh was set by leaving
 * for the extension page. Item clicks branch on up_class_id into extension handling or
 * business-class handling, and each branch then branches again on is_open.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.getDouble
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.adapter.GoodsTypeAdapter
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.dialog.PayTypeDialog
import com.drarolix.lkhuimeiapp.wxapi.BaseWxActivity
import kotlinx.android.synthetic.main.activity_management_class.*

/**
 * 描述: 退订中心
 */
class ManagementClassActivity : BaseWxActivity() {
    var mMenuAdapter: GoodsTypeAdapter? = null
    // Assigned in initView; setTypeList calls setList on it, so initView must run before any
    // refresh result arrives.
    lateinit var mAdapter: BaseAdapter<ClassBean>
    private var payTypeDialog: PayTypeDialog? = null
    // Id of the menu category last shown, stored by setTypeList, so that a refresh reselects the
    // same category instead of the first one.
    var selectClassId: String? = null
    // Set only when the extension page is launched, so that returning from it reloads the states
    // once.
    var isRRefresh: Boolean = false

    companion object {

        /**
         * Synthetic ids: each is the class_id of its extension group and the up_class_id of that
         * group's children, which is how clicks are routed to onExtensionClick.
         */
        val CLASS_ID_JGQ = "-1"
        val CLASS_ID_LIVE = "-2"
        fun start(context: Context) {
            context.startActivity(Intent(context, ManagementClassActivity::class.java))
        }
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_management_class
    }

    override fun initView() {
        setTitle("退订中心")
        mRecyclerView_menu.layoutManager = LinearLayoutManager(mContext)
        mMenuAdapter = GoodsTypeAdapter(mContext)
        // Selecting a menu entry swaps the right list to that entry's children; setTypeList also
        // records its id for later refreshes.
        mMenuAdapter?.setOnTypeSelectListener { holder, item ->
            setTitle(item.class_name)
            setTypeList(item.class_id, item.class_name, item.twoclass)
        }
        mRecyclerView_menu.adapter = mMenuAdapter

        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = object : BaseAdapter<ClassBean>() {
            init {
                addItemType(ClassBean.TYPE_TITLE, R.layout.item_goods_type_tag_title)
                addItemType(ClassBean.TYPE_TEXT, R.layout.item_goods_type_management)
            }

            override fun convert(holder: BaseViewHolder, item: ClassBean) {
                Logger.d("$item")
                if (item.itemType == ClassBean.TYPE_TEXT) {
                    // "1" is open and is highlighted; "2" (pending) and any other value share the
                    // plain text color.
                    val colorRes = if ("1" == item.is_open) R.color.colorPrimary else R.color.text_content
                    holder.loadImageFillet(R.id.iv_image, item.class_logo, 4)
                        .setText(R.id.tv_name, item.class_name)
                        .setTextColorRes(R.id.tv_name, colorRes)
                        .setTextColorRes(R.id.tv_sum, colorRes)
                        .setText(R.id.tv_sum, "￥${item.class_num}")
                        .setText(R.id.tv_open, when (item.is_open) {
                            "1" -> "取消"
                            "2" -> "审核中"
                            else -> "去开通>"
                        }).setOnClickListener { onItemClickListener(holder, item) }
                } else {
                    holder.setText(R.id.tv_name, item.class_name)
                    // Title rows get an empty click listener.
                    holder.setOnClickListener {
                    }
                }
            }
        }
        mRecyclerView.adapter = mAdapter
        //解决滑动子recycleView顶部为事件穿透,滑动与父recycleView冲突问题
        mRecyclerView.setOnTouchListener { v, event ->
            if (!mRecyclerView.canScrollVertically(-1)) {
                //View 的上方不可在滑动
                mRecyclerView.requestDisallowInterceptTouchEvent(false)
            } else {
                //View 的上方可以在滑动
                mRecyclerView.requestDisallowInterceptTouchEvent(true)
            }
            // Returning false leaves the event to the RecyclerView itself; the listener only
            // decides whether the parent may intercept, which it may only when this list is
            // already scrolled to its top.
            false
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading, so each return from the extension page triggers
        // one refresh, and the first onResume adds none to the load start already does.
        if (isRRefresh) {
            isRRefresh = false
            refreshData()
        }
    }

    override fun start() {
        refreshData()
    }

    val listType = arrayListOf<ClassBean>()

    /**
     * 分类项的点击（二级分类）
     */
    fun onItemClickListener(holder: BaseViewHolder, item: ClassBean) {
        val up_class_id = item.up_class_id
        // Extension children carry "-1" or "-2" as up_class_id (see getUnsubscribeExtension);
        // every other item is treated as a business class.
        if (up_class_id == CLASS_ID_JGQ || up_class_id == CLASS_ID_LIVE) {
            onExtensionClick(item)
        } else {
            onManagementClassClick(item)
        }
    }

    /**
     * 推广项 点击
     */
    private fun onExtensionClick(item: ClassBean) {
        when (item.is_open) {
            "1" -> {
                // If the icon id maps to no extension type, nothing happens: no dialog is shown
                // and no request is sent.
                getExtensionType(item.class_id)?.let { extensionType ->
                    showTipDialog(message = "是否取消${item.class_name}",
                            confirmListener = {
                                requestService(getService().addExtensionCancel(HttpBody.getBody().add("extension_type", extensionType).toJson()), successListener = {
                                    refreshData()
                                })
                            })
                }
            }
            "2" -> {
            }
            else -> {
                // For "2" (pending) the click does nothing; any other state opens the extension
                // page.
                goExtensionPage(item.class_id)
            }
        }
    }

    /**
     * 业务项 点击
     */
    private fun onManagementClassClick(item: ClassBean) {
        when (item.is_open) {
            "1" -> {
                showTipDialog(message = "是否取消经营${item.class_name}",
                        confirmListener = {
                            requestService(getService().deleteOpenclassLog(HttpBody.getBody().add("class_id", item.class_id).toJson()), successListener = {
                                refreshData()
                            })
                        })
            }
            "2" -> {
            }
            else -> {
                // Opening a business class is paid: confirming passes class_num, converted by
                // getDouble, and the class id to the payment dialog.
                showTipDialog(message = "是否开通经营${item.class_name}，需支付￥${item.class_num}",
                        confirmListener = {
                            showPay(item.class_num.getDouble(), item.class_id)
                        })
            }
        }
    }

    private fun refreshData() {
        // listType is cleared only once this request succeeds; on failure the menu keeps its
        // previous content.
        requestService(RetrofitManager.getService().getGoodsClass(HttpBody.getBody().toJson()), successListener = { result ->
            listType.clear()
            //推荐类目
            if (result?.recommendOneclass.listIsNotEmpty()) {
                // Builds a synthetic "推荐类目" group from the children of all recommended categories,
                // skipping entries that ClassBean's equals reports as already added, and adds the
                // group only if something is left.
                result?.recommendOneclass?.let {
                    val list = arrayListOf<ClassBean>()
                    it.forEach {
                        it.twoclass?.forEach {
                            if (!list.contains(it)) {
                                list.add(it)
                            }
                        }
                    }
                    val bean = ClassBean()
                    bean.class_name = "推荐类目"
                    bean.twoclass = list
                    if (list.listIsNotEmpty()) {
                        listType.add(bean)
                    }
                }
            }
            listType.addAll(result?.oneclass ?: arrayListOf())
            getUnsubscribeExtension(CLASS_ID_JGQ) { jgq ->
                getUnsubscribeExtension(CLASS_ID_LIVE) { live ->
                    jgq?.apply {
                        listType.add(this)
                    }
                    live?.apply {
                        listType.add(live)
                    }
                    if (listType.listIsNotEmpty()) {
                        // Defaults to the first entry; if several entries match selectClassId, the
                        // last match wins.
                        var select = listType[0]
                        if (selectClassId.textIsNotEmpty()) {
                            listType.forEach {
                                if (it.class_id == selectClassId) {
                                    select = it
                                }
                            }
                        }
                        select.isSelect = true
                        setTypeList(select.class_id, select.class_name, select.twoclass)
                    }
                    // The menu list is set even when empty, which clears stale entries, but the
                    // right list is then left unchanged.
                    mMenuAdapter?.setList(listType)
                }
            }
        })
    }

    /**
     * 设置右边列表
     */
    private fun setTypeList(selectClassId: String?, title: String?, list: List<ClassBean>?) {
        this.selectClassId = selectClassId
        Logger.d("title=$title,list=$list")
        // The children are copied into a new list so the adapter does not hold the bean's own
        // twoclass list; title is only logged.
        var itemList = ArrayList<ClassBean>()
        list?.let {
            itemList.addAll(it)
        }
        mAdapter.setList(itemList)
    }

    private fun showPay(sum: Double, join_id: String?) {
        // One dialog is created lazily and reused; its listeners are set again on each call and
        // replace the previous ones.
        if (payTypeDialog == null) {
            payTypeDialog = PayTypeDialog(mContext)
        }
        // Choosing a pay type does nothing here; completion arrives through the balance listener
        // or onWxPaySuccess.
        payTypeDialog!!.setOnPayClickListener { payType ->
        }
        payTypeDialog!!.setOnPayBanlanceSuccessListener {
            paySuccess()
        }
        payTypeDialog?.show(sum, join_id, 4)
    }

    override fun onWxPaySuccess(code: Int) {
        super.onWxPaySuccess(code)
        // Only code 0 counts as success; other codes leave the dialog open and the data unchanged.
        if (code == 0) {    //成功
            paySuccess()
        }
    }

    private fun paySuccess() {
        payTypeDialog?.dismiss()
        refreshData()
    }

    private fun getUnsubscribeExtension(type: String?, listener: (bean: ClassBean?) -> Unit) {
        // Any type other than CLASS_ID_JGQ is treated as live, both for the group name and for the
        // request.
        val className: String = if (type == CLASS_ID_JGQ) "金刚区推广" else "直播推广"
        val request = if (type == CLASS_ID_JGQ) {
            getService().getUnsubscribeExtension(HttpBody.getBody().toJson())
        } else {
            getService().getLiveUnsubscribeExtension(HttpBody.getBody().toJson())
        }
        requestService(request, successListener = { result ->
            val children = arrayListOf<ClassBean>()
            result?.extensionList?.forEach {
                var sum = "${it.extension_money}"
                // An empty amount or "-1" is shown as zero, e.g. extension_money -1 gives "￥0" on
                // the item.
                if (sum.textIsEmpty() || "-1" == sum) {
                    sum = "0"
                }
                Logger.d("$className,it=$it")
                // up_class_id = type is what later sends this child's clicks to onExtensionClick.
                children.add(ClassBean(class_id = "${it.icon_id}", class_name = it.icon_name, class_logo = it.icon_img, is_open = it.is_open, class_num = sum, up_class_id = type))
            }
            if (result?.extensionList.listIsNotEmpty()) {
                // The group's class_id is the synthetic type, so selectClassId can hold "-1" or
                // "-2" and reselect an extension group after refresh. An empty list gives null,
                // and the group is omitted.
                listener.invoke(ClassBean(class_id = type ?: "", class_name = className, twoclass = children))
            } else {
                listener.invoke(null)
            }
        }, errorListener = { code, msg ->
            listener.invoke(null)
        })
    }

    /**
     * 未开通的推广类型，去推广页面
     */
    private fun goExtensionPage(iconId: String?) {
        // A non-numeric or null icon id becomes 0 before lookup; if no type is returned, nothing
        // is launched and isRRefresh stays false.
        val extensionType = GoodsExtensionActivity.getExtensionType(iconId?.toIntOrNull() ?: 0)
        if (extensionType != null) {
            GoodsExtensionActivity.start(mContext, extensionType)
            isRRefresh = true
        }
    }

    private fun getExtensionType(iconId: String?): Int? {
        // Same lookup as goExtensionPage; a null result makes onExtensionClick skip the cancel
        // dialog.
        return GoodsExtensionActivity.getExtensionType(iconId?.toIntOrNull() ?: 0)
    }

}
