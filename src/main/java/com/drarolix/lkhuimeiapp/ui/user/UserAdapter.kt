/*
 * Binds UserBean rows for a user list: each row shows the avatar, nickname and signature, and a
 * tap either goes to a caller-supplied handler or opens the user's detail screen. A follow button
 * appears only for users other than the signed-in one. Its label comes from updateFollow, which
 * the follow request's callback calls again so the label re-reads the item's flags once the
 * request completes.
 */
package com.drarolix.lkhuimeiapp.ui.user

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.net.requestFollowUser
import com.drarolix.lkhuimeiapp.ui.activity.UserInfoActivity
import com.drarolix.lkhuimeiapp.visible

class UserAdapter(var mType: Int) : BaseAdapter<UserBean>(R.layout.item_user) {
    companion object {
        val TYPE_SEARCH = 1 //搜索用户
        val TYPE_FOLLOW = 0 //关注列表
    }

    /**
     * When set, tapping a row calls this with the holder and bean instead of opening
     * UserInfoActivity.
     */
    var onItemClicklistener: ((BaseViewHolder, UserBean) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: UserBean) {
        holder
                .loadAvatar(R.id.iv_avatar, item.user_img)
                .setVisible(R.id.tv_desc, false)
                .setVisible(R.id.tv_live_state, true)
                .setText(com.netease.nim.uikit.R.id.tv_name, item.user_nickname)
                .setText(R.id.tv_live_state, item.user_autograph)
                .setGone(R.id.iv_new, true)
                .setOnClickListener {
                    // also returns the handler itself, so the elvis branch runs only when no
                    // handler is set.
                    onItemClicklistener?.also { click -> click(holder, item) }
                            ?: UserInfoActivity.start(context, item.user_id)
                }

        // Ids are compared, so the signed-in user's own row hides the follow button.
        val isOtherUser = AppData.userId!=item.user_id
        val btnFollow = holder.getView<TextView>(R.id.btn_transmit)
        if (isOtherUser) {
            btnFollow.visible()
            updateFollow(btnFollow,item)
            btnFollow.setOnClickListener { v->
                requestFollowUser(context as BaseActivity, v as TextView, item, false) {
                    updateFollow(btnFollow,item)
                }
            }
        } else {
            btnFollow.visible(false)
        }
    }

    //按关注状态显示按钮文字
    internal fun updateFollow(tv: TextView, item: UserBean) {
        // Both flags must equal the string "1" for the mutual label; null or any other value falls
        // through to the plain follow label.
        if ("1" == item.is_follow && "1" == item.joinis_follow) {
            tv.text = "互相关注"
        } else if ("1" == item.is_follow) {
            tv.text = "已关注"
        } else {
            tv.text = "关注"
        }
    }

    fun setFollow(view: View, follow_id: String?, data: UserBean?, position: Int) {
    }
}
