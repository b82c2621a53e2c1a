package com.drarolix.lkhuimeiapp.mvp.model.bean

//帖子评论列表
data class PostListBean(
    var postList: List<PostBean>, var classList: ArrayList<ClassBean>, var returnList: ArrayList<PostBean>,
    var newPostList: ArrayList<PostBean>, var hotPostList: ArrayList<PostBean>, var commentList: ArrayList<PostCommentBean>,
    var topicMap: TopicBean, var videoMap: PostBean, var videoList: List<PostBean>
)
