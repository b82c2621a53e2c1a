/*
 * Shows video posts in a two-column staggered grid on top of BaseListFragment's paging.
 * requestLoadData picks the endpoint from mType, unless AppData.isBusinessPage() routes every type
 * to the works-management list, and resultLoadData picks the matching list field from the
 * response. On the first page the fragment also fills a header. For TYPE_HOME the header is a
 * horizontal class tab bar whose choice lives in classSelectId and is sent as class_id.
 * getInstance sets mType and mRBody on the new instance before the lifecycle calls initData and
 * initView, which read them.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.fromFollowCount
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.setText
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.ui.post.PostVideoActivity
import com.drarolix.lkhuimeiapp.ui.search.SearchActivity
import com.drarolix.lkhuimeiapp.ui.search.SearchResultActivity
import com.drarolix.lkhuimeiapp.utils.DisplayManager
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.ClassScrollViewView
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog
import io.reactivex.Observable

class ForumVideoFragment : BaseListFragment<PostListBean, PostBean>(), View.OnClickListener {
    /**
     * Called when the header's post button is tapped; while null, the tap does nothing.
     */
    var onSwitchFragment: (() -> Unit)? = null
    var classAdapter: BaseAdapter<ClassBean>? = null
    /**
     * Empty until the first home page picks the first class or a tab is tapped; tabs compare it
     * with class_id to highlight the active one.
     */
    var classSelectId = ""
    var mHeaderView: View? = null
    /**
     * Switches the card label from the delete action to a review status, and can block opening the
     * video.
     */
    var isDraft = false
    /**
     * Optional body whose "type" and "searchValue" entries are copied into the request body by
     * initData.
     */
    var mRBody: HttpBody? = null

    companion object {
        //首页分类显示
        val TYPE_HOME = 0

        //帖子个人中心
        val TYPE_USER = 2

        //视频个人中心
        val TYPE_USER_O = 3

        //收藏
        val TYPE_COLLECTION = 4

        //关键字查询
        val TYPE_SEARCH = 5

        /**
         * With no arguments this gives a home-type fragment with no extra request body.
         */
        fun getInstance(type: Int = TYPE_HOME, body: HttpBody? = null) =
            ForumVideoFragment().apply {
                mType = type
                mRBody = body
            }
    }

    override fun initData() {
        super.initData()
        // When mRBody is null nothing is copied; a missing key is passed on as a null value.
        mRBody?.apply {
            addRequestBody("type", get("type")?.toString())
            addRequestBody("searchValue", get("searchValue")?.toString())
        }
    }

    override fun initView() {
        super.initView()
        initHeaderView()
    }

    override fun initAdapter(): BaseAdapter<PostBean> {
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.color_f7f7f7))
        // Two spans with independent heights, so each card can take the height set from its
        // cover's aspect ratio.
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        return object : BaseAdapter<PostBean>(R.layout.item_forum_video) {
            override fun convert(holder: BaseViewHolder, item: PostBean) {
                val imgUrl = item.video_cover
                val fansNum = item.fansNum.fromFollowCount()
                val looks = item.video_looks.toString()

                val txtExamine = holder.getView<TextView>(R.id.tv_to_examine)
                // Rows are recycled, so every bind sets the label's visibility and listener again
                // rather than relying on a previous bind.
                txtExamine.visibility = View.VISIBLE
                if (isDraft) {
                    // zt 1 reads as failed review, and any other value reads as under review.
                    txtExamine.text = if (item.zt == 1) "审核失败" else "审核中"
                    txtExamine.setOnClickListener {
                        // The failure reason in bz is shown only for a failed item with a
                        // non-empty reason; otherwise the tap does nothing.
                        if (item.zt == 1 && item.bz.textIsNotEmpty()) {
                            (context as BaseActivity).showTipDialog(message = item.bz, confirmListener = {})
                        }
                    }
                } else {
                    // Outside drafts, the delete label is shown in the personal video list and in works management.
                    if (mType == TYPE_USER_O || mType == TYPE_USER) {
                        txtExamine.visibility = View.VISIBLE
                    } else {
                        txtExamine.visibility = View.GONE
                    }
                    // The text is set even when the label is hidden, so it matches whenever the
                    // type makes it visible.
                    txtExamine.text = "删除"
                    txtExamine.setOnClickListener {
                        // Deletion happens only after the user confirms the dialog.
                        TipsDialog(activity as BaseActivity, title = "提示", message = "确定删除吗？", confirmListener = {
                            deleteVideo(item.video_id.toString())
                        }, confirmText = "确定").show()
                    }
                }

                // tv_content is hidden when the post text is empty because of autoGone.
                holder.loadAvatar(R.id.iv_head_image, item.user_img)
                    .setText(R.id.tv_content, item.post_content, autoGone = true)
                    .setText(R.id.tv_name, item.user_nickname)
                    .setText(R.id.tv_follow, fansNum)
                    .setText(R.id.tv_play_count, looks)
                    .setOnClickListener {
                        // Draft items with zt 1 or 2 only toast the label text, for example "审核失败"
                        // when zt is 1, instead of opening the player.
                        if (isDraft && (item.zt == 1 || item.zt == 2)) {
                            holder.getView<TextView>(R.id.tv_to_examine).text.showToast()
                        } else {
                            // The player gets mType, so it knows which list the video was opened
                            // from.
                            PostVideoActivity.start(mContext!!, item.video_id, mType, item.topic_id)
                        }
                    }

                val imageView = holder.getView<ImageView>(R.id.iv_video_bg)
                val layoutContent = holder.getView<FrameLayout>(R.id.layout_content)
                // A custom target is used so the card container can be resized from the loaded
                // bitmap before it is displayed.
                Glide.with(context).asBitmap()
                    .load(imgUrl)
                    .into(object : ImageViewTarget<Bitmap?>(imageView) {
                        override fun onLoadStarted(placeholder: Drawable?) {
                            super.onLoadStarted(placeholder)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                        }

                        // Height is half the screen width divided by width/height. For a 1080 px
                        // screen and a 720x1280 cover, scale is 0.5625 and the height is 540 /
                        // 0.5625 = 960. A null bitmap leaves the view unchanged.
                        override fun setResource(res: Bitmap?) {
                            if (res != null) {
                                val scale = res.width.toFloat() / res.height
                                val wscale = DisplayManager.getScreenWidth()!! / 2 / scale
                                Logger.d("bitmap w=${res.width}  h=${res.height}  scale=$scale  iw=${DisplayManager.getScreenWidth()!! / 2}  wh=$wscale")
                                layoutContent.layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    wscale.toInt()
                                )
                                imageView.setImageBitmap(res)
                            }
                        }
                    })
            }
        }
    }

    //删除视频
    private fun deleteVideo(videoId: String) {
        // On success a toast is shown and refreshData reloads the list, so the deleted card
        // disappears.
        val body = HttpBody()
        body.add("video_id", videoId)
        requestService(RetrofitManager.service.deleteVideo(body.toJson())) {
            showToast("删除成功！")
            refreshData()
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<PostListBean>> {
        Logger.d(httpBody.toJson())
        // On business pages mType is ignored and only the works-management list is requested.
        if (AppData.isBusinessPage()) {
            return RetrofitManager.service.getWorksManageVideolist(httpBody.toJson())
        }
        return when (mType) {
            TYPE_SEARCH -> RetrofitManager.service.searchVideo(httpBody.toJson())
            TYPE_HOME -> {
                // On the very first home load classSelectId is still empty, so class_id is sent
                // empty.
                httpBody.add("class_id", classSelectId)
                RetrofitManager.service.getVideoHomePage(httpBody.toJson())
            }
            TYPE_USER_O -> RetrofitManager.service.getCommunityMyVideoL(httpBody.toJson())
            TYPE_COLLECTION -> RetrofitManager.service.getCommunityCollectionL(httpBody.toJson()) //收藏
            else -> RetrofitManager.service.getWorksManageVideolist(httpBody.toJson())
        }
    }

    override fun resultLoadData(data: PostListBean) {
        // Business pages skip the header and always read videoList.
        if (AppData.isBusinessPage()) {
            setList(data.videoList)
            return
        }
        // The header is refreshed only with the first page. The first home load picks the first
        // class from the response when none is selected yet; an empty classList keeps it empty.
        if (mPage == 0) {
            if (TYPE_HOME == mType && classSelectId.textIsEmpty()) {
                classSelectId = if (data.classList.listIsEmpty()) "" else data.classList[0].class_id
            }
            setHeaderData(data)
        }

        // TYPE_HOME, TYPE_USER and TYPE_USER_O read videoList, while search and collection read
        // returnList; any other type leaves the list as it is.
        when (mType) {
            TYPE_HOME -> setList(data.videoList)
            TYPE_SEARCH -> setList(data.returnList)
            TYPE_USER_O -> setList(data.videoList)
            TYPE_USER -> setList(data.videoList)
            TYPE_COLLECTION -> setList(data.returnList)
        }
    }

    private fun setHeaderData(data: PostListBean) {
        when (mType) {
            TYPE_HOME -> {
                classAdapter?.setList(data.classList)
            }
            TYPE_SEARCH -> {
                // Only a header that is a ClassScrollViewView gets class titles. Index -1 sends an
                // empty class_id, and other indexes look up this response's classList before
                // reloading.
                mHeaderView?.let {
                    (it as? ClassScrollViewView)?.run {
                        val listTitle = ArrayList<String>()
                        data.classList.forEach { listTitle.add(it.class_name) }
                        setList(listTitle)
                        setOnItemSelectListener {
                            addRequestBody("class_id", if (it == -1) "" else data.classList[it].class_id)
                            refreshData(false)
                        }
                    }
                }
            }
        }
    }

    private fun setClassList(classId: String) {
        // Updates the highlight key and the request filter before reloading, so the next first
        // page rebinds the tabs with the new selection.
        classSelectId = classId
        addRequestBody("class_id", classId)
        refreshData()
    }

    private fun initHeaderView() {
        if (mType == TYPE_HOME) {
            // Only the home type builds class tabs and the post/video switch; the search type gets
            // a plain inflated header.
            mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.head_forum_video, null, false)
            mHeaderView?.let {
                val cRecyclerView = it.findViewById<RecyclerView>(R.id.recyclerViewClass)
                cRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                classAdapter = object : BaseAdapter<ClassBean>(R.layout.item_menu_artist_type) {
                    override fun convert(holder: BaseViewHolder, item: ClassBean) {
                        holder.setText(R.id.tv_name, item.class_name)
                            .setTextColorRes(R.id.tv_name, if (classSelectId == item.class_id) R.color.colorPrimary else R.color.color_666666)
                            .setVisible(R.id.line, classSelectId == item.class_id)
                            .setOnClickListener {
                                // A tab tap stores the class and reloads the list filtered by it.
                                classSelectId = item.class_id
                                setClassList(classSelectId)
                            }
                    }
                }
                cRecyclerView.adapter = classAdapter

                val txtPost = it.findViewById<TextView>(R.id.btn_type_post)
                val txtVideo = it.findViewById<TextView>(R.id.btn_type_video)
                val btnQa = it.findViewById<View>(R.id.btn_qa)
                val btnTopic = it.findViewById<View>(R.id.btn_topic)
                it.findViewById<View>(R.id.tv_action_share).setOnClickListener {
                    // Opens search for videos, prefilled with the searchValue currently held in
                    // the request body.
                    SearchActivity.start(mContext!!, SearchResultActivity.TYPE_VIDEO, searchText = requestBody.get("searchValue")?.toString())
                }
                btnQa.setOnClickListener { QAActivity.start(mContext!!) }
                btnTopic.setOnClickListener { TopicHotActivity.start(mContext!!) }
                txtPost.setOnClickListener {
                    onSwitchFragment?.invoke()
                }
                txtVideo.setOnClickListener {}
                // These colors and the background mark the video button as the active choice and
                // the post button as inactive.
                txtPost.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_333333))
                txtVideo.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_f9f9f9))
                txtPost.setBackgroundResource(0)
                txtVideo.setBackgroundResource(R.drawable.retencle_four_color_primary_bg)
                //粘附组件
                setStickyView(it.findViewById(R.id.layout_type))
            }
            addHeaderView(mHeaderView!!)
        } else if (mType == TYPE_SEARCH) {
            // The search header is inflated here and gets its class titles in setHeaderData after
            // the first page loads.
            mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.hea_serarch, null, false)
            addHeaderView(mHeaderView!!)
        }
    }

    override fun onClick(v: View) {}
}
