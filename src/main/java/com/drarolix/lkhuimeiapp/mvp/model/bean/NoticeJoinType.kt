/*
 * Pairs two nullable strings in a data class whose equality compares both values.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class NoticeJoinType(var joinType: String?,
                          var type:String?
) {
}
