/*
 * Seeds goods and orders rows straight into the fake server, opens 商品管理 from workbench menu 201
 * and checks that the row buttons change the stored fields. item moves the outer ViewPager to a
 * tab index and finds the row by goods name in that page's RecyclerView. After each click, idle
 * lets the request reach the server before row re-reads the table. The seeded manage, types_pro
 * and zt values decide the tab and state a goods row is listed under, so each seed is matched to
 * the tab index the test opens.
 */
package com.drarolix.lkhuimeiapp.merchant

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.business.goods_manage.GoodsEditActivity
import com.drarolix.lkhuimeiapp.ui.business.goods_manage.ShopGoodsManageActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** 商品管理 (workbench menu 201): the tabs list the shop's goods by state; the row buttons act on them. */
class GoodsManageTest : MerchantTest() {

    /**
     * Parses the JSON and appends it to the table; the row stays there for the rest of this test's
     * server.
     */
    private fun add(table: String, json: String) = server.table(table).add(JsonParser.parseString(json))

    /**
     * Null when no row has that key value; a row without the key does not match.
     */
    private fun row(table: String, key: String, id: String): JsonObject? =
            server.table(table).map { it.asJsonObject }.firstOrNull { it.get(key)?.asString == id }

    /** Shows the tab and answers the list row that shows this goods name. */
    private fun item(screen: ShopGoodsManageActivity, tab: Int, name: String): View {
        // The page fragments are indexed by tab, so fragments[tab] is the page the ViewPager has
        // just shown.
        val pages = screen.mFragment!!
        // Setting currentItem and then idling lets the page load its list before it is searched.
        pages.requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = tab
        idle()
        val rv = pages.fragments[tab].requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        return rowOf(rv, name)
    }

    @Test
    fun unshelveRelistAndAskToPay() {
        add("goods", """{"pro_id":"9101","id":9101,"shop_id":"1","manage":"3","types_pro":"2","zt":"0","pro_name":"管理一口价"}""")
        add("goods", """{"pro_id":"9102","id":9102,"proauction_id":"9102","shop_id":"1","manage":"0","types_pro":"1","zt":"0","pro_stream_beat_up":"0","pro_name":"管理竞拍"}""")
        add("goods", """{"pro_id":"9103","id":9103,"shop_id":"1","manage":"1","types_pro":"1","pro_name":"管理中拍","order_id":"9103","is_pay":"0"}""")
        add("orders", """{"order_id":"9103","shop_id":"1","user_id":"1","pro_id":"9103","pro_name":"管理中拍","order_pro_cost":"300","order_total_favorableprice":"0","zt":"2"}""")
        val screen = openMenu(workbench(), 201, ShopGoodsManageActivity::class.java)

        // 一口价: 下架
        val fixed = item(screen, 4, "管理一口价").findViewById<TextView>(R.id.btn_right)
        assertEquals("下架", fixed.text.toString())
        fixed.performClick()
        idle()
        // 下架 sets the goods' zt to "3".
        assertEquals("3", row("goods", "pro_id", "9101")!!.get("zt").asString)

        // 竞拍: the switch turns on auto-relisting after a failed auction
        item(screen, 1, "管理竞拍").findViewById<View>(R.id.switch_up).performClick()
        idle()
        // The switch writes pro_stream_beat_up as "1".
        assertEquals("1", row("goods", "pro_id", "9102")!!.get("pro_stream_beat_up").asString)

        // 已中拍, not paid: 催付款 reminds the buyer once
        val remind = item(screen, 2, "管理中拍").findViewById<TextView>(R.id.btn_left)
        assertEquals("催付款", remind.text.toString())
        remind.performClick()
        idle()
        // 催付款 marks the order with is_cuishou "1".
        assertEquals("1", row("orders", "order_id", "9103")!!.get("is_cuishou").asString)
    }

    @Test
    fun customGoodsDraftShowsItsState() {
        add("goods", """{"pro_id":"9104","id":9104,"shop_id":"1","manage":"6","zt":"3","pro_name":"订制草稿"}""")
        val screen = openMenu(workbench(), 201, ShopGoodsManageActivity::class.java)
        // 订制 (tab 6) keeps its drafts under 已下架, with the state in the row
        screen.mFragment!!.requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = 6
        idle()
        // Inside page 6, tab 1 of the page's own TabLayout is the 已下架 list.
        screen.mFragment!!.fragments[6].requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.mTabLayout).getTabAt(1)!!.select()
        idle()
        // item sets the same page again, so the inner tab chosen above is kept.
        val state = item(screen, 6, "订制草稿").findViewById<TextView>(R.id.tv_count)
        assertEquals(View.VISIBLE, state.visibility)
        assertEquals("草稿箱", state.text.toString())
    }

    @Test
    fun editAndRelistFixedPriceGoods() {
        // The image is served by the fake server, so the edit form can load it.
        val img = server.baseUrl + "file/g101.png"
        add("goods", """{"pro_id":"9511","id":9511,"proprice_id":"9511","shop_id":"1","manage":"3","types_pro":"2","zt":"3",
            "proprice_type":1,"pro_name":"改前9511","pro_describe":"旧描述","pro_logo":"$img","pro_img":"[{\"img\":\"$img\"}]",
            "class_id":"1","class_name":"书画","pro_postage":"10","pro_price":"500","pro_stock":1,"pro_free_shipping":"0",
            "pro_sistribution_ratio":"0","pro_number":"","pro_bond":"","pro_starting_amount":"","pro_range":"",
            "parametersList":[{"parameters_id":1,"parameters_name":"尺寸","parameters_content":"50x50"}]}""")
        val list = openMenu(workbench(), 201, ShopGoodsManageActivity::class.java)
        // 一口价 (下架): 编辑 opens the form with the goods loaded; 上架 saves it listed again
        list.mFragment!!.requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = 4
        idle()
        // the tab opens on 已上架; the goods sits under 已下架
        val header = list.mFragment!!.fragments[4].requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.mTabLayout)
        // The page opens on inner tab 0 (已上架), so tab 1 is selected to reach the listed-off goods.
        header.getTabAt(1)!!.select()
        idle()
        item(list, 4, "改前9511").findViewById<View>(R.id.btn_left).performClick()
        val edit = next(list, GoodsEditActivity::class.java)
        val name = edit.findViewById<android.widget.EditText>(R.id.et_name)
        assertEquals("改前9511", name.text.toString())
        name.setText("改后9511")
        edit.findViewById<View>(R.id.btn_add).performClick()
        // idle(60) leaves time for the form's save request to finish.
        idle(60)
        val row = row("goods", "pro_id", "9511")!!
        // The latest toast is the failure message, so a refused save shows its reason.
        assertEquals(ShadowToast.getTextOfLatestToast(), "改后9511", row.get("pro_name").asString)
        // 上架 stores the goods as zt "0" while the unchanged postage of 10 is kept.
        assertEquals("0", row.get("zt").asString)
        assertEquals("10", row.get("pro_postage").asString)
    }
}
