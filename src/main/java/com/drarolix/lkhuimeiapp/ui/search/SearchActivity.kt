/*
 * A search screen that reads a search type, an optional shop id and a prefilled keyword from its
 * launching intent, then builds its tabs and hint from that type. It shows saved history labels
 * and a server list of hot searches and shops. A submitted keyword, typed or tapped, goes one of
 * two ways chosen by searchType: it is returned to the caller as an activity result, or it is
 * added to history and passed on to SearchResultActivity. History lives in mHistoryList, newest
 * first, and is copied to ACache under CACHE_SEARCH after each change. initView picks its tabs
 * from searchType, so initData has to have run before it.
 */
package com.drarolix.lkhuimeiapp.ui.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.talrovik.nanguai.tuiyou.ui.shop.ShopDetailsActivity
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.Constants.Companion.BUNDLE_SHOP_ID
import com.drarolix.lkhuimeiapp.Constants.Companion.BUNDLE_TYPE
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.TabEntity
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showKeyboard
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.search.SearchResultActivity.Companion.TYPE_ALL
import com.drarolix.lkhuimeiapp.ui.search.SearchResultActivity.Companion.TYPE_GOODS_CUSTOMIZED
import com.drarolix.lkhuimeiapp.ui.search.SearchResultActivity.Companion.TYPE_GOOD_SHOP
import com.drarolix.lkhuimeiapp.ui.search.SearchResultActivity.Companion.TYPE_POST
import com.drarolix.lkhuimeiapp.ui.search.SearchResultActivity.Companion.TYPE_SHOP_GOODS
import com.drarolix.lkhuimeiapp.ui.search.SearchResultActivity.Companion.TYPE_VIDEO
import com.drarolix.lkhuimeiapp.utils.ACache
import com.drarolix.lkhuimeiapp.utils.CleanLeakUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.visible
import kotlinx.android.synthetic.main.activity_search_circle.*

class SearchActivity : BaseActivity() {

    // Tab titles, added only in initView according to searchType and then handed to
    // mTabLayout.setTabData.
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private var mAdapter: BaseAdapter<ShopBean>? = null
    // Search history, newest first and without duplicates because addHistoryKey removes an entry
    // before putting it at index 0; start replaces it with the cached list.
    var mHistoryList: MutableList<String> = mutableListOf()
    // When true, a back press calls hideHistoryView instead of leaving; initView sets it to false.
    var mIsShowSearchFragment = false
    var keyword: String? = null

    // Decides both the tab layout and whether a submitted keyword is returned or searched; an
    // intent extra overrides the default and tab selection can change it later.
    var searchType = TYPE_ALL

    var shopId: String? = null

    override fun layoutId(): Int = R.layout.activity_search_circle

    override fun initData() {
        // Passing the current value as the default keeps TYPE_ALL when the caller sent no type.
        searchType = intent.getIntExtra(BUNDLE_TYPE, searchType)
        shopId = intent.getStringExtra(BUNDLE_SHOP_ID)
        keyword = intent.getStringExtra("searchText")
        mSearchEdit.setText(keyword)
        Logger.d("searchType=$searchType,shopId=$shopId")
    }

    // Runs when an existing instance receives a new intent; it updates the type, shop id and text,
    // but the tabs and hint from initView are not rebuilt here.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.run {
            // This first log shows the values held before the new extras are read.
            Logger.d("searchType=$searchType,shopId=$shopId")
            searchType = getIntExtra(BUNDLE_TYPE, searchType)
            shopId = getStringExtra(BUNDLE_SHOP_ID)
            keyword = getStringExtra("searchText")
            mSearchEdit.setText(keyword)
            Logger.d("searchType=$searchType,shopId=$shopId")
        }
        showKeyboard(this, mSearchEdit)
    }

    override fun initView() {
        when (searchType) {
            TYPE_GOOD_SHOP -> {
                mTabEntities.add(TabEntity("优店", 0, 0))
                mSearchEdit.hint = "搜索你想要的优店"
            }
            TYPE_GOODS_CUSTOMIZED -> {
                mTabEntities.add(TabEntity("原创定制", 0, 0))
                mSearchEdit.hint = "搜索你想要的商品"
            }
            TYPE_SHOP_GOODS -> {
                mTabEntities.add(TabEntity("店铺商品", 0, 0))
                mSearchEdit.hint = "搜索你想要的商品"
            }
            // Posts and videos share one two-tab layout, and onTabSelect switches between the two
            // types.
            TYPE_POST,
            TYPE_VIDEO -> {
                mTabEntities.add(TabEntity("帖子", 0, 0))
                mTabEntities.add(TabEntity("视频", 0, 0))
                mSearchEdit.hint = "搜索你想要的"
            }
            else -> {
                mTabEntities.add(TabEntity("全部", 0, 0))
                mTabEntities.add(TabEntity("店铺", 0, 0))
                mTabEntities.add(TabEntity("直播", 0, 0))
                mTabEntities.add(TabEntity("艺术家", 0, 0))
                mSearchEdit.hint = "搜索你想要的商品"
            }
        }
        mTabLayout.setTabData(mTabEntities)
        mTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            // In post/video mode, position 0 gives TYPE_POST and any other gives TYPE_VIDEO, so
            // the mode never leaves that pair. In all other modes the tab position itself becomes
            // searchType; in the default four-tab layout, picking the second tab sets searchType
            // to 1.
            override fun onTabSelect(position: Int) {
                searchType = if (searchType == TYPE_POST ||
                    searchType == TYPE_VIDEO
                ) if (position == 0) TYPE_POST else TYPE_VIDEO
                else position
            }

            override fun onTabReselect(position: Int) {

            }
        })

        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        // Rows show the shops from the hot-search response, and tapping a row opens that shop's
        // details by shop_id.
        mAdapter = object : BaseAdapter<ShopBean>(R.layout.item_search_artist) {
            override fun convert(holder: BaseViewHolder, item: ShopBean) {
                holder.loadAvatar(R.id.icon, item.shop_img).setText(com.netease.nim.uikit.R.id.tv_name, item
                    .shop_name).setOnClickListener {
                    ShopDetailsActivity.start(mContext, item.shop_id)
                }
            }
        }
        mRecyclerView.adapter = mAdapter

        mIsShowSearchFragment = false
    }

    override fun initListener() {
        super.initListener()
        title_bar_btn_back.setOnClickListener { onBackPressed() }
        mSearchEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Only the empty case is acted on, which calls hideHistoryView(false).
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isEmpty()) {
                    hideHistoryView(false)
                }
            }

        })
        mSearchEdit.setOnEditorActionListener { _, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                closeSoftKeyboard()
                val keyword = mSearchEdit.text.toString().trim()
                // For the customized-goods and good-shop types the keyword goes back to the caller
                // even when empty. Other types reject an empty keyword by showing the hint as a
                // toast.
                if (searchType == TYPE_GOODS_CUSTOMIZED || searchType == TYPE_GOOD_SHOP) {
                    searchReturn(keyword)
                } else {
                    if (keyword.isEmpty()) {
                        showToast(this@SearchActivity, mSearchEdit.hint)
                        return@setOnEditorActionListener false
                    }
                    search(keyword)
                }
            }
            // Returning false leaves the action unconsumed, both after a search and for other IME
            // actions.
            false
        }
        btnDelete.setOnClickListener {
            clearHistoryKey()
        }
    }

    override fun start() {
        // History is loaded from the cache before it is drawn, so later additions build on the
        // saved entries.
        mHistoryList = getHistoryList()
        flowLayout_history.fillAutoSpacingLayout(mHistoryList)

        // shopList fills the adapter, and each hot entry's search_content becomes a label. If
        // searchList is null, the hot layout is left as it was.
        requestService(RetrofitManager.service.getHotSearch(HttpBody.getBody().toJson()), {
            mAdapter?.setList(it?.shopList)
            val list = arrayListOf<String>()
            it?.searchList?.apply {
                this.mapTo(list) {
                    it.search_content
                }
                flowLayout_hot.fillAutoSpacingLayout(list)
            }
        })

    }

    /**
     * 填充布局
     */
    private fun ViewGroup.fillAutoSpacingLayout(list: List<String>?) {
        // Clearing first makes a refill replace the old labels rather than append to them; a null
        // list leaves the group empty.
        removeAllViews()
        list?.forEach {
            addListItem(it, this)
        }
    }

    private fun addListItem(text: String, flowLayout: ViewGroup) {

        flowLayout.addView(buildLabel(text))
    }

    // Builds one clickable label. A click takes the same two paths as the keyboard search but has
    // no empty check.
    private fun buildLabel(text: String): TextView {
        val textView = TextView(this)
        textView.text = text
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.setPadding(dp2px(9f), dp2px(4f), dp2px(9f), dp2px(4f))
        textView.setBackgroundResource(R.drawable.artist_instroduce_bg)
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_content))
        textView.setOnClickListener {
            if (searchType == TYPE_GOODS_CUSTOMIZED || searchType == TYPE_GOOD_SHOP) {
                searchReturn(text)
            } else {
                search(text)
            }
        }

        return textView
    }

    // A missing cache entry gives a new empty list; otherwise the stored object is cast to
    // ArrayList<String> without checking its element type.
    private fun getHistoryList(): ArrayList<String> {
        return ACache.get(TApp.context).getAsObject(Constants.CACHE_SEARCH)
            ?.let {
                it as ArrayList<String>
            } ?: arrayListOf()
    }

    // Moves a repeated keyword to the front, e.g. [a, b, c] plus b gives [b, a, c], then saves,
    // redraws and shows the delete button.
    private fun addHistoryKey(value: String) {
        Logger.d("存在搜索歷史=${mHistoryList.contains(value)}")
        if (mHistoryList.contains(value)) {
            mHistoryList.remove(value)
        }
        value.let {
            mHistoryList.add(0, it)
            Logger.d("mHistoryList=${mHistoryList}")
            saveList()
            flowLayout_history.fillAutoSpacingLayout(mHistoryList)
        }
        visible(btnDelete, true)
    }

    // Empties the view, the in-memory list and the cached copy together.
    private fun clearHistoryKey() {
        visible(btnDelete, false)
        flowLayout_history.removeAllViews()
        mHistoryList.clear()
        saveList()
    }

    // Only indices 0 to 20 are copied, so 25 entries save 21. mHistoryList itself is not trimmed
    // and keeps all 25 until the next load.
    private fun saveList() {
        val list = arrayListOf<String>()
        mHistoryList.forEachIndexed { index, s ->
            if (index <= 20) {//只保存前21条记录
                list.add(mHistoryList[index])
            }
        }
        ACache.get(TApp.context).put(Constants.CACHE_SEARCH, list)
    }

    // Records the keyword and opens the result screen with the current type and shopId. This
    // screen stays open underneath.
    fun search(text: String) {
        keyword = text
        addHistoryKey(text)
        SearchResultActivity.start(
            mContext, searchType, text,
            shopId = shopId
        )
    }


    // Hands the keyword back under BUNDLE_DATA with RESULT_OK and closes; the keyword is not added
    // to history.
    private fun searchReturn(value: String) {
        this.keyword = value
        setResult(Activity.RESULT_OK, Intent().putExtra(Constants.BUNDLE_DATA, value))
        finish()
    }

    override fun onBackPressed() {
        closeSoftKeyboard()
        if (mIsShowSearchFragment) {
            hideHistoryView(false)
        } else {
            super.onBackPressed()
        }
    }

    fun closeSoftKeyboard() {
        mSearchEdit.closeKeyBord(applicationContext)
    }


    override fun onDestroy() {
        CleanLeakUtils.fixInputMethodManagerLeak(this)
        super.onDestroy()
    }

    companion object {
        /**
         * The context is cast to Activity because startActivityForResult needs one, and the result
         * comes back with the given requestCode (0 by default).
         */
        fun start(context: Context,
                  type: Int = TYPE_ALL, shopId: String? = null, searchText: String? = null, requestCode: Int
                  = 0) {
            (context as Activity).startActivityForResult(Intent(context, SearchActivity::class
                .java).putExtra(BUNDLE_TYPE, type).putExtra(BUNDLE_SHOP_ID, shopId).putExtra("searchText", searchText),
                requestCode)
        }

        // 带来源列表的写法（GoodShopActivity）：来源作请求码，结果按它回到对应列表
        fun start(context: Context, type: Int, searchVal: String?, from: Int) = start(context, type, searchText = searchVal, requestCode = from)
    }

    private fun hideHistoryView(hide: Boolean) {

    }
}
