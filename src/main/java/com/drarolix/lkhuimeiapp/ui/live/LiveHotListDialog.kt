/*
 * Shows a bottom-anchored dialog with a room's shop ranking list, a four-column grid of category
 * filters and the viewer's own ranking row. Each call to show runs refreshData, which resets the
 * page and posts page, room_id and class_id to getLiveSortList. The success callback fills both
 * category lists, the my-rank row and the ranking adapter. The isRefresh flag blocks overlapping
 * requests and is cleared by both callbacks. Tapping a category stores its id and refreshes, while
 * the type label toggles between the full list and the first eight categories.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.dp
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.spanColor
import com.drarolix.lkhuimeiapp.extension.spanSubscript
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveBean
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.dialog.AuctionDialog

class LiveHotListDialog(
    var mActivity: BaseActivity,
    var roomId: String,
    var isAnchor:Boolean
) : Dialog(mActivity, R.style.dialog_default_style) {

    var onGoodsPayListener: (() -> Unit)? = null
    /**
     * The JVM name differs from the property's generated setter, whose signature would otherwise
     * clash with this function.
     */
    @JvmName("setOnGoodsPayListenerFn") fun setOnGoodsPayListener(value: (() -> Unit)?) { onGoodsPayListener = value } // callers use the setter form

    lateinit var mRootView: View

    var mAdapter: BaseAdapter<LiveBean>? = null
    /**
     * Reset to 0 on every refresh; load-more is disabled below, so no later page is requested.
     */
    var mPage = 0

    var mSize = 10
    protected var loadingMore: Boolean = false


    var auctionDialog: AuctionDialog? = null


    /**
     * True while a list request is in flight; refreshData returns early until a callback sets it
     * back to false.
     */
    var isRefresh = false


    var isShowAllType = false
    /**
     * Full category list from the last response, shown when the grid is expanded.
     */
    var classList: ArrayList<ClassBean>? = null
    /**
     * Holds at most the first eight categories, shown while the grid is collapsed.
     */
    var cutClassList: ArrayList<ClassBean>? = null
    var classAdapter: BaseAdapter<ClassBean>? = null
    var classSelectId:String? = null


    /**
     * The same body object is reused for every request, with its fields added again each time.
     */
    var httpBody: HttpBody = HttpBody.getBody()

    init {
        mRootView = View.inflate(mActivity, R.layout.dialog_live_hot_list, null)
        setContentView(mRootView)
        window?.setGravity(Gravity.BOTTOM)
        // -1 is MATCH_PARENT, so the dialog spans the width and is 600dp tall.
        window?.setLayout(-1, 600.dp())

        initView()
    }


    // 初始化
    private fun initView() {

        mRootView.findViewById<View>(R.id.layout_set).setOnClickListener {
            WebActivity.start(mActivity, UrlConstant.WEB_LIVE_RANKING)
        }

        mRootView.findViewById<View>(R.id.btn_exit).setOnClickListener { dismiss() }

        mRootView.findViewById<TextView>(R.id.tv_type).let { tv ->
            tv.setOnClickListener {
                isShowAllType = !isShowAllType
                // The label shows the collapse text while expanded and the all-categories text
                // while collapsed.
                tv.text = if (isShowAllType) "收起" else "全部分类"
                updateMenuList()
            }
        }


        val rvList = mRootView.findViewById<RecyclerView>(R.id.rv_list)
        rvList.layoutManager = LinearLayoutManager(context)
        mAdapter = object : BaseAdapter<LiveBean>(R.layout.item_live_dialog_shop) {
            override fun convert(holder: BaseViewHolder, item: LiveBean) {

                // Only ranks "1" to "3" get a medal drawable; any other value gives 0, which
                // clears the background and selects the title text color. For example, no "5"
                // shows plain "5", and an empty no shows the not-ranked text.
                val resId = when(item.no){
                    "1" -> {
                        R.drawable.ic_live_shop_hot_r_1
                    }
                    "2" -> {
                        R.drawable.ic_live_shop_hot_r_2
                    }
                    "3" -> {
                        R.drawable.ic_live_shop_hot_r_3
                    }
                    else -> 0
                }


                holder.setBackgroundResource(R.id.tv_title,resId)
                    .setText(R.id.tv_title, if(item.no.textIsNotEmpty())item.no else "未上榜")
                    .setTextColorRes(R.id.tv_title,if(resId == 0) R.color.text_title else R.color.white)

                holder.loadAvatar(R.id.iv_logo,item.shop_img)
                    .setText(R.id.tv_name, item.shop_name)

            }
        }

        // The whole ranking arrives in one response, so paging is turned off.
        mAdapter?.loadMoreModule?.isEnableLoadMore = false
        rvList.adapter = mAdapter

        //菜单
        val rvMenu = mRootView.findViewById<RecyclerView>(R.id.rv_menu)
        rvMenu.layoutManager = GridLayoutManager(context,4)
        classAdapter = object : BaseAdapter<ClassBean>(R.layout.item_menu_live_hot_type) {
            override fun convert(holder: BaseViewHolder, item: ClassBean) {
                holder.setText(R.id.tv_name,item.class_name)
                    .setBackgroundResource(R.id.tv_name,if(classSelectId == item.class_id) R.drawable.shape_live_bg_hot_menu_s else R.drawable.shape_live_bg_hot_menu_n)

                holder.setOnClickListener {
                    classSelectId = item.class_id
                    // Redraws every cell so the old highlight is removed before the list is
                    // fetched again for the new category.
                    notifyDataSetChanged()
                    refreshData()
                }
            }
        }

        rvMenu.adapter = classAdapter

    }

    //按展开状态显示全部分类或前8个分类
    private fun updateMenuList(){
        // Switching lists only changes which categories are shown; the selected id is kept.
        classAdapter?.setList(if(isShowAllType) classList else cutClassList)
    }

    override fun show() {
        super.show()
        Logger.d()
        refreshData()

    }

    fun refreshData(){
        Logger.d(isRefresh)

        if (isRefresh) {
            // Skips the request while an earlier one has not yet returned.
            return
        }
        isRefresh = true
        mPage = 0
        mAdapter?.loadMoreModule?.loadMoreComplete()
        requestListData()
    }


    /**
     * 请求列表
     */
    private fun requestListData() {
        Logger.d("classid=" + classSelectId)

        httpBody
            .add("page", mPage)
            .add("room_id", roomId)//直播间id
        // An empty class_id is sent when no category has been chosen.
        httpBody.add("class_id",if(classSelectId.textIsNotEmpty())classSelectId else "")
        mActivity.requestService(getService().getLiveSortList(httpBody.toJson()),
            { data ->
                updateRefresh(false)
                classList = data?.classList as ArrayList<ClassBean>?

                cutClassList = arrayListOf()
                // Copies only indices 0 to 7, so a response with 12 categories yields 8 in the
                // collapsed list and fewer stay as they are.
                data?.classList?.forEachIndexed { i, c ->
                    if(i < 8){
                        cutClassList!!.add(c)
                    }
                }

                updateMenuList()


                // The my-rank row is only filled when the response contains it; otherwise the
                // layout keeps its earlier content.
                data?.myRank?.let { myRank ->
                    val myRankLayout = mRootView.findViewById<View>(R.id.layout_my_ranking)
                    // Wraps the fixed layout in a view holder so the same setter helpers as the
                    // list rows can be used.
                    val myHolder = BaseViewHolder(myRankLayout)
                    myHolder.loadAvatar(R.id.iv_logo, myRank.shop_img)
                        .setText(R.id.tv_name, myRank.shop_name)

                    with(myRank.no){
                        // Same medal mapping as the list rows, applied to the viewer's own rank.
                        val resId = when(this){
                            "1" -> {
                                R.drawable.ic_live_shop_hot_r_1
                            }
                            "2" -> {
                                R.drawable.ic_live_shop_hot_r_2
                            }
                            "3" -> {
                                R.drawable.ic_live_shop_hot_r_3
                            }
                            else -> 0
                        }

                        myHolder.setBackgroundResource(R.id.tv_title,resId)
                            .setText(R.id.tv_title, if(myRank.no.textIsNotEmpty())myRank.no else "未上榜")
                            .setTextColorRes(R.id.tv_title,if(resId == 0) R.color.text_title else R.color.white)

                    }

                    // The hot text joins the gap-to-previous prefix, lastNum in the primary red
                    // color, and the heat suffix.
                    myHolder
                    .setVisible(R.id.tv_hot,true)
                    .setText(R.id.tv_hot,
                        "距离上一名差"
                            .spanSubscript(myRank.lastNum.toString().spanColor(ContextCompat.getColor(mActivity, R.color.colorRedPrimary)))
                            .spanSubscript("热度"))
                    .setGone(R.id.tv_goods_pay,isAnchor)
                    .setOnClickListener(R.id.tv_goods_pay){
                        Logger.d("购物助力")
                        onGoodsPayListener?.invoke()
                    }
                }


                mAdapter?.setList(data?.rankingList)


            }, { _, _ ->
                updateRefresh(false)
            }, false)
    }




    private fun updateRefresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
    }


}
