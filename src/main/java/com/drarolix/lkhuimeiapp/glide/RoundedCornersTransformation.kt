package com.drarolix.lkhuimeiapp.glide

/**
 * 圆角转换：RoundedCornersTransformation(radius, margin) 就是 GlideRoundTransform（radius 单位 dp，margin 只支持 0）；
 * radius 取 Integer.MAX_VALUE 时为圆形/胶囊形。
 */
typealias RoundedCornersTransformation = GlideRoundTransform
