/*
 * Sets up BGABanner carousels from a list of carousel beans. The bean overload pulls out the image
 * URLs, passes them to the list-of-strings overload, and on a tap maps the position back to its
 * bean to route it. Routing picks a screen by carousel_way unless the caller supplies its own
 * listener.
 */
package com.drarolix.lkhuimeiapp.extension

import android.widget.ImageView
import com.talrovik.nanguai.tuiyou.ui.shop.ShopDetailsActivity
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.checkLogin
import com.drarolix.lkhuimeiapp.load
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanCarousel
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.ui.activity.CustomizedGoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.live.TLiveDetailsActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.ExtensionStatisticsHelps
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.BGABanner

/**
 * Banner封装方法
 * @param onItemClickListener 若需要自定义点击事件
 */
fun BGABanner.init(list: List<BeanCarousel>?, onItemClickListener: ((BeanCarousel, Int) -> Unit)? = null) {
    // On a null list the banner is left untouched, with no data, adapter or delegate set.
    if (list == null) {
        Logger.e("list is null")
        return
    }
    // Images keep the list's order, so a tapped position is also the index into list.
    val images = mutableListOf<String>()
    for (bean in list) {
        images.add(bean.carousel_img)
    }
    this.init(images, { it ->
        if (checkLogin(context)) {
            return@init
        }
        val bean = list[it]
        // The cast throws ClassCastException if the banner's context is not a BaseActivity.
        ExtensionStatisticsHelps.addCarousel(context as BaseActivity, bean.carousel_id.toString())
        if (onItemClickListener == null) {
            val type = bean.carousel_way;
            val key = bean.carousel_url;

            // Any carousel_way other than 2 through 6 does nothing on a tap.
            when (type) {
                2 -> {
                    //                    html
                    WebActivity.start(context, bean.carousel_name, bean.carousel_details)

                }
                3 -> {
//                  网页
                    WebActivity.start(context, bean.carousel_name, bean.carousel_url)

                }
                4 -> {
//            跳转商品
                    val joinType = bean.join_type;
                    // join_type is a string, so it is compared with the constants' string forms; a
                    // goods carousel with another join_type opens nothing.
                    if (joinType == GoodsBean.TYPE_ONE.toString() || joinType == GoodsBean.TYPE_AUCTION.toString()) {
                        //                    普通商品
                        GoodsDetailsActivity.start(context, bean.join_type, key)
                    } else if (joinType == GoodsBean.TYPE_CUSTOMIZED.toString()) {
                        //                    定制商品

                        CustomizedGoodsDetailsActivity.start(context, key?.toIntOrNull() ?: 0)
                    }
                }
                5 -> {
//                    店铺
                    ShopDetailsActivity.start(context, key?.toIntOrNull() ?: 0)
                }
                6 -> {
// 直播
                    TLiveDetailsActivity.start(context, null, null, key, null, 0)
                }
            }
        } else {
            // With a custom listener the built-in routing is skipped, and the listener gets the
            // bean and its position.
            onItemClickListener?.invoke(list[it], it)
        }
    })
}

/**
 * Even with autoPlayAble true, autoplay is turned off for zero or one image, so a single slide
 * does not cycle.
 */
fun BGABanner.init(images: List<String>, onItemClickListener: (Int) -> Unit, autoPlayAble: Boolean = true) {
    if (autoPlayAble) {
        if (listIsEmpty(images) || images.size == 1) {
            setAutoPlayAble(false)
        } else {
            setAutoPlayAble(true)
        }
    } else {
        setAutoPlayAble(false)
    }
    // Data is set before the adapter; each item loads model.toString() as its image URL into the
    // banner's ImageView at that position.
    setData(images, null);
    setAdapter(BGABanner.Adapter<BGABanner, Any> { banner, itemview, model, position ->
        val imageView = banner.getItemImageView(position) as ImageView
        imageView.load(model.toString())
    })
    // Only the position reaches onItemClickListener; the other delegate arguments are not passed
    // on.
    setDelegate { banner, itemview, model, position -> onItemClickListener(position) }
}
