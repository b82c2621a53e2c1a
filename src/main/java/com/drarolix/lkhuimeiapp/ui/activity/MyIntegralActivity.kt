/*
 * Shows the user's points screen: a points line, a row of sign-in tiles and a list of reward
 * tasks. Both requests run again on every onResume, so coming back from a task screen refreshes
 * the progress. getMyIntegral sets each task's title and button label, then hands the list to the
 * adapter built in initView, and convert reads those values. getSingData stores the sign-in count
 * in userNum before it builds the tiles, because each tile's highlight depends on that field.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.MenuBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.MyBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.SigninBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.TaskRewardBean
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.ui.forum.ForumActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.StatusBarUtil
import com.drarolix.lkhuimeiapp.view.dialog.ShareDialog

/**
 * 我的积分
 */
class MyIntegralActivity : BaseActivity() {

    /**
     * Built in initView and filled by getMyIntegral. It starts as null, which is why it is updated
     * through ?.
     */
    var taskAdapter: BaseAdapter<TaskRewardBean>? = null
    /**
     * Days signed in, taken from the sign-in response. It stays 0 until that response arrives, and
     * tiles whose index is below it are drawn as signed.
     */
    var userNum = 0
    val signInList: MutableList<MenuBean> = ArrayList()

    override fun layoutId(): Int {
        return R.layout.activity_my_integral
    }

    override fun initView() {
        StatusBarUtil.darkMode(this)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        findViewById<ImageView>(R.id.title_bar_btn_back).setOnClickListener { onBackPressed() }
        findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = LinearLayoutManager(mContext)
            taskAdapter = object : BaseAdapter<TaskRewardBean>(R.layout.item_my_integral_task) {
                override fun convert(helper: BaseViewHolder, item: TaskRewardBean) {
                    // A task counts as done only when the target count, as text, equals the user's
                    // count string exactly. For example, taskreward_num 3 with mytaskreward_num
                    // "3" is done, and with "2" it is not.
                    val isComplete = item.taskreward_num.toString() == item.mytaskreward_num
                    // The name reads like "title(2/3)". The title and the button label come from
                    // the rewrite by type in getMyIntegral.
                    helper.setText(
                        R.id.tv_name,
                        "${item.taskreward_title}(${item.mytaskreward_num}/${item.taskreward_num})"
                    )
                        .setText(R.id.tv_details, "${item.taskreward_description}+${item.taskreward_integral}")
                        .setText(R.id.btn_task, if (isComplete) "已完成" else item.taskreward_btn)
                        .setOnClickListener(R.id.btn_task) {
                            // Finished tasks show 已完成 and ignore taps. Other tasks jump to the
                            // screen where the task can be done.
                            if (!isComplete) {
                                // Types 1 and 2, and any unknown type, open MainActivity page 0.
                                // Type 3 opens page 2, and types 4 and 5 open the forum.
                                when (item.taskreward_type) {
                                    1 -> MainActivity.start(mContext, 0)
                                    2 -> MainActivity.start(mContext, 0)
                                    3 -> MainActivity.start(mContext, 2)
                                    4 -> ForumActivity.start(mContext)
                                    5 -> ForumActivity.start(mContext)
                                    else -> MainActivity.start(mContext, 0)
                                }
                            }
                        }
                }
            }
            adapter = taskAdapter
        }
    }

    override fun initData() {
    }

    override fun start() {

    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.btn_integral).setOnClickListener {
            val shareDialog = ShareDialog(mContext)
            // Opens the share dialog with the app name as its title text.
            shareDialog.show(21, "", getString(R.string.app_name), "", "")
        }
        findViewById<ImageView>(R.id.btn_query).setOnClickListener {
            WebActivity.start(mContext, UrlConstant.WEB_RULE_INTEGRAL)
        }
        findViewById<LinearLayout>(R.id.btn_record).setOnClickListener {
            BillListActivity.start(mContext)
        }
    }

    /**
     * Reloads both the points data and the sign-in data on every resume, not only when the screen
     * is created.
     */
    override fun onResume() {
        super.onResume()
        getMyIntegral()
        getSingData()
    }

    private fun getMyIntegral() {
        // The points line is built as HTML, so the init_key value shows in red between init_name
        // and 积分.
        requestService(getService().getMyIntegral(HttpBody.getBody().toJson()), { bean: MyBean? ->
            findViewById<TextView>(R.id.tv_invitation).text = Html.fromHtml(
                "${bean?.integralNum?.init_name} <font color=\"#EF5362\">${bean?.integralNum?.init_key}</font> 积分"
            )
            // Each task of type 1 to 5 gets a fixed title and button label, and any other type
            // uses its description for both. The list is edited in place before setList, so
            // convert sees the new values.
            bean?.taskrewardList?.let {
                it.forEach {
                    when (it.taskreward_type) {
                        1 -> it.taskreward_title = "购买商品"
                        2 -> it.taskreward_title = "分享任务"
                        3 -> it.taskreward_title = "观看直播"
                        4 -> it.taskreward_title = "发布论坛"
                        5 -> it.taskreward_title = "发表评论"
                        else -> it.taskreward_title = it.taskreward_description
                    }
                    when (it.taskreward_type) {
                        1 -> it.taskreward_btn = "去购买"
                        2 -> it.taskreward_btn = "去分享"
                        3 -> it.taskreward_btn = "去观看"
                        4 -> it.taskreward_btn = "去发布"
                        5 -> it.taskreward_btn = "去发表"
                        else -> it.taskreward_btn = it.taskreward_description
                    }
                }
            }
            // Replaces the adapter's whole list each time the request returns.
            taskAdapter?.setList(bean?.taskrewardList)
        })
    }

    // 签到
    private fun getSingData() {
        requestService(getService().getUserSignLog(HttpBody.getBody().toJson()), {
            it?.run {
                userInfo?.let {
                    // Shows user_integral from the response's userInfo. If userInfo is null, the
                    // previous total stays on screen.
                    findViewById<TextView>(R.id.tv_sum).text = it.user_integral.toString() //积分
                }
                // Must be set before initSignInList, because updateTabSignIn reads this field to
                // decide which tiles count as signed.
                this@MyIntegralActivity.userNum = userNum
                // Shows the count followed by 天, so 5 becomes "5天".
                findViewById<TextView>(R.id.tv_day).text = "${userNum.toString()}天" // 签到数
                initSignInList(signList)
            }
        })
    }

    private fun getTaskBonusPoints(type: Int) {
        requestService(
            getService().getTaskBonusPoints(
                HttpBody.getBody().add("taskreward_id", type).toJson()
            ),
            {}
        )
    }

    private fun initSignInList(signList: List<SigninBean>) {
        // Cleared first because this runs on every resume, and without it a second set of tiles
        // would be appended.
        findViewById<LinearLayout>(R.id.layout_sign_in).removeAllViews()
        signList.forEachIndexed { index, item ->
            val viewSign = View.inflate(mContext, R.layout.item_integral_sign_in, null)
            updateTabSignIn(item, viewSign, index)
            findViewById<LinearLayout>(R.id.layout_sign_in).addView(
                viewSign, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    weight = 1f
                    marginStart = dp2px(4f)
                    marginEnd = dp2px(4f)
                }
            )
        }
    }

    private fun updateTabSignIn(item: SigninBean, view: View, pos: Int) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val signNum = userNum
        val signIne = item.signin_day

        // Tiles whose index is below the signed-in count use the filled style. For example,
        // userNum 3 fills indexes 0, 1 and 2 and leaves the rest plain.
        if (pos < userNum) {
            view.setBackgroundResource(R.drawable.shape_bg_sign_in_integral)
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        } else {
            view.setBackgroundResource(R.drawable.shape_bg_sign_in_integral_n)
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.text_title))
        }
        // Each tile shows its day's points value, not the day number.
        tvName.text = item.signin_integral.toString()
    }

    companion object {
        /**
         * Starts the screen with no extras, since all its data comes from the requests made in
         * onResume.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MyIntegralActivity::class.java))
        }
    }

}
