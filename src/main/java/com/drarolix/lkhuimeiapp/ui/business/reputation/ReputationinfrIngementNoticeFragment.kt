/*
 * Shows a shop's reputation fines as a paged list, one card per fine, with label/value rows, proof
 * images and appeal and pay buttons. Each page is requested through RetrofitManager.
 * resultLoadData turns each FineBean into display rows and an image list before handing the list
 * to setList. The adapter then renders those prepared fields. The host wires in three callbacks:
 * one for first-page summary data and two for the pay buttons, which do nothing when left null.
 */
package com.drarolix.lkhuimeiapp.ui.business.reputation

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanMenu
import com.drarolix.lkhuimeiapp.mvp.model.bean.BusinessReputationBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.FineBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.previewPicturePhotoInfo
import com.drarolix.lkhuimeiapp.view.MultiImageView
import com.drarolix.lkhuimeiapp.inflate
import com.drarolix.lkhuimeiapp.fromJsonImgToList

import io.reactivex.Observable

import java.util.ArrayList

class ReputationinfrIngementNoticeFragment : BaseListFragment<BusinessReputationBean, FineBean>() {
    /**
     * Receives the whole response, but only for the page where mPage is 0.
     */
    var onDataListener: ((BusinessReputationBean) -> Unit)? = null
    var onPayListener: ((FineBean) -> Unit)? = null
    var onPayBondListener: ((FineBean) -> Unit)? = null


    override fun initView() {
        super.initView()

    }

    /**
     * Expects the fragment's view to exist already, because a null view makes the cast to
     * RecyclerView fail.
     */
    override fun initAdapter(): BaseAdapter<FineBean> {
        Logger.d()
        (view?.findViewById<View>(R.id.mRecyclerView) as RecyclerView).layoutManager = LinearLayoutManager(mContext)
        return object : BaseAdapter<FineBean>(R.layout.item_reputation_ingement_notice) {
            fun setImgItem(holder: BaseViewHolder, item: FineBean) {
                val multiImageView = holder.getView<MultiImageView>(R.id.multiImageView)
                // Each tap rebuilds the preview list from the non-null URLs of the fine's images
                // and opens the preview at the tapped position.
                multiImageView.setOnItemClickListener { _, position ->
                    val list = arrayListOf<String>()
                    item.dynamict_imgList?.forEach {
                        if (it != null) {
                            it.url?.let { url ->
                                list.add(url)
                            }
                        }
                    }
                    previewPicturePhotoInfo(mContext, list, position)
                }
                // dynamict_imgList is set only in resultLoadData when the proof image text is
                // non-empty, so fines without it hide the image grid.
                item.dynamict_imgList?.let {
                    multiImageView.setList(it)
                    multiImageView.visibility = View.VISIBLE
                } ?: multiImageView.run {
                    visibility = View.GONE
                }

            }

            override fun convert(holder: BaseViewHolder, item: FineBean) {
                setImgItem(holder, item)
                // One label/value row per entry of the fine's text list
                val container = holder.getView<LinearLayout>(R.id.fl_tabContainer)
                // Clearing is needed because a recycled holder still holds the previous fine's
                // rows, which would otherwise pile up.
                container.removeAllViews()
                item.textList.forEach {
                    val view =
                        R.layout.item_reputation_ingement_notice_item.inflate(context)
                    view.findViewById<TextView>(R.id.tv_name).text = it.icon_name
                    view.findViewById<TextView>(R.id.tv_desc).text = it.icon_link
                    container.addView(view)
                }

                // Appeal record receives the raw fine_id, while appeal receives it converted to a
                // string.
                holder.setOnClickListener(R.id.btn_appeal_record) {
                    FineAppealRecordActivity.start(mContext, item.fine_id)
                }.setOnClickListener(R.id.btn_appeal) {
                    FineAppealActivity.start(mContext, problemBean = item.fine_id.toString())
                }.setEnabled(R.id.btn_pay, item.fine_is_price == 0)
                    .setOnClickListener(R.id.btn_pay) {
                        // Pay is enabled only when fine_is_price is 0, and pay bond only when
                        // fine_isbond is 0, so a value of 1 greys the button out; the host handles
                        // the actual payment through these listeners.
                        if (onPayListener != null) {
                            onPayListener?.invoke(item)
                        }

                    }
                    .setEnabled(R.id.btn_pay_bond, item.fine_isbond == 0)
                    .setOnClickListener(R.id.btn_pay_bond) {
                        if (onPayBondListener != null) {
                            onPayBondListener?.invoke(item)
                        }

                    }
            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<BusinessReputationBean>> {
        return RetrofitManager.service.getShopReputationFineList(httpBody.toJson())
    }


    /**
     * Prepares every fine before display, so convert only reads textList and dynamict_imgList.
     */
    override fun resultLoadData(data: BusinessReputationBean) {
        if (mPage == 0) {
            onDataListener?.invoke(data)
        }
        // Each load assigns a fresh list, so a refreshed fine gets exactly seven rows instead of
        // appending to old ones.
        data.list.forEach { it: FineBean ->
            it.textList = arrayListOf()
            // Rows appear in the order added: date, amount, raised bond, closure days, deducted
            // points, reason, proof note. Money gets a ￥ prefix and days a 天 suffix; for example,
            // fine_num 200 shows as ￥200 and fine_day 3 as 3天.
            with(it.textList as ArrayList<BeanMenu>) {
                add(
                    BeanMenu(
                        icon_link = it.lrsj,
                        icon_name = "处罚日期："
                    )
                )

                add(
                    BeanMenu(
                        icon_link = "￥${it.fine_num}",
                        icon_name = "处罚金额："
                    )
                )

                add(
                    BeanMenu(
                        icon_link = "￥${it.fine_bond}",
                        icon_name = "提高保证金："
                    )
                )

                add(
                    BeanMenu(
                        icon_link = "${it.fine_day}天",
                        icon_name = "封店时间："
                    )
                )

                add(
                    BeanMenu(
                        icon_link = it.fine_point_deduction,
                        icon_name = "扣除信誉分："
                    )
                )

                add(
                    BeanMenu(
                        icon_link = it.fine_explain,
                        icon_name = "违规原因："
                    )
                )

                add(
                    BeanMenu(
                        icon_link = it.fine_certificate_name,
                        icon_name = "举证说明："
                    )
                )
            }
            if (it.fine_certificate_img.textIsNotEmpty()) {
                it.dynamict_imgList = it.fine_certificate_img.fromJsonImgToList()
            }
        }
        // Gives the adapter the list whose fields were just filled in above.
        setList(data.list)
    }

    /**
     * Reloads on return to the screen only after an earlier load succeeded, so a first visit does
     * not request the data twice. This lets an appeal or payment made elsewhere show up.
     */
    override fun onResume() {
        super.onResume()
        if (isSuccessLoadedData()) {
            refreshData()
        }
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments Bundle. No parameters are passed in.
         */
        fun getInstance(): ReputationinfrIngementNoticeFragment {
            return ReputationinfrIngementNoticeFragment().apply {
                arguments = Bundle()
            }
        }
    }

}
