/*
 * Shows search results for a keyword passed in the launching Intent, and an integer type read in
 * initData picks the layout. Goods-oriented types build a tabbed ViewPager of goods, video and
 * post lists inside fl_container. Live, artist, post, video and shop types instead put a single
 * list fragment there, each given a request body or argument carrying the keyword. initData must
 * run before initView, because initView branches on mType and mSearchKey. The tab pages share
 * tabList, fragments and currentItem with the screen dialog, which merges chosen filters into the
 * visible goods list and refreshes it.
 */
package com.drarolix.lkhuimeiapp.ui.search

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseFragmentAdapter
import com.drarolix.lkhuimeiapp.checkLogin
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.MenuBean
import com.drarolix.lkhuimeiapp.ui.artist.TypeArtistListFragment
import com.drarolix.lkhuimeiapp.ui.forum.ForumVideoFragment
import com.drarolix.lkhuimeiapp.ui.fragment.GoodShopListFragment
import com.drarolix.lkhuimeiapp.ui.fragment.GoodsListFragment
import com.drarolix.lkhuimeiapp.ui.live.LiveListFragment
import com.drarolix.lkhuimeiapp.ui.post.PostListFragment2
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.dialog.GoodsScreenDialog
import com.drarolix.lkhuimeiapp.visible

class SearchResultActivity : BaseActivity() {
    /**
     * Search keyword from the Intent; it is shown in search_go_btn and handed to the lists as
     * searchValue or mDetailsId.
     */
    var mSearchKey: String? = null
    /**
     * One of the companion TYPE_ constants; it defaults to TYPE_ALL when the extra is absent.
     */
    var mType = 0
    /**
     * Tab titles and pages are kept in ViewPager order, so an index in fragments equals a page
     * position, which currentItem relies on.
     */
    private val tabList: ArrayList<String> = arrayListOf<String>()
    private val fragments: ArrayList<Fragment> = arrayListOf<Fragment>()
    var mTabLayout: SlidingTabLayout? = null
    var mViewPager: ViewPager? = null
    /**
     * Created on the first screen-button tap and reused afterwards.
     */
    var goodsScreenDialog: GoodsScreenDialog? = null
    /**
     * Position of the selected page, set by onPageSelected; it starts at 0, the first goods tab.
     */
    var currentItem: Int = 0
    var shopId: String? = ""
    var classId: String? = ""

    override fun initData() {
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, TYPE_ALL)
        mSearchKey = intent.getStringExtra(Constants.BUNDLE_DATA)
        shopId = intent.getStringExtra(Constants.BUNDLE_SHOP_ID)
        classId = intent.getStringExtra(Constants.BUNDLE_CLASS_ID)
    }

    override fun initView() {
        findViewById<TextView>(R.id.search_go_btn).text = mSearchKey
        findViewById<ImageView>(R.id.title_bar_btn_back).setOnClickListener {
            onBackPressed()
        }
        Log.i("SearchResultActivity", "SearchResultActivity mType=" + mType)
        // Three types share initViewPage and differ inside it by fragment variant and by which
        // pages are added.
        if (mType == TYPE_ALL) {
            initViewPage(mSearchKey ?: "")
        } else if (mType == TYPE_CLASS_DETAILS) {
            initViewPage(mSearchKey ?: "")
        } else if (mType == TYPE_CLASS_DETAILS_ALL) {
            initViewPage(mSearchKey ?: "")
        } else if (mType == TYPE_SHOP_GOODS) {
            initGoodsViewPage(mSearchKey ?: "")
        } else if (mType == TYPE_STOP) {
            // Each remaining branch places one fragment in fl_container; a type matching no
            // branch, such as TYPE_GOODS_CUSTOMIZED, leaves the container empty.
            addFragment(
                R.id.fl_container, GoodShopListFragment.getInstance(GoodShopListFragment.TYPE_GOOD_SHOP_SEARCH, mSearchKey)
            )
        } else if (mType == TYPE_LIVE) {
            // The request body's "type" is 2 here, 3 for artists, 5 for posts and 4 for video, the
            // same 4 and 5 that initViewPage uses for its video and post pages.
            val getInstance = LiveListFragment.getInstance(LiveListFragment.TYPE_LIVE_SEARCH, "")
            getInstance.addRequestBody("type", 2)
            getInstance.addRequestBody("searchValue", mSearchKey)
            addFragment(
                R.id.fl_container, getInstance
            )
        } else if (mType == TYPE_ARTIST) {
            val getInstance = TypeArtistListFragment.getInstance(11)
            getInstance.addRequestBody("type", 3)
            getInstance.addRequestBody("searchValue", mSearchKey)
            addFragment(
                R.id.fl_container, getInstance
            )
        } else if (mType == TYPE_POST) {
            val body = HttpBody.getBody().add("type", 5).add("searchValue", mSearchKey)
            addFragment(R.id.fl_container, PostListFragment2.getInstance(PostListFragment2.TYPE_SEARCH,null, body))
        } else if (mType == TYPE_VIDEO) {
            addFragment(
                R.id.fl_container,
                ForumVideoFragment.getInstance(
                    ForumVideoFragment.TYPE_SEARCH,
                    HttpBody.getBody().add("type", 4).add("searchValue", mSearchKey)
                )
            )
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.search_go_btn).setOnClickListener {
            // When checkLogin returns true the tap is ignored and this screen stays open.
            if (checkLogin(this)) return@setOnClickListener
            // Passes the mode, shop id and current keyword back to SearchActivity, then finish
            // removes this result screen from the back stack.
            SearchActivity.start(mContext, mType, shopId, mSearchKey)
            finish()
        }
    }

    private fun initViewPage(
        searchKey: String
    ) {
        // The paged layout is inflated into fl_container, and tabLayout, viewPager and btn_screen
        // are then looked up inside it.
        findViewById<FrameLayout>(R.id.fl_container).addView(
            View.inflate(mContext, R.layout.layout_viewpage, null)
        )
        mTabLayout = findViewById<FrameLayout>(R.id.fl_container).findViewById(R.id.tabLayout)
        mViewPager = findViewById<FrameLayout>(R.id.fl_container).findViewById(R.id.viewPager)
        val btn_screen = findViewById<FrameLayout>(R.id.fl_container).findViewById<View>(R.id.btn_screen)

        // The filter button starts hidden for TYPE_CLASS_DETAILS and is toggled per page later by
        // onPageSelected.
        btn_screen.visible(mType != TYPE_CLASS_DETAILS)

        btn_screen.setOnClickListener {
            // Goods type for the screen dialog, by tab position
            var type = 0
            // Maps the page position, not listType: positions 1 and 3 give TYPE_AUCTION, 2 gives
            // TYPE_ONE, and 0 and the video and post pages keep 0.
            when (currentItem) {
                3 -> {
                    type = GoodsBean.TYPE_AUCTION
                }
                1 -> {
                    type = GoodsBean.TYPE_AUCTION
                }
                2 -> {
                    type = GoodsBean.TYPE_ONE
                }
            }

            // The listener reads currentItem when filters are applied, not when it is created, so
            // one dialog serves every goods tab.
            if (goodsScreenDialog == null) {
                goodsScreenDialog = GoodsScreenDialog(mContext)
                goodsScreenDialog?.setOnGoodsScreenListener { body ->
                    Logger.d("currentItem=" + currentItem + ",body=" + body)
                    val element = fragments.get(currentItem)
                    if (element is GoodsListFragment) {
                        // The filter body is merged into that tab's own request body, and the list
                        // reloads with it.
                        element.addRequestBody(body)
                        Logger.d(element.requestBody.toJson())
                        element.refreshData()
                    }
                }
            }

            // The dialog opens only on a GoodsListFragment page, prefilled with that page's
            // current request body.
            val element = fragments.get(currentItem)
            if (element is GoodsListFragment) {
                goodsScreenDialog?.show(type, element.requestBody)
            }
        }

        val list = arrayListOf<MenuBean>()
        list.add(MenuBean(0, 1, "推荐"))
        list.add(MenuBean(2, 1, "竞拍"))
        list.add(MenuBean(1, 1, "一口价"))
        list.add(MenuBean(3, 1, "捡漏"))
        list.add(MenuBean(4, 0, "视频"))
        list.add(MenuBean(5, 0, "帖子"))

        // Tabs whose icon is 1 become goods lists with listType taken from the bean's id; the
        // others only add a title here.
        list.forEach {
            tabList?.add(it.name)
            if (it.icon == 1) {
                var element: GoodsListFragment? = null
                // Fragment variant by mode: 11 for TYPE_CLASS_DETAILS, 13 for
                // TYPE_CLASS_DETAILS_ALL, 7 otherwise; class_id is added only when the Intent
                // supplied one.
                if (mType == TYPE_CLASS_DETAILS) {
                    element = GoodsListFragment.getInstance(11)
                    Log.i("", "classId=" + classId)
                    if (classId != null) {
                        element?.addRequestBody("class_id", classId)
                    }
                } else if (mType == TYPE_CLASS_DETAILS_ALL) {
                    element = GoodsListFragment.getInstance(13)
                } else {
                    element = GoodsListFragment.getInstance(7)
                }
                element?.listType = it.id
                // On goods lists the keyword goes in as mDetailsId rather than searchValue.
                element?.mDetailsId = searchKey
                fragments.add(element)
            }
        }
        // Video and post pages follow the four goods pages only outside TYPE_CLASS_DETAILS, giving
        // six pages; in that mode fragments holds just the four goods pages.
        if (mType != TYPE_CLASS_DETAILS) {
            val element = ForumVideoFragment.getInstance(
                ForumVideoFragment.TYPE_SEARCH,
                HttpBody.getBody().add("type", 4).add("searchValue", searchKey)
            )
            fragments.add(element)

            val body = HttpBody.getBody().add("type", 5).add("searchValue", searchKey)
            val el = PostListFragment2.getInstance(PostListFragment2.TYPE_SEARCH, null, body)
            fragments.add(el)
        }

        val adapter =
            BaseFragmentAdapter(
                supportFragmentManager,
                fragments,
                tabList
            )
        mViewPager!!.setAdapter(adapter)
        // A limit equal to the page count keeps every page alive while swiping, so loaded lists
        // and applied filters survive tab switches.
        mViewPager!!.setOffscreenPageLimit(fragments.size)
        mViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                currentItem = position
                Logger.d("currentItem=" + currentItem)
                // The filter button shows only on goods tabs (icon 1), so it hides on position 4,
                // the video page, and never shows for TYPE_CLASS_DETAILS.
                btn_screen.visible(list.get(position).icon == 1 && mType != TYPE_CLASS_DETAILS)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // The tab strip is bound after the adapter is set, so it can read the page titles from it.
        mTabLayout!!.setViewPager(mViewPager)
        // currentItem is still 0 on the first build, so the first tab opens.
        mViewPager?.setCurrentItem(currentItem)
    }

    private fun initGoodsViewPage(
        searchKey: String
    ) {
        findViewById<FrameLayout>(R.id.fl_container).addView(
            View.inflate(mContext, R.layout.layout_viewpage, null)
        )
        mTabLayout = findViewById<FrameLayout>(R.id.fl_container).findViewById(R.id.tabLayout)
        mViewPager = findViewById<FrameLayout>(R.id.fl_container).findViewById(R.id.viewPager)

        val btn_screen = findViewById<FrameLayout>(R.id.fl_container).findViewById<View>(R.id.btn_screen)
        // Shop goods mode has no filter button and no page listener, so currentItem stays 0 here.
        btn_screen.visible(false)

        val list = arrayListOf<MenuBean>()
        list.add(MenuBean(0, 1, "推荐"))
        list.add(MenuBean(2, 1, "竞拍"))
        list.add(MenuBean(1, 1, "一口价"))
        list.add(MenuBean(3, 1, "捡漏"))

        list.forEach {
            tabList?.add(it.name)
            // All four tabs use variant 7, limited to the shop id from the Intent.
            val element = GoodsListFragment.getInstance(7)
            element.addRequestBody("shop_id", shopId)
            element.listType = it.id
            element?.mDetailsId = searchKey
            fragments.add(element)
        }

        val adapter =
            BaseFragmentAdapter(
                supportFragmentManager,
                fragments,
                tabList
            )
        mViewPager!!.setAdapter(adapter)
        mViewPager!!.setOffscreenPageLimit(fragments.size)
        mTabLayout!!.setViewPager(mViewPager)
    }

    override fun layoutId(): Int {
        return R.layout.activity_search_result
    }

    override fun start() {

    }

    companion object {
        /**
         * Codes sent as BUNDLE_TYPE: 0 to 5 choose the full tabbed search or a single list, and 98
         * to 100 choose the tabbed goods modes.
         */
        val TYPE_ALL = 0
        val TYPE_STOP = 1
        val TYPE_LIVE = 2
        val TYPE_ARTIST = 3
        val TYPE_POST = 4
        val TYPE_VIDEO = 5
        val TYPE_CLASS_DETAILS_ALL = 98
        val TYPE_CLASS_DETAILS = 99
        val TYPE_SHOP_GOODS = 100
        val TYPE_GOODS_CUSTOMIZED = 101 //商品定制
        val TYPE_GOOD_SHOP = 102// 选品店列表

        /**
         * Puts all four extras even when null, and initData reads them back with the type
         * defaulting to TYPE_ALL; note that classId comes before shopId in the parameters.
         */
        fun start(context: Context, type: Int, text: String? = null, classId: String? = null, shopId: String? = null) {
            context.startActivity(Intent(context, SearchResultActivity::class.java).apply {
                putExtra(Constants.BUNDLE_TYPE, type)
                putExtra(Constants.BUNDLE_DATA, text)
                putExtra(Constants.BUNDLE_SHOP_ID, shopId)
                putExtra(Constants.BUNDLE_CLASS_ID, classId)
            })
        }
    }

}
