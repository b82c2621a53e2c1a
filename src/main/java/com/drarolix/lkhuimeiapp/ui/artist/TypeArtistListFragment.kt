/*
 * Shows a list of artist shops, each row an avatar and name that opens the shop's detail screen.
 * The request is built from mHttpBody. getRequestBody adds mType as "type" only when no type is
 * set yet, and it always adds class_id. load() rewrites type, typeName and ranks_id, stores
 * class_id and requests again. On page 0, resultLoadData first passes the whole response to the
 * data listener and the rank menu to the parent TabArtistTypeFragment, then fills the list.
 */
package com.drarolix.lkhuimeiapp.ui.artist

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.ArtistHomeBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.talrovik.nanguai.tuiyou.ui.shop.ShopDetailsActivity
import io.reactivex.Observable

/**
 * 艺术家列表：艺术家频道按职称/分类筛选，也用于搜索结果(type 11)
 */
class TypeArtistListFragment : BaseListFragment<ArtistHomeBean, ShopBean>() {

    companion object {
        /**
         * type 0 lists all artists; the search screen passes 11 and adds its own searchValue.
         */
        fun getInstance(type: Int = 0): TypeArtistListFragment = TypeArtistListFragment().apply {
            // mType is used only when the body has no "type" key yet, so a later load() call takes
            // its place.
            mType = type
        }
    }

    /**
     * 当前分类 id，由艺术家频道的分类标签设置
     */
    var class_id: String? = null

    /**
     * Receives the full first-page response so the host can show what comes with it. When it is
     * null, nobody is notified.
     */
    private var onDataListener: ((ArtistHomeBean) -> Unit)? = null

    fun setOnDataListener(listener: (ArtistHomeBean) -> Unit) {
        onDataListener = listener
    }

    override fun initAdapter(): BaseAdapter<ShopBean> {
        findViewById<RecyclerView>(R.id.mRecyclerView)?.layoutManager = LinearLayoutManager(mContext)
        return object : BaseAdapter<ShopBean>(R.layout.item_search_artist) {
            override fun convert(holder: BaseViewHolder, item: ShopBean) {
                holder.loadAvatar(R.id.icon, item.shop_img)
                    .setText(R.id.tv_name, item.shop_name)
                    .setOnClickListener {
                        ShopDetailsActivity.start(mContext, item.shop_id)
                    }
            }
        }
    }

    /**
     * Reloads with a new filter: the rank or the "more" section type, keeping the class filter.
     */
    fun load(type: Int, typeName: String? = null, class_id: String? = this.class_id, ranks_id: Int = 0) {
        // class_id defaults to the stored value, so load(type) keeps the current category. Passing
        // null clears it, and getRequestBody then sends an empty string.
        this.class_id = class_id
        addRequestBody("type", type)
        addRequestBody("typeName", typeName ?: "")
        addRequestBody("ranks_id", ranks_id)
        // For example, load(2, ranks_id = 5) sends type 2, typeName "" and ranks_id 5, together
        // with the stored class_id.
        refreshData()
    }

    override fun getRequestBody(): HttpBody {
        // The search screen sets its own "type"; the channel's list sends its mType until load() picks another.
        if (!mHttpBody.containsKey("type")) {
            mHttpBody.add("type", mType)
        }
        // class_id goes into every request on top of the base body, as an empty string when no
        // category is chosen.
        return super.getRequestBody().add("class_id", class_id ?: "")
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<ArtistHomeBean>>? =
        RetrofitManager.service.getArtistsHome(httpBody.toJson())

    override fun resultLoadData(data: ArtistHomeBean) {
        if (data == null) {
            setList(null)
            return
        }
        // Only the first page carries the banner and the rank menu.
        if (mPage == 0) {
            onDataListener?.invoke(data)
            (parentFragment as? TabArtistTypeFragment)?.setMenuList(data.ranksList)
        }
        val returnList: List<ShopBean>? = data.returnList
        val shopList: List<ShopBean>? = data.shopList
        // Search results come back in returnList, channel lists in shopList.
        setList(if (returnList.listIsNotEmpty()) returnList else shopList)
    }
}
