/*
 * Wraps a list of TopicBean records under the topicList field.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class TopicListBean(
    var topicList: List<TopicBean>
)
