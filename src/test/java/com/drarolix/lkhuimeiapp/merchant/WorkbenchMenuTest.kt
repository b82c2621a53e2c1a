/*
 * Opens every workbench menu from a single workbench instance. Each menu is found by its server
 * icon id and is expected to start the screen mapped to it.
 */
package com.drarolix.lkhuimeiapp.merchant

import com.drarolix.lkhuimeiapp.ui.activity.CouponsActivity
import com.drarolix.lkhuimeiapp.ui.business.*
import com.drarolix.lkhuimeiapp.ui.business.goods_manage.ShopGoodsManageActivity
import com.drarolix.lkhuimeiapp.ui.business.reputation.ReputationSystemActivity
import com.drarolix.lkhuimeiapp.ui.business.statistics.*
import org.junit.Test

/** Every workbench menu (server icon ids) opens its screen, which loads without a fault. */
class WorkbenchMenuTest : MerchantTest() {

    @Test
    fun everyMenuOpensItsScreen() {
        val biz = workbench()
        // Both 206 and 302 lead to GoodsExtensionActivity. mapOf keeps insertion order, so the
        // menus are tapped in the listed order, all on the same workbench, with no return to it
        // between taps.
        mapOf(200 to BusinessShopDataActivity::class.java, 201 to ShopGoodsManageActivity::class.java,
                202 to ShopOrderActivity::class.java, 203 to BusinessStatisticsActivity::class.java,
                204 to BusinessStatisticsLiveActivity::class.java, 205 to BusinessStatisticsManagementActivity::class.java,
                207 to BusinessStatisticsPropertyActivity::class.java, 208 to ManageSettlementActivity::class.java,
                209 to ManagementClassActivity::class.java, 210 to ReputationSystemActivity::class.java,
                211 to CouponsActivity::class.java, 212 to ShopFansActivity::class.java,
                213 to WorksManageActivity::class.java, 214 to BusinessNewsExamineListActivity::class.java,
                206 to GoodsExtensionActivity::class.java, 302 to GoodsExtensionActivity::class.java
        ).forEach { (icon, type) -> openMenu(biz, icon, type) }
    }
}
