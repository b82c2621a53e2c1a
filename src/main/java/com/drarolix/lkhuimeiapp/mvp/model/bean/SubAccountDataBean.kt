/*
 * Pairs a SubAccountBean list with a FunctionBean list; neither has a default, so both must be
 * passed.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class SubAccountDataBean(
    var subList: List<SubAccountBean>,
    var functionList: List<FunctionBean>
)
