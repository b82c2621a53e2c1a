/*
 * Buys banner slot 3300 through icon 309 and then uploads its picture for review. row finds a slot
 * row by title on the BannerPopularizeFragment page of a given type, after laying that page's list
 * out tall. Each step checks the extapplies row the server writes.
 */
package com.drarolix.lkhuimeiapp.merchantads

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.merchantdata.MerchantDataTest
import com.drarolix.lkhuimeiapp.ui.business.GoodsExtensionActivity
import com.drarolix.lkhuimeiapp.ui.business.banner.BannerPopularizeActivity
import com.drarolix.lkhuimeiapp.ui.business.banner.BannerPopularizeFragment
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Banner promotion slots (workbench icon 309, privilege open for shop 1 in seed row extlogs 3301). */
class BannerSlotsTest : MerchantDataTest() {

    /** The slot row titled so on the page of this type (laid out tall so its rows have views). */
    private fun row(screen: FragmentActivity, type: Int, title: String): View {
        // The pages are BannerPopularizeFragments told apart by mType. first throws if no page of
        // that type has been created yet.
        val page = screen.supportFragmentManager.fragments.filterIsInstance<BannerPopularizeFragment>().first { it.mType == type }
        val rv = layOut(page.requireView().findViewById(R.id.mRecyclerView))
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_title).text == title }
    }

    /**
     * Returns the same RecyclerView after sizing it, so it can be chained. At 360 by 3000 every
     * row gets a view.
     */
    private fun layOut(rv: RecyclerView) = rv.apply {
        measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 360, 3000)
    }

    @Test
    fun buySlotThenUploadBannerForReview() {
        val biz = workbench()
        // icon 309 is the last of the promotion menu: lay the menu out so every icon has a view
        layOut(biz.findViewById(R.id.mRecyclerView_extension))
        val ext = openMenu(biz, 309, GoodsExtensionActivity::class.java).get()
        ext.findViewById<View>(R.id.btn_confirm).performClick()
        val screen = open(ext, BannerPopularizeActivity::class.java).get()

        // 抢购推广: join the server's slot, paying for its 100 clicks
        row(screen, BannerPopularizeFragment.TYPE_LIST, "分类页轮播图推广位").findViewById<View>(R.id.iv_photo).performClick()
        (latestDialog() as TipsDialog).findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        // single proves the purchase made exactly one application for this slot, with its 100
        // clicks stored as extension_num.
        val apply = rows("extapplies", "carousel_position", "3300").single()
        assertEquals("1", apply.get("shop_id").asString)
        assertEquals("100", apply.get("extension_num").asString)

        // 查看推广 lists it, waiting for its banner; upload one for review
        val mine = row(screen, BannerPopularizeFragment.TYPE_MY, "分类页轮播图推广位")
        assertEquals("未开始", mine.findViewById<TextView>(R.id.tv_completed).text.toString())
        mine.findViewById<View>(R.id.iv_photo).performClick()
        screen.pickPicture()
        // The application row is read again after the upload and must now hold a server file path
        // in carousel_img.
        val img = rows("extapplies", "carousel_position", "3300").single().get("carousel_img").asString
        assertTrue(img.contains("/file/"))
        // The row is looked up afresh instead of reusing mine, since that view may be stale once
        // the list reloads.
        assertEquals("审核中", row(screen, BannerPopularizeFragment.TYPE_MY, "分类页轮播图推广位").findViewById<TextView>(R.id.tv_completed).text.toString())
    }
}
