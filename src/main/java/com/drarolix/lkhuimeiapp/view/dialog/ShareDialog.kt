/*
 * Shows a bottom sheet that shares one item to WeChat friends as a mini program card, to WeChat
 * Moments or QQ as a Umeng web link, or copies the link. show() stores the share type, id, title,
 * thumbnail and description, builds the web URL and the mini program path from them, prepares a
 * UMWeb and then displays the dialog. Clicking a grid cell runs getShareUrl, which rebuilds the
 * web URL and hands it to a callback; the callback dismisses the dialog and dispatches on the cell
 * id. Shares are reported to the server through addSharesNum, which picks the live-room or the
 * content endpoint from shareType.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.copyText
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.MenuBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShareJsBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.wxapi.BaseWxActivity
import java.io.ByteArrayOutputStream

/**
 * @description 分享
 */
class ShareDialog(val mActivity: BaseActivity) : Dialog(mActivity, R.style.dialog_default_style) {
    /**
     * Invoked only for the WeChat friend option, before the mini program request is built.
     */
    var onShareSuccessListener: ((id: Int) -> Unit)? = null
    /**
     * Invoked after the dispatch for every option, including copy and ids that match no branch.
     */
    var onConfirmListener: ((id: Int) -> Unit)? = null
    /**
     * The JvmName keeps this function's JVM signature apart from the setter that the property
     * above already generates.
     */
    @JvmName("setOnConfirmListenerFn") fun setOnConfirmListener(value: ((id: Int) -> Unit)?) { onConfirmListener = value } // callers use the setter form
    /**
     * Holds one of the share_content_type or invite constants passed to show(), not a SHARE_TYPE
     * value; fromShareUrl, fromAppletsShareUrl and addSharesNum all read it.
     */
    var shareType = 0//分享类型(见常量)
    var join_id: String? = null//分享类型参数

    //分享内容
    private var appletsShareUrl: String? = null
    /**
     * Web URL from fromShareUrl; used as the Umeng link, the mini program webpageUrl and the
     * copied text.
     */
    private var shareUrl: String? = null
    private var title: String? = null
    private var description: String? = null
    private var thumbUrl: String? = null
    /**
     * Width and height in pixels requested from Glide for the WeChat thumbnail.
     */
    val THUMB_SIZE = 200

    /**
     * Null until show() runs, and share() returns early while it is null.
     */
    private var uMWeb: UMWeb? = null

    /**
     * Only onResult does more than log: it records a share count for the Umeng shares.
     */
    val uMShareListener: UMShareListener = object : UMShareListener {
        override fun onStart(p0: SHARE_MEDIA?) {
            Logger.d()
        }

        override fun onResult(platform: SHARE_MEDIA?) {
            addSharesNum()
            Logger.d()
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            Logger.d()
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            Logger.d()
        }
    }

    companion object {
        const val SHARE_TYPE_WEIBO = 1
        const val SHARE_TYPE_WECHAT = 2
        const val SHARE_TYPE_WECHAT_MOMENTS = 3
        const val SHARE_TYPE_COPY = 4
        const val SHARE_TYPE_QQ = 5

        /**
         * 商品分享参数1
         */
        const val share_content_type_goods_one = 1

        /**
         * 商品分享参数2
         */
        const val share_content_type_goods_auction = 2

        /**
         * 商品分享参数3
         */
        const val share_content_type_goods_customized = 3

        /**
         * 商品分享参数4
         */
        const val share_content_type_goods_share = 4

        /**
         * 公众号的邀请
         */
        const val share_app_integral = 21

        /**
         * 商铺邀请
         */
        const val share_open_shop = 22

        /**
         * 直播
         */
        const val share_content_type_live = 31

        /**
         * 用户帖子
         */
        const val share_content_type_community_post = 11

        /**
         * 用户帖子-话题
         */
        const val share_content_type_community_post_topic = 12

        /**
         * 用户视频
         */
        const val share_content_type_community_video = 13

        /**
         * 咨询
         */
        const val share_content_type_community_qa = 14

        /**
         * Example: type 1, joinId "7" and user 5 give BASE_URL +
         * "util_registered.do?type=1&join_id=7&user_id=5".
         */
        fun fromShareUrl(type: Int, joinId: String): String {
            return fromShareUrl(UrlConstant.BASE_URL + "util_registered.do", type, joinId)
        }

        /**
         * The user id is read from AppData on every call, so the link follows whoever is logged in
         * at that moment.
         */
        fun fromShareUrl(baseUrl: String, type: Int, joinId: String): String {
            val userId = AppData.userId
            return baseUrl + "?type=$type&join_id=$joinId&user_id=$userId"
        }

        /**
         * 根据分享类型生成小程序页面路径
         */
        fun fromAppletsShareUrl(type: Int, joinId: String): String {
            // Example: type 31 with joinId "9" gives the LiveRoom path with shop_id=9; a type not
            // listed here falls back to the full web URL.
            val userId = AppData.userId
            return when (type) {
                share_content_type_goods_one -> {
                    "/pages/index/goodsDetails/goodsDetails?proprice_id=$joinId&up_user_id=$userId"
                }
                share_content_type_goods_auction -> {
                    "/pages/index/goodsDetailsjinpai/goodsDetailsjinpai?proauction_id=$joinId&user_id=$userId"
                }
                share_content_type_goods_customized -> {
                    "/pages/index/original/originalDetail/originalDetail?procustomized_id=$joinId&user_id=$userId"
                }
                share_content_type_goods_share -> {
                    "/pages/login/register/register?type=$type&proshare_id=$joinId&user_id=$userId"
                }
                // Both invite types ignore joinId and carry only the type and the inviting user.
                share_app_integral, share_open_shop -> {
                    "/pages/login/register/register?type=$type&up_user_id=$userId"
                }
                share_content_type_live -> {
                    "/LiveRoom/pages/LiveRoom/LiveRoom?shop_id=$joinId&up_user_id=$userId"
                }
                share_content_type_community_post -> {
                    "/pages/index/forum/TopicList/tieziDetails/tieziDetails?post_id=$joinId&user_id=$userId"
                }
                // Same page as a plain post, with type=3 added to the query.
                share_content_type_community_post_topic -> {
                    "/pages/index/forum/TopicList/tieziDetails/tieziDetails?post_id=$joinId&type=3&user_id=$userId"
                }
                share_content_type_community_video -> {
                    "/pages/index/forum/videoDetail/videoDetail?video_id=$joinId&user_id=$userId"
                }
                share_content_type_community_qa -> {
                    "/pages/index/forum/userIndex/questionsDetails/questionsDetails?problem_id=$joinId&user_id=$userId"
                }
                else -> fromShareUrl(type, joinId)
            }
        }
    }

    init {
        // The layout must be set before initView(), because every findViewById in it depends on
        // it.
        setContentView(R.layout.dialog_qa_sum)
        //设置窗口的位置及大小
        window?.setGravity(Gravity.BOTTOM)
        // Full width with wrap-content height, anchored to the bottom of the screen.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        initView()
    }

    fun initView() {
        findViewById<TextView>(R.id.tv_title).visible(false)
        findViewById<TextView>(R.id.btn_close).setOnClickListener {
            dismiss()
        }
        // The click handler is bound in convert, so each cell routes its own MenuBean to
        // onItemClickListener.
        val adapter: BaseAdapter<MenuBean> = object : BaseAdapter<MenuBean>(R.layout.item_dialog_share) {
            override fun convert(holder: BaseViewHolder, item: MenuBean) {
                holder.setText(com.netease.nim.uikit.R.id.tv_name, item.name).setImageResource(R.id.icon, item.icon).setOnClickListener {
                    onItemClickListener(item)
                }
            }
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        val mData = mutableListOf<MenuBean>()
        mData.add(MenuBean(SHARE_TYPE_WECHAT, R.drawable.ic_share_wechat, "微信好友"))
        mData.add(MenuBean(SHARE_TYPE_WECHAT_MOMENTS, R.drawable.ic_share_phy, "朋友圈"))
        mData.add(MenuBean(SHARE_TYPE_COPY, R.drawable.ic_share_copy, "复制链接"))
        mData.add(MenuBean(SHARE_TYPE_QQ, R.drawable.ic_share_qq, "QQ好友"))
        // The span count equals the number of options, so all four sit in a single row.
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(mActivity, mData.size)
        adapter.setList(mData)
        mAdapter = adapter
    }

    private fun onItemClickListener(item: MenuBean) {
        //先等待获取分享链接，再分享
        getShareUrl {
            // getShareUrl runs its callback at once on the calling thread, so the dialog is
            // dismissed before any share starts.
            dismiss()
            when (item.id) {
                SHARE_TYPE_WECHAT -> {
                    // Listener first, then the request; the share count is sent right after,
                    // without waiting for WeChat's result.
                    onShareSuccessListener?.invoke(item.id)
                    shareXCX()
                    addSharesNum()
                }
                SHARE_TYPE_WECHAT_MOMENTS -> {
                    // Counted here and again if Umeng reports the share through onResult.
                    share(SHARE_MEDIA.WEIXIN_CIRCLE)
                    addSharesNum()
                }
                // Copies the web URL that getShareUrl passed in.
                SHARE_TYPE_COPY -> copyText(mActivity, it)
                // No direct count here; only Umeng's onResult counts QQ shares.
                SHARE_TYPE_QQ -> share(SHARE_MEDIA.QQ)
            }
            onConfirmListener?.invoke(item.id)
        }
    }

    var weChatApi: IWXAPI? = null
    private fun shareXCX() {
        // The WeChat API object is created and registered once, then reused by later shares from
        // this dialog.
        if (weChatApi == null) {
            weChatApi = WXAPIFactory.createWXAPI(context, BaseWxActivity.WX_APP_ID).also { weChatApi = it }
            weChatApi!!.registerApp(BaseWxActivity.WX_APP_ID)
        }
        val miniProgramObj = WXMiniProgramObject()
        // In the WeChat SDK, webpageUrl is the page opened where the mini program cannot be.
        miniProgramObj.webpageUrl = shareUrl
        Logger.d("appletsShareUrl=$appletsShareUrl")
        //正式版
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE

        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"
        miniProgramObj.path = appletsShareUrl
        val msg = WXMediaMessage(miniProgramObj)
        msg.title = title
        msg.description = description
        // The request is sent only from Glide's onResourceReady; if the thumbnail never loads,
        // nothing reaches WeChat.
        getBitmap { bitmap ->
            msg.setThumbImage(bitmap)
            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("miniProgram")
            req.message = msg
            // 目前只支持会话
            req.scene = SendMessageToWX.Req.WXSceneSession
            // 调用api接口，发送数据到微信
            weChatApi?.sendReq(req)
        }
    }

    var mAdapter: BaseAdapter<MenuBean>? = null
    /**
     * Loads thumbUrl, or the app logo when it is empty, scaled to THUMB_SIZE square, and passes
     * the bitmap to the listener.
     */
    fun getBitmap(listener: (bitmap: Bitmap) -> Unit) {
        val glide = Glide.with(mActivity).asBitmap()
        if (thumbUrl.textIsNotEmpty()) {
            glide.load(thumbUrl)
        } else {
            glide.load(R.drawable.ic_logo)
        }
        glide.into(object : SimpleTarget<Bitmap?>(THUMB_SIZE, THUMB_SIZE) {
            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap?>?) {
                Logger.d("w=" + bitmap.width + ",h=" + bitmap.height)
                listener.invoke(bitmap)
            }
        })
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect; the bitmap is recycled only
     * after it has been written to the stream.
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun buildTransaction(type: String?): String {
        // Example: "miniProgram" gives "miniProgram" followed by the current milliseconds, and
        // null gives the milliseconds alone, so requests sent in different milliseconds get
        // different ids.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener(listener)
    }

    fun show(shareJsBean: ShareJsBean) {
        // Forwards the bean's fields to the full overload below.
        show(shareJsBean.type, shareJsBean.joinId, shareJsBean.title, shareJsBean.thumbUrl, shareJsBean.description)
    }

    /**
     * Must be called before any option is clicked, because it fills every field that the share
     * paths read.
     */
    fun show(shareType: Int, joinId: String, title: String, thumbUrl: String?, description: String? = null) {
        Logger.d("shareType=$shareType,joinId=$joinId,thumbUrl=$thumbUrl,title=$title,description=$description")
        this.shareType = shareType
        join_id = joinId
        this.title = title
        this.thumbUrl = thumbUrl
        this.description = description
        shareUrl = fromShareUrl(shareType, joinId)
        appletsShareUrl = fromAppletsShareUrl(shareType, joinId)
        Logger.d(shareUrl)
        uMWeb = UMWeb(shareUrl)
        uMWeb?.setTitle(title)//标题
        // Uses the logo as the thumbnail when there is no image URL, matching the fallback in
        // getBitmap.
        val umImage = if (thumbUrl.textIsNotEmpty()) {
            UMImage(context, thumbUrl)
        } else {
            UMImage(context, R.drawable.ic_logo)
        }
        uMWeb?.setThumb(umImage)
        uMWeb?.setDescription(description)//描述
        // super.show() is called directly, because this class's show overloads take arguments and
        // do not replace the base method.
        super.show()
    }

    fun share(shareMedia: SHARE_MEDIA) {
        // Guards against a share before show() has built the web media.
        if (uMWeb == null) {
            Logger.e("uMWeb is null")
            return
        }
        ShareAction(mActivity).setPlatform(shareMedia).withMedia(uMWeb).setCallback(uMShareListener).share()
    }

    /**
     * 先获取 shareUrl ，再分享
     * @param listener 直接分享方法监听器
     */
    private fun getShareUrl(listener: ((shareUrl: String) -> Unit)? = null) {
        // Rebuilt from the current shareType and join_id, while appletsShareUrl keeps the value
        // set in show().
        shareUrl = fromShareUrl(shareType, join_id.toString())
        listener?.invoke(shareUrl!!)
    }

    /**
     * 统计分享数量
     */
    fun addSharesNum() {
        // Live shares post roomId, which must be set through roomId or setRoomId before sharing;
        // every other type posts a server type code together with join_id.
        val api = if (shareType == share_content_type_live) {
            getService().shareLive(HttpBody.getBody().add("room_id", roomId).toJson())
        } else {
            // Codes are grouped by kind, so values repeat: goods map 1 to 4 onto themselves, while
            // community post 11 maps to 1 and post topic 12 maps to 4; types not listed send a
            // null type.
            val type: Int? = when (shareType) {
                share_content_type_goods_one -> 1
                share_content_type_goods_auction -> 2
                share_content_type_goods_customized -> 3
                share_content_type_goods_share -> 4
                share_content_type_community_post -> 1
                share_content_type_community_post_topic -> 4
                share_content_type_community_video -> 2
                share_content_type_community_qa -> 3
                else -> null
            }
            getService().addSharesNum(HttpBody.getBody().add("type", type).add("join_id", join_id).toJson())
        }
        // The request's response is ignored; the empty block only starts the call.
        api?.run {
            mActivity.requestService(this) {}
        }
    }

    /**
     * 直播id
     */
    var roomId: String? = null
    /**
     * The JvmName keeps this function apart from the setter that the roomId property already
     * generates.
     */
    @JvmName("setRoomIdFn") fun setRoomId(value: String?) { roomId = value } // callers use the setter form
}
