/*
 * Binds each PostBean into a feed row built from item_circle_img, showing the author, the follower
 * count, like, comment and share counts, and an image grid. Clicks on the row, the comment button,
 * the avatar and the name are handled here by opening the detail or user screen. Follow, share,
 * delete, like, menu and picture clicks are passed to an optional OnItemOperationListener with the
 * item and its current layout position. The isDraft flag switches rows between a review-status
 * mode and the normal mode with an action bar, and mType controls the follow button and is passed
 * on to the detail screen. convert reads these flags each time a row binds, so set them before the
 * list shows rows.
 */
package com.drarolix.lkhuimeiapp.ui.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.screenWidth
import com.drarolix.lkhuimeiapp.setTextColorRes
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadLv
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.setText
import com.drarolix.lkhuimeiapp.extension.fromFollowCount
import com.drarolix.lkhuimeiapp.extension.updateFollowShopView
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostBean
import com.drarolix.lkhuimeiapp.ui.activity.PostDynamicDetailActivity
import com.drarolix.lkhuimeiapp.ui.activity.UserInfoActivity
import com.drarolix.lkhuimeiapp.ui.post.PostListFragment2
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.MultiImageView

class PostAdapter2 : BaseAdapter<PostBean>(), LoadMoreModule {
    val TAG = "PostAdapter"

    /**
     * These sizes stay 0 until getScreenSize runs; nothing in convert reads them.
     */
    var verticaHigh = 0
    var verticalWidth = 0
    var horizontalWidth = 0
    var horizontalHigh = 0
    var miniVideoHigh = 0
    var mType = 0
    /**
     * A var named mType already generates a JVM setter called setMType, so this explicit function
     * needs a different JVM name to avoid a signature clash.
     */
    @JvmName("setMTypeFn") fun setMType(value: Int) { mType = value } // callers use the setter form
    var isDraft = false
    @JvmName("setDraftFn") fun setDraft(value: Boolean) { isDraft = value } // callers use the setter form

    //圈主跟管理员专属
    var isCircleAdmin = false

    fun getScreenSize() {
        // Half of the screen width minus one margin, for example (1080 - 30) * 0.5 = 525 px wide,
        // then 525 / 0.75 = 700 px high, which gives a 3:4 portrait tile.
        verticalWidth = ((screenWidth - context.resources.getDimension(R.dimen.view_margin)) * 0.5f).toInt()
        verticaHigh = (verticalWidth / 0.75f).toInt()
        horizontalWidth = ViewGroup.LayoutParams.MATCH_PARENT
        horizontalHigh = dp2px(200f)
        miniVideoHigh = dp2px(100f)
    }

    override fun convert(holder: BaseViewHolder, item: PostBean) {
        val isMe: Boolean = item.user_id == AppData.userId
        // Both flags arrive as strings, and any value other than "1", including null, counts as
        // false.
        val isLike = "1" == item.is_like
        val isFollow = "1" == item.is_follow
        val mDingCount = item.post_like
        val mFenXiangCount = item.post_share
        val mPingLunCount = item.post_comment
        val tvCount = item.fansNum
        val tvFollowShow = fromFollowCount(tvCount)
        // A draft row hides the bottom action bar and shows the divider and the status label
        // instead, while a normal row does the reverse; zt == 1 shows "review failed" and any
        // other zt shows "under review".
        holder.setGone(R.id.layout_post_bottom, isDraft)
                .setGone(R.id.line, !isDraft)
                .setGone(R.id.tv_to_examine, !isDraft)
                .setText(R.id.tv_to_examine, if (item.zt == 1) "审核失败" else "审核中")
                .setOnClickListener(R.id.tv_to_examine) {
                    // The reason dialog opens only when review failed and bz has text, and the
                    // adapter's context must be a BaseActivity for this cast to succeed.
                    if (item.zt == 1 && textIsNotEmpty(item.bz)) {
                        (context as BaseActivity).showTipDialog(message = item.bz, confirmListener = { })
                    }
                }

        // This is set on every bind because row views are recycled.
        holder.getView<TextView>(R.id.tv_title).maxLines = 5
        Logger.d("isMe=" + isMe + "  mType=" + mType)

        // The follow button shows only on posts by other users, and never in the TYPE_POST_USER
        // list.
        holder.getView<View>(R.id.btn_follow).visible(!isMe && mType != PostListFragment2.TYPE_POST_USER)
        // Delete and menu are hidden on every bind, whatever their state was in a recycled row.
        holder.getView<View>(R.id.btn_delete).visible(false)

        holder.getView<View>(R.id.btn_menu).visible(false)
        // The follow button is styled from the raw is_follow string.
        updateFollowShopView(holder.getView<TextView>(R.id.btn_follow), item.is_follow)

        holder.loadAvatar(R.id.iv_avatar, item.user_img)
            .setText(R.id.tv_title, item.post_content, true)
            .setText(R.id.tv_name, item.user_nickname)
            .setText(R.id.tv_follow, "$tvFollowShow")
            .setText(R.id.btn_ding, "$mDingCount")
            .setText(R.id.btn_comment, "$mPingLunCount")
            .setText(R.id.btn_share, "$mFenXiangCount")
            .loadLv(R.id.iv_level, item.community_level_img)
            .setOnClickListener {
                // A tap on the whole row goes through goToDetails, so drafts show a toast here
                // instead of opening the detail screen.
                goToDetails(context as Activity, holder.itemView, item)
            }
            .setOnClickListener(R.id.iv_avatar) {
                UserInfoActivity.start(context, item.user_id)
            }
            .setOnClickListener(R.id.tv_name) {
                UserInfoActivity.start(context, item.user_id)
            }
            .setOnClickListener(R.id.btn_follow) {
                // With no listener set, the tap does nothing, and the position is read when the
                // tap happens, not when the row was bound.
                if (onItemOperationListener != null)
                    onItemOperationListener!!.onFollowListener(
                            it,
                        item, holder.layoutPosition
                    )
            }
            .setOnClickListener(R.id.btn_share) {
                if (onItemOperationListener != null)
                    onItemOperationListener!!.onShareListener(
                            it,
                        item, holder.layoutPosition
                    )
            }
            .setOnClickListener(R.id.btn_comment) {
                goToDetails(context as Activity, holder.itemView, item)
            }
            .setOnClickListener(R.id.btn_delete) {
                if (onItemOperationListener != null)
                    onItemOperationListener!!.onDeleteListener(
                            it,
                        item, holder.layoutPosition
                    )
            }
            .setOnClickListener(R.id.btn_ding) {
                if (onItemOperationListener != null)
                    onItemOperationListener!!.onLikeListener(
                            it,
                        item, holder.layoutPosition
                    )
            }
            .setOnClickListener(R.id.btn_menu) {
                if (onItemOperationListener != null)
                    onItemOperationListener!!.onShowMenu(
                            it,
                        item, holder.layoutPosition
                    )
            }
        // The heart icon and the text colour both follow isLike, and both are reset on every bind
        // so that a recycled row never keeps the previous item's state.
        val textViewDing = holder.getView<TextView>(R.id.btn_ding)
        textViewDing.setCompoundDrawablesWithIntrinsicBounds(
            if (isLike) R.drawable.ic_like_s else R.drawable.ic_like_n, 0,
            0, 0
        )
        textViewDing.setTextColorRes(if (isLike) R.color.colorPrimary else R.color.color_999999)

        setImgItem(holder, item)
    }

    fun setImgItem(holder: BaseViewHolder, item: PostBean) {
        val imageView: MultiImageView = holder.getView<MultiImageView>(R.id.multiImageView)
        // The listener is replaced on every bind so that it always refers to the item currently
        // bound.
        imageView.onItemClickListener = object : MultiImageView.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                if (onItemOperationListener != null) {
                    // The !! requires MultiImageView to pass a non-null view here.
                    onItemOperationListener?.onPreviewPicture(view!!, item, position)
                }
            }
        }
        // Only a null list hides the grid, so a non-null empty list is still passed to setList and
        // stays visible.
        if (item.dynamict_imgList != null) {
            imageView.setList(item.dynamict_imgList)
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }
    }

    /**
     * 进入全屏
     */
    private fun resolveFullBtn(standardGSYVideoPlayer: StandardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true)
    }


    /**
     * 草稿只提示审核状态，否则进入动态详情
     */
    private fun goToDetails(activity: Activity, itemView: View, itemData: PostBean) {
        // Drafts repeat the review-status text as a toast and never navigate.
        if (isDraft) {
            (if (itemData.zt == 1) "审核失败" else "审核中").showToast()
        } else {
            // mType and the topic id go along with the post id, so the detail screen receives the
            // same list type as this adapter.
            PostDynamicDetailActivity.start(context, itemData.post_id, mType, itemData.topic_id)
        }
    }

    fun setTextItem(holder: BaseViewHolder, item: PostBean) {}


    /**
     * Each callback receives the clicked view, the bound post and the row's layout position at
     * click time.
     */
    interface OnItemOperationListener {
        //预览图片
        fun onPreviewPicture(view: View, postBean: PostBean, position: Int)

        //点赞
        fun onLikeListener(view: View, postBean: PostBean, position: Int)

        //关注
        fun onFollowListener(view: View, postBean: PostBean, position: Int)

        //分享动态
        fun onShareListener(view: View, postBean: PostBean, position: Int)

        //删除动态
        fun onDeleteListener(view: View, postBean: PostBean, position: Int)

        //显示菜单
        fun onShowMenu(view: View, postBean: PostBean, position: Int)
    }

    /**
     * While this is null, every click that would be passed on is ignored.
     */
    var onItemOperationListener: OnItemOperationListener? = null
    @JvmName("setOnItemOperationListenerFn") fun setOnItemOperationListener(value: OnItemOperationListener?) { onItemOperationListener = value } // callers use the setter form

    init {
        // Only view type 0 is registered, and convert never branches on type, so every row uses
        // item_circle_img.
        addItemType(0, R.layout.item_circle_img)
    }

    var gsyVideoOptionBuilder: GSYVideoOptionBuilder = GSYVideoOptionBuilder()
}
