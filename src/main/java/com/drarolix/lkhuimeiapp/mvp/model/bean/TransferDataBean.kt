/*
 * Wraps exactly one TransferBean under the property transfer, which cannot be null.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class TransferDataBean(
    val transfer: TransferBean
)
