/*
 * Holds one post, its total comment count and a list of comments, each with a getter and setter;
 * commentNum is stored apart from commentList, so it need not match the list size.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

import java.util.List;

public class PostDetailBean {
    /* 帖子详情 */
    private PostBean postMap;
    /* 评论总数 */
    private int commentNum;
    /* 评论列表数据 */
    private List<PostCommentBean> commentList;

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public PostBean getPostMap() {
        return postMap;
    }

    public void setPostMap(PostBean postMap) {
        this.postMap = postMap;
    }

    /**
     * Returns null until setCommentList has been called.
     */
    public List<PostCommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<PostCommentBean> commentList) {
        this.commentList = commentList;
    }
}
