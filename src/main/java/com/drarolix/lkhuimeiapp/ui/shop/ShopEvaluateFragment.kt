/*
 * Shows a shop's customer reviews as a paged list under a summary header. The shop id comes in
 * through getInstance and is sent with every load from requestLoadData, while the review type
 * starts at 0 and changes when a header button is tapped. Each result fills the header on the
 * first page only, turns each review's image JSON into a list, and hands the rows to the base
 * list. The header must be inflated in initView before setHeaderData or setRListType touch its
 * views.
 */
package com.drarolix.lkhuimeiapp.ui.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadLv
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.fromJsonImgToList
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.CircleTypeBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.CommentBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopCommentBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.timeLrsjFormat
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.previewPicturePhotoInfo
import com.drarolix.lkhuimeiapp.view.BGABanner
import com.drarolix.lkhuimeiapp.view.MultiImageView
import com.willy.ratingbar.BaseRatingBar
import io.reactivex.Observable

class ShopEvaluateFragment : BaseListFragment<ShopCommentBean,CommentBean>() {

    /**
     * Header inflated once in initHeaderView; baseViewHolder wraps it so header views are set by
     * id the same way as in list rows.
     */
    lateinit var mHeaderView: View
    /**
     * Empty until getInstance or onCreate sets it; this value is what requestLoadData sends as the
     * shop id.
     */
    var mShopId = ""
    lateinit var baseViewHolder:BaseViewHolder
    var mCarouselListBean: List<CircleTypeBean.CarouselListBean>? = null
    var isStartBanner = false
    var mBanner: BGABanner? = null

    companion object {
        fun getInstance(id: String): ShopEvaluateFragment {
            val fragment = ShopEvaluateFragment()
            // The id is kept in a field and also in the arguments bundle, so a recreated fragment
            // reads it back in onCreate.
            fragment.arguments = Bundle().apply { putString("shopId", id) }
            fragment.mShopId = id
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the id is in place before the base class's own onCreate;
        // if the bundle has no "shopId", the current field value is kept.
        arguments?.let { mShopId = it.getString("shopId", mShopId) }
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        super.initView()
        initHeaderView()
        // Every load starts with type 0, the "all reviews" filter, until a header button picks
        // another.
        addRequestBody("type", 0)
        addRequestBody("shop_id",AppData.shopId)
    }

    private fun initHeaderView(){
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.head_shop_evaluate,null,false)
        baseViewHolder = BaseViewHolder(mHeaderView)
        addHeaderView(mHeaderView)
    }

    /**
     * Fills the score, praise percentage and per-type counts, and wires the five filter buttons to
     * types 0 to 4 in the order all, good, middle, bad, follow-up.
     */
    fun setHeaderData(data:ShopCommentBean){
        baseViewHolder.setText(R.id.tv_score,"${data.shopMap.score_rating}")
            .setText(R.id.tv_well_rate,"${data.shopMap.shop_praiserate}%")
            .setText(R.id.btn_type_all,"全部(${data.commentAllNum})")
            .setText(R.id.btn_type_1,"好评(${data.commentGoodNum})")
            .setText(R.id.btn_type_2,"中评(${data.commentZhongNum})")
            .setText(R.id.btn_type_3,"差评(${data.commentBadNum})")
            .setText(R.id.btn_type_4,"追评(${data.commentAddNum})")
            .setOnClickListener(R.id.btn_type_all){
                setRListType(0)
            }
            .setOnClickListener(R.id.btn_type_1){
                setRListType(1)
            }
            .setOnClickListener(R.id.btn_type_2){
                setRListType(2)
            }
            .setOnClickListener(R.id.btn_type_3){
                setRListType(3)
            }
            .setOnClickListener(R.id.btn_type_4){
                setRListType(4)
            }
    }

    /**
     * Highlights only the chosen button and resets the other four, then stores the type and
     * reloads. For example, type 2 gives btn_type_2 colorPrimary and the selected background, the
     * rest text_title and the normal one, and the next request carries type 2.
     */
    private fun setRListType(type:Int){
        //0-所有，1-好评，2-中评,3差评4追评
        baseViewHolder
            .setTextColorRes(R.id.btn_type_all,if (type==0) R.color.colorPrimary else R.color.text_title)
            .setBackgroundResource(R.id.btn_type_all,if (type==0) R.drawable.shape_bg_shop_evaluate_type_s else R.drawable.shape_bg_shop_evaluate_type_n)
            .setTextColorRes(R.id.btn_type_1,if (type==1) R.color.colorPrimary else R.color.text_title)
            .setBackgroundResource(R.id.btn_type_1,if (type==1) R.drawable.shape_bg_shop_evaluate_type_s else R.drawable.shape_bg_shop_evaluate_type_n)
            .setTextColorRes(R.id.btn_type_2,if (type==2) R.color.colorPrimary else R.color.text_title)
            .setBackgroundResource(R.id.btn_type_2,if (type==2) R.drawable.shape_bg_shop_evaluate_type_s else R.drawable.shape_bg_shop_evaluate_type_n)
            .setTextColorRes(R.id.btn_type_3,if (type==3) R.color.colorPrimary else R.color.text_title)
            .setBackgroundResource(R.id.btn_type_3,if (type==3) R.drawable.shape_bg_shop_evaluate_type_s else R.drawable.shape_bg_shop_evaluate_type_n)
            .setTextColorRes(R.id.btn_type_4,if (type==4) R.color.colorPrimary else R.color.text_title)
            .setBackgroundResource(R.id.btn_type_4,if (type==4) R.drawable.shape_bg_shop_evaluate_type_s else R.drawable.shape_bg_shop_evaluate_type_n)
        // Overwrites the earlier "type" entry, so the reload below asks for the chosen kind only.
        addRequestBody("type",type)
        refreshData(false)
    }

    override fun initAdapter(): BaseAdapter<CommentBean> {
        Logger.d()
        return object : BaseAdapter<CommentBean>(R.layout.item_shop_evaluate){
            override fun convert(helper: BaseViewHolder, item: CommentBean) {
                // The rating bar and the score text both come from comment_total_score; the text
                // adds the 分 suffix.
                helper.getView<BaseRatingBar>(R.id.rating_bar).rating = item.comment_total_score.toFloat()
                helper.loadAvatar(R.id.iv_avatar,item.user_img)
                    .setText(R.id.tv_name,item.user_nickname)
                    .loadLv(R.id.iv_user_level,item.shopping_level_img)
                    .setText(R.id.tv_time,timeLrsjFormat(item.lrsj))
                    .setText(R.id.tv_score,"${item.comment_total_score}分")
                    .setText(R.id.tv_text,"${item.comment_detail}")
                setImgItem(helper,item)
            }

            fun setImgItem(helper: BaseViewHolder, item: CommentBean) {
                val multiImage = helper.getView<MultiImageView>(R.id.multiImageView)
                // The URL list is built when tapped, not on bind, from the row's current item;
                // entries with no url are skipped.
                multiImage.setOnItemClickListener(object : MultiImageView.OnItemClickListener{
                    override fun onItemClick(v: View?, position: Int) {
                        val list = mutableListOf<String>()
                         item.dynamict_imgList?.forEach {
                             it?.url?.let { url -> list.add(url) }
                         }
                        previewPicturePhotoInfo(this@ShopEvaluateFragment.mContext,list,position)
                    }
                })
                // Rows are recycled, so a review without images must hide the view explicitly, or
                // it would show the previous row's pictures.
                if (listIsNotEmpty(item.dynamict_imgList)){
                    multiImage.list = item.dynamict_imgList
                    multiImage.visibility = View.VISIBLE
                    return
                }
                multiImage.visibility = View.GONE
            }
        }
    }


    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<ShopCommentBean>> {
        // Added on every request, so later pages and filter reloads ask for the same shop.
        httpBody.add(Constants.BUNDLE_SHOP_ID, mShopId)
        return RetrofitManager.getService().getBusinessShopComment(httpBody.toJson())
    }

    override fun resultLoadData(data: ShopCommentBean) {
        // Only the first page refills the header, so loading more pages leaves the counts and
        // buttons untouched.
        if (mPage==0){
            setHeaderData(data)
        }
        for (bean in data.list){
            // Reviews with an empty comment_img keep whatever dynamict_imgList already holds, and
            // setImgItem then hides the image view if that list is empty.
            if (textIsNotEmpty(bean.comment_img)){
                bean.dynamict_imgList = bean.comment_img.fromJsonImgToList()
            }
        }

        setList(data.list)
    }

}
