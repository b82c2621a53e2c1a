/*
 * Lets the user drill down through up to four levels of areas, each shown in its own list, and
 * returns the pick as an SAddressBean result. initView builds four adapters that share one click
 * handler, then loads the top level. Each click records a name and id by the current level, sets
 * levelAddress to the item's level plus one and requests that item's children. levelAddress
 * decides which list is visible, which adapter a reply fills, what a click stores and where Back
 * goes. The selection ends when a click comes from level three or deeper, or when a reply has no
 * children.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.bean.OneAddressBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.SAddressBean
import com.drarolix.lkhuimeiapp.ui.adapter.BaseRecyclerAdapter
import com.drarolix.lkhuimeiapp.utils.CommonUtil
import com.drarolix.lkhuimeiapp.utils.GsonUtils
import com.drarolix.lkhuimeiapp.utils.LoadingDialogUtil
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.ToastHelper
import com.drarolix.lkhuimeiapp.view.SmartViewHolder

import org.json.JSONObject

/** * 区域[省、市、县、镇id&name]三级或四级联动 , 赋值给 SAddressBean类  */
class AddressSelectorActivity : BaseActivity() {

    companion object {
        fun start(context: Context, requestCodeAddress: Int) {
            (context as Activity).startActivityForResult(
                Intent(context, AddressSelectorActivity::class.java),
                requestCodeAddress
            )
        }
    }

    /**
     * One adapter per level. All four bind rows through bindItemView, so they differ only in which
     * RecyclerView they feed and which reply fills them.
     */
    @JvmField
    var mAdapter1: BaseRecyclerAdapter<OneAddressBean.DataBean.AreaListBean>? = null

    @JvmField
    var mAdapter2: BaseRecyclerAdapter<OneAddressBean.DataBean.AreaListBean>? = null
    @JvmField
    var mAdapter3: BaseRecyclerAdapter<OneAddressBean.DataBean.AreaListBean>? = null
    @JvmField
    var mAdapter4: BaseRecyclerAdapter<OneAddressBean.DataBean.AreaListBean>? = null
    /**
     * Picked names and ids, filled in order as the user goes down; onAddressComplete copies them
     * into the result.
     */
    private var province: String? = null
    private var provinceId: String? = null
    private var city: String? = null
    private var cityId: String? = null
    private var county: String? = null
    private var countyId: String? = null
    private var addressId: String? = null
    val PROVINCE = "province"
    val CITY = "city"
    val COUNTY = "county"
    val ADDRESS_ID = "addressId"
    //等级
    var levelAddress = 1
    /**
     * Full endpoint URLs, built in initView from the base URL and string resources; they must be
     * set before either request runs.
     */
    private lateinit var getUtilAreaListUrl: String
    private lateinit var getSubAreaListUrl: String
    override fun layoutId(): Int {
        return R.layout.activity_address_selector
    }

    override fun initData() {}
    override fun initView() {
        title = "地址选择"
        getUtilAreaListUrl = UrlConstant.BASE_URL + getString(R.string.publicUtil_getUtilAreaList)
        getSubAreaListUrl = UrlConstant.BASE_URL + getString(R.string.publicUtil_getSubAreaList)
        val recyclerView1: RecyclerView = findViewById(R.id.recycler_view1)
        mAdapter1 = object : BaseRecyclerAdapter<OneAddressBean.DataBean.AreaListBean>(R.layout.item_region) {
            override fun onBindViewHolder(holder: SmartViewHolder?, item: OneAddressBean.DataBean.AreaListBean?, position: Int) {
                if (holder != null && item != null) bindItemView(holder, item)
            }
        }
        recyclerView1.adapter = mAdapter1
        val recyclerView2: RecyclerView = findViewById(R.id.recycler_view2)
        mAdapter2 = object : BaseRecyclerAdapter<OneAddressBean.DataBean.AreaListBean>(R.layout.item_region) {
            override fun onBindViewHolder(holder: SmartViewHolder?, item: OneAddressBean.DataBean.AreaListBean?, position: Int) {
                if (holder != null && item != null) bindItemView(holder, item)
            }
        }
        recyclerView2.adapter = mAdapter2
        val recyclerView3: RecyclerView = findViewById(R.id.recycler_view3)
        mAdapter3 = object : BaseRecyclerAdapter<OneAddressBean.DataBean.AreaListBean>(R.layout.item_region) {
            override fun onBindViewHolder(holder: SmartViewHolder?, item: OneAddressBean.DataBean.AreaListBean?, position: Int) {
                if (holder != null && item != null) bindItemView(holder, item)
            }
        }
        recyclerView3.adapter = mAdapter3
        val recyclerView4: RecyclerView = findViewById(R.id.recycler_view4)
        mAdapter4 = object : BaseRecyclerAdapter<OneAddressBean.DataBean.AreaListBean>(R.layout.item_region) {
            override fun onBindViewHolder(holder: SmartViewHolder?, item: OneAddressBean.DataBean.AreaListBean?, position: Int) {
                if (holder != null && item != null) bindItemView(holder, item)
            }
        }
        recyclerView4.adapter = mAdapter4

        // Loads the top level only after all adapters exist, since the reply is written into
        // mAdapter1.
        getUtilAreaList();

    }

    /**
     * Shows the area name with the more arrow and handles a tap by the current level: level 1
     * stores the province, level 2 the city, and any other level stores the pick as the county and
     * finishes.
     */
    private fun bindItemView(holder: SmartViewHolder, item: OneAddressBean.DataBean.AreaListBean) {
        holder.setText(R.id.tv_name, item.name)
            .setVisible(R.id.img_more, true)
            .setOnClickListener {
                addressId = item.id
                when (levelAddress) {
                    1 -> {
                        province = item.name
                        provinceId = item.id
                    }
                    2 -> {
                        city = item.name
                        cityId = item.id
                    }
                    // A county click finishes at once, so the town list is only shown by a request
                    // made from level 1 or 2; from level 4 onward the pick stands in for the county.
                    else -> {
                        county = item.name
                        countyId = item.id
                        onAddressComplete()
                        return@setOnClickListener
                    }
                }
                // The next level comes from the tapped item's own level, not from the counter. For
                // example, a province with level 1 sets levelAddress to 2, so its children fill
                // mAdapter2 and recycler_view2.
                levelAddress = item.level + 1
                getSubAreaList(item.id)
            }
    }

    /**
     * Packs the stored picks into an SAddressBean, returns it with RESULT_OK under BUNDLE_DATA and
     * closes the screen. Fields for levels never reached stay null.
     */
    fun onAddressComplete() {//选择完成
        val intent = Intent()
        val bean = SAddressBean()
        Logger.d(
            ("province=" + province + ",provinceId=" + provinceId + ",city=" + city + ",cityId=" + cityId + ",county=" + county + ",countyId="
                    + countyId)
        )
        bean.province = province
        bean.province_id = provinceId
        bean.city = city
        bean.city_id = cityId
        // The county name is passed as is and stays empty when no county was chosen.
        bean.region = county ?: ""
        bean.region_id = countyId

        Logger.d("leve=" + levelAddress + ", addressBean=" + bean)
        intent.putExtra(Constants.BUNDLE_DATA, bean)
        this.setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * 获取省级地址
     */
    private fun getUtilAreaList() {
        // The loading dialog is shown before the request and dismissed in both the success and the
        // error callback.
        val mDialog: Dialog = LoadingDialogUtil.getInstance(mContext)
        mDialog.show()
        // The top-level request sends an empty JSON object as the mapStr parameter.
        val jsonObject = JSONObject()
        OkGo.get<String>(getUtilAreaListUrl)
            .tag(this)
            .params("mapStr", jsonObject.toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response1: Response<String>) {
                    mDialog.dismiss()
                    // A reply the server marks as failed shows the server's message as a toast and
                    // leaves the list unchanged.
                    val strSuccess = CommonUtil.isBaseBeanOk(response1.body())
                    if (strSuccess) {
                        val bean = GsonUtils.fromJson(response1.body(), OneAddressBean::class.java)
                        mAdapter1!!.refresh(bean.data.areaList)
                    } else {
                        ToastHelper.showToast(mContext, CommonUtil.getBaseBeanInfo(response1.body()))
                    }
                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                    mDialog.dismiss()
                    ToastHelper.showToast(mContext, mContext.resources.getString(R.string.no_net))
                }
            })
    }

    /**
     * 获取下级地址
     */
    private fun getSubAreaList(id: String) {
        val dialog: Dialog = LoadingDialogUtil.getInstance(mContext)
        dialog.show()
        // The list for the new level becomes visible before the reply arrives, so it shows
        // whatever that adapter held until refresh replaces it.
        showLevelAddressList()
        val jsonObject = JSONObject()
        // The parent area id goes inside the mapStr JSON under the key id.
        jsonObject.put("id", id)
        OkGo.get<String>(getSubAreaListUrl)
            .tag(this)
            .params("mapStr", jsonObject.toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response1: Response<String>) {
                    dialog.dismiss()
                    val strSuccess = CommonUtil.isBaseBeanOk(response1.body())
                    if (strSuccess) {
                        val bean = GsonUtils.fromJson(response1.body(), OneAddressBean::class.java)
                        val subAreaList: Collection<OneAddressBean.DataBean.AreaListBean> =
                            bean.data.subAreaList
                        // No children means the tapped area is the last level, so the current
                        // picks are returned at once.
                        if (CommonUtil.isEmpty(subAreaList)) {
                            onAddressComplete();
                            return
                        }
                        // The reply fills the adapter for levelAddress; a level outside 2 to 4
                        // fills none.
                        if (levelAddress == 2) {
                            mAdapter2!!.refresh(subAreaList as MutableList<OneAddressBean.DataBean.AreaListBean>)
                        } else if (levelAddress == 3) {
                            mAdapter3!!.refresh(subAreaList as MutableList<OneAddressBean.DataBean.AreaListBean>)
                        } else if (levelAddress == 4) {
                            mAdapter4!!.refresh(subAreaList as MutableList<OneAddressBean.DataBean.AreaListBean>)
                        }
                    } else {
                        ToastHelper.showToast(mContext, CommonUtil.getBaseBeanInfo(response1.body()))
                    }
                }

                // When this runs, levelAddress has already advanced and its list is already
                // visible.
                override fun onError(response: Response<String>) {
                    super.onError(response)
                    dialog.dismiss()
                    ToastHelper.showToast(mContext, mContext.resources.getString(R.string.no_net))
                }
            })
    }

    override fun start() {}

    /**
     * Shows only the one list that matches levelAddress and hides the other three; a value outside
     * 1 to 4 hides all four.
     */
    private fun showLevelAddressList() {
        findViewById<RecyclerView>(R.id.recycler_view1).isVisible = levelAddress == 1
        findViewById<RecyclerView>(R.id.recycler_view2).isVisible = levelAddress == 2
        findViewById<RecyclerView>(R.id.recycler_view3).isVisible = levelAddress == 3
        findViewById<RecyclerView>(R.id.recycler_view4).isVisible = levelAddress == 4
    }

    /**
     * Back steps up one level and shows that list, keeping the names already stored; only at level
     * 1 does it leave the screen.
     */
    override fun onBackPressed() {
        if (levelAddress == 1) {
            super.onBackPressed();
        } else {
            levelAddress--
            showLevelAddressList()
        }
    }
}
