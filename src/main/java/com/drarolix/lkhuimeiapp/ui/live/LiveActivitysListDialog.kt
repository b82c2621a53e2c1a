/*
 * Shows a bottom sheet that ranks users for one live-room event, either a loot (points treasure)
 * event or a tycoon event, chosen by `type` and identified by `detailsId`. `onCreateDialog`
 * inflates the root view once, sizes the sheet to two thirds of the screen and wires its behavior.
 * `initView` builds the list adapter. `show` stores the type and id, then `onResume` calls
 * `updateUI` and `refreshData`. `refreshData` fetches the matching endpoint and fills both the
 * list and the header through `setHeadData`, with `isRefresh` blocking overlapping requests.
 * `mActivity` is set in `onActivityCreated` and must exist before any request is made.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.luck.picture.lib.tools.ScreenUtils
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.fromCountDownTime
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRoomBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.TimeUtils
import com.drarolix.lkhuimeiapp.utils.previewPicture
import com.drarolix.lkhuimeiapp.view.CountDownTextView

class LiveActivitysListDialog(
    var roomId: String = "",
    var isAnchor: Boolean = false//是否主播端
    ) :
    BottomSheetDialogFragment() {
    init {
        // The defaults give the no-argument constructor the system recreates the dialog with; the
        // values are kept in the Bundle too and read back in onCreate.
        arguments = Bundle().apply { putString("roomId", roomId); putBoolean("isAnchor", isAnchor) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reads the values back from the Bundle before `super.onCreate`, falling back to the
        // current field values when a key is missing.
        arguments?.let { roomId = it.getString("roomId", roomId); isAnchor = it.getBoolean("isAnchor", isAnchor) }
        super.onCreate(savedInstanceState)
    }

    /**
     * Returns the sheet stored by `onCreateDialog`, or null before that runs.
     */
    fun getDialog2(): BottomSheetDialog? {
        return dialog
    }

    fun setDialog(dialog: BottomSheetDialog?) {
        this.dialog = dialog
    }

    private var dialog: BottomSheetDialog? = null

    lateinit var mActivity: BaseActivity

    open override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // The root view is kept across dialog creations, so it is inflated and initialised only
        // when absent; `onDestroy` detaches it so it can be attached to a new dialog.
        if (mRootView == null) {
            mRootView = View.inflate(getContext(), getLayoutResId(), null)
            initView()
        }
        dialog!!.setContentView(mRootView!!)


        // This must follow `setContentView`, because only then is the root's parent the bottom
        // sheet container the behavior is attached to.
        mBehavior = BottomSheetBehavior.from((mRootView?.getParent()) as View)


        mBehavior!!.skipCollapsed = true
        mBehavior!!.isHideable = true
        mBehavior!!.setBottomSheetCallback(mBottomSheetBehaviorCallback)

        dialog?.let {
            // Example: on a 1920 px screen the sheet becomes 1920 * 2 / 3 = 1280 px tall.
            val bottomSheet = it.findViewById<View>(R.id.design_bottom_sheet)
            val lp = bottomSheet!!.layoutParams
            //设置弹窗高度为screen 高度的2/3
            lp.height = ScreenUtils.getScreenHeight(context) * 2 / 3
        }



        // Posted so that it runs after layout, when `getHeight` returns the measured height; the
        // collapsed state then shows the whole root view.
        mRootView!!.post {
            //直接将peek的高度设置为根布局的高度
            mBehavior!!.peekHeight = mRootView!!.getHeight()

        }


        btn_confirm = mRootView!!.findViewById<View>(R.id.btn_confirm)
        // The holder wraps the root and gives access to the header views. It is created after
        // `initView`, so the `updateUI` call inside `initView` sees it as null on first inflate,
        // and the call from `onResume` applies the state.
        holder = BaseViewHolder(mRootView!!)
        return dialog!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast requires the host to be a `BaseActivity`; `requestListData` and the picture
        // preview both use it.
        mActivity = getActivity() as BaseActivity
    }

    override fun onStart() {
        super.onStart()
        // Opens the sheet fully each time the fragment starts, instead of at the peek height.
        mBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    override fun onDestroy() {
        super.onDestroy()
        val parent = mRootView?.parent as ViewGroup
        parent.removeView(mRootView)
    }

    open override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        Logger.d()
        mRootView?.findViewById<View>(R.id.btn_exit)?.setOnClickListener { v: View? -> dismiss() }
        // The confirm action is supplied by the caller through `onConfirmListener`; with no
        // listener set, tapping does nothing.
        mRootView?.findViewById<View>(R.id.btn_confirm)?.setOnClickListener { view ->
            onConfirmListener?.invoke()
        }

        val mRecyclerView = mRootView!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView!!.setLayoutManager(LinearLayoutManager(getContext()))
        // Every row is bound by `onvertItem`, the same binder that `setHeadData` uses for the
        // current user's own rank row.
        mAdapter= object :BaseAdapter<UserBean>(R.layout.item_live_dialog_activitys) {
            override fun convert(holder: BaseViewHolder, item: UserBean) {
                onvertItem(item,holder)
            }

        }
        // Paging is off, so the full list arrives in a single response.
        mAdapter?.loadMoreModule?.isEnableLoadMore = false
        mRecyclerView!!.setAdapter(mAdapter)

        updateUI()
    }
    var goodsBean: GoodsBean? = null
    private fun onvertItem(item: UserBean,holder:BaseViewHolder){
        Logger.d("name = ${item.user_nickname} , on=${item.getNoX()}")

        // Ranks 1 to 3 get medal drawables. Any other rank shows its number as text, and rank 0
        // shows "无"; for example, rank 5 shows "5".
        val icon :Int? = when  (item.getNoX()){
            1->   R.drawable.ic_live_ranking_0 //第一名
            2->   R.drawable.ic_live_ranking_1 //第二名
            3->   R.drawable.ic_live_ranking_2 //第三名
            else->   null
        }

        if(icon==null){
            holder.setText(R.id.tv_title,if(item.getNoX()==0)"无" else item.getNoX().toString())
                .setVisible(R.id.tv_title,true)
                .setVisible(R.id.icon,false)
        }else{
            holder.setImageResource(R.id.icon,icon)
                .setVisible(R.id.tv_title,false)
                .setVisible(R.id.icon,true)
        }
        // The score column depends on the mode: `lootlog_num` in loot mode and `log_num`
        // otherwise, with null shown as 0.
        holder.loadAvatar(R.id.icon_left, item.user_img)
            .setText(R.id.tv_name, item.user_nickname)
            .setText(R.id.tv_integral_hint,if(type==TYPE_LOOT)"投入积分" else "累计消费")
            .setText(R.id.tv_integral,((if(type==TYPE_LOOT) item.lootlog_num else item.log_num) ?: 0).toString())
    }

    var detailsId = 0
    var type = 0
    fun show(
        manager: FragmentManager,
        type: Int,
        id: Int
    ) {
        // `type` and `detailsId` are set right after the transaction is scheduled, and the first
        // request reads them from `onResume`.
        super.show(manager, "")
        this.type = type
        detailsId = id
        Logger.d("type=${type},detailsId=${detailsId}")
        updateUI()
    }
    var holder : BaseViewHolder?=null
    var btn_confirm : View?=null
    /**
     * Anchors have `layout_bottom` hidden, and the confirm button is shown only in loot mode. A
     * type other than the two constants leaves the button as it was.
     */
    private fun updateUI(){
        Logger.d("isAnchor=${isAnchor},h=${holder},rootview=${mRootView}")
        holder?.setGone(R.id.layout_bottom,isAnchor)
        when (type) {
            //抢宝模式
            TYPE_LOOT -> {
                Logger.d("夺宝模式")
                btn_confirm.visible(true)
            }
            //土豪模式
            TYPE_VULGARTYCOON ->{
                Logger.d("土豪模式")
                btn_confirm.visible(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.d()
        updateUI()
        refreshData()
    }

    var isRefresh= false
    fun refreshData() { //刷新
        Logger.d(isRefresh)
        // Returns while a request is in flight; the flag is cleared by the success or failure
        // callback in `requestListData`.
        if (isRefresh) return else isRefresh = true
        mPage = 0
        mAdapter?.loadMoreModule?.loadMoreComplete()
        requestListData()

    }

    private fun requestListData(){
        Logger.d("requestListData")
        // Any type other than `TYPE_LOOT` uses the tycoon endpoint, but the list below is filled
        // only for the two known types.
        val observable =
           if (type == TYPE_LOOT) getService().getLiveLootDetails(
                HttpBody.getBody().add("loot_id", detailsId)
                    .toJson()
            )
            else  getService().getLiveVulgartycoonDetails(
                HttpBody.getBody().add("vulgartycoon_id", detailsId)
                    .toJson()
            )

        // Both the success and failure callbacks clear `isRefresh`, so a failed request does not
        // block later refreshes.
        mActivity.requestService(observable, {
            t->
            this.setRefreshing(false)
            when (type) {
                //抢宝模式
                TYPE_LOOT -> {
                    mAdapter?.setList(t?.lootLogList)
                }
                //土豪模式
                TYPE_VULGARTYCOON ->{
                    mAdapter?.setList(t?.vulgartycoonList)
                }
            }
            setHeadData(t)
        }, { _, _ -> setRefreshing(false)}, false)
    }
    private fun setHeadData(roomBean: LiveRoomBean?){
        val h  = holder
        if(h==null) return
        // The header's goods come from the response field that matches the mode, or null for an
        // unknown type.
        goodsBean = when (type) {
            //抢宝模式
            TYPE_LOOT -> {
                roomBean?.loot
            }
            //土豪模式
            TYPE_VULGARTYCOON ->{
                roomBean?.vulgartycoon
            }else->{
                null
            }
        }
        Logger.d(goodsBean)
        goodsBean?.let {
            //根据 lrsj 开始倒计时
            if(it.lrsj!=null){
                // The countdown length is the value parsed from `lrsj` plus `loot_minute`
                // converted to milliseconds; for example, `loot_minute` 5 adds 5 * 60 * 1000 =
                // 300000.
                it.setCountdownTime(TimeUtils.timeParseCountdown(it.lrsj) + it.loot_minute * 60 * 1000)
                fromCountDownTime(
                    h.getView<CountDownTextView>(R.id.fbCountdown),
                    it,
                    "倒计时  "
                )
            }
        }
        // Tapping the goods image opens a preview of `pro_logo`, and does nothing while it is
        // null.
        h.loadImageFillet(R.id.icon_goods, goodsBean?.pro_logo, 4)
        .setOnClickListener(R.id.icon_goods) {
            view -> goodsBean?.pro_logo?.let { previewPicture(mActivity, it) }
        }
        .setText(R.id.tv_name, goodsBean?.pro_name)
        .setText(R.id.tv_price,"原价："+goodsBean?.pro_price)
        // Without a `userRank` the method stops here, after the goods header has been filled, so
        // `view_item` keeps its previous content.
        val bean = roomBean?.userRank ?: return
        onvertItem(bean,BaseViewHolder(h.getView(R.id.view_item)))
    }

    private fun setRefreshing(isRefresh: Boolean){
        this.isRefresh = isRefresh;
    }


    var onConfirmListener: (() -> Unit)? = null
    @JvmName("setOnConfirmListenerFn") fun setOnConfirmListener(value: (() -> Unit)?) { onConfirmListener = value } // callers use the setter form

    //修改商品状态
    private fun editGoodsZt(prolive_id: Int, prolive_type: Int, zt: String) {
        val mActivity = mActivity
        mActivity.requestService(
            RetrofitManager.getService()
                .editShopProlive(
                    HttpBody.getBody().add("prolive_id", prolive_id)
                        .add("prolive_type", prolive_type).add("edit_zt", zt)
                        .toJson()
                )
        ) { t ->
            refreshData()
        }

    }

    companion object {
        /**
         * Type values passed to `show`, which pick the endpoint, the list field, the score column
         * and the confirm button's visibility.
         */
        const val TYPE_LOOT = 0//积分夺宝
        const val TYPE_VULGARTYCOON = 1//土豪模式
    }
    var mRootView: View? = null
    var mAdapter: BaseAdapter<UserBean>? = null

    var mSize = 10

    protected var mBehavior: BottomSheetBehavior<*>? = null
    var mPage = 0
    protected var loadingMore = false

    private val mBottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // When the user starts dragging, the sheet is set back to collapsed, which shows
                // the whole root view because the peek height equals the root's height.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior!!.setState(BottomSheetBehavior.STATE_COLLAPSED)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        }

    fun getLayoutResId(): Int = R.layout.dialog_live_activitys_list

}
