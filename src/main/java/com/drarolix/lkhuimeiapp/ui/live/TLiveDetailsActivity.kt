/*
 * Hosts a live-room player whose pages are swiped endlessly, with one shared room container moved
 * between pages. initView reads the launch extras, holds a wake lock and wires a ViewPager whose
 * page transformer notices when a swipe settles on a new page. It then detaches the container and
 * calls loadVideoAndChatRoom. That method fetches the first room by shop id or picks a
 * neighbouring room by swipe direction, then calls showLive. showLive adds a fresh
 * TLiveDetailsFragment, attaches the container to the page and prefetches the next neighbours.
 * Back presses turn the room into a floating window when overlays are allowed.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRoomBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRoomUpDownBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.live.fragment.TLiveDetailsFragment
import com.drarolix.lkhuimeiapp.utils.Logger
import kotlinx.android.synthetic.main.activity_live_details_t.*

class TLiveDetailsActivity : BaseActivity() {

    companion object {
        const val CODE_FROM_FLOAT_WINDOW = 1
        /**
         * The extra keys written here must match the ones initView reads back; fromCode defaults
         * to 0 when the caller gives none.
         */
        fun start(
            context: Context,
            roomID: String? = null,
            playUrl: String? = null,
            shopId: String? = null,
            shareUserId: String? = null,
            fromCode: Int = 0
        ) {
            context.startActivity(
                Intent(context, TLiveDetailsActivity::class.java)
                    .putExtra("roomId", roomID)
                    .putExtra("url_pay", playUrl)
                    .putExtra(Constants.BUNDLE_SHOP_ID, shopId)
                    .putExtra(Constants.BUNDLE_SHARE_USER_ID, shareUserId)
                    .putExtra("from", fromCode)
            )
        }
    }

    // The fragment for the room currently on screen; showLive replaces it on each switch, and back
    // presses and activity results are routed to it.
    var detailsFragment: TLiveDetailsFragment? = null
    override fun layoutId(): Int = R.layout.activity_live_details_t

    // The wake lock is not reference counted, so the acquire here and in onResume does not stack,
    // and a single release in onPause or onDestroy frees it.
    override fun initView() {
        val mPowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        newWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "cn")
        newWakeLock?.setReferenceCounted(false)
        newWakeLock?.acquire()
        fromCode = intent.getIntExtra("from", 0)
        roomId = intent.getStringExtra("roomId")
        shopId = intent.getStringExtra(Constants.BUNDLE_SHOP_ID)
        shareUserId = intent.getStringExtra(Constants.BUNDLE_SHARE_USER_ID)
        playUrl = intent.getStringExtra("url_pay")
        Logger.d("shopId=$shopId,roomID=$roomId,shareUserId=$shareUserId,payUrl=$playUrl")

        // Inflated once with no parent; it stays detached until showLive adds it to whichever page
        // has settled, so only one page ever holds the player.
        mRoomContainer =
            LayoutInflater.from(this).inflate(R.layout.view_room_container, null) as RelativeLayout
        mFragmentContainer = mRoomContainer.findViewById(R.id.room_container)

        mPagerAdapter = PagerAdapter()
        mViewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // The page views' ids equal their adapter positions, so the transformer compares
                // them against this value to find the page being settled on.
                mCurrentItem = position
            }

            override fun onPageSelected(position: Int) {
            }
        })
        mViewPager.setPageTransformer(false) { view, position ->
            val viewGroup = view as ViewGroup
            // A page scrolled off to the left or top, other than the current item, loses its room
            // view so it does not stay attached to an off-screen page.
            if (position < 0 && viewGroup.id != mCurrentItem) {
                val videoRoom = viewGroup.findViewById<View>(R.id.room_container)?.parent as? View
                val parent = videoRoom?.parent
                if (videoRoom != null && parent is ViewGroup) {
                    parent.removeView(videoRoom)
                }
            }
            if (viewGroup.id == mCurrentItem) {
                // An exact 0 offset only occurs once the page is fully in place, so loading waits
                // until the swipe finishes rather than running mid-drag.
                if (position == 0f) {
                    if (mCurrentItem != mShowCurrentItem) {
                        // 滑动完成之后
                        val mRoomParent = mRoomContainer.parent
                        if (mRoomParent != null && mRoomParent is ViewGroup) {
                            mRoomParent.removeView(mRoomContainer)
                        }
                        loadVideoAndChatRoom(viewGroup, mCurrentItem)
                    }
                }
            }
        }
        mViewPager.adapter = mPagerAdapter
        // Starting near the middle of the count, 1073741823, leaves room to swipe both ways.
        // Because mShowCurrentItem starts at -1, the first settle always triggers a load.
        mViewPager.currentItem = Int.MAX_VALUE / 2

    }

    val REQ_CODE_1000 = 1000

    // Cached neighbour response for the room in its currentLive field, reused while that room
    // stays shown.
    var liveRoomUpDownBean: LiveRoomUpDownBean? = null

    @SuppressLint("CheckResult")
    private fun getUpDownLive(
        roomID: String?,
        listener: (LiveRoomUpDownBean?) -> Unit = {}
    ) {
        // A cache hit needs the requested id to equal the cached current room id. With a null id
        // and no cached response, the listener gets null and no request is made.
        if (roomID == liveRoomUpDownBean?.currentLive?.room_id) {
            listener(liveRoomUpDownBean)
            return
        }
        // On success the response replaces the cache before the listener runs; only a success
        // callback is passed here.
        requestService(
            getService().getUpDownLive(
                HttpBody.getBody()
                    .add("room_id", roomID)
                    .toJson()
            ), { bean ->
                liveRoomUpDownBean = bean
                listener(liveRoomUpDownBean)
            })
    }

    // Playback is stopped and the loading view shown before the fragment leaves, so the next
    // room's fragment starts from a loading state.
    private fun removeLastFragment(last: TLiveDetailsFragment) {
        last.apply {
            stopPlay()
            showLiveLoading()
            val fragmentManager = this@TLiveDetailsActivity.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(last).commit()
        }
    }

    // mShowCurrentItem is -1 only before any room has been shown, so the first load goes by shop
    // id and later ones by the neighbours of cRoomID.
    private fun loadVideoAndChatRoom(viewGroup: ViewGroup, currentItem: Int) {
        if (mShowCurrentItem == -1) {
            getLiveRoomInfo {
                currentLiveBean = it
                currentLiveBean?.let { bean -> showLive(bean, viewGroup, currentItem) }
            }
        } else {
            detailsFragment?.let { frg ->
                removeLastFragment(frg)
                // Example: showing page 1073741823 and settling on 1073741824 gives true, so
                // downLive is tried first.
                val isUpSideDown = mShowCurrentItem < currentItem//true 上啦，false:下拉
                getUpDownLive(cRoomID) {
                    // Each direction falls back to the other neighbour, then to the current room, and
                    // when the response has none of the three, to the room shown before the swipe.
                    currentLiveBean = if (isUpSideDown) {
                        it?.downLive ?: it?.upLive ?: it?.currentLive ?: currentLiveBean
                    } else {
                        it?.upLive ?: it?.downLive ?: it?.currentLive ?: currentLiveBean
                    }
                    currentLiveBean?.let { bean ->
                        Logger.d("上下切换直播间 cRoomId=$cRoomID, 准备id=${bean.room_id}")
                        showLive(bean, viewGroup, currentItem)
                    } ?: showToast(this, "没有更多直播间了").also {
                        Logger.d("没有更多直播间了")
                    }
                }
            }
        }
    }

    // room_id, playUrl and shop_id must be non-null here. fromCode and shareUserId go only to the
    // first fragment and are cleared right after.
    internal fun showLive(it: LiveRoomBean, viewGroup: ViewGroup, currentItem: Int) {
        detailsFragment = TLiveDetailsFragment.getInstance(
            it.room_id!!,
            it.playUrl!!,
            it.shop_id!!,
            shareUserId,
            fromCode
        )
        fromCode = 0
        val fragmentManager = this@TLiveDetailsActivity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(mFragmentContainer.id, detailsFragment!!)
        transaction.commit()
        viewGroup.addView(mRoomContainer)
        // Recording the shown page stops the transformer from loading again for the same page and
        // sets the direction base for the next swipe.
        mShowCurrentItem = currentItem
        shareUserId = null
        cRoomID = it.room_id
        // Prefetching here lets the next swipe's getUpDownLive call for cRoomID be answered from
        // the cache when currentLive echoes this room.
        getUpDownLive(it.room_id)
    }

    var currentLiveBean: LiveRoomBean? = null

    // Returns the cached room once one is set; otherwise it asks by shop id, and an error yields
    // null so nothing is shown.
    @SuppressLint("CheckResult")
    private fun getLiveRoomInfo(listener: (LiveRoomBean?) -> Unit) {
        if (currentLiveBean != null) {
            listener(currentLiveBean)
            return
        }
        requestService(
            getService().getLiveRoomInfo(
                HttpBody.getBody()
                    .add(Constants.BUNDLE_SHOP_ID, shopId)
                    .toJson()
            ),
            successListener = listener,
            errorListener = { code, message -> listener(null) },
            false
        )
    }

    // The end screen is shown only when the ended shop matches the current room's shop or no room
    // has loaded. The live fragment is hidden, not removed, and the end fragment is added into the
    // same container.
    fun showLiveEnd(shopBean: ShopBean) {
        Logger.d()
        // shop_id is turned into a string so it can be compared with the room bean's string
        // shop_id.
        val shopId = shopBean.shop_id.toString()
        if (shopId == currentLiveBean?.shop_id || currentLiveBean == null) {
            Logger.d()
            val transaction = supportFragmentManager.beginTransaction()
            detailsFragment?.let { liveFrf -> transaction.hide(liveFrf) }
            val liveEndFragment = LiveEndFragment.getInstance()
            liveEndFragment.onCloseLive = {
                FloatWindowManage.hide()
            }
            liveEndFragment.shopBean = shopBean
            // When no room has loaded yet, the room id is left null.
            liveEndFragment.roomId = currentLiveBean?.room_id
            transaction.add(mFragmentContainer.id, liveEndFragment)
            transaction.commit()
            liveEndFragment.updateUI(shopBean)
        }

    }

    //需要播放的地址
    var playUrl: String? = null
    var shopId: String? = null//商家Id
    var roomId: String? = null
    // Id of the room currently shown, set by showLive and used as the key for neighbour lookups.
    var cRoomID: String? = null
    var shareUserId: String? = null
    var newWakeLock: PowerManager.WakeLock? = null
    private lateinit var mRoomContainer: RelativeLayout
    private lateinit var mFragmentContainer: FrameLayout
    var lastPosition = -1
    private var mCurrentItem = 0
    // -1 means no room has been shown yet; otherwise it holds the adapter position of the page
    // holding the room container.
    private var mShowCurrentItem = -1
    private lateinit var mPagerAdapter: PagerAdapter

    var fromCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        Logger.d()
    }

    // Reacquired on return, since onPause released it.
    override fun onResume() {
        super.onResume()
        newWakeLock?.acquire()
    }

    override fun onPause() {
        super.onPause()
        newWakeLock?.release()
    }

    // Each page is an empty view_room_item whose id is its position. Room content arrives only
    // through the shared container, and the Int.MAX_VALUE count makes swiping effectively endless.
    class PagerAdapter : androidx.viewpager.widget.PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView =
                LayoutInflater.from(container.context).inflate(R.layout.view_room_item, null)
            itemView.id = position
            container.addView(itemView)
            return itemView
        }

        override fun getCount(): Int {
            return Int.MAX_VALUE
        }

        /**
         * The page is found again by the id set in instantiateItem, which equals its position.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val view = container.findViewById<View>(position)
            container.removeView(view)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }
    }

    override fun initData() {

    }

    // While a room is live, leaving shrinks it into a floating window. From Android M on this
    // needs the overlay permission; without it the user is asked to open the overlay settings, and
    // the result returns through onActivityResult.
    override fun onBackPressed() {
        val last = detailsFragment
        if (last != null && !last.isLiveEnd) {
            Logger.d("小窗")
            val fragment = detailsFragment ?: return
            // Below Android M no runtime overlay check exists, so the window is shown directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(fragment.activity)) {
                    fragment.showFloatWindow()
                    super.onBackPressed()
                } else {
                    fragment.showTipDialog("提示", "是否最小化？", {
                        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                        intent.data = Uri.parse("package:com.drarolix.lkhuimeiapp")
                        fragment.activity?.startActivityForResult(intent, fragment.REQ_CODE_1000)
                    }, "确定")
                }
            } else {
                fragment.showFloatWindow()
                super.onBackPressed()
            }
        } else {
            Logger.d("关闭")
            super.onBackPressed()
        }
    }

    @SuppressLint("LongLogTag")
    override fun onDestroy() {
        super.onDestroy()
        newWakeLock?.release()
    }

    // The settings result goes to the fragment, which started the request using its own request
    // code.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("requestCode=$requestCode, resultCode=$resultCode, data=$data")
        detailsFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun start() {

    }

}
