/*
 * Shows a user's forum level: a header with avatar, nickname, level badge and progress toward the
 * next level, plus a list of levels marking which ones are reached. The user id arrives as an
 * intent extra and is read in initData. start sends it in the community-level request, and the
 * response feeds updateUI, which fills the header and hands the level list to the adapter. A
 * button opens the rules web page.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.content.Context
import android.content.Intent
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.loadLv
import com.drarolix.lkhuimeiapp.loadAvatar
import com.drarolix.lkhuimeiapp.mvp.model.bean.LevelBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.MyBean
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.service
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import kotlinx.android.synthetic.main.activity_forum_lv.*

class ForumLvActivity : BaseActivity() {

    companion object {
        fun start(context: Context, userId: String?) {
            context.startActivity(
                Intent(
                    context,
                    ForumLvActivity::class.java
                ).putExtra(Constants.BUNDLE_USER_ID, userId)
            )
        }
    }

    private lateinit var adapter: BaseAdapter<LevelBean>
    private var mUserId: String? = ""
    override fun initData() {
        // May be null if the caller passed null; whatever is read here goes into the request.
        mUserId = intent.getStringExtra(Constants.BUNDLE_USER_ID)
        Logger.d("mUserId=$mUserId ")
    }

    override fun initView() {
        title = "论坛等级"
        setColorPrimaryTitle(resources.getColor(R.color.colorPrimary))

        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        adapter = object : BaseAdapter<LevelBean>(R.layout.item_forum_lv) {
            override fun convert(holder: BaseViewHolder, item: LevelBean) {
                // Only the string "1" counts as reached; null or any other value shows the
                // not-reached label instead.
                val isGet = "1" == item.isGet
                holder.loadLv(R.id.iv_lv_mold, item.level_img)
                    .setText(R.id.tv_experience, item.level_end.toString())
                    .setGone(R.id.tv_status_get, !isGet)
                    .setGone(R.id.tv_status_no, isGet)
            }

        }
        mRecyclerView.adapter = adapter
    }

    override fun layoutId(): Int {
        return R.layout.activity_forum_lv
    }

    override fun initListener() {
        super.initListener()
        btn_rule.setOnClickListener {
            WebActivity.start(mContext, UrlConstant.WEB_RULES_COMMUNITY_HIERARCHY)
        }
    }

    override fun start() {
        // Depends on mUserId from initData; the intent key is reused as the JSON field name.
        requestService(
            service.getCommunityLevel(
                HttpBody.getBody()
                    .add(Constants.BUNDLE_USER_ID, mUserId)
                    .toJson()
            ), { updateUI(it) })

    }

    // A null response, user info or level list leaves that part of the screen unchanged.
    private fun updateUI(t: MyBean?) {
        t?.userInfo?.apply {
            iv_avatar.loadAvatar(user_img)
            // Wraps the header layout in a view holder so the same chained setters as the list
            // items can be used.
            BaseViewHolder(layout_user)
                .setText(R.id.tv_name, user_nickname)
                .loadLv(R.id.iv_lv_mold, community_level_img)
                .setText(
                    R.id.tv_differexperience,
                    "距下一级别：还差${this.differexperience}经验"
                )
                .getView<ProgressBar>(R.id.progress).apply {
                    max = nextexperience
                    // Progress is the experience gained toward the next level: with nextexperience
                    // 100 and differexperience 30, the bar shows 70 of 100.
                    progress = nextexperience - differexperience
                }
        }
        t?.levelList?.apply {
            adapter.setList(this)
        }
    }
}
