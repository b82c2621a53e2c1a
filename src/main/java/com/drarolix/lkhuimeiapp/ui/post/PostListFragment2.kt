/*
 * Shows a paged list of posts. The integer type code passed at creation picks the endpoint, the
 * extra request fields and the list header. The base list fragment drives loading: initData seeds
 * the shared request body, requestLoadData chooses a service call per type, and resultLoadData
 * chooses the response list, parses each post's image JSON and hands the rows to setList. On the
 * first page, setHeaderData fills the header that initView inflated for the home, search or topic
 * type. Adapter callbacks handle like, share, follow and picture preview, and a "follow_user" bus
 * event keeps follow state in step across rows by the same user. The shared GSYVideoManager player
 * is paused, resumed and released as the page is shown, hidden or its view is destroyed.
 */
package com.drarolix.lkhuimeiapp.ui.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.fromJsonImgToList
import com.drarolix.lkhuimeiapp.loadAvatar
import com.drarolix.lkhuimeiapp.extension.fromWCount
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.loadImage
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.AnnouncementBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.CircleTypeBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.RxBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.TopicBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestFollow
import com.drarolix.lkhuimeiapp.net.requestFollowUser
import com.drarolix.lkhuimeiapp.net.requestLike
import com.drarolix.lkhuimeiapp.rx.RxBus
import com.drarolix.lkhuimeiapp.ui.activity.PostDynamicDetailActivity
import com.drarolix.lkhuimeiapp.ui.adapter.PostAdapter2
import com.drarolix.lkhuimeiapp.ui.forum.QAActivity
import com.drarolix.lkhuimeiapp.ui.forum.TopicHotActivity
import com.drarolix.lkhuimeiapp.ui.search.SearchActivity
import com.drarolix.lkhuimeiapp.ui.search.SearchResultActivity
import com.drarolix.lkhuimeiapp.utils.DisplayManager
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.previewPicturePhotoInfo
import com.drarolix.lkhuimeiapp.view.ClassScrollViewView
import com.drarolix.lkhuimeiapp.view.dialog.PostSendTypeDialog
import com.drarolix.lkhuimeiapp.view.dialog.ShareDialog

import io.reactivex.Observable

/**
 * The generic arguments tie requestLoadData to BaseBean<PostListBean> responses and the adapter to
 * PostBean rows.
 */
class PostListFragment2 : BaseListFragment<PostListBean, PostBean>() {

    /**
     * The type codes are not contiguous: 3 is not defined, and TYPE_SEARCH is 5, between the
     * collection codes 4 and 6. Any other value falls to the else branches, so requestLoadData
     * uses the works-management endpoint and resultLoadData applies the postList-then-returnList
     * fallback.
     */
    companion object {
        /**
         * 动态首页
         */
        val TYPE_POST_HOME = 0
        /**
         * 话题页面
         */
        val TYPE_TOPIC = 1
        /**
         * 某个用户的私人主页
         */
        val TYPE_POST_USER = 2
        /**
         * 收藏动态
         */
        val TYPE_POST_COLLECTION = 4
        /**
         * 收藏话题
         */
        val TYPE_POST_COLLECTION_TOPIC = 6
        /**
         * 搜索动态
         */
        val TYPE_SEARCH = 5

        /**
         * mType, mUserId and mRBody are assigned as fields and also stored in the arguments
         * Bundle, so a fragment recreated from saved state reads them back in onCreate.
         */
        fun getInstance(type: Int = TYPE_POST_HOME, userId: String? = null, body: HttpBody? = null)
                : PostListFragment2 {
            return PostListFragment2().apply {
                // A null userId or body is stored as null. onCreate then keeps the field values,
                // because getString and the elvis operator fall back to them.
                arguments = Bundle().apply { putInt("type", type); putString("userId", userId); putSerializable("body", body) }
                mType = type
                mUserId = userId
                mRBody = body
            }
        }
    }

    /**
     * The arguments are read before super.onCreate, so mType, mUserId and mRBody are already set
     * when the base class runs its own onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            // The current field values serve as defaults, so a missing key keeps whatever
            // getInstance assigned.
            mType = it.getInt("type", mType)
            mUserId = it.getString("userId", mUserId)
            mRBody = it.getSerializable("body") as HttpBody? ?: mRBody
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * 头布局
     */
    var mHeaderView: View? = null
    /**
     * Wraps mHeaderView so setHeaderData can look up child views by id. It is set only for the
     * home, search and topic types in initView, and stays null for user and collection lists.
     */
    var headerViewHolder: BaseViewHolder? = null
    var mCircleLisAdapter: BaseAdapter<CircleTypeBean.ListBean>? = null

    /** 分类 */
    var classAdapter: BaseAdapter<ClassBean>? = null
    /** 公告回调 */
    var mAnnouncementCallback: ((List<AnnouncementBean>) -> Unit)? = null
    /**
     * Invoked when the home header's video button is tapped. A tap does nothing while it is null.
     */
    var onSwitchFragment: (() -> Unit)? = null

    var mUserId: String? = null
    var mRBody: HttpBody? = null
    /**
     * Holds the class_id of the highlighted category chip. "-1" and "-2" are the follow and
     * recommend entries prepended in setHeaderData, and setClassList turns them into request type
     * 0 and 1.
     */
    var classSelectId: String? = null
    /**
     * Filled from the topic response on a first-page load and handed to PostSendTypeDialog by the
     * topic header's send button. It is null before that.
     */
    var topicBean: TopicBean? = null

    /** 动态列表适配器 */
    var mHomeAdapter: PostAdapter2? = null

    /**
     * 父类 进行第一次数据加载时的回调方法
     */
    override fun initData() {
        super.initData()

        // Copies every entry of the body given at creation into the shared request body, so a
        // caller can preset filters before the first load.
        mRBody?.forEach {
            addRequestBody(it.key, it.value)
        }

        // Home starts on the recommend category. The id "-2" matches the chip prepended in
        // setHeaderData, and type 1 is the value setClassList sends for that chip.
        if (mType == TYPE_POST_HOME) {
            classSelectId = "-2"
            addRequestBody("type", 1)
        }
    }

    override fun initAdapter(): BaseAdapter<PostBean> {
        mHomeAdapter = PostAdapter2()
        mHomeAdapter!!.setMType(mType)
        // Draft mode is on only for a user page whose request body holds type 1. toString makes
        // both an Int 1 and a String "1" compare equal to "1".
        mHomeAdapter!!.setDraft(mType == TYPE_POST_USER && "1" == requestBody?.get("type")?.toString())
        return mHomeAdapter!!
    }

    override fun requestLoadData(requestBody: HttpBody): Observable<BaseBean<PostListBean>> {
        // A first-page load releases every video player before the rows that host them are
        // reloaded.
        if (mPage == 0) {
            GSYVideoManager.releaseAllVideos()
        }
        // The business-page check comes before the type switch, so on that page every type uses
        // the works-management endpoint.
        if (AppData.isBusinessPage()) { //用于商家作品管理
            return RetrofitManager.service.getPostListWorksManage(requestBody.toJson())
        }

        return when (mType) {
            TYPE_POST_HOME -> getService().getPostHomePage(requestBody.toJson())
            TYPE_SEARCH -> RetrofitManager.service.searchVideo(requestBody.toJson())
            TYPE_TOPIC -> RetrofitManager.service.getCommunityTopicD(requestBody.toJson())
            // User and collection types add lookuser_id on every request. The collection types
            // also overwrite type with 1 or 4, so a type preset in the body never reaches
            // getCommunityCollectionL.
            TYPE_POST_USER -> {
                requestBody.add("lookuser_id", mUserId)
                RetrofitManager.service.getCommunityMyPostL(requestBody.toJson())
            }
            TYPE_POST_COLLECTION -> {
                requestBody.add("lookuser_id", mUserId)
                requestBody.add("type", 1)
                RetrofitManager.service.getCommunityCollectionL(requestBody.toJson())
            }
            TYPE_POST_COLLECTION_TOPIC -> {
                requestBody.add("lookuser_id", mUserId)
                requestBody.add("type", 4)
                RetrofitManager.service.getCommunityCollectionL(requestBody.toJson())
            }
            else -> RetrofitManager.service.getPostListWorksManage(requestBody.toJson())
        }
    }

    override fun resultLoadData(data: PostListBean) {

        Logger.d("mPage=$mPage  mType=$mType")
        // Search and post-collection lists always use returnList. Home keeps postList. Every other
        // type falls back to returnList only when listIsEmpty reports postList empty. On the
        // business page none of this runs and postList is used as it comes.
        var postList: List<PostBean>? = data.postList
        if (!AppData.isBusinessPage()) {
            // Header data is applied only with the first page, so loading more pages leaves the
            // header untouched.
            if (mPage == 0) {
                setHeaderData(data) //设置加载的头布局数据
            }
            when (mType) {
                TYPE_POST_HOME -> {
                }
                TYPE_SEARCH -> postList = data.returnList
                TYPE_POST_COLLECTION -> postList = data.returnList
                else -> {
                    if (listIsEmpty(postList)) {
                        postList = data.returnList
                    }
                }
            }
        }
        postList?.forEach {
            // post_img holds the images as a JSON string. The parsed dynamict_imgList is the list
            // that sharing and picture preview read later.
            if (it.post_img.textIsNotEmpty()) { //解析图片列表
                it.dynamict_imgList = it.post_img.fromJsonImgToList()
            }
        }

        setList(postList)
    }

    /**
     * 设置头布局数据
     */
    private fun setHeaderData(data: PostListBean) {
        when (mType) {
            TYPE_POST_HOME -> { //设置头布局数据
                headerViewHolder?.run {
                    val layoutNew = getView<LinearLayout>(R.id.layout_new) //最新布局
                    // Clearing both layouts before adding children keeps each first-page refresh
                    // from stacking another set of rows.
                    layoutNew.removeAllViews()
                    data.newPostList?.forEach { //往最新布局添加子View
                        addHotItem(layoutNew, it)
                    }
                    val layoutHot = getView<LinearLayout>(R.id.layout_hot) //热门布局
                    layoutHot.removeAllViews()
                    data.hotPostList?.forEach { //往热门布局添加子View
                        addHotItem(layoutHot, it)
                    }

                    //前两个为关注和推荐
                    data.classList?.add(0, ClassBean(class_id = "-1", class_name = "关注"))
                    // After the two inserts at 0 and 1, 关注 comes first and 推荐 second, ahead of the
                    // server's categories. Both inserts are skipped when classList is null.
                    data.classList?.add(1, ClassBean(class_id = "-2", class_name = "推荐"))
                    classAdapter?.setList(data.classList)
                }
            }
            TYPE_SEARCH -> { //设置头布局数据
                // The search header is used as a ClassScrollViewView. If the inflated view is of
                // another class, the cast yields null and the block is skipped.
                val classScrollView = mHeaderView as? ClassScrollViewView
                classScrollView?.apply {
                    val items = ArrayList<String>()
                    data.classList.forEach {
                        items.add(it.class_name)
                    }
                    setList(items)
                    // Position -1 sends an empty class_id to clear the filter. Any other position
                    // indexes the same classList that produced the labels, so position 2 sends
                    // data.classList[2].class_id.
                    setOnItemSelectListener { selectPosition ->
                        //将选择的分类ID存入请求参数并刷新列表
                        addRequestBody("class_id", if (selectPosition == -1) ""
                        else data.classList[selectPosition].class_id)

                        refreshData(false)
                    }
                }
            }
            // Keeps the topic for the send dialog, then fills the background image, name,
            // description and a heat and participation line. Nothing changes when topicMap is
            // null.
            TYPE_TOPIC -> headerViewHolder?.let {//话题详情头布局
                data.topicMap?.run {
                    topicBean = this
                    it.loadImage(R.id.img_head_bg, topic_bjimg)
                        .setText(R.id.tv_name, topic_name.toString())
                        .setText(R.id.tv_content, topic_content.toString())
                        .setText(R.id.tv_topic_hot,
                            "热度 ${topic_hots.fromWCount()}     参与 ${topic_joins.fromWCount()}")
                }
            }
        }
    }

    //添加热门或者新增布局hot
    private fun addHotItem(layout: LinearLayout, item: PostBean) {
        // With a null parent, the root layout attributes in the item XML are not applied, and
        // addView gives the row the LinearLayout's default layout params.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_forum_post_hot, null, false)
        view.findViewById<ImageView>(R.id.iv_avatar).loadAvatar(item.user_img)
        view.findViewById<TextView>(R.id.tv_name).text = item.user_nickname
        view.findViewById<TextView>(R.id.tv_content).text = item.post_content
        view.findViewById<TextView>(R.id.tv_like).text = item.post_like.toString()
        // Each row captures its own item, so a tap opens the detail screen for that row's post_id.
        view.setOnClickListener {
            PostDynamicDetailActivity.start(mContext, item.post_id)
        }
        layout.addView(view)
    }

    /**
     * 设置圈圈列表
     */
    private fun setCircleListeData(circleList: List<CircleTypeBean.ListBean>) {
        mCircleLisAdapter?.setList(circleList)
    }

    /**
     * 设置公告数据
     */
    private fun setNoticeData(announcementList: List<AnnouncementBean>) {
        Logger.d(announcementList)
        mAnnouncementCallback?.invoke(announcementList)
    }


    override fun initView() {
        super.initView()

        // Handles every "follow_user" event, including those this fragment posts from
        // onFollowListener, by copying is_follow onto every row with the same user_id.
        // onDestroyView removes the subscription.
        RxBus.getInstance().OnEvent("follow_user") { any ->
            var isRefresh = false //是否刷新数据

            // A payload that is not a UserBean becomes null. In that case the comparison below
            // matches only rows whose user_id is also null.
            val user = any as? UserBean

            mAdapter?.data?.forEach {  //修改动态列表里的关注关系
                if (user?.user_id == it.user_id) {
                    it.is_follow = user?.is_follow
                    isRefresh = true
                }
            }

            // Rebinds once after the loop, and not at all when no row matched.
            if (isRefresh) { //是否刷新数据
                mAdapter?.notifyDataSetChanged()
            }
        }

        //初始化recyclerView
        val mLayoutManager: RecyclerView.LayoutManager

        //高度
        val maxHeightH = DisplayManager.getScreenHeight()!!
        val maxHeightUp = dp2px(220f)

        val maxHeight = maxHeightH / 2
        val linearLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager = linearLayoutManager
        // The scroll listener below reads the first and last visible positions from this same
        // LinearLayoutManager.
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!.layoutManager = mLayoutManager
        // The ?. call leaves the callbacks unattached when initAdapter has not yet created
        // mHomeAdapter.
        mHomeAdapter?.setOnItemOperationListener(object :PostAdapter2.OnItemOperationListener{
            override fun onLikeListener(view: View, postBean: PostBean, position: Int) {
                //请求点赞接口
                requestLike(mContext,view,
                    if (mType == TYPE_TOPIC || mType == TYPE_POST_COLLECTION_TOPIC) {
                        Constants.type_like_topic
                    } else {
                        Constants.type_like_post
                    },
                    postBean.post_id
                ) {
                    // Callback passed to requestLike. Topic lists send the topic like constant and
                    // all others the post constant. tooglePostLike changes the bean in place, so
                    // notifyItemChanged redraws only this row.
                    postBean.tooglePostLike()
                    mHomeAdapter?.notifyItemChanged(position)
                }
            }

            override fun onDeleteListener(view: View, postBean: PostBean, position: Int) {
            }

            override fun onShareListener(view: View, postBean: PostBean, position: Int) {
                //分享类型
                val postType = if (mType == TYPE_TOPIC || mType == TYPE_POST_COLLECTION_TOPIC) {
                    12
                } else {
                    11
                }

                var imgUrl = ""
                // The first parsed image becomes the share picture. With no images, imgUrl keeps
                // its initial value.
                if(listIsNotEmpty(postBean.dynamict_imgList)) {
                    imgUrl = postBean.dynamict_imgList?.get(0)?.url!!
                }

                //分享
                ShareDialog(mContext).show(
                    postType,
                    postBean.post_id.toString(),
                    postBean.user_nickname,
                    imgUrl,
                    postBean.post_content
                )
            }

            override fun onFollowListener(view: View, postBean: PostBean, position: Int) {
                // After requestFollowUser runs its callback, the row is rebound and a follow_user
                // event is posted with the bean's current is_follow. The subscription in this
                // method then applies that value to other rows by the same user.
                requestFollowUser(mContext, view as TextView, postBean) {
                    mHomeAdapter?.notifyItemChanged(position)

                    //通知关注事件
                    val userBean = UserBean()
                    userBean.user_id = postBean.user_id
                    userBean.is_follow = postBean.is_follow
                    RxBus.getInstance().post("follow_user", userBean)
                }
            }

            override fun onShowMenu(view: View, postBean: PostBean, position: Int) {
                }

            //图片预览
            override fun onPreviewPicture(view: View, postBean: PostBean, position: Int) {
                // Null entries and entries without a url are skipped. previewPicturePhotoInfo
                // receives the callback's position argument unchanged.
                val items = ArrayList<String>()
                postBean.dynamict_imgList?.forEach {
                    it?.url?.let { imgUrl ->
                        items.add(imgUrl)
                    }
                }

                previewPicturePhotoInfo(mContext, items, position)
            }
        })
        
        //设置RecyclerView 滚动监听
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var lastVisibleItem: Int = 0
            var firstVisibleItem: Int = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The external scroll hook runs on every scroll event before the visible positions
                // are recorded, and gets the raw dx and dy deltas.
                onRecyclerViewScrolled?.invoke(recyclerView, dx, dy)

                //记录当前可见的首尾位置
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        // Only the home, search and topic types get a header. For other types mHeaderView and
        // headerViewHolder stay null, and setHeaderData does nothing.
        when (mType) {
            TYPE_POST_HOME -> {//添加头布局view到列表中
                mHeaderView = View.inflate(getContext(), R.layout.head_forum_post, null)
                headerViewHolder = BaseViewHolder(mHeaderView!!)

                val btnTypePost = mHeaderView?.findViewById<TextView>(R.id.btn_type_post)
                val btnTypeVideo = mHeaderView?.findViewById<TextView>(R.id.btn_type_video)
                val btnQaPost = mHeaderView?.findViewById<View>(R.id.btn_qa)
                val btnTopicHot = mHeaderView?.findViewById<View>(R.id.btn_topic_hot)

                mHeaderView?.apply {
                    findViewById<TextView>(R.id.tv_action_share).text = "搜索帖子"
                    findViewById<View>(R.id.tv_action_share).setOnClickListener {
                        // Opens post search prefilled with the searchValue currently in the
                        // request body. The value is null when no such key exists.
                        SearchActivity.start(mContext, SearchResultActivity.TYPE_POST,
                            searchText = requestBody.get("searchValue")?.toString())
                    }

                    val recyclerView: RecyclerView = findViewById(R.id.recyclerViewClass)

                    //设置布局
                    recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

                    //创建适配器
                    classAdapter = object : BaseAdapter<ClassBean>(R.layout.item_menu_artist_type) {
                        // Each bind compares classSelectId with the item's id to choose the label
                        // colour and show the underline. A tap stores the id and calls
                        // setClassList, which rewrites the request and refreshes the list.
                        override fun convert(holder: BaseViewHolder, item: ClassBean) {
                            holder.setText(R.id.tv_name, item.class_name)
                                .setTextColorRes(R.id.tv_name,
                                    if (classSelectId == item.class_id) {
                                        R.color.colorPrimary
                                    } else {
                                        R.color.color_666666
                                    })
                                .setVisible(R.id.line, classSelectId == item.class_id)
                                .setOnClickListener {
                                    classSelectId = item.class_id
                                    setClassList(classSelectId)
                                }
                        }
                    }
                    recyclerView.adapter = classAdapter

                    btnQaPost?.setOnClickListener {
                        QAActivity.start(mContext)
                    }

                    btnTopicHot?.setOnClickListener { //热门话题
                        TopicHotActivity.start(mContext)
                    }

                    btnTypePost?.setOnClickListener {
                    }

                    btnTypeVideo?.setOnClickListener {
                        //切换tab
                        onSwitchFragment?.invoke()
                    }

                    // Styles the post button as the selected tab and the video button as
                    // unselected. Switching to the other view goes through onSwitchFragment.
                    btnTypePost?.setTextColor(ContextCompat.getColor(mContext, R.color.color_f9f9f9))
                    btnTypeVideo?.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                    btnTypePost?.setBackgroundResource(R.drawable.retencle_four_color_primary_bg)
                    btnTypeVideo?.setBackgroundResource(0)

                }

                val layoutType = mHeaderView!!.findViewById<View>(R.id.layout_type)
                setStickyView(layoutType)

                addHeaderView(mHeaderView!!)
            }
            TYPE_SEARCH -> {
                // The search header gets no listeners here. Its category list and selection
                // listener are set in setHeaderData once the first page delivers classList.
                mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.hea_serarch, null, false)
                headerViewHolder = BaseViewHolder(mHeaderView!!)
                addHeaderView(mHeaderView!!)
            }
            TYPE_TOPIC -> { //适用于话题 头布局使用
                mHeaderView = View.inflate(getContext(), R.layout.head_post_topic, null)
                headerViewHolder = BaseViewHolder(mHeaderView!!)
                headerViewHolder?.let {//添加点击发送动态事件
                    // The dialog receives topicBean, which is still null if the button is tapped
                    // before the first topic page has loaded.
                    it.setOnClickListener(R.id.btn_post_send) {
                        PostSendTypeDialog(mContext).show(topicBean)
                    }
                }
                addHeaderView(mHeaderView!!)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun getColor(colorId: Int): Int {
        return resources.getColor(colorId)
    }

    override fun onBackPressed(): Boolean {
        // Returns true when GSYVideoManager leaves a full-screen player, which consumes the back
        // press. Otherwise it returns false.
        val backFromWindowFull = GSYVideoManager.backFromWindowFull(mContext)
        Logger.d("backFromWindowFull=$backFromWindowFull")
        if (backFromWindowFull) {
            return true
        }
        return false
    }

    /**
     * Resumes the shared player when the page is shown and pauses it when the page is hidden.
     */
    override fun onShowPage(show: Boolean) {
        if (show) {
            GSYVideoManager.onResume()
        } else {
            GSYVideoManager.onPause()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the videos here stops playback once the list's views are gone.
        GSYVideoManager.releaseAllVideos()
        // Matches the "follow_user" subscription made in initView.
        RxBus.getInstance().unregister("follow_user")
    }

    /**
     * Called from onScrolled with the same RecyclerView, dx and dy.
     */
    var onRecyclerViewScrolled: ((recyclerView: RecyclerView?, dx: Int, dy: Int) -> Unit)? = null

    /**
     * 按分类筛选并刷新列表
     */
    private fun setClassList(classId: String?) {
        // classId must not be null, because the !! operator throws on null.
        classSelectId = classId!!
        if (classId == "-1") { //关注
            // Follow and recommend send type 0 and 1 and drop class_id. Any other id sends type 2
            // with that id, so "7" gives type=2 and class_id="7". refreshData then reloads with
            // the rewritten body.
            addRequestBody("type", 0)
                .remove("class_id")
        } else if (classId == "-2") { //推荐
            addRequestBody("type", 1)
                .remove("class_id")
        } else {
            addRequestBody("type", 2)
            addRequestBody("class_id", classSelectId)
        }

        refreshData()
    }

    private fun setFollow(
            view: View,
            follow_id: String?,
            item: CircleTypeBean.ListBean,
            position: Int
    ) {
        requestFollow(this@PostListFragment2, view, follow_id,
                circleId = item.circle_id) { newFollowUserId ->
            item.follow_id = newFollowUserId //更新历史数据

            mCircleLisAdapter?.notifyItemChanged(position)
        }
    }

    private fun refreshPostItem(bean: PostBean) {
        var isRefresh = false //是否刷新数据
        var isPosition = -1 //索引
        mAdapter?.data?.let { data ->
            for ((index, it) in data.withIndex()) { //修改动态列表里的关注关系
                if (it.post_id == bean.post_id) {
                    isPosition = index
                    isRefresh = it.is_follow != bean.is_follow

                    it.is_follow = bean.is_follow
                    it.is_like = bean.is_like
                    it.post_like = bean.post_like
                    it.post_comment = bean.post_comment
                    it.post_share = bean.post_share

                    break
                }
            }

            if (isRefresh) { //修改相同用户的ID
                data.forEach {
                    if (it.user_id == bean.user_id) {
                        it.is_follow = bean.is_follow
                    }
                }
            }
        }

        if (isRefresh || isPosition != -1) { //是否刷新数据
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun refreshPostFollow(any: Any?) {//刷新关注关系
        if (any == null || any !is RxBean) {
            return
        }

        mAdapter?.data?.forEach { //修改相同用户的ID
            if (it.user_id.equals(any.user_id)) {
                it.is_follow = any.is_follow
            }
        }

        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 对动态列表进行删除操作 from postID
     */
    fun deleteListFromPostId(post_id: String) {
        // Deleting through the iterator lets rows be removed during the loop. post_id is compared
        // with each row's post_id as text, so every matching row is removed, followed by one full
        // rebind. When mAdapter is null, nothing runs.
        val iteratorPost = mAdapter?.data?.iterator()
        while (iteratorPost?.hasNext() == true) {
            if (post_id.equals(iteratorPost.next().post_id.toString())) {
                iteratorPost.remove()
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 对动态列表进行删除操作 from userId
     */
    fun deleteListFromUserId(userId: String) {
        // Works like deleteListFromPostId, but compares user_id as text, so it removes every post
        // by that user in a single pass.
        val iteratorPost = mAdapter?.data?.iterator()
        while (iteratorPost?.hasNext() == true) {
            if (userId.equals(iteratorPost.next().user_id.toString())) {
                iteratorPost.remove()
            }
        }
        mAdapter?.notifyDataSetChanged()
    }
}
