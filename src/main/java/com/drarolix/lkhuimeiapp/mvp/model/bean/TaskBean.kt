package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 每日任务
 */
class TaskBean {

    /**
     * 一个奖励任务：reward_type 1 点赞、2 评论、3 助力、4 发帖，对应的 *_num 为今日完成数；
     * reward_achieve 为目标数，reward_num 为奖励；task_zt 1 已领取、2 可领取、其他未完成
     */
    data class RewardListBean(
        var reward_id: Int = 0,
        var reward_type: Int = 0,
        var reward_achieve: Int = 0,
        var reward_num: Int = 0,
        var likes_num: Int = 0,
        var comment_num: Int = 0,
        var helps_num: Int = 0,
        var post_num: Int = 0,
        var task_zt: Int = 0
    )
}
