package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 分类 一类
 */
data class ClassOneBean(var oneclass: MutableList<ClassBean>,
                        var recommendOneclass: MutableList<ClassBean>)
