package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 检查版本（util_getUpdateRequired.do）的结果；目前没有代码读取其中的字段
 */
class VersionBean
