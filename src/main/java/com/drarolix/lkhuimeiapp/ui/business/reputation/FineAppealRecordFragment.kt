/*
 * Lists the appeal records for one fine. requestLoadData posts the fine id to fetch them.
 * resultLoadData parses each record's image JSON into a picture list before handing the records to
 * the list. The adapter shows each record's reason, remark, time, review state and pictures, and
 * tapping a picture opens a preview.
 */
package com.drarolix.lkhuimeiapp.ui.business.reputation

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.setText
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.fromJsonImgToList
import com.drarolix.lkhuimeiapp.mvp.model.bean.AppealBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.AppealListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.utils.previewPicturePhotoInfo
import com.drarolix.lkhuimeiapp.view.MultiImageView
import io.reactivex.Observable

class FineAppealRecordFragment : BaseListFragment<AppealListBean, AppealBean>() {
    var fine_id = 0

    companion object {
        fun getInstance(fine_id: Int): FineAppealRecordFragment {
            val fragment = FineAppealRecordFragment()
            // Set directly on the instance, not through arguments; requestLoadData sends it as
            // fine_id.
            fragment.fine_id = fine_id
            return fragment
        }
    }

    override fun initAdapter(): BaseAdapter<AppealBean> {
        return object : BaseAdapter<AppealBean>(R.layout.item_appeal_record) {
            override fun convert(helper: BaseViewHolder, item: AppealBean) {
                helper.setText(R.id.id_content, item.appeal_certificate_name, true)
                        .setText(R.id.id_tv_remark, "备注：${item.bz}")
                        .setGone(R.id.id_tv_remark, item.bz.textIsEmpty())
                        .setText(R.id.id_tv_project_time, item.lrsj)
                        .setText(R.id.id_tv_state, when (item.zt) {
                            1 -> "申诉失败，证据不成立"
                            3 -> "申诉成功"
                            else -> "待审核"
                        })
                setImgItem(helper, item)
            }

            fun setImgItem(holder: BaseViewHolder, item: AppealBean) {
                val multiImageView = holder.getView<MultiImageView>(R.id.multiImageView)
                multiImageView.setOnItemClickListener(object : MultiImageView.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // Builds the URL list at tap time, skipping null entries and entries
                        // without a url.
                        val list = ArrayList<String>()
                        item.dynamict_imgList?.forEach {
                            it?.url?.let { url ->
                                list.add(url)
                            }
                        }
                        previewPicturePhotoInfo(this@FineAppealRecordFragment.mContext, list, position)
                    }
                })
                // Only a null list hides the view; an empty list still leaves it visible.
                if (item.dynamict_imgList != null) {
                    multiImageView.setList(item.dynamict_imgList)
                    multiImageView.visibility = View.VISIBLE
                } else multiImageView.visibility = View.GONE
            }
        }
    }


    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<AppealListBean>> {
        // Builds a fresh body holding only fine_id instead of adding to the passed-in httpBody.
        val body = HttpBody.getBody()
                .add("fine_id", fine_id)
                .toJson()
        return getService().getShopReputationAppeal(body)
    }

    override fun resultLoadData(data: AppealListBean) {
        data.appealList?.forEach {
            // A record with an empty image string keeps its existing dynamict_imgList, so the
            // adapter hides its picture grid if that list is null.
            if (it.appeal_certificate_img.textIsNotEmpty()) it.dynamict_imgList = fromJsonImgToList(it.appeal_certificate_img)
        }
        setList(data.appealList)
    }

}
