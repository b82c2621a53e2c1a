/*
 * Holds one comment, its reply count and its list of replies, each with a getter and setter;
 * reply_num is stored separately from replyList, so nothing keeps it equal to the list size.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

import java.util.List;

public class PostCommentDetailsBean {
    /* 评论详情数据 */
    private PostCommentBean commentMap;
    /* 回复数量 */
    private int reply_num;
    /* 回复评论数据 */
    private List<PostReplyBean> replyList;

    /**
     * Returns null until setReplyList has been called.
     */
    public List<PostReplyBean> getReplyList() {
        return replyList;
    }

    public PostCommentBean getCommentMap() {
        return commentMap;
    }

    public void setCommentMap(PostCommentBean commentMap) {
        this.commentMap = commentMap;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public void setReplyList(List<PostReplyBean> replyList) {
        this.replyList = replyList;
    }
}
