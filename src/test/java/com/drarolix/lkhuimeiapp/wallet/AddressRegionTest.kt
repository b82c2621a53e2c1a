/*
 * Adds an address through the three-level region picker and checks what is saved. The add-address
 * screen starts the picker for a result, and the test taps a province, then a city, then a county;
 * each tap loads the next level from the server. Because the result has to be handed back by hand,
 * the request intent is kept before the picker is taken from the started-activity queue. The saved
 * address row must hold the region text and the ids of the picked city and county.
 */
package com.drarolix.lkhuimeiapp.wallet

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.order.invoke
import com.drarolix.lkhuimeiapp.order.launch
import com.drarolix.lkhuimeiapp.order.rowView
import com.drarolix.lkhuimeiapp.order.rows
import com.drarolix.lkhuimeiapp.ui.activity.AddAddressActivity
import com.drarolix.lkhuimeiapp.ui.activity.AddressListActivity
import com.drarolix.lkhuimeiapp.ui.activity.AddressSelectorActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AddressRegionTest : AppTest() {

    /** Taps the row named [name] in the picker's list [listId] (its next level loads from the server). */
    private fun pick(screen: Activity, listId: Int, name: String) {
        val list = screen.findViewById<RecyclerView>(listId)
        // Called only for its effect: it binds row 0 so the list is populated before itemCount is
        // read.
        rowView(list, 0)
        // first throws if no row shows that name, which fails the test with the name missing from
        // the list.
        val row = (0 until list.adapter!!.itemCount).first { rowView(list, it).findViewById<TextView>(R.id.tv_name).text == name }
        rowView(list, row).performClick()
        // The next level is loaded from the server after the tap, so the looper is run before the
        // next list is read.
        idle()
    }

    /** New address: province → city → county in the region picker, then saved for the user. */
    @Test
    fun addAddressWithRegionPicker() {
        login()
        val list = launch(AddressListActivity::class.java) { AddressListActivity.start(it, AddressListActivity.TYPE_MANAGE) }
        list.findViewById<View>(R.id.tv_add_address).performClick()
        val add = next(list, AddAddressActivity::class.java)
        add.findViewById<EditText>(R.id.et_name).setText("区域测试人")
        add.findViewById<EditText>(R.id.et_phone).setText("13800000001")
        add.findViewById<EditText>(R.id.et_address).setText("望京街2号")
        add.findViewById<View>(R.id.btn_address).performClick()
        // The request is peeked, not taken, so that next() can still find the picker; its intent
        // is needed later to deliver the result.
        val request = shadowOf(add).peekNextStartedActivityForResult()
        val picker = next(add, AddressSelectorActivity::class.java)
        pick(picker, R.id.recycler_view1, "北京市")
        // 北京市 appears at both the province and the city level, so it is picked twice.
        pick(picker, R.id.recycler_view2, "北京市")
        pick(picker, R.id.recycler_view3, "朝阳区")
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The picker's result is delivered to the add screen by hand, and that call is what fills
        // tv_address.
        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        assertEquals("北京市北京市朝阳区", add.findViewById<TextView>(R.id.tv_address).text.toString())
        add.findViewById<View>(R.id.commit_btn).performClick()
        idle()
        val row = server.rows("addresses").last { it("address_person") == "区域测试人" }
        // The county is stored in address_area_id and the city in address_city_id.
        assertEquals("110105", row("address_area_id"))
        assertEquals("110100", row("address_city_id"))
        assertEquals("北京市北京市朝阳区", row("address_region"))
    }
}
