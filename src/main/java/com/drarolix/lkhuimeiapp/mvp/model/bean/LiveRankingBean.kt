/*
 * myRank is a single LiveBean beside the rankingList and classList lists.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class LiveRankingBean(
    var rankingList: List<LiveBean>,
    var classList: List<ClassBean>,
    var myRank: LiveBean
)
