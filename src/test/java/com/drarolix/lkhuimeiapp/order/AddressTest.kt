/*
 * Checks the address list in its two modes. In manage mode, a long press deletes a seeded address
 * on the server. In select mode, a tap returns the address to the caller and closes the list.
 * addressList() logs in, starts the screen the way a caller would through
 * AddressListActivity.start from a plain host, and then builds it from the started intent.
 */
package com.drarolix.lkhuimeiapp.order

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.bean.AddressBean
import com.drarolix.lkhuimeiapp.ui.activity.AddAddressActivity
import com.drarolix.lkhuimeiapp.ui.activity.AddressListActivity
import com.drarolix.lkhuimeiapp.ui.activity.AddressSelectorActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AddressTest : AppTest() {

    private fun addressList(type: Int): AddressListActivity {
        login()
        // A bare host activity receives the start call, so the screen is built from exactly the
        // intent its launcher creates.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AddressListActivity.start(host, type)
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(AddressListActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun tapRow(list: RecyclerView, position: Int) {
        rowView(list, position).performClick()
        idle()
    }

    @Test
    fun deleteAddressByLongPress() {
        server.table("addresses").add(JsonObject().apply {
            addProperty("address_id", "8001"); addProperty("user_id", "1"); addProperty("address_person", "旧地址")
            addProperty("address_phone", "13800000001"); addProperty("address_region", "北京市"); addProperty("address_detail", "旧街")
        })
        val screen = addressList(AddressListActivity.TYPE_MANAGE)
        val list = findFirst(screen.window.decorView, RecyclerView::class.java)!!
        // Waits for the first row so the adapter has loaded before itemCount is read below.
        rowView(list, 0)
        // The seeded row is found by its person name rather than by position, since other
        // addresses share the list.
        val row = (0 until list.adapter!!.itemCount).first { rowView(list, it).findViewById<TextView>(R.id.tv_name).text == "旧地址" }
        rowView(list, row).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertTrue(server.rows("addresses").none { it("address_id") == "8001" })
    }

    @Test
    fun pickAddressReturnsIt() {
        val screen = addressList(AddressListActivity.TYPE_SELECT)
        clickRow(screen.window.decorView)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val picked = shadowOf(screen).resultIntent.getSerializableExtra(Constants.BUNDLE_DATA) as AddressBean
        // The returned AddressBean is the first listed row, address id 1.
        assertEquals(1, picked.address_id)
        assertTrue(screen.isFinishing)
    }

}
