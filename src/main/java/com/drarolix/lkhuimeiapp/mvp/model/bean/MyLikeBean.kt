/*
 * A multi-type list item whose itemType is always 0, so all instances share one view type.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class MyLikeBean : MultiItemEntity{

    override val itemType: Int get() {
        return 0;
    }
}
