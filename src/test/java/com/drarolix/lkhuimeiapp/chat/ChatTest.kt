/*
 * Tests chat sessions in P2PMessageActivity. They cover a buyer's chat with shop 1 opened from
 * goods 101, the customer service robot, order and transfer cards sent from the input panel, and a
 * merchant's chat that the buyer finds again on the conversation list. The private helpers search
 * the view tree by text or type, lay out a RecyclerView so its rows exist, tap the nearest
 * clickable ancestor of a view, and hand a started-for-result screen's answer back to the chat.
 * Switching accounts goes through AppData.logout() and a new login. The merchant side also calls
 * AppData.setBusinessMainPage(true) before its screens are built.
 */
package com.drarolix.lkhuimeiapp.chat

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.im.session.extension.GoodsAttachment
import com.drarolix.lkhuimeiapp.im.session.extension.OrderAttachment
import com.drarolix.lkhuimeiapp.im.session.extension.RemittanceAttachment
import com.drarolix.lkhuimeiapp.im.session.extension.RobotReplyAttachment
import com.drarolix.lkhuimeiapp.im.session.startPlatformCustomerServiceSession
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.activity.OrderSelectActivity
import com.drarolix.lkhuimeiapp.ui.business.ShopOrderDetailsActivity
import com.drarolix.lkhuimeiapp.ui.order.OrderDetailsActivity
import com.drarolix.lkhuimeiapp.ui.remittance.RemittanceActivity
import com.drarolix.lkhuimeiapp.ui.remittance.RemittanceDetailsActivity
import com.lzj.pass.dialog.PayPassDialog
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Chats (NIM stand-in P2PMessageActivity): with a shop, customer service, order and transfer cards, the conversation list. */
class ChatTest : AppTest() {

    /**
     * Fetched from RuntimeEnvironment on every use, so it is always the application of the test
     * that is running.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** The views under root showing the given text, in layout order. */
    private fun withText(root: View, text: String): List<View> =
        if (root is TextView && root.text.toString() == text) listOf(root)
        else if (root is ViewGroup) (0 until root.childCount).flatMap { withText(root.getChildAt(it), text) }
        else emptyList()

    /**
     * Searches depth-first for every view of the given class under root, root included. A matching
     * ViewGroup is returned without its children being searched, and the cast cannot fail after
     * isInstance.
     */
    private fun <T : View> withType(root: View, type: Class<T>): List<T> =
        if (type.isInstance(root)) listOf(type.cast(root)!!)
        else if (root is ViewGroup) (0 until root.childCount).flatMap { withType(root.getChildAt(it), type) }
        else emptyList()

    /** The row view of item [position] of the first RecyclerView under root (laid out first). */
    private fun row(root: View, position: Int): View {
        // Only the first RecyclerView in layout order is used, so row() relies on the wanted list
        // coming first under root.
        val list = withType(root, RecyclerView::class.java).first()
        // Under Robolectric the list has no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition would return null. A width of 360 and a height of up to
        // 20000 let every row of a short list be bound; a row beyond that height would still be
        // null and fail the !!.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 360, 20000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps 发送 on the offer bar (above the list) whose label starts with [label]: 商品： or 订单：. */
    private fun sendOffer(chat: P2PMessageActivity, label: String) {
        // The bar is the parent of the first TextView whose text starts with the label. single()
        // then requires exactly one 发送 inside that bar.
        val bar = withType(chat.window.decorView, TextView::class.java).first { it.text.startsWith(label) }.parent as View
        withText(bar, "发送").single().performClick()
        idle()
    }

    /**
     * Uses messages.size - 1 as the adapter position, so the list must show one row per message in
     * the same order.
     */
    private fun lastRow(chat: P2PMessageActivity) = row(chat.window.decorView, chat.messages.size - 1)

    /** Taps the nearest view at or above v that listens for clicks (a message card's container). */
    private fun tap(v: View) {
        var at: View = v
        // Climbs the parents until one has a click listener, so a click set on a card's container
        // is reached from any text inside the card.
        while (!at.hasOnClickListeners()) at = at.parent as View
        at.performClick()
        idle()
    }

    /** Opens the screen the chat started for a result, lets [act] use it, and hands its result back to the chat. */
    private fun <T : Activity> forResult(chat: Activity, type: Class<T>, act: (T) -> Unit) {
        // The chat's started-for-result request supplies both the intent that builds the screen
        // and the intent the result is returned against.
        val request = shadowOf(chat).nextStartedActivityForResult
        assertEquals(type.name, request.intent.component?.className)
        // The screen is built by hand from the request's intent because Robolectric records the
        // start but does not create the activity. idle() lets the screen load first.
        val screen = Robolectric.buildActivity(type, request.intent).setup().get().also { idle() }
        act(screen)
        // The screen must have finished, so that its result code and result intent are set before
        // they are passed back.
        assertTrue(screen.isFinishing)
        // receiveResult delivers the screen's result to the chat's onActivityResult, and idle()
        // lets the chat send the card that results.
        shadowOf(chat).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
    }

    private fun shopChatFromGoods(from: Activity): P2PMessageActivity {
        // The buyer opens goods 101 with TYPE_PAY and taps btn_private_letter, which starts a chat
        // with the goods' shop.
        GoodsDetailsActivity.start(from, GoodsDetailsActivity.TYPE_PAY, "101")
        val goods = next(from, GoodsDetailsActivity::class.java)
        goods.findViewById<View>(R.id.btn_private_letter).performClick()
        idle()
        return next(goods, P2PMessageActivity::class.java)
    }

    @Test
    fun chatWithShopFromGoodsSendsGoodsCardThatOpensGoods() {
        val chat = shopChatFromGoods(login())
        // The shop side of a chat uses the IM account shop_ followed by the shop id, so shop 1
        // becomes shop_1.
        assertEquals("shop_1", chat.account)
        sendOffer(chat, "商品：")
        val card = chat.messages.last().attachment as GoodsAttachment
        assertEquals("山水小品", card.goodsData.pro_name)
        // The goods name view sits inside the card; tap() climbs from it to the container that
        // opens GoodsDetailsActivity.
        tap(lastRow(chat).findViewById(R.id.tv_goods_name))
        next(chat, GoodsDetailsActivity::class.java)
    }

    @Test
    fun customerServiceRobotAnswersAndCallsStaff() {
        val login = login()
        login.startPlatformCustomerServiceSession()   // as MINE's 在线客服 icon (408) does
        idle()
        val chat = next(login, P2PMessageActivity::class.java)
        assertEquals("kefu_1", chat.account)
        // The last EditText and the last 发送 are taken, being last in layout order. The offer bar
        // above the list can show a 发送 of its own.
        withType(chat.window.decorView, EditText::class.java).last().setText("退货")
        withText(chat.window.decorView, "发送").last().performClick()
        idle()
        val reply = chat.messages.last().attachment as RobotReplyAttachment
        // A question about returns is answered by the robot as a RobotReplyAttachment rather than
        // as plain text.
        assertEquals("收货后7天内可在订单详情申请售后", reply.robotReplyData.content)
        val replyRow = lastRow(chat)
        assertTrue(withText(replyRow, "发货").isNotEmpty())   // the questions offered
        // tv_artificial in the reply row asks for a person. The check looks for a message from the
        // logged-in user's own account with that text.
        replyRow.findViewById<View>(R.id.tv_artificial).performClick()
        idle()
        assertTrue(chat.messages.any { it.fromAccount == AppData.userId && it.content == "转人工客服" })
    }

    @Test
    fun sendOrderCardFromChatOpensOrder() {
        val chat = shopChatFromGoods(login())
        // The order entry of the input panel is found by its string resource and starts
        // OrderSelectActivity for a result.
        withText(chat.window.decorView, chat.getString(R.string.input_panel_order)).first().performClick()
        var picked = ""
        forResult(chat, OrderSelectActivity::class.java) { select ->
            row(select.window.decorView, 0).performClick()
            picked = "${select.mFragment!!.getSelectOrder()!!.order_id}"
            select.findViewById<View>(R.id.btn_confirm).performClick()
        }
        val card = chat.messages.last().attachment as OrderAttachment
        assertEquals(picked, card.orderData.order_id)
        tap(lastRow(chat).findViewById(R.id.tv_order_id))
        next(chat, OrderDetailsActivity::class.java)
    }

    @Test
    fun transferInChatIsAcceptedByShop() {
        val chat = shopChatFromGoods(login())
        // The transfer entry starts RemittanceActivity for a result. Here the screen is built from
        // the request's intent directly, and the card is then looked for in chat.messages once the
        // password is entered.
        withText(chat.window.decorView, chat.getString(R.string.input_panel_remittance)).first().performClick()
        val request = shadowOf(chat).nextStartedActivityForResult
        val remit = Robolectric.buildActivity(RemittanceActivity::class.java, request.intent).setup().get().also { idle() }
        remit.findViewById<EditText>(R.id.et_sum).setText("20")
        remit.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        val pass = ShadowDialog.getLatestDialog() as PayPassDialog
        "123456".forEach { pass.payViewPass.press(it.toString()) }
        idle()
        val transfer = server.table("transfers").last().asJsonObject
        // transfer_money may come back as 20 or as 20.0. Appending .0 when there is no point makes
        // both compare equal to 20.0.
        assertEquals("20.0", transfer["transfer_money"].asString.let { if (it.contains('.')) it else "$it.0" })
        // A new transfer has zt 2; accepting it below must turn zt to 0.
        assertEquals("2", transfer["zt"].asString)
        val card = chat.messages.last().attachment as RemittanceAttachment
        assertEquals(transfer["transfer_id"].asString, card.remittanceData.transfer_id)

        // the shop owner opens the card in merchant mode and accepts it
        AppData.logout()
        login("13800000002", "PASSWORD_A")
        // Merchant mode is switched on after the shop owner's login and before the chat is built,
        // so the chat opens in that mode.
        AppData.setBusinessMainPage(true)
        // The owner's chat is built directly with buyer account 1 and the shop's IM id shop_1, so
        // it holds the transfer card the buyer just sent.
        val shopChat = Robolectric.buildActivity(P2PMessageActivity::class.java,
            Intent(app, P2PMessageActivity::class.java).putExtra(P2PMessageActivity.EXTRA_ACCOUNT, "1")
                .putExtra(P2PMessageActivity.EXTRA_USER_IM_ID, "shop_1")).setup().get().also { idle() }
        // tv_sum is on the transfer card. Tapping it opens RemittanceDetailsActivity, where
        // btn_confirm accepts the money.
        tap(lastRow(shopChat).findViewById(R.id.tv_sum))
        val details = next(shopChat, RemittanceDetailsActivity::class.java)
        details.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertEquals("0", server.table("transfers").last().asJsonObject["zt"].asString)
        assertEquals("已收款", details.findViewById<TextView>(R.id.tv_status).text.toString())
    }

    @Test
    fun merchantChatsWithBuyerAboutOrderAndBuyerOpensItFromConversations() {
        val login = login("13800000002", "PASSWORD_A")
        AppData.setBusinessMainPage(true)
        // The merchant opens shop order 201 and taps its contact button, which starts a chat with
        // buyer account 1.
        ShopOrderDetailsActivity.start(login, 201)
        val order = next(login, ShopOrderDetailsActivity::class.java)
        order.findViewById<View>(R.id.tv_contact).performClick()
        idle()
        val chat = next(order, P2PMessageActivity::class.java)
        assertEquals("1", chat.account)
        // The order offer bar sends order 201 as an OrderAttachment card.
        sendOffer(chat, "订单：")
        assertEquals("201", (chat.messages.last().attachment as OrderAttachment).orderData.order_id)

        // the buyer finds the chat in 消息 → 聊天
        AppData.logout()
        login()
        // MainActivity is built on TAB_NEWS through BUNDLE_TYPE, so openChats finds the pager of
        // that tab at once.
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra(Constants.BUNDLE_TYPE, MainActivity.TAB_NEWS)).setup().get().also { idle() }
        openChats(main)
        // The conversation row shows the shop account shop_1. Tapping it opens the buyer's chat,
        // which must still hold the order 201 card.
        tap(withText(main.window.decorView, "shop_1").first())
        val buyerChat = next(main, P2PMessageActivity::class.java)
        assertEquals("shop_1", buyerChat.account)
        assertTrue(buyerChat.messages.any { (it.attachment as? OrderAttachment)?.orderData?.order_id == "201" })
    }

    /** Turns the 消息 page to its 聊天 list (the conversations). */
    private fun openChats(host: Activity) {
        // The pager is picked by the title 聊天 on page 3, which passes over any other ViewPager in
        // the window. Setting currentItem switches the page without a swipe.
        withType(host.window.decorView, ViewPager::class.java).first { it.adapter?.getPageTitle(3) == "聊天" }.currentItem = 3
        idle()
    }
}
