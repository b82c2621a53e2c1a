/*
 * List fragment that shows another user's posts in a grid. BaseListFragment calls initAdapter to
 * set up the RecyclerView and adapter, requestLoadData to build the request, and resultLoadData to
 * hand back the posts. The user id comes from getInstance and goes into every request body, so it
 * must be set before loading starts.
 */
package com.drarolix.lkhuimeiapp.ui.test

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
import com.drarolix.lkhuimeiapp.ui.user.UserAlbumFragment
import com.drarolix.lkhuimeiapp.view.recyclerview.GridItemDecoration
import io.reactivex.Observable

class TestFragment : BaseListFragment<PostListBean, PostBean>() {

    companion object {

        // 每行数量
        val SPAN_COUNT = 4
        /**
         * Creates the fragment with the id of the user whose posts are requested.
         */
        fun getInstance(userId: String): TestFragment {
            val fragment = TestFragment()
            fragment.mUserId = userId
            return fragment
        }
    }


    // 用户id
    var mUserId: String = ""

    override fun initAdapter(): BaseAdapter<PostBean> {


        // The fragment's view must already exist when initAdapter runs, or the !! throws; the grid
        // has UserAlbumFragment.SPAN_COUNT columns, vertical and not reversed.
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!
            .layoutManager = GridLayoutManager(context, UserAlbumFragment.SPAN_COUNT, GridLayoutManager.VERTICAL, false)


        // Cells are spaced by 7dp converted to pixels, using the same column count as the layout
        // manager.
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!
            .addItemDecoration(
                GridItemDecoration(
                    UserAlbumFragment.SPAN_COUNT, 7f.dp2px()
                )
            )

        // Padding is 10dp left and right and 16dp top; the bottom is the padding_tab_layout_bottom
        // dimension truncated to an int.
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!.setPadding(
            10f.dp2px(), 16f.dp2px(), 10f
            .dp2px(), resources.getDimension(R.dimen.padding_tab_layout_bottom).toInt()
        )


        return object : BaseAdapter<PostBean>(R.layout.picture_image_grid_item) {

            override fun convert(holder: BaseViewHolder, item: PostBean) {

            }

        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<PostListBean>> {
        // type is 0 and toUser_id is this fragment's user id; the body is sent as JSON to
        // getOtherUserInfo.
        httpBody.add("type",0)
            .add("toUser_id", mUserId)
        return RetrofitManager.service.getOtherUserInfo(httpBody.toJson())
    }


    override fun resultLoadData(data: PostListBean) {
        // Only the postList field of the response reaches the adapter, through setList.
        setList(data.postList)
    }
}
