/*
 * Shows a ranked list of users and lets the signed-in user help others. initView turns the title
 * bar's more-text into a link to the integral record, loads the user's own avatar, and builds the
 * adapter that draws each row's rank, points and help button. start fetches the ranking, then
 * fills the header texts and the adapter. setHelps posts a help request and, on success, updates
 * the row locally. mAdapter is shared by all three, and its null-safe calls skip silently if
 * initView has not yet created it.
 */
package com.drarolix.lkhuimeiapp.ui.task

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.invisible
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.loadAvatar
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.setInvisible
import com.drarolix.lkhuimeiapp.mvp.model.bean.RankingBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService

class RankingActivity : BaseActivity() {
    /**
     * Created in initView. setHelps and start reach it only through ?. calls.
     */
    var mAdapter: BaseAdapter<UserBean>? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RankingActivity::class.java))
        }
    }

    override fun layoutId(): Int = R.layout.activity_ranking

    override fun initView() {
        setTitle(R.string.ranking_list)
        mTitleBar?.moreText?.setText(R.string.integral_record)
        mTitleBar?.moreText?.visible(true)
        mTitleBar?.moreText?.setTextColor(ContextCompat.getColor(mContext,R.color.text_title))
        mTitleBar?.moreText?.setBackgroundColor(Color.WHITE)

        // Without a login the own-avatar view keeps whatever the layout gives it.
        if (AppData.isLogin()) {
            findViewById<ImageView>(R.id.iv_me_avatar).loadAvatar(AppData.getUser()?.user_img)
        }

        mAdapter = object : BaseAdapter<UserBean>(R.layout.item_user_ranking) {
            override fun convert(holder: BaseViewHolder, item: UserBean) {
                holder.setText(R.id.tv_name, item.user_nickname)
                    .loadAvatar(R.id.logoImageView, item.user_img)
                    .setText(R.id.tv_integral, item.user_money.toString())

                // The button is enabled only while is_helps is 0. invisible is passed true for the
                // current user's own row, so nobody is offered help on themselves.
                holder.getView<TextView>(R.id.btn_helps).apply {
                    isEnabled = item.is_helps == 0
                    text = if (item.is_helps == 0) "助力" else "已助力"
                    invisible(item.user_id == AppData.getUserId())
                    setOnClickListener { setHelps(item, holder.layoutPosition) }
                }
                val rankNum = item.rank_num
                // Ranks 1 to 3 show a medal drawable and hide the number text. Any other value,
                // including 0, shows the number instead: rank_num 7 sets tv_ranking to "7". Each
                // branch sets both views because rows are recycled, and a reused medal row would
                // otherwise keep its old state.
                when (rankNum) {
                    1 -> {
                        holder.setInvisible(R.id.iv_ranking, false)
                            .setVisible(R.id.tv_ranking, false)
                            .setImageResource(R.id.iv_ranking, R.drawable.ic_ranking_1)
                    }
                    2 -> {
                        holder.setInvisible(R.id.iv_ranking, false)
                            .setVisible(R.id.tv_ranking, false)
                            .setImageResource(R.id.iv_ranking, R.drawable.ic_ranking_2)
                    }
                    3 -> {
                        holder.setInvisible(R.id.iv_ranking, false)
                            .setVisible(R.id.tv_ranking, false)
                            .setImageResource(R.id.iv_ranking, R.drawable.ic_ranking_3)
                    }
                    else -> {
                        holder.setInvisible(R.id.iv_ranking, true)
                            .setVisible(R.id.tv_ranking, true)
                            .setText(R.id.tv_ranking, item.rank_num.toString())
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
    }

    /**
     * On success only the local item changes, with no refetch. notifyDataSetChanged rebinds every
     * row, so this one redraws with a disabled, already-helped button.
     */
    fun setHelps(item: UserBean, position: Int) {
        val body = HttpBody.getBody()
        body.add("helps_user_id", item.user_id)
        requestService(
            RetrofitManager.getService().helpsRanking(body.toJson()),
            {
                item.is_helps = 1
                mAdapter?.notifyDataSetChanged()
            }
        )
    }

    /**
     * The title bar's more action and the tv_integral header both open the same record screen.
     */
    override fun initListener() {
        super.initListener()
        mTitleBar?.setOnMoreClickListener { IntegralRecordActivity.start(mContext) }
        findViewById<TextView>(R.id.tv_integral).setOnClickListener {
            IntegralRecordActivity.start(mContext)
        }
    }

    override fun initData() {
    }

    /**
     * Both header texts come from userMap and the rows from rankingList of the same response.
     */
    override fun start() {
        val body = HttpBody.getBody()
        requestService(
            RetrofitManager.getService().getRankingList(body.toJson()),
            { result: RankingBean? ->
                findViewById<TextView>(R.id.tv_ranking).text = "我的排名：${result?.userMap?.rank_num}"
                findViewById<TextView>(R.id.tv_integral).text = "推点：${result?.userMap?.user_money}"
                mAdapter?.setList(result?.rankingList)
            }
        )
    }
}
