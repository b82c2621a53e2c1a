package com.drarolix.lkhuimeiapp.merchantgoods

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.merchantdata.MerchantDataTest
import com.drarolix.lkhuimeiapp.ui.business.goods_manage.GoodsEditActivity
import com.drarolix.lkhuimeiapp.ui.business.goods_manage.GoodsParameterActivity
import com.drarolix.lkhuimeiapp.ui.business.goods_manage.ShopGoodsManageActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** 商品管理 "+": publish new goods through GoodsEditActivity (cover, photos, class, parameters, prices). */
class PublishGoodsTest : MerchantDataTest() {

    /** The view under root showing exactly this text. */
    private fun text(root: View, s: String): View? {
        if (root is TextView && root.text.toString() == s) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) text(root.getChildAt(i), s)?.let { return it }
        return null
    }

    /** The list row showing this text. */
    private fun row(rv: RecyclerView, s: String) = (0 until rv.childCount).map { rv.getChildAt(it) }.first { text(it, s) != null }

    private fun lay(v: View, h: Int = 2000) {
        v.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 360, h)
    }

    /** Answers the picker the activity opened last with one PNG (then waits: the picker ignores a second open within 800 ms). */
    private fun Activity.pick() {
        val file = File.createTempFile("pick", ".png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val media = LocalMedia().apply { path = file.path; realPath = file.path; compressPath = file.path; isCompressed = true; mimeType = "image/png" }
        val request = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        idle(45)
    }

    private fun Activity.value(row: Int, s: String) = findViewById<View>(row).findViewById<EditText>(R.id.et_value).setText(s)

    /** From the workbench goods list: "+" → kind → the publish form. */
    private fun openForm(kind: String): GoodsEditActivity {
        val list = openMenu(workbench(), 201, ShopGoodsManageActivity::class.java).get()
        list.mFragment!!.requireView().findViewById<View>(R.id.btn_add).performClick()
        text(latestDialog().window!!.decorView, kind)!!.performClick()
        shadowOf(list.application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return next(list, GoodsEditActivity::class.java)
    }

    /** Fills what every kind needs: name, description, cover, a photo, class 篆刻 and its parameters. */
    private fun fillCommon(edit: GoodsEditActivity, name: String) {
        edit.findViewById<EditText>(R.id.et_name).setText(name)
        edit.findViewById<EditText>(R.id.tv_describe).setText("寿山石印章")
        edit.findViewById<View>(R.id.layout_logo).performClick()
        edit.pick()
        val grid = edit.findViewById<RecyclerView>(R.id.mRecyclerView)
        lay(grid, 400)
        grid.getChildAt(grid.childCount - 1).performClick()
        edit.pick()
        // class: the dialog lists the shop's open classes (getShopProClass)
        edit.findViewById<View>(R.id.layout_input_type).performClick()
        idle()
        val classes = latestDialog().findViewById<RecyclerView>(R.id.mRecyclerView)
        lay(classes)
        row(classes, "篆刻").performClick()
        assertEquals("篆刻", edit.findViewById<View>(R.id.layout_input_type).findViewById<TextView>(R.id.tv_value).text.toString())
        // parameters: the class's template (its 样式 row is filled from the third-level classes)
        edit.findViewById<View>(R.id.layout_input_parameter).performClick()
        val request = shadowOf(edit).nextStartedActivityForResult
        val params = Robolectric.buildActivity(GoodsParameterActivity::class.java, request.intent).setup().get()
        idle()
        val rows = params.findViewById<RecyclerView>(R.id.mRecyclerView)
        lay(rows, 800)
        val input = row(rows, "印面").findViewById<EditText>(R.id.et_value)
        input.requestFocus()
        input.setText("2x2cm")
        params.findViewById<View>(R.id.btn_save).performClick()
        shadowOf(edit).receiveResult(request.intent, shadowOf(params).resultCode, shadowOf(params).resultIntent)
        idle()
        edit.value(R.id.layout_input_postage, "12")
    }

    private fun stored(name: String) = rows("goods", "pro_name", name).singleOrNull() ?: throw AssertionError("not stored; toast " + ShadowToast.getTextOfLatestToast())

    @Test
    fun publishFixedPriceGoods() {
        val edit = openForm("一口价")
        fillCommon(edit, "篆刻一口价3501")
        edit.value(R.id.layout_input_sum, "880")
        edit.value(R.id.layout_input_stock, "3")
        edit.findViewById<View>(R.id.btn_add).performClick()
        idle(60)
        val row = stored("篆刻一口价3501")
        assertEquals(ShadowToast.getTextOfLatestToast(), "880", row["pro_price"].asString)
        assertEquals("3", row["pro_stock"].asString)
        assertEquals("3501", row["class_id"].asString)
        assertEquals("1", row["shop_id"].asString)
        assertEquals("2", row["zt"].asString)   // sent for review
        assert(row["parametersList"].toString().contains("2x2cm"))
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
        edit.findViewById<View>(R.id.layout_input_start_time).performClick()
        (latestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1)
        (latestDialog() as TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1)
        edit.findViewById<View>(R.id.layout_input_end_time).performClick()
        text(latestDialog().window!!.decorView, "24.0小时")!!.performClick()
        edit.findViewById<View>(R.id.btn_add).performClick()
        idle(60)
        val row = stored("篆刻竞拍3502")
        assertEquals(ShadowToast.getTextOfLatestToast(), "500", row["pro_starting_amount"].asString)
        assertEquals("50", row["pro_range"].asString)
        assertEquals("100", row["pro_bond"].asString)
        assertEquals("3501", row["class_id"].asString)
        assertEquals(edit.pro_time_end, row["pro_time_end"].asString)
        assertEquals(row["proauction_id"].asString, row["pro_id"].asString)
    }
}
