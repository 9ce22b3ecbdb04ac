/*
 * Groups the event types as nested static classes. Most are empty markers, so subscribers tell
 * what to refresh by the event's type alone.
 */
package com.zenvirix.miaolaimiaowang.model.event;

/**
 * EventBus 事件：各页面通过 post/postSticky 发出，订阅页面收到后刷新自己的数据
 */
public class Event {

    /**
     * 帖子有增删改，刷新帖子列表和帖子搜索
     */
    public static class RefreshAllTopic {
    }

    /**
     * 帖子详情需要刷新（评论有变化）
     */
    public static class RefreshTopicDetail {
    }

    /**
     * 问答详情需要刷新（评论有变化）
     */
    public static class RefreshAnswerDetail {
    }

    /**
     * 某分类下的问答有变化，只有该分类的列表刷新（"0"表示全部）
     */
    public static class RefreshAnswerForClass {
        /**
         * Holds the class id of the changed questions. It is null until the sender calls
         * setClassId after construction.
         */
        private String classId;

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }
    }

    /**
     * 关注关系有变化，刷新个人（店铺）主页
     */
    public static class MerchantIndex {
    }
}
