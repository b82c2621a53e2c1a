package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.google.gson.JsonObject

/**
 * 旧版视频首页接口（v2/feed、v4/…）的数据；项目里只读 Issue.itemList
 */
class HomeBean {

    /**
     * 一期内容：itemList 每项原样保留为 JSON
     */
    class Issue(var itemList: ArrayList<JsonObject> = arrayListOf())
}
