package com.drarolix.lkhuimeiapp.mvp.model.bean

import java.io.Serializable

/**
 * 图片 JSON 列表 [{"img":"…"}] 的一项
 */
data class ImgBean(var img: String = "") : Serializable

/**
 * 艺术家证书图片，与 ImgBean 同为 {"img":"…"}
 */
typealias CertificatesBean = ImgBean
