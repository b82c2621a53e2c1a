/*
 * Converts a promotion-plan product record, whose fields are all nullable and default to null, to
 * and from GoodsBean by copying the same thirteen fields one by one. The two companion functions
 * are meant as inverses, but only toGoods substitutes or enforces values for missing shop and
 * extension data.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 描述：推广计划商品
 */
data class ExtensionGoodsBean(
        var class_id: String? = null,
        var class_name:String? = null,
        var num: String? = null,
        var pro_id: String? = null,
        var pro_logo: String? = null,
        var pro_name: String? = null,
        var pro_price: String? = null,
        var shop_id: Int? = null,
        var extension_num: Int? = null,
        var type: String? = null,
        var up_class_id: String? = null,
        var up_class_name: String? = null,
        var zt: String? = null) {
    companion object {
        /**
         * Builds a fresh GoodsBean field by field. extension_num must be set beforehand, because
         * the !! throws NullPointerException when it is null.
         */
        fun toGoods(goods: ExtensionGoodsBean): GoodsBean {
            val bean = GoodsBean()
            bean.class_id = goods.class_id
            bean.class_name = goods.class_name
            bean.num = goods.num
            bean.pro_id = goods.pro_id
            bean.pro_logo = goods.pro_logo
            bean.pro_name = goods.pro_name
            bean.pro_price = goods.pro_price
            // A missing shop id becomes 0. For example, shop_id = null goes out as 0, and
            // fromGoods then brings back 0, not null.
            bean.shop_id = goods.shop_id ?: 0
            bean.extension_num = goods.extension_num!!
            bean.type = goods.type
            bean.up_class_id = goods.up_class_id
            bean.up_class_name = goods.up_class_name
            bean.zt = goods.zt
            return bean
        }

        /**
         * Performs the reverse copy into a new bean with every field starting at null. No checks
         * or substitutions are made, so values arrive exactly as GoodsBean holds them.
         */
        fun fromGoods(goods: GoodsBean): ExtensionGoodsBean {
            val bean = ExtensionGoodsBean()
            bean.class_id = goods.class_id
            bean.class_name = goods.class_name
            bean.num = goods.num
            bean.pro_id = goods.pro_id
            bean.pro_logo = goods.pro_logo
            bean.pro_name = goods.pro_name
            bean.pro_price = goods.pro_price
            bean.shop_id = goods.shop_id
            bean.extension_num = goods.extension_num
            bean.type = goods.type
            bean.up_class_id = goods.up_class_id
            bean.up_class_name = goods.up_class_name
            bean.zt = goods.zt
            return bean
        }
    }

}
