/*
 * Shows one user's posts as a grid of square tiles, SPAN_COUNT columns wide, paged through
 * BaseListFragment. getInstance sets mUserId before loading. requestLoadData adds type 0 and that
 * id to the shared request body and calls getOtherUserInfo. resultLoadData then hands the returned
 * postList to the adapter. initAdapter also sets up the RecyclerView in place, so the fragment's
 * view must already exist when the base class calls it.
 */
package com.drarolix.lkhuimeiapp.ui.user

import android.graphics.Color

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.utils.DisplayManager
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.recyclerview.GridItemDecoration

import io.reactivex.Observable

class UserAlbumFragment : BaseListFragment<PostListBean, PostBean>() {
    companion object {
        //grid 图片网格数量
        val SPAN_COUNT = 4

        /**
         * The id is assigned directly on the new instance and later sent as toUser_id.
         */
        fun getInstance(userId: String): UserAlbumFragment {
            val fragment = UserAlbumFragment()
            fragment.mUserId = userId
            return fragment
        }
    }

    var mUserId: String = ""

    override fun initView() {
        super.initView()
        Logger.d()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        Logger.d()
    }

    override fun initAdapter(): BaseAdapter<PostBean> {
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!
                .also {
                    it.layoutManager = GridLayoutManager(context, SPAN_COUNT, GridLayoutManager.VERTICAL, false)
                    it.addItemDecoration(GridItemDecoration(SPAN_COUNT, dp2px(7f)))
                }.apply {
                    this.setPadding(dp2px(10f), dp2px(16f), dp2px(10f), resources.getDimension(R.dimen.padding_tab_layout_bottom).toInt())
                    this.setBackgroundColor(Color.WHITE)
                }
        return object : BaseAdapter<PostBean>(R.layout.item_album) {
            //item width
            var itemWidth: Int = 0
            override fun convert(holder: BaseViewHolder, item: PostBean) {
                val intValue = DisplayManager.screenWidth!!
                // The width is computed on the first bind and then reused for every later item.
                if (itemWidth == 0) {
                    // The 47dp is subtracted before dividing by four columns. For example, with a
                    // 1080px screen and 47dp at 141px, (1080 - 141) / 4 = 234 by integer division.
                    itemWidth = (intValue - dp2px(47f)) / SPAN_COUNT
                }
                // Giving the same value to width and height makes each tile square, and assigning
                // the params back applies the new size.
                holder.itemView.layoutParams.also {
                    it.width = itemWidth
                    it.height = itemWidth
                }.also { params -> holder.itemView.layoutParams = params }
            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<PostListBean>> {
        httpBody
                .add("type", 0)
                .add("toUser_id", mUserId)
        return RetrofitManager.service.getOtherUserInfo(httpBody.toJson())
    }

    override fun resultLoadData(data: PostListBean) {
        mPage
        setList(data.postList)
    }


}
