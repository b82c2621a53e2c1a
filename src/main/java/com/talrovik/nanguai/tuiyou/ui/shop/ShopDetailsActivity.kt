/*
 * Shows one shop's page: the shop id comes from the launching intent, a ShopDetailsFragment for
 * that id fills fl_container, and the bottom buttons open a goods-class filter dialog or a private
 * chat with the shop. The class list is fetched from the server only on the first dialog request,
 * and one GoodsTypeDialog built over that list is reused after that. Choosing a class in the
 * dialog sets or clears classId, and the new value is pushed to the fragment to refilter its
 * goods. mShopId must be read before initView builds the fragment, or the fragment gets shop id 0.
 */
package com.talrovik.nanguai.tuiyou.ui.shop

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jaeger.library.StatusBarUtil
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.im.session.startShopSession
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassOneBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopTypeBan
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.dialog.GoodsTypeDialog

class ShopDetailsActivity : BaseActivity() {

    /**
     * The dialog is constructed with this list object, so later loads clear and refill it in place
     * instead of assigning a new list.
     */
    var goodsClassList : MutableList<ClassBean> = mutableListOf()
    var protypeList : List<ShopTypeBan>? = null
    var shopDetailsFragment : ShopDetailsFragment? = null
    /**
     * Null until the first selection; an empty string means the class filter was cleared.
     */
    var classId: String? = null

    override fun initData() {
        // A missing extra falls back to 0, and that id then goes to the fragment, the chat session
        // and the class request.
        mShopId = intent.getIntExtra(Constants.BUNDLE_ID, 0)
    }

    var mShopId = 0
    override fun initView() {
        StatusBarUtil.setColor(mContext, ContextCompat.getColor(mContext, com.netease.nim.uikit.R.color.colorPrimary), 0)
        shopDetailsFragment = ShopDetailsFragment.getInstance(mShopId)
        addFragment(R.id.fl_container, shopDetailsFragment!!)

    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.btn_home).setOnClickListener {

        }
        findViewById<TextView>(R.id.btn_type).setOnClickListener {
            showTypeDialog()
        }

        findViewById<TextView>(R.id.btn_private_letter).setOnClickListener {
            // The name is null until the nested goods list has reported it.
            startShopSession(mShopId.toString(), shopDetailsFragment?.name)
        }
    }

    var mGoodsTypeDialog: GoodsTypeDialog? = null


    private fun showTypeDialog() {

        if (goodsClassList.isEmpty()) {

            // If the server returns an empty oneclass, the list stays empty and the next tap
            // requests it again.
            requestService(RetrofitManager.getService().getGoodsClass(HttpBody.getBody().add("shop_id", mShopId).toJson())) { data: ClassOneBean? ->
                goodsClassList.clear()
                goodsClassList.addAll(data!!.oneclass)
                getGoodsTypeDialog2()?.show()
            }
        } else {
            getGoodsTypeDialog2()?.show()
        }
    }

    private  fun getGoodsTypeDialog2():GoodsTypeDialog? {
        // The dialog is built once, on the first request, and is reused after that.
        if (mGoodsTypeDialog == null) {
            mGoodsTypeDialog = GoodsTypeDialog(mContext, goodsClassList)
            mGoodsTypeDialog!!.setOnTypeSelectListener { item: ClassBean, onePosition: Int, twoPosition: Int ->

                Logger.d("onePosition=$onePosition  twoPosition=$twoPosition  item=$item")
                // Selecting the already selected class clears the filter
                if (classId == item.class_id) {

                    classId = ""
                    item.isSelect = false
                } else {
                    classId = item.class_id
                }

                // classId is assigned in both branches above, so it is never null here.
                shopDetailsFragment?.setClassId(classId!!)


            }
        }

        return  mGoodsTypeDialog!!
    }


    override fun layoutId(): Int = R.layout.activity_shop_details

    override fun isSetStatusBar(): Boolean = false



    companion object {
        /**
         * The shop id travels under Constants.BUNDLE_ID, the same key initData reads back.
         */
        fun start(context: Context, shopId: Int = 0){
            context.startActivity(
                Intent(context, ShopDetailsActivity::class.java)
                    .putExtra(Constants.BUNDLE_ID, shopId)
            )
        }
    }

    override fun start() {
    }
}
