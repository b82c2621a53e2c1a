package com.drarolix.lkhuimeiapp

/**
 * 接口和网络请求数据的标识
 */
class Constants private constructor() {
    /**
     * Holds shared keys only. The private constructor means the class is never instantiated.
     */
    companion object{

        val BUGLY_APPID = "YOUR_BUGLY_APP_ID"
        /**
         * Bundle keys must match exactly between the screen that puts an extra and the one that
         * reads it.
         */
        val BUNDLE_ID = "id" // id
        val BUNDLE_NAME = "name" // name
        val BUNDLE_TYPE_ID = "type_id" // type id
        val BUNDLE_USER_ID = "user_id" // 用户 id
        val BUNDLE_SHARE_USER_ID = "share_user_id" // 分享用户 id
        val BUNDLE_SHOP_ID = "shop_id" // 店铺 id
        val BUNDLE_ROOM_ID = "room_id" // 房间 id
        val BUNDLE_SUB_ID = "sub_id" // sub id
        val BUNDLE_COMMENT_ID = "comment_id" // comment id
        val BUNDLE_PAGE = "page" // 页码
        val BUNDLE_TYPE = "type" // 类型
        val BUNDLE_TOPIC = "topic" // 主题
        val BUNDLE_TOPIC_ID = "topic_id"  //话题ID
        val BUNDLE_DATA = "data" // 数据
        val BUNDLE_URL = "url" // url
        val BUNDLE_TITLE = "title" // title
        val BUNDLE_TITLES = "titles" // titles
        val BUNDLE_POSITION = "position" // 位置
        val BUNDLE_VIDEO_DATA = "video_data" // video data
        val BUNDLE_SHOW_KEYWORDS = "showKeywords" //是否带搜索功能
        val BUNDLE_CATEGORY_DATA = "category_data" // category data
        val BUNDLE_CLASS = "class" // 分类标识
        val BUNDLE_LOOK_USER_ID = "lookuser_id" // 看用户ID
        val BUNDLE_CLASS_ID= "class_id" // 分类id
        val BUNDLE_CLASS_NAME = "class_name"



        //缓存文件相关标识
        /**看看 观察历史*/
        val FILE_WATCH_HISTORY_NAME = "watch_history_file"
        /**看看 收藏*/
        val FILE_COLLECTION_NAME = "collection_file"

        /**SharedPreferences相关标识---------------------------------------------------------------------*/
        /***首页保存主要业务页面 如社区,用于启动app后加载上次主要主业务界面*/
        val SP_MAIN_BUSINESS_PAGE = "main_business_page"
        /**是否已使用过，（用于进入App后显示广告引导页）*/
        val SP_FIRST_USE = "first_use"

        /** 保存 个推的 Client Id */
        val SP_GT_CID = "gt_clientid"
        /**看看直播 前后摄像头状态*/
        val SP_LIVE_FRONT_CAMERA = "frontCamera"
        /**看看直播 是否同意了用户协议*/
        val SP_LIVE_ISAGREEMENT = "isAgreement"
        /**是否首次进入*/
        val SP_IS_FIRSTENTRY = "isFirstEntry"

        /**
         * This is the preferences file name. CACHE_SEARCH_HISTORY is the key read inside that
         * file.
         */
        val CACHE_SEARCH = "cache_search" // 通用SharedPreference缓存文件名
        val CACHE_SEARCH_HISTORY = "cache_search_history" // 搜索历史的key值

        /**
         * The values keep the existing "lase" spelling. Correcting it would stop earlier saved
         * selections from being found.
         */
        val SP_CACHE_LASECACHEUPLOADGOODSCLASSID ="laseCacheUploadGoodsClassId" //最后一次选择的分类ID
        val SP_CACHE_LASECACHEUPLOADGOODSCLASSNAME = "laseCacheUploadGoodsClassName"//最后一次选择的分类名称

        /***看看 预告 红包列表*/
        val SP_CACHE_LIVE_COUNTDOWNREDPACK ="cache_live_countdownredpack"

        /**SharedPreferences相关标识==END===================================================================*/

        /** Application ID */
        val APP_ID_ALI = "YOUR_ALIPAY_APP_ID" //支付宝
        val APP_ID_WECHAT = "YOUR_WECHAT_APP_ID" // 微信

        /** APP SECRET */
        val APP_SECRET_WECHAT= "YOUR_WECHAT_APP_SECRET"

        //U-Mengd
        val UMENG_APP_KEY = "YOUR_UMENG_APP_KEY"

        //QQ
        val QQ_APP_ID = "YOUR_QQ_APP_ID"
        val QQ_APP_KEY = "YOUR_QQ_APP_KEY"

        //在线文字服务
        val APP_KEY_IM= "YOUR_IM_APP_KEY"

        /** Rx busKeys */
        const val RX_BUS_AUCTION = "rx_bus_auction"
        const val RX_BUS_AUCTION_ID = "rx_bus_auction_id"
        const val RX_BUS_WITHDRAWAL = "rx_bus_withdrawal"

        const val RX_BUS_FOLLOW_SHOP = "follow_shop" //关注
        const val RX_BUS_FOLLOW_USER = "follow_user" //关注


        /**
         * Event codes are compared by value, so each must stay distinct. They are not in numeric
         * order, with 7 declared before 6.
         */
        val EVENT_BUS_POST_ITEM_REFRESH = 1 // 强制刷新

        val EVENT_BUS_USER_FOLLOW_CHANGLE = 2 // 用户关注状态

        val EVENT_BUS_EDIT_CIRCLE_CHANGE = 3
        val EVENT_BUS_CIRCLE_FOLLOW_CHANGLE = 4

        val EVENT_BUS_USER_CHANGE = 5


        val EVENT_BUS_SHOP_CHANGE = 7


        val EVENT_BUS_NEW_NOTICE = 6

        //like===========================================================================================      点赞/取消点赞
        /** 点赞资源类型 */
        val type_like_post = 1//贴子「找配方」
        val type_like_video = 2//视频「看看」
        val type_like_qa = 3//问答「问一问」
        val type_like_topic = 4//话题
        val type_like_post_reply = 5//回复「找配方」
        val type_like_video_reply = 6//回复「看看」
        val type_like_qa_reply = 7//回复「问一问」
        val type_like_topic_reply =8//回复「话题」
    }
}
