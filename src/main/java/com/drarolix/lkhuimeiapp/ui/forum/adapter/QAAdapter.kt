/*
 * Binds question items into rows of the item_qa_img layout. convert hands the shared fields, user
 * taps and the image grid to the companion convertItem, which takes an explicit Context and holder
 * and so does not depend on this adapter instance. convert then limits the content to five
 * ellipsized lines and makes the whole row open QADetailsActivity for problem_id. Image taps go to
 * previewPicturePhotoInfo, which needs the Context passed in to be a BaseActivity.
 */
package com.drarolix.lkhuimeiapp.ui.forum.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadLv
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.ProblemBean
import com.drarolix.lkhuimeiapp.timeLrsjFormat
import com.drarolix.lkhuimeiapp.ui.activity.UserInfoActivity
import com.drarolix.lkhuimeiapp.ui.forum.QADetailsActivity
import com.drarolix.lkhuimeiapp.utils.previewPicturePhotoInfo
import com.drarolix.lkhuimeiapp.view.MultiImageView

class QAAdapter : BaseAdapter<ProblemBean>(R.layout.item_qa_img) {

    override fun convert(holder: BaseViewHolder, item: ProblemBean) {
        convertItem(context, holder, item)
        // These are set on every bind, so a recycled row never keeps other line settings.
        holder.getView<TextView>(R.id.tv_content).let {
            it.maxLines = 5
            it.ellipsize = TextUtils.TruncateAt.END
        }
        holder.setOnClickListener {
            QADetailsActivity.start(context, item.problem_id)
        }
    }


    companion object {
        fun convertItem(context: Context, holder: BaseViewHolder, item: ProblemBean) {
            holder
                    .loadAvatar(R.id.iv_head, item.user_img)
                    .setText(R.id.tv_name, item.user_nickname)
                    .setText(R.id.tv_content, item.problem_content)
                    .setText(R.id.tv_date, timeLrsjFormat(item.lrsj))
                    .setText(R.id.tv_comment, "${item.problem_answer}回答")
                    .setText(R.id.tv_sum, "礼金${item.problem_money}元")
                    .loadLv(R.id.output_lv, item.community_level_img)

                    .setOnClickListener(R.id.iv_head) {
                        UserInfoActivity.start(context, item.user_id.toString())
                    }
                    .setOnClickListener(R.id.tv_name) {
                        UserInfoActivity.start(context, item.user_id.toString())
                    }


            val multiImageView = holder.getView<MultiImageView>(R.id.multiImageView)

            // The list of urls is rebuilt at tap time from the item this row was bound to, and
            // position is the index that MultiImageView reports.
            multiImageView.setOnItemClickListener(object : MultiImageView.OnItemClickListener {

                override fun onItemClick(view: View, position: Int) {
                    val stringList = arrayListOf<String>()
                    item.dynamict_imgList?.forEach {
                        it ?: return@forEach
                        // return@forEach skips just this element, so null entries and entries
                        // without a url are left out of the preview list.
                        stringList.add(it.url ?: return@forEach)
                    }
                    previewPicturePhotoInfo(context as BaseActivity, stringList, position)

                }

            })

            // Both branches set visibility because rows are recycled; without GONE here, a row for
            // a question with no images would keep the previous item's grid.
            if (item.dynamict_imgList != null) {
                multiImageView.setList(item.dynamict_imgList)
                multiImageView.setVisibility(View.VISIBLE)
            } else {
                multiImageView.setVisibility(View.GONE)
            }
        }
    }
}
