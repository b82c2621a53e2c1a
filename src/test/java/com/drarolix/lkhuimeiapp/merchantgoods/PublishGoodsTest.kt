/*
 * Drives goods publishing end to end under Robolectric. Each test reaches GoodsEditActivity from
 * the workbench goods list or the promotion screen, fills the fields shared by every kind through
 * fillCommon, adds the fields for its kind, submits, and then checks the row the server stored in
 * its goods table. text finds a label by a depth-first search of the view tree, row picks the list
 * child holding that label, and lay forces a layout so that RecyclerView children exist before
 * they are searched. Screens opened for a result (parameters, maker info) are built by hand from
 * the recorded intent, and their result is handed back with receiveResult. So the order build,
 * fill, save, receiveResult, idle must hold, or the form never sees the values.
 */
package com.drarolix.lkhuimeiapp.merchantgoods

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.merchantdata.MerchantDataTest
import com.drarolix.lkhuimeiapp.ui.business.GoodsExtensionActivity
import com.drarolix.lkhuimeiapp.ui.business.goods_manage.EditGoodsCustomizedActivity
import com.drarolix.lkhuimeiapp.ui.business.goods_manage.GoodsAutorActivity
import com.drarolix.lkhuimeiapp.ui.business.goods_manage.GoodsEditActivity
import com.drarolix.lkhuimeiapp.ui.business.goods_manage.GoodsParameterActivity
import com.drarolix.lkhuimeiapp.ui.business.goods_manage.ShopGoodsManageActivity
import com.drarolix.lkhuimeiapp.utils.TimeUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** 商品管理 "+": publish new goods through GoodsEditActivity (cover, photos, class, parameters, prices). */
class PublishGoodsTest : MerchantDataTest() {

    /** The view under root showing exactly this text. */
    private fun text(root: View, s: String): View? {
        // The match is on the whole text, so looking for "篆刻" does not hit a label that only
        // contains it, such as "篆刻一口价3501".
        if (root is TextView && root.text.toString() == s) return root
        // Children are searched in index order, and `return it` leaves at once with the first
        // subtree that matches. A null from one child moves on to the next.
        if (root is ViewGroup) for (i in 0 until root.childCount) text(root.getChildAt(i), s)?.let { return it }
        return null
    }

    /** The list row showing this text. */
    private fun row(rv: RecyclerView, s: String) = (0 until rv.childCount).map { rv.getChildAt(it) }.first { text(it, s) != null }

    /**
     * A RecyclerView creates and binds rows only once it is measured and laid out. Only rows that
     * fit in 360 by h pixels exist, so a short list such as the 400-pixel photo grid leaves later
     * rows out of childCount.
     */
    private fun lay(v: View, h: Int = 2000) {
        v.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 360, h)
    }

    /**
     * Form rows reuse the child id et_value, so the row is found first and then its own field. A
     * row id that is absent gives a null that fails with a NullPointerException.
     */
    private fun Activity.value(row: Int, s: String) = findViewById<View>(row).findViewById<EditText>(R.id.et_value).setText(s)

    /** From the workbench goods list: "+" → kind → the publish form. */
    private fun openForm(kind: String): GoodsEditActivity {
        val list = openMenu(workbench(), 201, ShopGoodsManageActivity::class.java).get()
        // The add button belongs to the fragment's view, not the activity's, so it is reached
        // through mFragment and requireView.
        list.mFragment!!.requireView().findViewById<View>(R.id.btn_add).performClick()
        return form(list, kind)
    }

    /** Taps this kind in the list dialog `from` showed; the publish form it opens. */
    private fun form(from: Activity, kind: String): GoodsEditActivity {
        // The kind chooser is taken to be the most recently shown dialog, and `!!` fails the test
        // when no view shows the kind's exact label.
        text(latestDialog().window!!.decorView, kind)!!.performClick()
        // The storage permission is granted before the form starts, so the picture picks in
        // fillCommon run with it already held.
        shadowOf(from.application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return next(from, GoodsEditActivity::class.java)
    }

    /** Fills what every kind needs: name, description, cover, a photo, class 篆刻 and its parameters. */
    private fun fillCommon(edit: GoodsEditActivity, name: String) {
        edit.findViewById<EditText>(R.id.et_name).setText(name)
        edit.findViewById<EditText>(R.id.tv_describe).setText("寿山石印章")
        edit.findViewById<View>(R.id.layout_logo).performClick()
        // The tap on the logo area starts a pick and pickPicture answers it, so the two must stay
        // in this order.
        edit.pickPicture()
        val grid = edit.findViewById<RecyclerView>(R.id.mRecyclerView)
        lay(grid, 400)
        // The last child of the laid-out photo grid is tapped to start the second pick, which the
        // next pickPicture answers.
        grid.getChildAt(grid.childCount - 1).performClick()
        edit.pickPicture()
        // class: the dialog lists the shop's open classes (getShopProClass)
        edit.findViewById<View>(R.id.layout_input_type).performClick()
        // Idling lets the request for the shop's classes finish, so the dialog's list is filled
        // before it is laid out and searched.
        idle()
        val classes = latestDialog().findViewById<RecyclerView>(R.id.mRecyclerView)
        lay(classes)
        row(classes, "篆刻").performClick()
        assertEquals("篆刻", edit.findViewById<View>(R.id.layout_input_type).findViewById<TextView>(R.id.tv_value).text.toString())
        // parameters: the class's template (its 样式 row is filled from the third-level classes)
        edit.findViewById<View>(R.id.layout_input_parameter).performClick()
        // This takes the request the form recorded. Its intent is used both to build
        // GoodsParameterActivity and to route the result back at the end.
        val request = shadowOf(edit).nextStartedActivityForResult
        val params = Robolectric.buildActivity(GoodsParameterActivity::class.java, request.intent).setup().get()
        idle()
        val rows = params.findViewById<RecyclerView>(R.id.mRecyclerView)
        lay(rows, 800)
        val input = row(rows, "印面").findViewById<EditText>(R.id.et_value)
        input.requestFocus()
        input.setText("2x2cm")
        params.findViewById<View>(R.id.btn_save).performClick()
        // This delivers the parameter screen's result code and intent to the form as its activity
        // result. Without it the form has no parameters, and the later check that parametersList
        // contains "2x2cm" fails.
        shadowOf(edit).receiveResult(request.intent, shadowOf(params).resultCode, shadowOf(params).resultIntent)
        idle()
        edit.value(R.id.layout_input_postage, "12")
    }

    /**
     * singleOrNull makes both a missing row and a duplicate name fail. The error carries the
     * latest toast, which usually says why the submit was refused.
     */
    private fun stored(name: String) = rows("goods", "pro_name", name).singleOrNull() ?: throw AssertionError("not stored; toast " + ShadowToast.getTextOfLatestToast())

    @Test
    fun publishFixedPriceGoods() {
        val edit = openForm("一口价")
        fillCommon(edit, "篆刻一口价3501")
        edit.value(R.id.layout_input_sum, "880")
        edit.value(R.id.layout_input_stock, "3")
        edit.findViewById<View>(R.id.btn_add).performClick()
        // The submit is given a longer idle than other steps, so its requests finish before the
        // table is read.
        idle(60)
        val row = stored("篆刻一口价3501")
        // In assertEquals the first argument is the failure message, so a wrong price reports the
        // latest toast.
        assertEquals(ShadowToast.getTextOfLatestToast(), "880", row["pro_price"].asString)
        assertEquals("3", row["pro_stock"].asString)
        // The stored class id is that of the 篆刻 class chosen in fillCommon, so every publish test
        // expects the same value.
        assertEquals("3501", row["class_id"].asString)
        assertEquals("1", row["shop_id"].asString)
        assertEquals("2", row["zt"].asString)   // sent for review
        assert(row["parametersList"].toString().contains("2x2cm"))
        // The form finishing itself is the sign that the save was accepted on the client side.
        assert(edit.isFinishing)
    }

    @Test
    fun publishAuctionGoods() {
        val edit = openForm("竞拍")
        fillCommon(edit, "篆刻竞拍3502")
        edit.value(R.id.layout_input_sum_ensure, "100")
        edit.value(R.id.layout_input_sum_min, "500")
        edit.value(R.id.layout_input_sum_add, "50")
        // start: date then time picker; end: 24 hours after the start
        pickDateAndTime(edit.findViewById(R.id.layout_input_start_time))
        edit.findViewById<View>(R.id.layout_input_end_time).performClick()
        // The end-time dialog lists durations as decimal hours, and this exact label picks the
        // span described above.
        text(latestDialog().window!!.decorView, "24.0小时")!!.performClick()
        edit.findViewById<View>(R.id.btn_add).performClick()
        idle(60)
        val row = stored("篆刻竞拍3502")
        assertEquals(ShadowToast.getTextOfLatestToast(), "500", row["pro_starting_amount"].asString)
        assertEquals("50", row["pro_range"].asString)
        assertEquals("100", row["pro_bond"].asString)
        assertEquals("3501", row["class_id"].asString)
        // The expected end is read from the form's own pro_time_end, so the test checks what was
        // sent rather than repeating the date arithmetic.
        assertEquals(edit.pro_time_end, row["pro_time_end"].asString)
        // For an auction the stored row carries the same id in both proauction_id and pro_id.
        assertEquals(row["proauction_id"].asString, row["pro_id"].asString)
    }

    @Test
    fun publishBoutiqueGoodsFromPromotion() {
        // shop 1 has the 精品优选 privilege open: its button leads to adding goods
        server.table("extlogs").add(JsonParser.parseString("""{"id":"3550","shop_id":"1","extension_type":"3","extensionZt":"1","applyZt":"3","applyZtStr":"添加商品"}"""))
        val promo = openMenu(workbench(), 302, GoodsExtensionActivity::class.java).get()
        promo.findViewById<View>(R.id.btn_confirm).performClick()
        // The same kind dialog is used, but it is reached from the promotion screen, which is why
        // the form asks for detail images here.
        val edit = form(promo, "一口价")
        fillCommon(edit, "篆刻精品3550")
        // a promo type also needs detail images
        val details = edit.findViewById<RecyclerView>(R.id.mRecyclerView2)
        lay(details, 400)
        details.getChildAt(details.childCount - 1).performClick()
        edit.pickPicture()
        edit.value(R.id.layout_input_sum, "990")
        edit.value(R.id.layout_input_stock, "1")
        edit.findViewById<View>(R.id.btn_add).performClick()
        idle(60)
        val row = stored("篆刻精品3550")
        // The table keeps values as strings, so the form's constant is compared through toString.
        assertEquals(GoodsEditActivity.PROPRICE_TYPE_BOUTIQUE.toString(), row["proprice_type"].asString)
        assert(row["pro_details"].asString.contains("img"))
    }

    @Test
    fun editCustomizedGoodsMakerInfo() {
        val img = server.baseUrl + "file/g105.png"
        // The raw string keeps the backslashes. Embedded as "pro_img":"$imgs", they become escaped
        // quotes, so the field parses as the text [{"img":"…"}] and not as a nested array.
        val imgs = """[{\"img\":\"$img\"}]"""
        server.table("goods").add(JsonParser.parseString("""{"pro_id":"3551","id":3551,"procustomized_id":"3551","type":"3","shop_id":"1",
            "manage":"6","types_pro":"3","zt":"3","pro_name":"定制印章3551","pro_describe":"定制寿山石印章","pro_logo":"$img","pro_img":"$imgs",
            "pro_details":"$imgs","class_id":"3501","class_name":"篆刻","pro_postage":"0","pro_free_shipping":"1","pro_price":"600",
            "pro_market_price":"800","pro_number":"","pro_high_nums":5,"pro_low_nums":1,"pro_time_end":"2030-12-31 20:00:00",
            "pro_production_cycle":"2031-01-31 20:00:00","pro_users_name":"张三","pro_users_ages":"1970-01-01","pro_users_synopsis":"篆刻名家",
            "pro_industry_certificate":"$imgs","parametersList":[{"parameters_id":1,"parameters_name":"印面","parameters_content":"2x2cm"}]}"""))
        // 原创定制 tab, 已下架 (draft): 编辑
        val list = openMenu(workbench(), 201, ShopGoodsManageActivity::class.java).get()
        // The index into fragments must match the pager item set here, or the page read below is a
        // different tab.
        list.mFragment!!.requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = 6
        idle()
        val page = list.mFragment!!.fragments[6].requireView()
        page.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(1)!!.select()
        idle()
        val rv = page.findViewById<RecyclerView>(R.id.mRecyclerView)
        lay(rv)
        // The row is found by the seeded name, and its btn_left opens the customized-goods editor.
        row(rv, "定制印章3551").findViewById<View>(R.id.btn_left).performClick()
        val edit = next(list, EditGoodsCustomizedActivity::class.java)
        idle()
        // maker info: the form shows what is stored; change the name and the intro
        edit.findViewById<View>(R.id.layout_input_customized_info).performClick()
        val request = shadowOf(edit).nextStartedActivityForResult
        val maker = Robolectric.buildActivity(GoodsAutorActivity::class.java, request.intent).setup().get()
        val name = maker.findViewById<View>(R.id.layout_input_name).findViewById<EditText>(R.id.et_value)
        // The maker screen is filled from the stored row, so the seeded maker name must appear
        // before it is changed.
        assertEquals("张三", name.text.toString())
        name.setText("李四")
        maker.findViewById<EditText>(R.id.tv_describe).setText("寿山石篆刻传人")
        maker.findViewById<View>(R.id.btn_save).performClick()
        idle()
        // The result goes back only after save and idle, so the maker screen's result intent is
        // already set when it is delivered.
        shadowOf(edit).receiveResult(request.intent, shadowOf(maker).resultCode, shadowOf(maker).resultIntent)
        // a new end time, date then time
        pickDateAndTime(edit.findViewById(R.id.layout_input_end_time))
        edit.findViewById<View>(R.id.btn_add).performClick()
        idle(60)
        // The row is found by procustomized_id, and single proves the edit updated the seeded row
        // instead of adding a second one.
        val row = rows("goods", "procustomized_id", "3551").single()
        assertEquals(ShadowToast.getTextOfLatestToast(), "李四", row["pro_users_name"].asString)
        assertEquals("寿山石篆刻传人", row["pro_users_synopsis"].asString)
        // Maker age was not touched on the maker screen, so the stored value must survive the
        // round trip unchanged.
        assertEquals("1970-01-01", row["pro_users_ages"].asString)
        // stored as the customized goods page reads it back (with seconds)
        assertEquals(edit.pro_time_end, row["pro_time_end"].asString)
        // A non-null parse shows the stored end time keeps the full date-and-time form that
        // TimeUtils.timeParse reads.
        assertNotNull(TimeUtils.timeParse(row["pro_time_end"].asString))
        assert(edit.isFinishing)
    }
}
