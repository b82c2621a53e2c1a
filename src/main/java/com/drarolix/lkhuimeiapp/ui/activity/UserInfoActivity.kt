/*
 * Shows a community user's profile: a header with avatar, nickname, level badge and follow, fans
 * and collection counts, above a list of menu entries that open other screens. initData reads the
 * user id and page index from the launching intent. initView binds the header views through a
 * BaseViewHolder and installs an empty menu adapter. Every onResume re-requests the profile, and
 * the response fills the header through setUserInfo and replaces the menu rows. On destroy, a
 * follow-change event built from the stored profile can be posted through EventBus.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadLv
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanMenu
import com.drarolix.lkhuimeiapp.mvp.model.bean.MessageEvent
import com.drarolix.lkhuimeiapp.mvp.model.bean.RxBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.follow.FansActivity
import com.drarolix.lkhuimeiapp.ui.forum.ForumLvActivity
import com.drarolix.lkhuimeiapp.ui.forum.UserListActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_user_info.*

import org.greenrobot.eventbus.EventBus

class UserInfoActivity : BaseActivity() {

    companion object {
        /**
         * Both extras have defaults, so a caller can pass only a context; a null userId is stored
         * in the intent as null and read back as null in initData.
         */
        fun start(context: Context, userId: String? = "", pagePosition: Int = 0) {
            context.startActivity(
                Intent(context, UserInfoActivity::class.java)
                    .putExtra(Constants.BUNDLE_POSITION, pagePosition)
                    .putExtra(Constants.BUNDLE_USER_ID, userId)
            )
        }
    }

    /**
     * Page index from BUNDLE_POSITION, which is 0 when the extra is absent.
     */
    private var mPageIndex = 0
    /**
     * Wraps the mLayoutUser header so the holder's chained helpers can reach its child views; it
     * stays null until initView assigns it.
     */
    private var mUserHolder: BaseViewHolder? = null
    /**
     * Last profile received, kept so that onDestroy can report its user id and follow state.
     */
    private var mUserInfo: UserBean? = null
    private lateinit var menuAdapter: BaseAdapter<BeanMenu>
    private var needToRefresh = false
    /**
     * Sent as lookuser_id in the profile request and passed unchanged to every screen opened from
     * this page.
     */
    private var mUserId: String? = ""
    override fun start() {

    }

    override fun initData() {
        mPageIndex = intent.getIntExtra(Constants.BUNDLE_POSITION, 0)
        mUserId = intent.getStringExtra(Constants.BUNDLE_USER_ID)
        Logger.d("mUserId=${mUserId}")
    }

    override fun initView() {
        StatusBarUtil.immersive(window)
        findViewById<ImageView>(R.id.title_bar_btn_back).setColorFilter(Color.WHITE)
        mUserHolder = BaseViewHolder(findViewById<ConstraintLayout>(R.id.mLayoutUser))
        menuAdapter = object : BaseAdapter<BeanMenu>(R.layout.item_user_info_menu) {
            override fun convert(holder: BaseViewHolder, item: BeanMenu) {
                holder.loadLv(R.id.icon, item.icon_img)
                    .setText(R.id.tv_name, item.icon_name)
                    .setOnClickListener {
                        // Ids 500 to 505 open fixed screens. Any other id falls back to a web
                        // page, which opens only when both icon_name and icon_link are non-null;
                        // for example, an item with id 600 and a null link does nothing when
                        // tapped.
                        when (item.icon_id) {
                            //我的帖子
                            500 -> UserListActivity.start(mContext, UserListActivity.TYPE_POST, mUserId)
                            //我的视频
                            501 -> UserListActivity.start(mContext, UserListActivity.TYPE_VIDEO, mUserId)
                            //我的问答
                            502 -> UserListActivity.start(mContext, UserListActivity.TYPE_QA, mUserId)
                            //新闻论坛
                            503 -> NewsForumListActivity.start(mContext)
                            //论坛等级
                            504 -> ForumLvActivity.start(mContext, mUserId)
                            //浏览历史
                            505 -> BrowsingHistoryActivity.start(mContext)

                            else -> {
                                item.icon_name?.let {
                                    item.icon_link?.let { it1 -> WebActivity.start(mContext, it, it1) }
                                }
                            }
                        }
                    }

            }

        }
        // The list starts empty, and rows arrive only when the response in onRefresh calls
        // setList.
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = menuAdapter

        // The placeholder avatar shows until the profile arrives. The three click targets all
        // reuse mUserId, so they open data for the viewed user.
        mUserHolder?.loadAvatar(R.id.avatar, UrlConstant.URL_PLACEHOLDER)
            ?.setOnClickListener(R.id.btn_follow_count) {
                FollowActivity.start(mContext, mUserId)
            }
            ?.setOnClickListener(R.id.btn_fans) {
                FansActivity.start(mContext, mUserId)

            }
            ?.setOnClickListener(R.id.btn_collection) {
                UserListActivity.start(mContext, UserListActivity.TYPE_COLLECTION, mUserId)
            }
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.title_bar_btn_back).setOnClickListener {
            finish()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_user_info
    }

    /**
     * Refreshing on every resume, not only on the first, means that returning from the follow,
     * fans or collection screens shows fresh counts.
     */
    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    private fun onRefresh() {
        // Each field is read through it?, so a null response writes the text "null" into the three
        // count views, because toString on a null value gives "null".
        requestService(getService().getCommunityUser(HttpBody.getBody().add("lookuser_id", mUserId).toJson()), {
            setUserInfo(it?.lookuserMap)
            tv_follow_count.text = it?.followNum.toString()
            tv_fans_count.text = it?.fansNum.toString()
            tv_collection_count.text = it?.collectionNum.toString()

            // Replaces all menu rows with the icon list from the server.
            menuAdapter.setList(it?.iconLit)
        })
    }

    /**
     * mUserInfo is overwritten even with null, so a response without lookuserMap leaves the header
     * unchanged but stops onDestroy from posting.
     */
    fun setUserInfo(data: UserBean?) {
        mUserInfo = data
        Logger.d(data)
        data?.let {
            mUserHolder?.loadAvatar(R.id.avatar, it.user_img)
                ?.setText(R.id.tv_name, it.user_nickname)
                ?.loadLv(R.id.lv_community, it.community_level_img)
        }
    }


    /**
     * 返回时刷新是否关注状态
     */
    override fun onDestroy() {
        super.onDestroy()
        // The event is posted only when needToRefresh is true and a profile has been loaded. It
        // carries the viewed user's id, with is_follow as follow_id.
        if (needToRefresh) {
            mUserInfo?.let {
                //通知用户信息页刷新关注
                EventBus.getDefault().post(
                    MessageEvent(
                        Constants.EVENT_BUS_USER_FOLLOW_CHANGLE,
                        RxBean().apply {
                            user_id = it.user_id
                            follow_id = it.is_follow
                        }
                    )
                )

            }
        }
    }

    /**
     * Status bar styling is handled in initView by StatusBarUtil.immersive.
     */
    override fun isSetStatusBar(): Boolean = false


}
