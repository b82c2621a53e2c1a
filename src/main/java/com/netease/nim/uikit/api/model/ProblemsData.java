package com.netease.nim.uikit.api.model;

import com.tencent.qcloud.tim.uikit.bean.RobotReplyData;

/**
 * One suggested question of a robot reply: the same question bean the TIM robot card lists
 * (questions_id, questions_title, ...), under the name the NIM robot holder uses.
 */
public class ProblemsData extends RobotReplyData.RobotProblems {
}
