/*
 * Shows a list of announcements handed over in the launching Intent. Each row shows the item's
 * title and its lrsj time formatted by timeLrsjFormat, and tapping a row opens
 * AnnounceDetailActivity for that item. The companion start stores the list under
 * Constants.BUNDLE_DATA, initData reads it back into mList, and initView passes mList to the
 * adapter.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.AnnouncementBean
import com.drarolix.lkhuimeiapp.timeLrsjFormat

/**
 *  公告列表
 */
class AnnounceListActivity:BaseActivity(){
    override fun layoutId(): Int =R.layout.activity_announce_list

    override fun start() {
    }

    var mList: ArrayList<AnnouncementBean>?=null

    override fun initData() {
        // The extra must be set. If it is missing, the call returns null and this non-null cast
        // fails.
        mList=intent.getSerializableExtra(Constants.BUNDLE_DATA) as ArrayList<AnnouncementBean>
    }

    override fun initView() {
        setTitle("公告列表")
        val adapter= object : BaseAdapter<AnnouncementBean>(R.layout.item_announcement){
            override fun convert(holder: BaseViewHolder, item: AnnouncementBean) {
                holder.setText(R.id.tv_item_title,item.announcement_title)
                        .setText(R.id.item_time,timeLrsjFormat(item.lrsj))
                        .setOnClickListener{
                            // Each row's listener captures its own item, so the detail screen
                            // receives the bean that row displays.
                            AnnounceDetailActivity.start(context,item)
                        }
            }
        }

        findViewById<RecyclerView>(R.id.mRecyclerView).adapter=adapter
        adapter.setList(mList)
    }
    companion object {
        fun  start(context: Context, list: ArrayList<AnnouncementBean>){
            context.startActivity(Intent(context, AnnounceListActivity::class.java)
                    .putExtra(Constants.BUNDLE_DATA,list))
        }
    }
}
