/*
 * Lists forum topics from the community-topic endpoint. Each response's topicList replaces the
 * list. Every row shows a logo, a #-prefixed name, the content, and heat and join counts, and
 * opens TopicDetailsActivity for that topic on tap. The first three positions get a numbered TOP
 * tag.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.fromWCount
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.TopicBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.TopicListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.utils.Logger
import io.reactivex.Observable

class TopicListFragment : BaseListFragment<TopicListBean, TopicBean>() {

    companion object {

        fun getInstance(): TopicListFragment =
                TopicListFragment().apply { arguments = Bundle() }
    }

    override fun initView() {
        super.initView()
    }


    override fun initAdapter(): BaseAdapter<TopicBean> {
        Logger.d()
        // This needs the fragment's view to exist with an mRecyclerView. The !! throws if
        // initAdapter is called before the view is created.
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!.layoutManager = LinearLayoutManager(mContext)
        return object : BaseAdapter<TopicBean>(R.layout.item_topic) {
            override fun convert(holder: BaseViewHolder, item: TopicBean) {
                holder.loadImageFillet(R.id.iv_user_image, item.topic_logo, 4)
                        .setText(R.id.tv_name, "#${item.topic_name}")
                        .setText(R.id.tv_comment, "${item.topic_content}")
                        .setText(R.id.tv_des, "热度 ${item.topic_hots.fromWCount()}     参与 ${item.topic_joins.fromWCount()}")
                        .setOnClickListener {
                            TopicDetailsActivity.start(mContext, item.topic_id)
                        }

                // Position 0 shows "TOP1" with background bg_laber2, and position 2 shows "TOP3"
                // with bg_laber2 + 2. This relies on the next two drawable ids following
                // bg_laber2.
                when (holder.layoutPosition) {
                    0, 1, 2 -> {
                        holder.setVisible(R.id.tv_tag, true)
                                .setText(R.id.tv_tag, "TOP${holder.layoutPosition + 1}")
                                .setBackgroundResource(R.id.tv_tag, R.drawable.bg_laber2 + holder.layoutPosition)
                    }
                    else -> {
                        // Rows are recycled, so the tag has to be hidden again here, or a reused
                        // row would keep an old TOP tag.
                        holder.setVisible(R.id.tv_tag, false)
                    }
                }
            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<TopicListBean>>
            = RetrofitManager.getService().getCommunityTopic(httpBody.toJson())


    override fun resultLoadData(data: TopicListBean) {
        setList(data.topicList)
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

}
