package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.drarolix.lkhuimeiapp.view.MultiImageView

/**上诉
 * */
data class AppealBean (
    var appeal_certificate_img:String,
    var appeal_certificate_name:String,
    var dynamict_imgList:List<MultiImageView.PhotoInfo>?=null,
    var appeal_id:Int,  //上诉id
    var appeal_shtime:Any?,  //审核时间
    var bz:String,
    var fine_id:Int,  //违规id
    var gxsj:String,  //更新时间
    var lrsj:String,  //   录入时间,
    var lrzh:Any? ,  //录入账号
    var shop_id:Int,  //    上诉用户id
    var zt:Int   //状态:1通过；0不通过
)
