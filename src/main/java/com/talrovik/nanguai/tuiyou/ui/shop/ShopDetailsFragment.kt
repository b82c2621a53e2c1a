/*
 * Shows a shop's goods. A back button finishes the host activity, a search button opens in-shop
 * search for mShopId, and a nested GoodsListFragment in list mode 2 lists this shop's goods. That
 * nested list reports the shop name back through onName. The activity uses this name for chat and
 * calls setClassId to refilter the list.
 */
package com.talrovik.nanguai.tuiyou.ui.shop

import android.widget.FrameLayout
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.ui.fragment.GoodsListFragment
import com.drarolix.lkhuimeiapp.ui.search.SearchActivity
import com.drarolix.lkhuimeiapp.ui.search.SearchResultActivity
import com.drarolix.lkhuimeiapp.utils.Logger

class ShopDetailsFragment : BaseFragment() {


    //商家名称
    var name : String? = null
        private set




    var mShopId = 0


    override fun getLayoutId(): Int = R.layout.fragment_shop_details

    override fun initView() {
        requireView().findViewById<FrameLayout>(R.id.title_bar_btn_back)
            .setOnClickListener {
                mContext.finish()
            }
        requireView().findViewById<TextView>(R.id.search_go_btn)
            .setOnClickListener {

                SearchActivity.start(mContext, SearchResultActivity.TYPE_SHOP_GOODS, mShopId.toString())

            }

        // The shop id is passed as a string, and the callback stores the reported name.
        fragment = GoodsListFragment.getInstance(2, mShopId.toString())?.also {
            it.onName {
                name = it
            }
        }
        addFragment(R.id.fl_container, fragment!!)
    }


    fun setClassId(classId :String){
        Logger.d(classId)
        fragment?.also {
            Logger.d(it.listType)
            // Any list type above 2 is switched back to type 0 before the class filter is applied.
            if (it.listType > 2) {
                it.updateListTypeUi(0)
            }
            // The class id goes into the request body as it is, including an empty string, and the
            // list is then reloaded with it.
            it.addRequestBody("class_id", classId)
            it.refreshData()
            Logger.d(it.requestBody.toJson())
        }

    }


    override fun lazyLoad() {

    }

    companion object {
        fun getInstance(shopId: Int) :ShopDetailsFragment{
            val fragment = ShopDetailsFragment()
            fragment.mShopId = shopId
            return fragment
        }
    }


    private var fragment : GoodsListFragment? = null
}
