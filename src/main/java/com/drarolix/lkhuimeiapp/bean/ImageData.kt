package com.drarolix.lkhuimeiapp.bean

import com.drarolix.lkhuimeiapp.mvp.model.bean.ImgBean

/**
 * 提交图片列表 [{"img":"…"}] 时的一项，与 ImgBean 相同
 */
typealias ImageData = ImgBean
