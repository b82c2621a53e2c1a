/*
 * Registers a fixed table of paths with ARouter by hand, one route group per path, so ARouter can
 * resolve these classes at run time.
 */
package com.drarolix.lkhuimeiapp.api

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.business.ShopOrderDetailsActivity
import com.drarolix.lkhuimeiapp.ui.order.OrderDetailsActivity
import com.drarolix.lkhuimeiapp.ui.remittance.RemittanceDetailsActivity
import com.talrovik.nanguai.tuiyou.ui.shop.ShopDetailsActivity

/**
 * ARouter 路由：构建时没有生成路由表，聊天（TUIKit）卡片和 ChatActivity 用到的路径在这里登记
 */
object AppRoutes {
    private val routes = mapOf(
            "/api/AppData" to AppData::class.java,
            "/activity/GoodsDetailsActivity" to GoodsDetailsActivity::class.java,
            "/order/OrderDetailsActivity" to OrderDetailsActivity::class.java,
            "/business/ShopOrderDetailsActivity" to ShopOrderDetailsActivity::class.java,
            "/remittance/RemittanceDetailsActivity" to RemittanceDetailsActivity::class.java,
            "/shop/ShopDetailsActivity" to ShopDetailsActivity::class.java)

    /** 在 ARouter.init 之后调用；每个路径一组（组名是路径的第一段） */
    fun register() {
        routes.forEach { (path, cls) ->
            val type = if (IProvider::class.java.isAssignableFrom(cls)) RouteType.PROVIDER else RouteType.ACTIVITY
            // The group is the first path segment: "/order/OrderDetailsActivity" splits into "",
            // "order" and the class name, so index 1 gives "order"; -1 and Int.MIN_VALUE fill the
            // priority and extra arguments.
            ARouter.getInstance().addRouteGroup { it[path] = RouteMeta.build(type, cls, path, path.split("/")[1], -1, Int.MIN_VALUE) }
        }
    }
}
