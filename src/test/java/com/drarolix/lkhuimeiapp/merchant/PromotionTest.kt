/*
 * Drives menu 304, the new-people privilege, from application to adding goods. Tapping confirm
 * writes an extlogs row for shop 1 with extension_type 2 and applyZt 2, and the button becomes a
 * disabled "审核中". The test then edits that same server row to applyZt 3. It calls the protected
 * onResume by reflection so the screen reloads the row, and expects the button to open
 * GoodsEditActivity with the new-people price type and goods_type 2.
 */
package com.drarolix.lkhuimeiapp.merchant

import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.business.GoodsExtensionActivity
import com.drarolix.lkhuimeiapp.ui.business.goods_manage.GoodsEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** Workbench promotion menus (300–309): apply for the privilege, once opened add goods to its area. */
class PromotionTest : MerchantTest() {

    @Test
    fun applyForNewPeoplePrivilegeThenAddGoods() {
        val screen = openMenu(workbench(), 304, GoodsExtensionActivity::class.java)
        val confirm = screen.findViewById<TextView>(R.id.btn_confirm)
        confirm.performClick()
        idle()
        // single fails if applying created no row, or more than one, for shop 1 and type 2.
        val log = server.table("extlogs").map { it.asJsonObject }
                .single { it.get("shop_id").asString == "1" && it.get("extension_type").asString == "2" }
        assertEquals("2", log.get("applyZt").asString)
        assertEquals("审核中", confirm.text.toString())
        assertFalse(confirm.isEnabled)

        // the platform opens the privilege; back on the screen the button leads to adding goods
        log.addProperty("applyZt", "3")
        log.addProperty("applyZtStr", "添加商品")
        GoodsExtensionActivity::class.java.getDeclaredMethod("onResume").apply { isAccessible = true }.invoke(screen)
        idle()
        assertEquals("添加商品", confirm.text.toString())
        confirm.performClick()
        val edit = next(screen, GoodsEditActivity::class.java)
        assertEquals(GoodsEditActivity.PROPRICE_TYPE_NEW_PEOPLE, edit.intent.getIntExtra("proprice_type", 0))
        assertEquals(2, edit.intent.getIntExtra("goods_type", 0))
    }
}
