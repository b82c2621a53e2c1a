/*
 * A bottom sheet lists the goods of one live room, either as the anchor's shelf where a tap takes
 * an item down or as the viewer's list where a tap starts a purchase, chosen by isAnchor. The
 * constructor copies roomId and isAnchor into the arguments Bundle and onCreate reads them back,
 * so a copy rebuilt through the no-argument constructor gets the same values. Each onResume calls
 * refreshData, which resets to page 0 and asks one of two services for the list. The isRefresh
 * flag blocks a second load until the reply or error clears it. A take-down goes through
 * editGoodsZt, which tells onGoodsReleaseListener and then reloads the list.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.live.adapter.LiveRoomGoodsAdapter
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.TimeUtils
import com.drarolix.lkhuimeiapp.view.dialog.AuctionDialog

/**
 * 主播端和观众端dialog
 *
 * 主播管理上架商品
 * 观众看到主播已经上架的商品
 *
 * 已上架的商品，支持下架
 */
class LiveUploadListDialog : BottomSheetDialogFragment {

    var roomId:String
    var isAnchor:Boolean = true

    var auctionDialog: AuctionDialog? = null

    constructor(roomId:String,isAnchor:Boolean = true):super(){
        this.roomId = roomId
        this.isAnchor = isAnchor
        arguments = Bundle().apply { putString("roomId", roomId); putBoolean("isAnchor", isAnchor) }
    }

    // The system recreates the dialog through this constructor; the values kept in the Bundle
    // are read back in onCreate.
    constructor() : this("")

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each key falls back to the field's current value, so a Bundle without it leaves the
        // constructor's value in place.
        arguments?.let { roomId = it.getString("roomId", roomId); isAnchor = it.getBoolean("isAnchor", isAnchor) }
        super.onCreate(savedInstanceState)
    }

    /**
     * 观众选择了商品时回调
     */
    var onGoodsPayListener : ((GoodsBean,View)->Unit)? = null

    /**
     * 主播将商品下架后回调
     */
    var onGoodsReleaseListener : ((GoodsBean)->Unit)? = null

    lateinit var mRootView: View
    lateinit var mActivity:BaseActivity

    var mAdapter:LiveRoomGoodsAdapter? = null


    var mPage = 0
    var mSize: Int = 10
    protected var loadingMore = false
    var isRefresh = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mRootView  = View.inflate(context, R.layout.dialog_live_upload_list,null)
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast fails unless the host activity is a BaseActivity; both request methods pass
        // mActivity to requestService, so it must be set before the first onResume load.
        mActivity = getActivity() as BaseActivity
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

    }

    private fun initView() {
        view?.run {
            findViewById<TextView>(R.id.tv_title).text = if (isAnchor) "上架商品" else "商品列表"
        }

        val mRecyclerView = mRootView.findViewById<RecyclerView>(R.id.rcv_upload_list)

        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = LiveRoomGoodsAdapter(isAnchor).apply {
            //主播点击即下架，观众点击交给购买回调
            setOnGoodsAddListener { bean: GoodsBean, view: View ->
                if (isAnchor){
                    // An anchor tap always sends "0", so from this list an item can only be taken
                    // off the shelf, never put back.
                    editGoodsZt(bean.prolive_id,bean.prolive_type,"0",bean.pro_name)
                } else{
                    onGoodsPayListener?.invoke(bean,view)
                }
            }
        }
        // Load-more is switched off, so the list only ever shows what page 0 returns.
        mAdapter?.loadMoreModule?.isEnableLoadMore = false

        mRecyclerView.adapter = mAdapter

    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        Logger.d()
    }

    override fun onResume() {
        super.onResume()
        Logger.d()
        refreshData()
    }

    fun refreshData(){
        Logger.d(isRefresh)
        // Calls made while a request is still pending are dropped rather than queued. For example,
        // the refresh after a take-down is ignored if the onResume load has not yet answered.
        if (isRefresh) return

        isRefresh = true

        mPage = 0
        mAdapter?.loadMoreModule?.loadMoreComplete()
        requestListData()

    }

    //请求数据
    private fun requestListData() {

        val body = HttpBody.getBody()
            .add("page", mPage)
            .add("room_id", roomId)
            .toJson()

        //主播和观众使用不同接口
        val observable = if (isAnchor){
            RetrofitManager.getService().getShopProliveL(body)
        }else{
            getService().getProliveL(body)
        }


        // Both the success and the error callback clear isRefresh; without this, no later refresh
        // could run. On success, auction items get countdownTime from pro_time_end, and then the
        // whole list is replaced.
        requestService(mActivity,observable,{
            setRefresh2(false)
            it?.proliveList?.forEach {
                if (it.prolive_type == GoodsBean.TYPE_AUCTION){
                    it.countdownTime = TimeUtils.timeParseCountdown(it.pro_time_end)
                }
            }
            mAdapter?.setList(it?.proliveList)
        },{_,_->
            setRefresh2(false)
        })

    }

    private fun setRefresh2(isRefresh:Boolean){
        this.isRefresh = isRefresh
    }

    /**
     * 修改商品状态
     */
    internal fun editGoodsZt(prolive_id: Int,prolive_type:Int, zt: String, pro_name: String) {
        val body = HttpBody.getBody()
            .add("prolive_id", prolive_id)
            .add("prolive_type", prolive_type)
            .add("edit_zt", zt)
            .toJson()
        // Only a success callback is given, so the listener and the reload below run only after
        // the server accepts the change.
        requestService(mActivity, RetrofitManager.getService().editShopProlive(body), {

            if (zt == "0"){ //下架处理

                //主播下架后通知监听者
                val mGoodsBean = GoodsBean().apply {
                    this.prolive_id  = prolive_id
                    this.prolive_type = prolive_type
                    this.zt = zt
                    this.pro_name = pro_name
                }
                onGoodsReleaseListener?.invoke(mGoodsBean)


            }
            // The reload runs for every zt value, after the listener, and goes through the same
            // isRefresh guard.
            refreshData() //刷新列表数据
        })
    }


}
