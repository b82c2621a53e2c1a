package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * Response bean for the platform's promotion data. Every property is non-null, so the incoming
 * data must supply each field; plan, shopplan and set are separate PlanBean objects.
 */
data class ExtensionDataBean (
        var allClickNum: String,//平台总的点击量
        var allSaleMoney: String,//平台总销售额
        var allNum: String,//平台总的佣金
        var set: PlanBean,//平台设置
        var classList:List<ClassBean>,//商品分类
        var extensionproList:List<GoodsBean>,//联盟商品
        var proplanProList:List<PlanBean>,//推广计划商品
        var planListt:List<PlanBean>,//推广计划
        var plan: PlanBean,//商品计划
        var shopplan: PlanBean //联盟商品计划
)
