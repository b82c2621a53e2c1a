package com.drarolix.lkhuimeiapp.ui.live

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.dialog.AuctionDialog

/**
 *
 * 直播间 领取红包列表弹窗
 *
 **/
class LiveRedpackageReceivedListDialog(var isAnchor: Boolean) : BottomSheetDialogFragment() {
    lateinit var mActivity: BaseActivity
    lateinit var mRootView: View

    var mAdapter: BaseAdapter<UserBean>? = null
    var mPage: Int = 0
    protected var loadingMore: Boolean = false
    var mSize = 10
    var isRefresh = false
    var redpackage_id = 0//红包ID

    var auctionDialog: AuctionDialog? = null//拍卖弹窗

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * [.onCreate] and [.onActivityCreated].
     *
     *
     * If you return a View from here, you will later be called in
     * [.onDestroyView] when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's UI should be attached to.  The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     *
     * @return Return the View for the fragment's UI, or null.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with a null parent, so the root layout's own layout params are not applied.
        mRootView = View.inflate(context, R.layout.dialog_live_upload_list, null)
        return mRootView
    }

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.  It can be used to do final
     * initialization once these pieces are in place, such as retrieving
     * views or restoring state.  It is also useful for fragments that use
     * [.setRetainInstance] to retain their instance,
     * as this callback tells the fragment when it is fully associated with
     * the new activity instance.  This is called after [.onCreateView]
     * and before [.onViewStateRestored].
     *
     * @param savedInstanceState If the fragment is being re-created from
     * a previous saved state, this is the state.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // mActivity stays uninitialised until this point, so refreshData and requestListData must
        // not run before onActivityCreated.
        mActivity = activity as BaseActivity
    }

    /**
     * Called when the Fragment is visible to the user.  This is generally
     * tied to [Activity.onStart][android.app.Activity.onStart] of the containing
     * Activity's lifecycle.
     */
    override fun onStart() {
        super.onStart()
    }

    /**
     * Called immediately after [.onCreateView]
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by [.onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * 初始化布局
     */
    private fun initView() {

        // Uses view!!, which is set by now because initView runs from onViewCreated; the list
        // below is looked up through mRootView, the same inflated view.
        view!!.findViewById<TextView>(R.id.tv_title).text = "领取情况"

        val mRecyclerView = mRootView.findViewById<RecyclerView>(R.id.recyclerview)
        mRecyclerView.layoutManager = LinearLayoutManager(context)

        mAdapter = object : BaseAdapter<UserBean>(R.layout.item_user_shop_fans) {

            override fun convert(holder: BaseViewHolder, item: UserBean) {
                holder.loadAvatar(R.id.iv_avatar, item.user_img)
                    .setText(com.netease.nim.uikit.R.id.tv_name, item.user_nickname)
                    .setGone(R.id.tv_vip, true)
                    .setText(R.id.tv_money, "${item.log_num}元")
                    .setTextColorRes(R.id.tv_money, R.color.color_item_title)
                    .setBackgroundColor(R.id.tv_money, Color.TRANSPARENT)
            }
        }
        // Paging is switched off; the whole received list comes back in one response.
        mAdapter?.loadMoreModule?.isEnableLoadMore = false

        mRecyclerView.adapter = mAdapter
    }

    fun show(manager: FragmentManager, tag: String?, redpackage_id: Int) {
        // Removes any earlier attachment of this same instance before showing, so calling show()
        // twice on one dialog does not add the fragment a second time.
        manager.beginTransaction().remove(this).commit()
        super.show(manager, tag)
        Logger.d()
        // The id is set after super.show(), which only schedules the transaction, so it is already
        // in place when onResume reaches refreshData().
        this.redpackage_id = redpackage_id//红包ID
    }

    override fun onResume() {
        super.onResume()
        Logger.d()
        refreshData()
    }

    fun refreshData() {
        Logger.d("isRefresh=$isRefresh,redpackage_id=$redpackage_id")
        // Loads only when no request is in flight and an id was passed to show(); an id of 0 is
        // treated as no red packet, so the toast appears instead of a request.
        if (!isRefresh && redpackage_id != 0) {
            // Marks a request as in flight so another onResume cannot start a second one; both the
            // success and the failure callback clear it.
            setRefresh2(true)
            // The whole list is loaded as page 0 and load-more is disabled, so each refresh
            // replaces the list rather than appending to it.
            mPage = 0
            mAdapter?.loadMoreModule?.loadMoreComplete()
            requestListData()
        } else {
            mActivity.showToast("红包已全部领取。")
        }
    }

    /**
     * 请求数据
     */
    private fun requestListData() {
        val json = HttpBody.getBody()
            .add("page", mPage)
            .add("redpackage_id", redpackage_id)//红包ID
            .toJson()

        mActivity.requestService(RetrofitManager.service.getLiveRedpackageDetails(json),
            {
                setRefresh2(false)
                // The title becomes two lines with the total and claimed counts; a missing claimed
                // count shows as 0, and a missing total prints as null.
                view?.findViewById<TextView>(R.id.tv_title)?.text =
                    "领取情况\n 共${it?.redpackage?.redpackage_num}个红包已被领取${it?.redpackage?.redpackage_lnum ?: 0}个"

                // A null logList is passed straight to setList, which clears the shown rows.
                mAdapter?.setList(it?.logList)
            },
            { code: Int, msg: String? ->
                setRefresh2(false)
            },
            false
        )
    }

    private fun setRefresh2(isRefresh: Boolean) {
        this.isRefresh = isRefresh
    }
}
