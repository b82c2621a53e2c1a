/*
 * Renders daily reward tasks as a list that cannot be pulled to refresh. Each row shows progress
 * and a claim button. This fragment does not load the items itself: requestLoadData returns null,
 * and the items arrive through showTaskList. initAdapter maps reward_type to a title, a
 * description and the counter to show, and maps task_zt to the button state. receiveTaskReward
 * claims a finished task and marks it received in place.
 */
package com.drarolix.lkhuimeiapp.ui.task

import android.os.Bundle
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.TaskBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager

import io.reactivex.Observable

class TaskListFragment :
    BaseListFragment<TaskBean.RewardListBean, TaskBean.RewardListBean>() {

    companion object {
        fun getInstance(type: Int = 0): TaskListFragment {
            val fragment = TaskListFragment()
            // The bundle is built but not attached to the fragment
            Bundle().also {
                it.putInt(Constants.BUNDLE_DATA, type)
            }
            return fragment
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<TaskBean.RewardListBean>>? = null

    override fun initAdapter(): BaseAdapter<TaskBean.RewardListBean> {
        return object : BaseAdapter<TaskBean.RewardListBean>(R.layout.item_task_reward) {
            override fun convert(holder: BaseViewHolder, item: TaskBean.RewardListBean) {
                val title: String
                val taskTaskDescription: String
                val num: Int
                // Each reward_type reads a different progress counter. An unknown type gets an
                // empty title and a count of 0, so its row reads "（0/N）".
                when (item.reward_type) {
                    1 -> {
                        title = "动态点赞"
                        taskTaskDescription = "每天点赞动态"
                        num = item.likes_num
                    }
                    2 -> {
                        title = "动态评论"
                        taskTaskDescription = "每天评论动态"
                        num = item.comment_num
                    }
                    3 -> {
                        title = "排行榜助力"
                        taskTaskDescription = "每天在排行榜助力"
                        num = item.helps_num
                    }
                    4 -> {
                        title = "发布帖子"
                        taskTaskDescription = "每天发布动态"
                        num = item.post_num
                    }
                    else -> {
                        title = ""
                        taskTaskDescription = ""
                        num = 0
                    }
                }

                // For example, type 3 with helps_num 1, reward_achieve 3 and reward_num 5 gives
                // "排行榜助力（1/3）" and "每天在排行榜助力可以获得5个推点".
                holder.setText(R.id.tv_name, "$title（$num/${item.reward_achieve}）")
                holder.setText(R.id.tv_description, "${taskTaskDescription}可以获得${item.reward_num}个推点")
                holder.getView<TextView>(R.id.btn_receive).apply {
                    // task_zt 2 means claimable and is the only state that enables the button. 1
                    // means already received, and any other value means not finished. The listener
                    // checks task_zt again, so only a claimable item sends a request.
                    isEnabled = item.task_zt == 2
                    when (item.task_zt) {
                        1 -> text = "已领取"
                        2 -> text = "领取"
                        else -> text = "未完成"
                    }
                    setOnClickListener { if (item.task_zt == 2) receiveTaskReward(item) }
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        initListStatusView()
    }

    /**
     * view!! requires the fragment's view to exist, so showTaskList must not run before the view
     * is created. loadMoreEnd(true) ends paging and hides the load-more footer.
     */
    private fun initListStatusView() {
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(false)
        mLayoutStatusView?.showContent()
        mAdapter?.loadMoreModule?.loadMoreEnd(true)
    }

    override fun resultLoadData(data: TaskBean.RewardListBean) {
    }

    /**
     * The status setup is reapplied after each new list so that the content view shows and paging
     * stays ended.
     */
    fun showTaskList(list: List<TaskBean.RewardListBean>) {
        mAdapter?.setList(list)
        initListStatusView()
    }

    /**
     * On success task_zt becomes 1, and the rebind redraws the row as received and disabled
     * without reloading the list.
     */
    fun receiveTaskReward(item: TaskBean.RewardListBean) {
        val body = HttpBody.getBody()
        body.add("reward_id", item.reward_id)
        requestService(RetrofitManager.getService().taskRewardReceive(body.toJson()),
            {
                item.task_zt = 1
                mAdapter?.notifyDataSetChanged()
            }
        )
    }
}
