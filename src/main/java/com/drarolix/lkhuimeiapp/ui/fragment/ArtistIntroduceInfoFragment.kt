/*
 * Shows an artist's basic profile: logo, name, occupation, native place and a two-column grid of
 * certificates. refreshData fetches the profile for mShopId. setInfoUI then copies synopsisMap
 * into the views and the certificate list into the grid. Tapping a certificate previews all
 * certificate images, starting at the one tapped. Both methods return early when the view is gone,
 * so a call from the parent pager before the view exists, or a response that arrives after it is
 * destroyed, does nothing.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.extension.loadImage
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.load
import com.drarolix.lkhuimeiapp.mvp.model.bean.ArtistHomeBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.CertificatesBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.utils.previewPicture

/**
 * 艺术家简介--基本信息：头像、姓名、职业、籍贯和证书
 */
class ArtistIntroduceInfoFragment : BaseFragment() {

    companion object {
        fun getInstance(shopId: Int): ArtistIntroduceInfoFragment = ArtistIntroduceInfoFragment().apply {
            mShopId = shopId
        }
    }

    var mShopId = 0
    private var mAdapter: BaseAdapter<CertificatesBean>? = null

    override fun getLayoutId(): Int = R.layout.fragment_artist_introduce_info

    override fun initView() {
        mAdapter = object : BaseAdapter<CertificatesBean>(R.layout.item_shop_certificate) {
            override fun convert(holder: BaseViewHolder, item: CertificatesBean) {
                holder.loadImage(R.id.img_certificate, item.img)
                    .setOnClickListener {
                        // The image list is taken from the adapter's data at tap time, and
                        // layoutPosition picks the start. For example, tapping the third of four
                        // certificates opens the preview at index 2.
                        mContext.previewPicture(data.map { it.img }, holder.layoutPosition)
                    }
            }
        }
        findViewById<RecyclerView>(R.id.mRecyclerView)?.apply {
            layoutManager = GridLayoutManager(mContext, 2)
            adapter = mAdapter
        }
    }

    override fun lazyLoad() {
        refreshData()
    }

    override fun refreshData(showLoading: Boolean) {
        // Loads only once the page exists; its own lazyLoad does the first load.
        if (view == null) return
        requestService(RetrofitManager.service.getArtistProfile(
            HttpBody.getBody().add(Constants.BUNDLE_SHOP_ID, mShopId).toJson())) { data ->
            data?.let { setInfoUI(it) }
        }
    }

    private fun setInfoUI(data: ArtistHomeBean) {
        if (view == null) return
        // When synopsisMap is missing, null goes to the three text views and the image loader,
        // while the certificates are still set.
        val synopsis = data.synopsisMap
        findViewById<ImageView>(R.id.iv_logo)?.load(synopsis?.synopsis_img)
        findViewById<TextView>(R.id.tv_name)?.text = synopsis?.synopsis_name
        findViewById<TextView>(R.id.tv_occupation)?.text = synopsis?.synopsis_occupation
        findViewById<TextView>(R.id.tv_native_place)?.text = synopsis?.synopsis_native_place
        mAdapter?.setList(data.certificatesList)
    }
}
