/*
 * Declares the app's HTTP endpoints as one Retrofit service interface; each method becomes a
 * request only when Retrofit builds an implementation and the returned RxJava Observable is
 * subscribed. Most calls are form-encoded POSTs that send one field named mapStr and parse the
 * reply as BaseBean wrapping a response-specific bean. A few GET calls instead take @Query values,
 * or a complete @Url that replaces the base path. Several methods share one server path but
 * declare different bean types, so the method a caller picks decides how the same JSON is parsed.
 * Relative paths resolve against the base URL set on the Retrofit builder.
 */
package com.drarolix.lkhuimeiapp.api

import com.netease.nim.uikit.api.model.RemittanceData
import com.tencent.qcloud.tim.uikit.bean.RobotReplyData
import com.drarolix.lkhuimeiapp.mvp.model.bean.AdPageListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.AddOrderBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.AddressListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.AppealListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ArtistHomeBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.AuctionListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BankListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanHome
import com.drarolix.lkhuimeiapp.mvp.model.bean.BillBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BusinessInfoBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BusinessManage
import com.drarolix.lkhuimeiapp.mvp.model.bean.BusinessOrderDataBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BusinessReputationBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.CategoryBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.CircleTypeBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassIndexBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassOneBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.CollectionListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.CouponDetailsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.CouponsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.DstributionListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ExpressBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ExtensionBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ExtensionCarouselDataBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ExtensionDataBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.FunctionBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GiftListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsDetailsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsParameterBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GuideListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.HomeBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.IdBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.IntegralLogBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.IntegralLogListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.IntegralRecordBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.KeFuBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveDataPanelBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveListDataBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRankingBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRoomBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRoomUpDownBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRoomUserBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LogisticsDataBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.MsgListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.MyBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.NoticeBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.NoticeListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.OrderAfterSaleLogListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.OrderListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostCommentDetailsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostDetailBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ProblemBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ProblemListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ProliveListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.RankingBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ReasonListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ReportListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ReportReasonBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.SearchBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShamsListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopCommentBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticalRecordsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.SubAccountDataBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.TabInfoBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.TaskBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.TopicListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.TransferDataBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.VersionBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.WorksListBean

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 所有API请求都在这个类中.
 */
interface ApiService {

    /**
     * The only member with a body: it returns a value rather than describing a request. Unlike
     * every other method here, it carries no HTTP annotation and takes no parameters. It therefore
     * has no path, mapStr field or Observable, and it returns the string synchronously. Code that
     * needs the base URL outside a request can read it here instead of touching UrlConstant
     * directly. Changing what it returns does not by itself move the annotated endpoints. Those
     * still resolve against whatever base URL the Retrofit builder was given.
     */
    fun getBaseUrl(): String {
        // Reads UrlConstant.BASE_URL at each call, so any change to that constant shows up here
        // without editing this interface.
        return UrlConstant.BASE_URL
    }

    /**
     * 获取首页热搜词
     */
    @GET("v3/queries/hot")
    fun getHotWord(): Observable<ArrayList<String>>

    /**
     * 获取分类
     */
    @GET("v4/categories")
    fun getCategory(): Observable<ArrayList<CategoryBean>>

    //获取分类详情列表
    @GET("v4/categories/videoList?")
    fun getCategoryDetailList(@Query("id") requestCategoryId: Long): Observable<HomeBean.Issue>

    //获取搜索结果
    @GET("v1/search?&num=10&start=10")
    fun getSearchData(@Query("query") wordStr: String): Observable<HomeBean.Issue>

    //获取相关视频
    @GET("v4/video/related?")
    fun getRelatedData(@Query("id") id: Long): Observable<HomeBean.Issue>

    //获取排行榜
    @GET("v4/rankList")
    fun getRankList(): Observable<TabInfoBean>

    //获取每日精选列表
    @GET("v2/feed?")
    fun getFirstHomeData(@Query("num") num: Int): Observable<HomeBean>

    //关注列表
    @GET("v4/tabs/follow")
    fun getFollowInfo(): Observable<HomeBean.Issue>

    //获取更多
    @GET
    fun getMoreHomeData(@Url url: String): Observable<HomeBean>//这里一定要用HomeBean不能用HomeBean.Issue

    //获取更多
    @GET
    fun getIssueData(@Url url: String): Observable<HomeBean.Issue>

    /**
     * 检查版本
     */
    @GET("util_getUpdateRequired.do")
    fun checkVersion(
        @Query("version_num") version_num: String,
        @Query("phoneSys") phoneSys: String
    ): Observable<BaseBean<VersionBean>>

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("loginIdentifyingData.do")
    fun login(@Field("mapStr") mapStr: String): Observable<BaseBean<UserBean>>

    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("publicLogin_updateOtherLogin.do")
    fun loginOther(@Field("mapStr") mapStr: String): Observable<BaseBean<UserBean>>

    /**
     * 第三方注册
     */
    @FormUrlEncoded
    @POST("publicLogin_updateOtherRegister.do")
    fun registerOther(@Field("mapStr") mapStr: String): Observable<BaseBean<UserBean>>

    /**
     * 获取登录验证码
     */
    @FormUrlEncoded
    @POST("user_login_sendCode.do")
    fun sendCode(@Field("mapStr") mapStr: String): Observable<BaseBean<UserBean>>

    /**
     * 登陆
     */
    @FormUrlEncoded
    @POST("publicLogin_loginData.do")
    fun loginCode(@Field("mapStr") mapStr: String): Observable<BaseBean<UserBean>>

    /**
     * Sends the caller-built mapStr string to publicLogin_loginDataByPaw.do as a single
     * URL-encoded form field. It declares the same BaseBean<UserBean> reply as login, loginCode,
     * loginOther, registerOther and register. A screen can therefore route every sign-in variant
     * through one success path that reads a UserBean. Retrofit percent-encodes the value, so
     * callers pass the raw string, not an already encoded one. The Kotlin type is non-null, so a
     * Kotlin caller always sends the field. An empty value is still sent as mapStr with nothing
     * after the equals sign.
     */
    @FormUrlEncoded
    @POST("publicLogin_loginDataByPaw.do")
    fun loginPaw(@Field("mapStr") mapStr: String): Observable<BaseBean<UserBean>>


    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("publicLogin_updateRegister.do")
    fun register(@Field("mapStr") mapStr: String): Observable<BaseBean<UserBean>>

    /**
     * 用户信息更新
     */
    @FormUrlEncoded
    @POST("upersonal_updateUserInfo.do")
    fun updateUser(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>


    /**
     * 获取个人中心
     */
    @FormUrlEncoded
    @POST("upersonal_getPersonalCenter.do")
    fun getPersonalCenter(@Field("mapStr") mapStr: String): Observable<BaseBean<MyBean>>

    /**
     * 获取首页列表
     */
    @FormUrlEncoded
    @POST("uindex_getIndexPageDate.do")
    fun getHomeList(@Field("mapStr") mapStr: String): Observable<BaseBean<PostListBean>>

    /**
     * 获取首页数据
     */
    @FormUrlEncoded
    @POST("uindex_getIndexPageDate.do")
    fun getHomeIndex(@Field("mapStr") mapStr: String): Observable<BaseBean<BeanHome>>

    /**
     * 获取引导页
     */
    @FormUrlEncoded
    @POST("uindex_getUtilGuidePage.do")
    fun getUtilGuidePage(@Field("mapStr") mapStr: String): Observable<BaseBean<GuideListBean>>

    /**
     * 获取广告页
     */
    @FormUrlEncoded
    @POST("uindex_getUtilAdvertisementPage.do")
    fun getUtilAdvertisementPage(@Field("mapStr") mapStr: String): Observable<BaseBean<AdPageListBean>>

    /**
     * 获取圈子列表
     */
    @FormUrlEncoded
    @POST("circle_getindex_circle.do")
    fun getCircleType(@Field("mapStr") mapStr: String): Observable<BaseBean<CircleTypeBean>>

    /**
     * 获取测试统计数据
     */
    @FormUrlEncoded
    @POST("uindex_getIndexPageDate.do")
    fun getTestStatisticalRecords(@Field("mapStr") mapStr: String): Observable<BaseBean<StatisticalRecordsBean>>

    /**
     * 获取经营管理统计数据
     */
    @FormUrlEncoded
    @POST("bshop_getManagementDate.do")
    fun getStatisticsManagementDate(@Field("mapStr") mapStr: String): Observable<BaseBean<StatisticsBean>>

    /**
     * 获取代销列表
     */
    @FormUrlEncoded
    @POST("uartist_getShopOnSaleL.do")
    fun getAgentGoods(@Field("mapStr") mapStr: String): Observable<BaseBean<BeanHome>>

    /**
     * 获取百科列表
     */
    @FormUrlEncoded
    @POST("circle_getpost_circle.do")
    fun getCircleList(@Field("mapStr") mapStr: String): Observable<BaseBean<PostListBean>>

    /**
     * 获取他人帖子列表
     */
    @FormUrlEncoded
    @POST("userIndex_getToUser_info.do")
    fun getOtherUserInfo(@Field("mapStr") mapStr: String): Observable<BaseBean<PostListBean>>

    /**
     * 获取帖子评论列表
     */
    @FormUrlEncoded
    @POST("userIndex_getPost_commentList.do")
    fun getPostCommentList(@Field("mapStr") mapStr: String): Observable<BaseBean<PostListBean>>

    /**
     * 获取帖子评论回复列表
     */
    @FormUrlEncoded
    @POST("post_getpost_comment.do")
    fun getPostCommentReplyList(@Field("mapStr") mapStr: String): Observable<BaseBean<PostCommentDetailsBean>>

    /**
     * 获取点赞列表
     */
    @FormUrlEncoded
    @POST("userIndex_getUser_likesList.do")
    fun getPostLikesList(@Field("mapStr") mapStr: String): Observable<BaseBean<PostListBean>>

    /**
     * 获取浏览列表
     */
    @FormUrlEncoded
    @POST("userIndex_getUser_looks.do")
    fun getPostLooksList(@Field("mapStr") mapStr: String): Observable<BaseBean<PostListBean>>

    /**
     * 获取店铺数据
     */
    @FormUrlEncoded
    @POST("bshop_getStoreData.do")
    fun getStatisticsStoreData(@Field("mapStr") mapStr: String): Observable<BaseBean<StatisticsBean>>

    /**
     * 获取统计数据
     */
    @FormUrlEncoded
    @POST("{path}")
    fun getStatisticsStoreData(@Path("path") path: String, @Field("mapStr") mapStr: String): Observable<BaseBean<StatisticsBean>>

    /**
     * 获取资产数据
     */
    @FormUrlEncoded
    @POST("bshop_getAssetsDate.do")
    fun getAssetsDate(@Field("mapStr") mapStr: String): Observable<BaseBean<StatisticsBean>>

    /**
     * 获取商铺订单数据
     */
    @FormUrlEncoded
    @POST("bshop_getShopOrderData.do")
    fun getBusinessOrderData(@Field("mapStr") mapStr: String): Observable<BaseBean<BusinessOrderDataBean>>

    /**
     * 获取商铺订单结算数据
     */
    @FormUrlEncoded
    @POST("bshop_getShopOrderSettlementData.do")
    fun getShopOrderSettlementData(@Field("mapStr") mapStr: String): Observable<BaseBean<BusinessOrderDataBean>>

    /**
     * 获取商铺订单列表
     */
    @FormUrlEncoded
    @POST("bshop_getShopOrderList.do")
    fun getShopOrderList(@Field("mapStr") mapStr: String): Observable<BaseBean<OrderListBean>>

    /**
     * 获取商铺订单详情
     */
    @FormUrlEncoded
    @POST("bshop_getShopOrderDetails.do")
    fun getShopOrderDetails(@Field("mapStr") mapStr: String): Observable<BaseBean<OrderListBean>>

    /**
     * 商铺订单改价
     */
    @FormUrlEncoded
    @POST("bshop_updateShopOrderData.do")
    fun shopCallForPayment(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 商铺发货
     */
    @FormUrlEncoded
    @POST("bshop_updateShopOrderZtDetails.do")
    fun shopDeliverGoods(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取商铺评论
     */
    @FormUrlEncoded
    @POST("bauthentication_getShopInfoComment.do")
    fun getBusinessShopComment(@Field("mapStr") mapStr: String): Observable<BaseBean<ShopCommentBean>>

    /**
     * 获取商铺代金券列表
     */
    @FormUrlEncoded
    @POST("bauthentication_getShopProVoucher.do")
    fun getBusinessShopVoucher(@Field("mapStr") mapStr: String): Observable<BaseBean<BusinessInfoBean>>

    /**
     * 获取商铺首页
     */
    @FormUrlEncoded
    @POST("bshop_getShopIndexData.do")
    fun getBusinessInfo(@Field("mapStr") mapStr: String): Observable<BaseBean<BusinessInfoBean>>

    /**
     * 获取商铺首页
     */
    @FormUrlEncoded
    @POST("bshop_getShopIndexData.do")
    fun getBusinessShopHome(@Field("mapStr") mapStr: String): Observable<BaseBean<BusinessInfoBean>>

    /**
     * 获取店铺粉丝列表
     */
    @FormUrlEncoded
    @POST("bshop_getShopFansList.do")
    fun getShopFansList(@Field("mapStr") mapStr: String): Observable<BaseBean<ListBean<UserBean>>>

    /**
     * 更新用户黑名单
     */
    @FormUrlEncoded
    @POST("bshop_updateUserBlacklist.do")
    fun updateUserBlacklist(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取店铺信誉罚款列表
     */
    @FormUrlEncoded
    @POST("bauthentication_getShopReputationFineList.do")
    fun getShopReputationFineList(@Field("mapStr") mapStr: String): Observable<BaseBean<BusinessReputationBean>>

    /**
     * 获取店铺信誉警告列表
     */
    @FormUrlEncoded
    @POST("bauthentication_getShopReputationWarningList.do")
    fun getShopReputationWarningList(@Field("mapStr") mapStr: String): Observable<BaseBean<BusinessReputationBean>>

    /**
     * 获取店铺信誉申诉列表
     */
    @FormUrlEncoded
    @POST("bshop_getShopReputationAppeal.do")
    fun getShopReputationAppeal(@Field("mapStr") mapStr: String): Observable<BaseBean<AppealListBean>>

    /**
     * 获取店铺退货地址
     */
    @FormUrlEncoded
    @POST("bshop_getShopAddressDetails.do")
    fun getShopReturnAddressDetails(@Field("mapStr") mapStr: String): Observable<BaseBean<AddressListBean>>

    /**
     * 设置店铺退货地址
     */
    @FormUrlEncoded
    @POST("bshop_updateShopAddress.do")
    fun setShopReturnAddressDetails(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 店铺设置分类
     * 获取艺术家店铺分类
     */
    @FormUrlEncoded
    @POST("bshop_getShopProClass.do")
    fun getGoodsClass(@Field("mapStr") mapStr: String): Observable<BaseBean<ClassOneBean>>

    /**
     * Has the same shape as getGoodsParametersTemplate1 below and differs only in its path,
     * bshop_getShopProParametersNotMust.do instead of bshop_getShopProParametersMust.do. Both
     * decode into ListBean<GoodsParameterBean>, so one adapter or parser can show either list. The
     * two are independent Observables, and nothing here orders or merges them. A screen that needs
     * both lists before drawing must combine them itself, for example with zip. Otherwise it must
     * accept whichever reply arrives first.
     */
    @FormUrlEncoded
    @POST("bshop_getShopProParametersNotMust.do")
    fun getGoodsParametersTemplate2(@Field("mapStr") mapStr: String): Observable<BaseBean<ListBean<GoodsParameterBean>>>

    /**
     * 获取商品必填参数模板
     */
    @FormUrlEncoded
    @POST("bshop_getShopProParametersMust.do")
    fun getGoodsParametersTemplate1(@Field("mapStr") mapStr: String): Observable<BaseBean<ListBean<GoodsParameterBean>>>

    /**
     * 获取订单
     */
    @FormUrlEncoded
    @POST("uporder_getOrderL.do")
    fun getOrderList(@Field("mapStr") mapStr: String): Observable<BaseBean<OrderListBean>>

    /**
     * 获取订单详情
     */
    @FormUrlEncoded
    @POST("uporder_getOrderD.do")
    fun getOrderDetails(@Field("mapStr") mapStr: String): Observable<BaseBean<OrderListBean>>

    /**
     *
     * 获取售后详情
     */
    @FormUrlEncoded
    @POST("uporder_getAfterSaleDetails.do")
    fun getAfterSaleDetails(@Field("mapStr") mapStr: String): Observable<BaseBean<OrderListBean>>

    /**
     * Reads the log that addOrderAfterSaleLog writes: both use the util_ path prefix and the same
     * mapStr field. Here the reply is typed as OrderAfterSaleLogListBean, while the add call
     * returns BaseBean<Any>. A newly added entry can only be expected in this list if the caller
     * subscribes here after the add's Observable has emitted. Nothing in this interface chains the
     * two calls.
     */
    @FormUrlEncoded
    @POST("util_getOrderAfterSaleLogList.do")
    fun getOrderAfterSaleLogList(@Field("mapStr") mapStr: String): Observable<BaseBean<OrderAfterSaleLogListBean>>

    /**
     * 订单延时
     */
    @FormUrlEncoded
    @POST("uporder_updateOrderdelayed.do")
    fun uporder_updateOrderdelayed(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取热搜
     */
    @FormUrlEncoded
    @POST("uindex_getHotSearchAArtist.do")
    fun getHotSearch(@Field("mapStr") mapStr: String): Observable<BaseBean<SearchBean>>

    /**
     * 获取原创区
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityProblemD.do")
    fun getCommunityProblemD(@Field("mapStr") mapStr: String): Observable<BaseBean<ProblemListBean>>

    /**
     * 修改原创区内容
     */
    @FormUrlEncoded
    @POST("ucommunity_updateProblem.do")
    fun editCommunityProblem(@Field("mapStr") mapStr: String): Observable<BaseBean<ProblemBean>>

    /**
     * 发布原创区内容
     */
    @FormUrlEncoded
    @POST("ucommunity_addCommunityProblem.do")
    fun addCommunityProblem(@Field("mapStr") mapStr: String): Observable<BaseBean<ProblemBean>>

    /**
     * 删除原创区内容
     */
    @FormUrlEncoded
    @POST("ucommunity_deleteProblem.do")
    fun deleteProblem(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 采纳回复
     */
    @FormUrlEncoded
    @POST("ucommunity_updateMyProblemAdopt.do")
    fun adoptCommunityAnswer(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * Posts to ucommunity_getCommunityProblem.do. It decodes into the same ProblemListBean as
     * getCommunityProblemD, getMyProblem, getCommunityCollectionQA and getCommunityAnswerL. A list
     * adapter written against ProblemListBean can therefore be fed by any of these calls. Which
     * records come back depends only on the path and on what the caller puts in mapStr. The
     * declared type does not narrow it.
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityProblem.do")
    fun getCommunityProblem(@Field("mapStr") mapStr: String): Observable<BaseBean<ProblemListBean>>

    /**
     * 获取主栏目为原创视频的帖子详情
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityVideoD.do")
    fun getCommunityVideoDetails(@Field("mapStr") mapStr: String): Observable<BaseBean<PostListBean>>

    /**
     * 获取原创视频主页
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityVideoL.do")
    fun getVideoHomePage(@Field("mapStr") mapStr: String): Observable<BaseBean<PostListBean>>

    /**
     * 获取我的提问列表
     */
    @FormUrlEncoded
    @POST("ucommunity_getMyProblem.do")
    fun getMyProblem(@Field("mapStr") mapStr: String): Observable<BaseBean<ProblemListBean>>

    /**
     * 获取我的帖子列表
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityMyPostL.do")
    fun getCommunityMyPostL(@Field("mapStr") mapStr: String): Observable<BaseBean<PostListBean>>

    /**
     * 获取我的视频列表
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityMyVideoL.do")
    fun getCommunityMyVideoL(@Field("mapStr") mapStr: String): Observable<BaseBean<PostListBean>>

    /**
     * 添加订单
     */
    @FormUrlEncoded
    @POST("uindex_addOrder.do")
    fun addOrder(@Field("mapStr") mapStr: String): Observable<BaseBean<AddOrderBean>>

    /**
     * 添加订单售后记录
     */
    @FormUrlEncoded
    @POST("util_addOrderAfterSaleLog.do")
    fun addOrderAfterSaleLog(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取关注的店铺列表
     */
    @FormUrlEncoded
    @POST("upersonal_getFollowShopL.do")
    fun getFollowShopList(@Field("mapStr") mapStr: String): Observable<BaseBean<ArtistHomeBean>>

    /**
     * 获取收藏列表
     */
    @FormUrlEncoded
    @POST("upersonal_getCollection.do")
    fun getCollectionList(@Field("mapStr") mapStr: String): Observable<BaseBean<CollectionListBean>>

    /**
     * 批量删除收藏
     */
    @FormUrlEncoded
    @POST("userSidepersonal_deleteBatchCollection.do")
    fun deleteGoodsCollection(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取浏览记录
     */
    @FormUrlEncoded
    @POST("userSidepersonal_getProLogL.do")
    fun getBrowsingHistory(@Field("mapStr") mapStr: String): Observable<BaseBean<BeanHome>>

    /**
     * 获取晒单列表
     */
    @FormUrlEncoded
    @POST("upersonal_getShamsL.do")
    fun getShamsList(@Field("mapStr") mapStr: String): Observable<BaseBean<ShamsListBean>>

    /**
     * 添加订单（二维码，直播）
     */
    @FormUrlEncoded
    @POST("ulive_addLiveOrder.do")
    fun addOrderLive(@Field("mapStr") mapStr: String): Observable<BaseBean<AddOrderBean>>

    /**
     * 更新个人账户绑定第三方类型
     */
    @FormUrlEncoded
    @POST("upersonal_updateBindingThird.do")
    fun bindThird(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 解绑第三方账号
     */
    @FormUrlEncoded
    @POST("upersonal_updateUnbindThird.do")
    fun unBindThird(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 店铺评价申诉
     */
    @FormUrlEncoded
    @POST("bshop_addShopReputationAppeal.do")
    fun addShopReputationAppeal(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 举报订单
     */
    @FormUrlEncoded
    @POST("uindex_addReport.do")
    fun addReport(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 修改订单地址
     */
    @FormUrlEncoded
    @POST("uporder_updateOrderAddress.do")
    fun editOrderAddress(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 艺术家店铺版本拒单
     */
    @FormUrlEncoded
    @POST("bshop_updateOrderAfterSale.do")
    fun updateOrderAfterSale(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    //通知物流打单
    @FormUrlEncoded
    @POST("uporder_updateRemindOrder.do")
    fun remindOrder(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    //获取物流信息
    @FormUrlEncoded
    @POST("uporder_getLogisticsInfo.do")
    fun getLogisticsInfo(@Field("mapStr") mapStr: String): Observable<BaseBean<LogisticsDataBean>>

    //获取通知页面
    @FormUrlEncoded
    @POST("upnotice_getNoticePage.do")
    fun getMainNoticePage(@Field("mapStr") mapStr: String): Observable<BaseBean<NoticeListBean>>

    //优电龙虎榜
    @FormUrlEncoded
    @POST("uivajra_getYoudian.do")
    fun getYoudianList(@Field("mapStr") mapStr: String): Observable<BaseBean<ShopListBean>>

    //原创排行
    @FormUrlEncoded
    @POST("userIndex_getUser_rankingList.do")
    fun getRankingList(@Field("mapStr") mapStr: String): Observable<BaseBean<RankingBean>>

    //助力排行
    @FormUrlEncoded
    @POST("userIndex_addUser_helps.do")
    fun helpsRanking(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    //获取优惠券列表
    @FormUrlEncoded
    @POST("userSidepersonal_getVoucherL.do")
    fun getVoucherList(@Field("mapStr") mapStr: String): Observable<BaseBean<BusinessInfoBean>>

    //通知列表
    @FormUrlEncoded
    @POST("upnotice_updateNoticeL.do")
    fun getNoticeList(@Field("mapStr") mapStr: String): Observable<BaseBean<NoticeListBean>>

    //通知详情
    @FormUrlEncoded
    @POST("upnotice_getNoticeD.do")
    fun getNoticeDetails(@Field("mapStr") mapStr: String): Observable<BaseBean<NoticeListBean>>

    /**
     * 获取优惠券详情
     */
    @FormUrlEncoded
    @POST("ulive_getShopProVoucher.do")
    fun getCouponDetails(@Field("mapStr") mapStr: String): Observable<BaseBean<CouponDetailsBean>>

    /**
     * 添加直播商品
     */
    @FormUrlEncoded
    @POST("ulive_addShopProlive.do")
    fun addShopProlive(@Field("mapStr") mapStr: String): Observable<BaseBean<GoodsBean>>

    /**
     * 添加直播拍卖商品
     */
    @FormUrlEncoded
    @POST("ulive_addProliveAuction.do")
    fun addProliveAuction(@Field("mapStr") mapStr: String): Observable<BaseBean<GoodsBean>>

    /**
     * 获取消息列表
     */
    @FormUrlEncoded
    @POST("notice_getUser_notice.do")
    fun getNewsList(@Field("mapStr") mapStr: String): Observable<BaseBean<ListBean<NoticeBean>>>

    /**
     * 修改直播商品
     */
    @FormUrlEncoded
    @POST("ulive_updateShopProlive.do")
    fun editShopProlive(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取直播间信息
     */
    @FormUrlEncoded
    @POST("ulive_getLiveRoomUser.do")
    fun getLiveRoomInfo(@Field("mapStr") mapStr: String): Observable<BaseBean<LiveRoomBean>>

    /**
     * 用户进房
     */
    @FormUrlEncoded
    @POST("ulive_updateIntoLive.do")
    fun userEnterRoom(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取店铺管理详情
     */
    @FormUrlEncoded
    @POST("bshop_getShopManageDetails.do")
    fun getShopManageDetails(@Field("mapStr") mapStr: String): Observable<BaseBean<BusinessManage>>

    /**
     * 更新店铺管理
     */
    @FormUrlEncoded
    @POST("bshop_updateShopManage.do")
    fun updateShopManage(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 删除店铺管理
     */
    @FormUrlEncoded
    @POST("bshop_deleteShopManage.do")
    fun deleteShopManage(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取快递公司列表
     */
    @FormUrlEncoded
    @POST("bshop_getutilExpress.do")
    fun getShopExpressList(@Field("mapStr") mapStr: String): Observable<BaseBean<ListBean<ExpressBean>>>

    /**
     * 获取快捷发言列表
     */
    @FormUrlEncoded
    @POST("ulive_getUtilMsgs.do")
    fun getLiveQuickMsgs(@Field("mapStr") mapStr: String): Observable<BaseBean<MsgListBean>>

    /**
     * 上下房间信息
     */
    @FormUrlEncoded
    @POST("ulive_getUpDownLive.do")
    fun getUpDownLive(@Field("mapStr") mapStr: String): Observable<BaseBean<LiveRoomUpDownBean>>

    /**
     * 禁麦
     */
    @FormUrlEncoded
    @POST("ulive_updateLiveForbidden.do")
    fun updateLiveForbiddenNoSay(@Field("mapStr") mapStr: String): Observable<BaseBean<LiveRoomUserBean>>

    /**
     * 静默操作
     */
    @FormUrlEncoded
    @POST("ulive_updateLiveForbidden.do")
    fun updateLiveForbidden(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 直播间用户退出
     */
    @FormUrlEncoded
    @POST("ulive_updateSignOutLive.do")
    fun userExitRoom(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取直播间举报原因列表
     */
    @FormUrlEncoded
    @POST("ulive_getLiveRoomReports.do")
    fun getLiveReportList(@Field("mapStr") mapStr: String): Observable<BaseBean<ReportListBean>>

    /**
     * 获取直播数据统计
     */
    @FormUrlEncoded
    @POST("ulive_getLiveStatistics.do")
    fun getLiveDataPanel(@Field("mapStr") mapStr: String): Observable<BaseBean<LiveDataPanelBean>>

    /**
     * Posts the caller's mapStr to upersonal_updateAuthenticationIDCard.do. Its payload is
     * declared as Any, so the result offers no typed data beyond what BaseBean itself defines.
     * Callers must judge success or failure from the wrapper's own fields, not from an inner bean.
     * As with every member here, building the mapStr string is the caller's job, and the interface
     * checks nothing about its contents.
     */
    @FormUrlEncoded
    @POST("upersonal_updateAuthenticationIDCard.do")
    fun setAuthenticationIDCard(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取商品推广信息
     */
    @FormUrlEncoded
    @POST("bextension_updateExtension.do")
    fun getGoodsExtension(@Field("mapStr") mapStr: String): Observable<BaseBean<ExtensionBean>>

    /**
     * 更新店铺简介
     */
    @FormUrlEncoded
    @POST("bextension_updateShopSynopsis.do")
    fun updateArtistShopSynopsis(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 分享直播间
     */
    @FormUrlEncoded
    @POST("ulive_updateShareLive.do")
    fun shareLive(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("upersonal_getUserInfo.do")
    fun getUserInfo(@Field("mapStr") mapStr: String): Observable<BaseBean<MyBean>>

    /**
     * 获取优点龙虎榜信息
     */
    @FormUrlEncoded
    @POST("ulive_getLiveSortList.do")
    fun getLiveSortList(@Field("mapStr") mapStr: String): Observable<BaseBean<LiveRankingBean>>

    /**
     * 拍卖
     */
    @FormUrlEncoded
    @POST("uindex_updateProauctionD.do")
    fun getProauctionGoodsDetails(@Field("mapStr") mapStr: String): Observable<BaseBean<GoodsDetailsBean>>

    /**
     * 特价列表
     */
    @FormUrlEncoded
    @POST("uindex_updatePropriceD.do")
    fun getPropriceGoodsDetails(@Field("mapStr") mapStr: String): Observable<BaseBean<GoodsDetailsBean>>

    /**
     * 获取店铺商品
     */
    @FormUrlEncoded
    @POST("uindex_getShopInfoD.do")
    fun getShopInfo(@Field("mapStr") mapStr: String): Observable<BaseBean<GoodsDetailsBean>>

    /**
     * 获取店铺类型
     */
    @FormUrlEncoded
    @POST("uindex_getShopProtype.do")
    fun getShopType(@Field("mapStr") mapStr: String): Observable<BaseBean<GoodsDetailsBean>>

    /**
     * 插入浏览记录
     */
    @FormUrlEncoded
    @POST("userSidepersonal_addCollection.do")
    fun addGoodsCollection(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取用户拍卖信息
     */
    @FormUrlEncoded
    @POST("upersonal_getAuctionList.do")
    fun getAuctionList(@Field("mapStr") mapStr: String): Observable<BaseBean<AuctionListBean>>

    /**
     * 获取分类列表
     */
    @FormUrlEncoded
    @POST("uindex_getClassL.do")
    fun getClassList(@Field("mapStr") mapStr: String): Observable<BaseBean<ClassIndexBean>>

    /**
     * 接拍
     */
    @FormUrlEncoded
    @POST("uindex_addProAuction.do")
    fun addProAuction(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 收藏帖子
     */
    @FormUrlEncoded
    @POST("post_addUser_collection.do")
    fun addCollection(@Field("mapStr") mapStr: String): Observable<BaseBean<IdBean>>

    /**
     * 取消收藏帖子
     */
    @FormUrlEncoded
    @POST("post_deleteUser_collection.do")
    fun deleteCollection(@Field("mapStr") mapStr: String): Observable<BaseBean<IdBean>>

    /**
     * 点赞帖子
     */
    @FormUrlEncoded
    @POST("post_addUser_likes.do")
    fun addLikes(@Field("mapStr") mapStr: String): Observable<BaseBean<IdBean>>

    /**
     * 取消点赞帖子
     */
    @FormUrlEncoded
    @POST("post_deleteUser_likes.do")
    fun deleteLikes(@Field("mapStr") mapStr: String): Observable<BaseBean<IdBean>>

    /**
     * 评论帖子
     */
    @FormUrlEncoded
    @POST("post_addPost_comment.do")
    fun addPostComment(@Field("mapStr") mapStr: String): Observable<BaseBean<IdBean>>

    /**
     * 回复帖子评论
     */
    @FormUrlEncoded
    @POST("post_addPost_reply.do")
    fun addPostReply(@Field("mapStr") mapStr: String): Observable<BaseBean<IdBean>>

    /**
     * 屏蔽帖子
     */
    @FormUrlEncoded
    @POST("post_addUser_block.do")
    fun filterPost(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 举报
     */
    @FormUrlEncoded
    @POST("userIndex_addUser_report.do")
    fun postReport(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取举报原因
     */
    @FormUrlEncoded
    @POST("index_getUtil_report.do")
    fun getReportReason(@Field("mapStr") mapStr: String): Observable<BaseBean<List<ReportReasonBean>>>

    /**
     * 获取地址列表
     */
    @FormUrlEncoded
    @POST("publicUserAddress_getuser_address.do")
    fun getAddressList(@Field("mapStr") mapStr: String): Observable<BaseBean<AddressListBean>>

    /**
     * 添加地址
     */
    @FormUrlEncoded
    @POST("publicUserAddress_adduser_address.do")
    fun addAddressList(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 修改地址
     */
    @FormUrlEncoded
    @POST("publicUserAddress_updateuser_address.do")
    fun editAddressList(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 删除地址
     */
    @FormUrlEncoded
    @POST("publicUserAddress_deleteuser_address.do")
    fun deleteAddressList(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取帖子详情
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityPostD.do")
    fun getPostMains(@Field("mapStr") mapStr: String): Observable<BaseBean<PostDetailBean>>

    /**
     * 获取回复列表
     */
    @FormUrlEncoded
    @POST("ucommunity_updateReplyList.do")
    fun getReplyList(@Field("mapStr") mapStr: String): Observable<BaseBean<PostCommentDetailsBean>>

    /**
     * 我的拍卖列表
     */
    @FormUrlEncoded
    @POST("uindex_getMyProauctionList.do")
    fun getMyProauctionList(@Field("mapStr") mapStr: String): Observable<BaseBean<AuctionListBean>>

    /**
     * 发表帖子评论
     */
    @FormUrlEncoded
    @POST("ucommunity_addPostComment.do")
    fun addCommunityPostComment(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 发表视频评论
     */
    @FormUrlEncoded
    @POST("ucommunity_addVideoComment.do")
    fun addCommunityVideoComment(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 回复视频评论
     */
    @FormUrlEncoded
    @POST("ucommunity_addVideoReply.do")
    fun addVideoCommunityReply(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取话题详情
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityTopicD.do")
    fun getCommunityTopicD(@Field("mapStr") mapStr: String): Observable<BaseBean<PostListBean>>

    /**
     * 滴滴动力列表
     */
    @FormUrlEncoded
    @POST("uivajra_getLeakageL.do")
    fun getLeakageL(@Field("mapStr") mapStr: String): Observable<BaseBean<BeanHome>>

    /**
     * 获取喜欢的作品分类
     */
    @FormUrlEncoded
    @POST("upersonal_getLikeProClass.do")
    fun getLikeProClass(@Field("mapStr") mapStr: String): Observable<BaseBean<ClassIndexBean>>

    /**
     * 更新喜欢的作品分类数据
     */
    @FormUrlEncoded
    @POST("upersonal_updateLikeProClass.do")
    fun updateLikeProClass(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 用户账单列表
     */
    @FormUrlEncoded
    @POST("userIndex_getUser_transaction_log.do")
    fun getBillList(@Field("mapStr") mapStr: String): Observable<BaseBean<ListBean<BillBean>>>

    /**
     * 获取店铺作品列表
     */
    @FormUrlEncoded
    @POST("uartist_getShopWorkL.do")
    fun getShopWorkList(@Field("mapStr") mapStr: String): Observable<BaseBean<WorksListBean>>

    /**
     * 获取直播子账号
     */
    @FormUrlEncoded
    @POST("bshop_getShopLiveSub.do")
    fun getShopLiveSub(@Field("mapStr") mapStr: String): Observable<BaseBean<SubAccountDataBean>>

    /**
     * 添加直播子账号
     */
    @FormUrlEncoded
    @POST("bshop_addShopLiveSub.do")
    fun addShopLiveSub(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 删除直播子账号
     */
    @FormUrlEncoded
    @POST("bshop_deleteShopLiveSub.do")
    fun deleteShopLiveSub(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取直播子账号功能
     */
    @FormUrlEncoded
    @POST("bshop_getShopLiveSubFunction.do")
    fun getShopLiveSubFunction(@Field("mapStr") mapStr: String): Observable<BaseBean<SubAccountDataBean>>

    /**
     * 设置直播子账号权限
     */
    @FormUrlEncoded
    @POST("bshop_addShopLiveSubJur.do")
    fun toggleShopLiveSubJur(@Field("mapStr") mapStr: String): Observable<BaseBean<FunctionBean>>

    /**
     * 获取热门艺术家
     */
    @FormUrlEncoded
    @POST("uartist_getPopularArtistsL.do")
    fun getArtistsHome(@Field("mapStr") mapStr: String): Observable<BaseBean<ArtistHomeBean>>

    /**
     * 获取直播商品
     */
    @FormUrlEncoded
    @POST("ulive_getShopProlive.do")
    fun getLiveGoods(@Field("mapStr") mapStr: String): Observable<BaseBean<LiveRoomBean>>

    /**
     * 获取店铺直播商品列表
     */
    @FormUrlEncoded
    @POST("ulive_getProliveL.do")
    fun getShopProliveL(@Field("mapStr") mapStr: String): Observable<BaseBean<ProliveListBean>>

    /**
     * 获取用户端直播商品列表
     */
    @FormUrlEncoded
    @POST("ulive_getProliveLUser.do")
    fun getProliveL(@Field("mapStr") mapStr: String): Observable<BaseBean<ProliveListBean>>

    /**
     * 获取艺术家全部代理物品
     */
    @FormUrlEncoded
    @POST("uartist_getPrincipalAgent.do")
    fun getArtistAgent(@Field("mapStr") mapStr: String): Observable<BaseBean<BeanHome>>

    /**
     * 获取艺术家推荐商品
     */
    @FormUrlEncoded
    @POST("uartist_getArtistPageDate.do")
    fun getArtistRecommend(@Field("mapStr") mapStr: String): Observable<BaseBean<BeanHome>>

    /**
     * 关注用户
     */
    @FormUrlEncoded
    @POST("userIndex_addUser_follow.do")
    fun addFollow(@Field("mapStr") mapStr: String): Observable<BaseBean<IdBean>>

    /**
     * 获取艺术家简介
     */
    @FormUrlEncoded
    @POST("uartist_getArtistProfile.do")
    fun getArtistProfile(@Field("mapStr") mapStr: String): Observable<BaseBean<ArtistHomeBean>>

    /**
     * 取消关注用户
     */
    @FormUrlEncoded
    @POST("userIndex_deleteUser_follow.do")
    fun deleteFollow(@Field("mapStr") mapStr: String): Observable<BaseBean<IdBean>>

    /**
     * 获取我的积分
     */
    @FormUrlEncoded
    @POST("userSidepersonal_getMyIntegral.do")
    fun getMyIntegral(@Field("mapStr") mapStr: String): Observable<BaseBean<MyBean>>

    /**
     * 获取用户积分美券记录
     */
    @FormUrlEncoded
    @POST("userSidepersonal_getIntegralLog.do")
    fun getIntegralLog(@Field("mapStr") mapStr: String): Observable<BaseBean<IntegralLogListBean>>

    /**
     * 获取绑定银行卡
     */
    @FormUrlEncoded
    @POST("publicUserBankCard_getuser_my_bank.do")
    fun getMyBankCard(@Field("mapStr") mapStr: String): Observable<BaseBean<BankListBean>>

    /**
     * 设置支付密码
     */
    @FormUrlEncoded
    @POST("publicUserSet_updateSetPayPaw.do")
    fun setPayPaw(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 设置支付密码
     */
    @FormUrlEncoded
    @POST("publicUserSet_updateSetPayPaw.do")
    fun updateSetPayPaw(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取直播间信息
     */
    @FormUrlEncoded
    @POST("ulive_addLiveRoom.do")
    fun getShopLiveLiveRoomInfo(@Field("mapStr") mapStr: String): Observable<BaseBean<LiveRoomBean>>

    /**
     * 更新直播间信息
     */
    @FormUrlEncoded
    @POST("ulive_updateLiveRoom.do")
    fun editShopLiveLiveRoomInfo(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>


    /**
     * 获取作品管理动态列表
     */
    @FormUrlEncoded
    @POST("bshop_getWorksManagePostlist.do")
    fun getPostListWorksManage(@Field("mapStr") mapStr: String): Observable<BaseBean<PostListBean>>

    /**
     * 获取作品管理视频列表
     */
    @FormUrlEncoded
    @POST("bshop_getWorksManageVideolist.do")
    fun getWorksManageVideolist(@Field("mapStr") mapStr: String): Observable<BaseBean<PostListBean>>

    /**
     * 添加作品
     */
    @FormUrlEncoded
    @POST("businessSide_addShopWorks.do")
    fun addShopArtistWorkList(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取作品列表
     */
    @FormUrlEncoded
    @POST("businessSide_getShopWorks.do")
    fun getShopArtistWorkList(@Field("mapStr") mapStr: String): Observable<BaseBean<WorksListBean>>

    /**
     * 删除作品
     */
    @FormUrlEncoded
    @POST("businessSide_deleteShopWorks.do")
    fun delelteShopArtistWorkList(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 添加事迹
     */
    @FormUrlEncoded
    @POST("businessSide_addShopDeeds.do")
    fun addShopDeeds(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 删除事迹
     */
    @FormUrlEncoded
    @POST("businessSide_deleteShopDeeds.do")
    fun deleteShopDeeds(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取原创区艺术家
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityUser.do")
    fun getCommunityUser(@Field("mapStr") mapStr: String): Observable<BaseBean<MyBean>>

    /**
     * 获取关注列表
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityUserFollow.do")
    fun getCommunityUserFollow(@Field("mapStr") mapStr: String): Observable<BaseBean<MyBean>>

    /**
     * 获取关注的店铺
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityUserFollow.do")
    fun getCommunityUserFollowShop(@Field("mapStr") mapStr: String): Observable<BaseBean<ShopListBean>>

    /**
     * 获取粉丝列表
     */
    @FormUrlEncoded
    @POST("ucommunity_getFansList.do")
    fun getCommunityUserFans(@Field("mapStr") mapStr: String): Observable<BaseBean<MyBean>>

    /**
     * 获取社区收藏列表
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityCollectionL.do")
    fun getCommunityCollectionL(@Field("mapStr") mapStr: String): Observable<BaseBean<PostListBean>>

    /**
     * 获取收藏的问答列表
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityCollectionL.do")
    fun getCommunityCollectionQA(@Field("mapStr") mapStr: String): Observable<BaseBean<ProblemListBean>>

    /**
     * 获取回答列表
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityAnswerL.do")
    fun getCommunityAnswerL(@Field("mapStr") mapStr: String): Observable<BaseBean<ProblemListBean>>

    /**
     * 获取社区信息
     */
    @FormUrlEncoded
    @POST("ucommunity_getPostHomePage.do")
    fun getPostHomePage(@Field("mapStr") mapStr: String): Observable<BaseBean<PostListBean>>

    /**
     * 关注用户
     */
    @FormUrlEncoded
    @POST("ucommunity_addFollow.do")
    fun followUser(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>


    /**
     * Returns ClassIndexBean for the ucommunity_getCommunityPostClass.do path.
     * getCommunityVideoClass, getClassList and getLikeProClass return the same type. A category
     * picker bound to ClassIndexBean can therefore switch its data source by calling a different
     * method, with no change to parsing. Each call is a separate POST with its own mapStr, and
     * none of them caches a result. Re-subscribing the Observable sends a fresh request.
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityPostClass.do")
    fun getCommunityPostClass(@Field("mapStr") mapStr: String): Observable<BaseBean<ClassIndexBean>>

    /**
     * 获取社区视频简述分类
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityVideoClass.do")
    fun getCommunityVideoClass(@Field("mapStr") mapStr: String): Observable<BaseBean<ClassIndexBean>>

    /**
     * Creates a community post through ucommunity_addCommunityPost.do and declares its reply as
     * BaseBean<Any>. No id or typed object comes back that a caller could use to show the new post
     * right away. A list that should include it has to be fetched again afterwards, for example
     * through getCommunityMyPostL. Deleting goes to post_deletePost_mains.do, which is under a
     * different path prefix from this create call.
     */
    @FormUrlEncoded
    @POST("ucommunity_addCommunityPost.do")
    fun addCommunityPost(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 删除帖子
     */
    @FormUrlEncoded
    @POST("post_deletePost_mains.do")
    fun deletePost(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 视频类型添加详情
     */
    @FormUrlEncoded
    @POST("ucommunity_addCommunityVideo.do")
    fun addCommunityVideo(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 删除视频
     */
    @FormUrlEncoded
    @POST("ucommunity_deleteVideo.do")
    fun deleteVideo(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 收藏帖子
     */
    @FormUrlEncoded
    @POST("ucommunity_updateCommunityCollection.do")
    fun communityCollection(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 点赞帖子
     */
    @FormUrlEncoded
    @POST("ucommunity_updateCommunityLike.do")
    fun communityLike(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 更新分享数
     */
    @FormUrlEncoded
    @POST("ucommunity_updateSharesNum.do")
    fun addSharesNum(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取话题评论详情
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityTopicaCommentD.do")
    fun getPostMainsTopic(@Field("mapStr") mapStr: String): Observable<BaseBean<PostDetailBean>>

    /**
     * 发表话题评论
     */
    @FormUrlEncoded
    @POST("ucommunity_addCommunityTopicComment.do")
    fun addCommunityPostTopic(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 回复话题评论
     */
    @FormUrlEncoded
    @POST("ucommunity_addTopicReply.do")
    fun addCommunityPostCommentTopic(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取推荐用户列表
     */
    @FormUrlEncoded
    @POST("follow_getUser_recommendList.do")
    fun getUserRecommendList(@Field("mapStr") mapStr: String): Observable<BaseBean<ListBean<UserBean>>>

    /**
     * 获取用户关注列表
     */
    @FormUrlEncoded
    @POST("follow_getUser_followList.do")
    fun getUserFollowList(@Field("mapStr") mapStr: String): Observable<BaseBean<ListBean<UserBean>>>

    /**
     * 获取从消息页面获取用户信息
     */
    @FormUrlEncoded
    @POST("follow_getUser_code.do")
    fun getUserFromId(@Field("mapStr") mapStr: String): Observable<BaseBean<ListBean<UserBean>>>

    /**
     * 获取用户关注与粉丝列表
     */
    @FormUrlEncoded
    @POST("userIndex_getUser_followFansList.do")
    fun getUserFollowFansList(@Field("mapStr") mapStr: String): Observable<BaseBean<ListBean<UserBean>>>

    /**
     * 获取收藏列表
     */
    @FormUrlEncoded
    @POST("userIndex_getUser_collection.do")
    fun getPostCollectionList(@Field("mapStr") mapStr: String): Observable<BaseBean<PostListBean>>

    /**
     * 获取举报原因列表
     */
    @FormUrlEncoded
    @POST("uindex_getReportL.do")
    fun getReportList(@Field("mapStr") mapStr: String): Observable<BaseBean<ReportListBean>>

    /**
     * 获取原因列表
     */
    @FormUrlEncoded
    @POST("uporder_getReasonL.do")
    fun getReasonL(@Field("mapStr") mapStr: String): Observable<BaseBean<ReasonListBean>>

    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST("uporder_updateCancelOrder.do")
    fun cancelOrder(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取话题列表
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityTopic.do")
    fun getCommunityTopic(@Field("mapStr") mapStr: String): Observable<BaseBean<TopicListBean>>

    /**
     * 获取回复官方帖子评论
     */
    @FormUrlEncoded
    @POST("ucommunity_addPostReply.do")
    fun addPostCommunityReply(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取论坛公告列表
     */
    @FormUrlEncoded
    @POST("ucommunity_getForumNoticeL.do")
    fun getForumNoticeL(@Field("mapStr") mapStr: String): Observable<BaseBean<BeanHome>>

    /**
     * 搜索帖子
     */
    @FormUrlEncoded
    @POST("uindex_getSearchResultByShopL.do")
    fun searchResultByShopL(@Field("mapStr") mapStr: String): Observable<BaseBean<PostListBean>>

    /**
     * 搜索店铺
     */
    @FormUrlEncoded
    @POST("uindex_getSearchResultByShopL.do")
    fun searchShop(@Field("mapStr") mapStr: String): Observable<BaseBean<ShopListBean>>

    /**
     * 搜索商品
     */
    @FormUrlEncoded
    @POST("uindex_getSearchResultL.do")
    fun searchGoods(@Field("mapStr") mapStr: String): Observable<BaseBean<BeanHome>>

    /**
     * 搜索艺术家
     */
    @FormUrlEncoded
    @POST("uindex_getSearchResultByShopL.do")
    fun searchArt(@Field("mapStr") mapStr: String): Observable<BaseBean<ArtistHomeBean>>

    /**
     * 搜索直播
     */
    @FormUrlEncoded
    @POST("uindex_getSearchResultByShopL.do")
    fun searchLive(@Field("mapStr") mapStr: String): Observable<BaseBean<LiveListDataBean>>

    /**
     * 搜索视频
     */
    @FormUrlEncoded
    @POST("uindex_getSearchResultL.do")
    fun searchVideo(@Field("mapStr") mapStr: String): Observable<BaseBean<PostListBean>>

    /**
     * 搜索圈子
     */
    @FormUrlEncoded
    @POST("index_getIndexSearch.do")
    fun searchCircle(@Field("mapStr") mapStr: String): Observable<BaseBean<List<CircleTypeBean.ListBean>>>

    /**
     * 获取优惠券列表
     */
    @FormUrlEncoded
    @POST("ulive_getLiveVoucher.do")
    fun getLiveVoucher(@Field("mapStr") mapStr: String): Observable<BaseBean<BusinessInfoBean>>

    /**
     * 添加直播间优惠券
     */
    @FormUrlEncoded
    @POST("ulive_addLiveVoucher.do")
    fun addLiveVoucher(@Field("mapStr") mapStr: String): Observable<BaseBean<CouponsBean>>

    /**
     * 关注店铺
     */
    @FormUrlEncoded
    @POST("userSidepersonal_addFollowShop.do")
    fun setFollowShop(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 金色商品自定义信息填写
     */
    @FormUrlEncoded
    @POST("uindex_addShopDistribution.do")
    fun addShopDistribution(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取我的推广收入
     */
    @FormUrlEncoded
    @POST("ballextension_getAllextensionDetailsD.do")
    fun getAllextensionDetailsD(@Field("mapStr") mapStr: String): Observable<BaseBean<ExtensionDataBean>>

    /**
     * 添加店铺推广
     */
    @FormUrlEncoded
    @POST("bextension_addUserShoExtension.do")
    fun addUserShoExtension(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取可推广商品
     */
    @FormUrlEncoded
    @POST("ballextension_getCanExtensionPro.do")
    fun getCanExtensionPro(@Field("mapStr") mapStr: String): Observable<BaseBean<ExtensionDataBean>>

    /**
     * 获取商品推广设置
     */
    @FormUrlEncoded
    @POST("ballextension_getExtensionProSet.do")
    fun getExtensionProSet(@Field("mapStr") mapStr: String): Observable<BaseBean<ExtensionDataBean>>

    /**
     * 获取商品规划列表
     */
    @FormUrlEncoded
    @POST("ballextension_getExtensionShopplan.do")
    fun getExtensionShopplan(@Field("mapStr") mapStr: String): Observable<BaseBean<ExtensionDataBean>>

    /**
     * 获取滚动推广列表
     */
    @FormUrlEncoded
    @POST("ballextension_getExtensionSet.do")
    fun getExtensionSet(@Field("mapStr") mapStr: String): Observable<BaseBean<ExtensionCarouselDataBean>>

    /**
     * 获取停止推广列表
     */
    @FormUrlEncoded
    @POST("ballextension_getUnsubscribe.do")
    fun getUnsubscribeExtension(@Field("mapStr") mapStr: String): Observable<BaseBean<ExtensionBean>>

    /**
     * 获取停止直播间推广列表
     */
    @FormUrlEncoded
    @POST("ballextension_getUnsubscribeLive.do")
    fun getLiveUnsubscribeExtension(@Field("mapStr") mapStr: String): Observable<BaseBean<ExtensionBean>>

    /**
     * 获取轮播推广申请
     */
    @FormUrlEncoded
    @POST("ballextension_getExtensionCarouselApply.do")
    fun getExtensionCarouselApply(@Field("mapStr") mapStr: String): Observable<BaseBean<ExtensionCarouselDataBean>>

    /**
     * 获取单个推广计划数据
     */
    @FormUrlEncoded
    @POST("ballextension_getExtensionProPlanDetail.do")
    fun getExtensionProPlanDetail(@Field("mapStr") mapStr: String): Observable<BaseBean<ExtensionDataBean>>

    /**
     * 获取个人店铺信息
     */
    @FormUrlEncoded
    @POST("bauthentication_getUserShopDistribution.do")
    fun getUserShopDistribution(@Field("mapStr") mapStr: String): Observable<BaseBean<DstributionListBean>>

    /**
     * 获取用户分销信息
     */
    @FormUrlEncoded
    @POST("userSidepersonal_getUserDistribution.do")
    fun getUserDistribution(@Field("mapStr") mapStr: String): Observable<BaseBean<DstributionListBean>>

    /**
     * 设置金色商品核算数据
     */
    @FormUrlEncoded
    @POST("bauthentication_updateUserShopDistribution.do")
    fun updateUserShopDistribution(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 删除用户店铺分销
     */
    @FormUrlEncoded
    @POST("bshop_deleteUserShopDistribution.do")
    fun deleteUserShopDistribution(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 取消推广
     */
    @FormUrlEncoded
    @POST("ballextension_addExtensionCancel.do")
    fun addExtensionCancel(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 添加轮播广告记录
     */
    @FormUrlEncoded
    @POST("ballextension_addExtensionCarouselApply.do")
    fun addExtensionCarouselApply(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 修改轮播广告申请
     */
    @FormUrlEncoded
    @POST("ballextension_updateExtensionCarouselApply.do")
    fun updateExtensionCarouselApply(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 添加轮播广告
     */
    @FormUrlEncoded
    @POST("ballextension_addExtensionCarouselLog.do")
    fun addExtensionCarouselLog(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 商品广告修改记录
     */
    @FormUrlEncoded
    @POST("ballextension_updateExtensionProplan.do")
    fun updateExtensionProplan(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 商品增加广告
     */
    @FormUrlEncoded
    @POST("ballextension_addExtensionProLog.do")
    fun addExtensionProLog(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 商品增加广告
     */
    @FormUrlEncoded
    @POST("ballextension_addExtensionProPlan.do")
    fun addExtensionProPlan(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 增加广告数据
     */
    @FormUrlEncoded
    @POST("ballextension_updateExtensionShopplan.do")
    fun updateExtensionShopplan(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 增加店铺推广计划
     */
    @FormUrlEncoded
    @POST("ballextension_addExtensionShopplan.do")
    fun addExtensionShopplan(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 增加店铺广告数据
     */
    @FormUrlEncoded
    @POST("ballextension_addExtensionShopLog.do")
    fun addExtensionShopLog(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 领取优惠券
     */
    @FormUrlEncoded
    @POST("uindex_addCollectCoupon.do")
    fun receiveCoupon(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 回答问题
     */
    @FormUrlEncoded
    @POST("ucommunity_addMyProblemAnswer.do")
    fun addMyProblemAnswer(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 回复回答
     */
    @FormUrlEncoded
    @POST("ucommunity_addAnswerReply.do")
    fun addAnswerReply(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取店铺页面
     */
    @FormUrlEncoded
    @POST("uindex_getShopPage.do")
    fun getShopPage(@Field("mapStr") mapStr: String): Observable<BaseBean<BeanHome>>

    /**
     * 获取新人专区
     */
    @FormUrlEncoded
    @POST("uivajra_getNewPeople.do")
    fun getNewPeople(@Field("mapStr") mapStr: String): Observable<BaseBean<BeanHome>>

    /**
     * 领取新人优惠券
     */
    @FormUrlEncoded
    @POST("uivajra_addNewPeopleVoucher.do")
    fun addNewPeopleVoucher(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 完成订单
     */
    @FormUrlEncoded
    @POST("uporder_updateCompleteOrder.do")
    fun completeOrder(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取直播列表
     */
    @FormUrlEncoded
    @POST("ulive_getLiveL.do")
    fun getLiveList(@Field("mapStr") mapStr: String): Observable<BaseBean<LiveListDataBean>>

    /**
     * 获取艺术品大师
     */
    @FormUrlEncoded
    @POST("uivajra_getArtL.do")
    fun getArtCollectionList(@Field("mapStr") mapStr: String): Observable<BaseBean<BeanHome>>

    /**
     * 获取分享礼物
     */
    @FormUrlEncoded
    @POST("uivajra_getShareGift.do")
    fun getShareGift(@Field("mapStr") mapStr: String): Observable<BaseBean<BeanHome>>

    /**
     * 获取单个分享礼物
     */
    @FormUrlEncoded
    @POST("uivajra_getShareGiftD.do")
    fun getShareGiftD(@Field("mapStr") mapStr: String): Observable<BaseBean<GoodsDetailsBean>>

    /**
     * 获取精选
     */
    @FormUrlEncoded
    @POST("uivajra_getSelectedL.do")
    fun getQualitySelectionGoods(@Field("mapStr") mapStr: String): Observable<BaseBean<BeanHome>>

    /**
     * 获取私人定制列表
     */
    @FormUrlEncoded
    @POST("uivajra_getCustomizedL.do")
    fun getCustomizedGoodsList(@Field("mapStr") mapStr: String): Observable<BaseBean<BeanHome>>

    /**
     * 获取私人定制详情
     */
    @FormUrlEncoded
    @POST("uivajra_getProcustomizedD.do")
    fun getCustomizedGoodsDetails(@Field("mapStr") mapStr: String): Observable<BaseBean<GoodsDetailsBean>>

    /**
     * 获取订单优惠券
     */
    @FormUrlEncoded
    @POST("uindex_getOrderCoupon.do")
    fun getOrderCoupon(@Field("mapStr") mapStr: String): Observable<BaseBean<BusinessInfoBean>>

    /**
     * 支付
     */
    @FormUrlEncoded
    @POST("pay_getBalancePayment.do")
    fun payBalance(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取商铺分类
     */
    @FormUrlEncoded
    @POST("bauthentication_getTheThirdClass.do")
    fun getTheThirdClass(@Field("mapStr") mapStr: String): Observable<BaseBean<ShopListBean>>

    /**
     * 申请店铺注销
     */
    @FormUrlEncoded
    @POST("bshop_addShopLogout.do")
    fun addShopLogout(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 账号注销
     */
    @FormUrlEncoded
    @POST("upersonal_deleteUserLogout.do")
    fun userDeleteAccountLogout(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 更新支付密码
     */
    @FormUrlEncoded
    @POST("publicUserSet_updateUserPayPaw.do")
    fun editPayPassword(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 更新登录密码
     */
    @FormUrlEncoded
    @POST("publicUserSet_updateUserLoginPaw.do")
    fun changeLoginPassword(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 忘记登录密码
     */
    @FormUrlEncoded
    @POST("publicUserSet_updateUserLoginPawForget.do")
    fun fiorgetLoginPassword(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 验证支付密码
     */
    @FormUrlEncoded
    @POST("publicUserSet_getUserPayPaw.do")
    fun verifyPayPaw(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 验证手机号是否存在(忘记密码使用)
     */
    @FormUrlEncoded
    @POST("publicUserSet_getJudgePhone.do")
    fun verifyUserPhone(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 修改手机号
     */
    @FormUrlEncoded
    @POST("publicUserSet_updateSetPhone.do")
    fun setUserPhone(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 添加店铺优惠券
     */
    @FormUrlEncoded
    @POST("bauthentication_addShopProVoucher.do")
    fun addShopProVoucher(@Field("mapStr") mapStr: String): Observable<BaseBean<CouponsBean>>

    /**
     * 更新商输优惠券
     */
    @FormUrlEncoded
    @POST("bauthentication_updateShopProVoucher.do")
    fun updateShopProVoucher(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取钱包
     */
    @FormUrlEncoded
    @POST("userSidepersonal_getWallet.do")
    fun getWallet(@Field("mapStr") mapStr: String): Observable<BaseBean<IntegralLogListBean>>

    /**
     * 余额记录
     */
    @FormUrlEncoded
    @POST("userIndex_getUser_transaction_log.do")
    fun getIntegralRecordList(@Field("mapStr") mapStr: String): Observable<BaseBean<ListBean<IntegralRecordBean>>>

    /**
     * 利润提现
     */
    @FormUrlEncoded
    @POST("bshop_addShopCash.do")
    fun shopWithdrawalBankCard(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 保证金提现
     */
    @FormUrlEncoded
    @POST("bshop_addBondCash.do")
    fun shopWithdrawalBond(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>


    /**
     * 利润提现
     */
    @FormUrlEncoded
    @POST("upcashout_addCashLog.do")
    fun withdrawalBankCard(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 客服
     */
    @FormUrlEncoded
    @POST("userSidepersonal_getServiceIm.do")
    fun getCustomerServiceIm(@Field("mapStr") mapStr: String): Observable<BaseBean<KeFuBean>>

    /**
     * 客服问题记录
     */
    @FormUrlEncoded
    @POST("userSidepersonal_getUtilCustomerQuestions.do")
    fun getUtilCustomerQuestions(@Field("mapStr") mapStr: String): Observable<BaseBean<RobotReplyData>>

    /**
     * 获取社区礼物列表
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityGiftList.do")
    fun getCommunityGiftList(@Field("mapStr") mapStr: String): Observable<BaseBean<GiftListBean>>

    /**
     * 获取获取我的社区等级
     */
    @FormUrlEncoded
    @POST("ucommunity_getCommunityLevel.do")
    fun getCommunityLevel(@Field("mapStr") mapStr: String): Observable<BaseBean<MyBean>>

    /**
     * 获取签到
     */
    @FormUrlEncoded
    @POST("userSidepersonal_getUserSignLog.do")
    fun getUserSignLog(@Field("mapStr") mapStr: String): Observable<BaseBean<MyBean>>

    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("userSidepersonal_addUserSignLog.do")
    fun siginUser(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 领取任务积分
     */
    @FormUrlEncoded
    @POST("userSidepersonal_updateGetBonusPoints.do")
    fun getTaskBonusPoints(@Field("mapStr") mapStr: String): Observable<BaseBean<MyBean>>

    /**
     * 获取任务列表
     */
    @FormUrlEncoded
    @POST("user_getUtil_reward.do")
    fun getTask(@Field("mapStr") mapStr: String): Observable<BaseBean<TaskBean>>

    /**
     * 领取任务奖励
     */
    @FormUrlEncoded
    @POST("user_addUser_transaction_log.do")
    fun taskRewardReceive(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 任务签到
     */
    @FormUrlEncoded
    @POST("userIndex_updateUser_signin.do")
    fun taskSingin(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取二维码
     */
    @FormUrlEncoded
    @POST("follow_getQrUserCode.do")
    fun getQrUserCode(@Field("mapStr") mapStr: String): Observable<BaseBean<UserBean>>

    /**
     * 更新店铺拍卖
     */
    @FormUrlEncoded
    @POST("bshop_updateShopProauction.do")
    fun updateShopProauction(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 转账
     */
    @FormUrlEncoded
    @POST("user_chat_addTransfer.do")
    fun addTransfer(@Field("mapStr") mapStr: String): Observable<BaseBean<RemittanceData>>

    /**
     * 获取转账信息
     */
    @FormUrlEncoded
    @POST("user_chat_getTransfer.do")
    fun getTransfer(@Field("mapStr") mapStr: String): Observable<BaseBean<TransferDataBean>>

    /**
     * 更新转账
     */
    @FormUrlEncoded
    @POST("user_chat_updateTransfer.do")
    fun updateTransfer(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 更新店铺信息
     */
    @FormUrlEncoded
    @POST("bshop_updateShopInfo.do")
    fun updateShop(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 直播间红包插入
     */
    @FormUrlEncoded
    @POST("ulive_addLiveRedpackage.do")
    fun addLiveRedpackage(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 直播间红包详情
     */
    @FormUrlEncoded
    @POST("ulive_getLiveRedpackageDetails.do")
    fun getLiveRedpackageDetails(@Field("mapStr") mapStr: String): Observable<BaseBean<LiveRoomBean>>

    /**
     * 获取店铺商品管理列表
     */
    @FormUrlEncoded
    @POST("bshop_getShopManage.do")
    fun getShopManage(@Field("mapStr") mapStr: String): Observable<BaseBean<ListBean<GoodsBean>>>

    /**
     * 直播间公告
     */
    @FormUrlEncoded
    @POST("bshop_getShopNotice.do")
    fun getShopNotice(@Field("mapStr") mapStr: String): Observable<BaseBean<NoticeListBean>>

    /**
     * 获取公告数量
     */
    @FormUrlEncoded
    @POST("bshop_getShopNoticeNum.do")
    fun getShopNoticeNum(@Field("mapStr") mapStr: String): Observable<BaseBean<NoticeListBean>>

    /**
     * 添加就抢
     */
    @FormUrlEncoded
    @POST("ulive_addLiveLoot.do")
    fun addLiveLoot(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 获取就抢详情
     */
    @FormUrlEncoded
    @POST("ulive_getLiveLoot.do")
    fun getLiveLootDetails(@Field("mapStr") mapStr: String): Observable<BaseBean<LiveRoomBean>>

    /**
     * 添加就抢记录
     */
    @FormUrlEncoded
    @POST("ulive_addLiveLootLog.do")
    fun addLiveLootLog(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 插入麦上三级联系
     */
    @FormUrlEncoded
    @POST("ulive_addLiveVulgartycoon.do")
    fun addLiveVulgartycoon(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 查询麦上三级是否应该开启
     */
    @FormUrlEncoded
    @POST("ulive_getLiveVulgartycoon.do")
    fun getLiveVulgartycoonDetails(@Field("mapStr") mapStr: String): Observable<BaseBean<LiveRoomBean>>

    /**
     * 领取麦上三级奖励
     */
    @FormUrlEncoded
    @POST("ulive_updateLiveVulgartycoonLog.do")
    fun receiveLiveVulgartycoon(@Field("mapStr") mapStr: String): Observable<BaseBean<IntegralLogBean>>

    /**
     * 插入获取现金券
     */
    @FormUrlEncoded
    @POST("ulive_addGetCashCoupon.do")
    fun addGetCashCoupon(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>

    /**
     * 删除公开课记录
     */
    @FormUrlEncoded
    @POST("bshop_deleteOpenclassLog.do")
    fun deleteOpenclassLog(@Field("mapStr") mapStr: String): Observable<BaseBean<Any>>
}
