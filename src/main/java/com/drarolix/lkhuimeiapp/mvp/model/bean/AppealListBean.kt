package com.drarolix.lkhuimeiapp.mvp.model.bean

/**上诉list
 * */
data class AppealListBean(
    var appealList:List<AppealBean>
)
