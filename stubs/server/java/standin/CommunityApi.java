package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static standin.SharedApi.col;

/**
 * Server stand-in: community topics, questions, answers and comments. Tables: "topic" (topic_id;
 * topic_type 0 topic, 1 question; topic_class_id, reward_point, is_solved, visit_count, gallery_list),
 * "topic_comment" (comment_id; post_id = the main comment a reply belongs to, "0" for a main comment; pcomment_id =
 * the comment answered, "0" for the topic; puser_id = its author; is_best), "topic_praise" (type 0 topic, 1 comment;
 * key_id), "topic_collect" and "topic_report" (report_type 0 topic, 1 comment; key_id). Ids come from the store's
 * one counter, so a larger id is a newer row of any table.
 */
final class CommunityApi {
    /** Where a shared topic opens. */
    private static final String SHARE_URL = "https://share.standin.example/topic/";

    private CommunityApi() {
    }

    static void register(StandInServer server) {
        // 话题列表（topic_type 0）：mark 0全部（新的在前）1最新（按最后评论时间）2热门（评论和点赞多的在前）3我的帖子 4我收藏的；可按关键词
        server.register("topic/topiclist", (request, store) -> {
            String mark = request.get("mark");
            String userId = request.get("user_id");
            if (("3".equals(mark) || "4".equals(mark)) && userId.isEmpty()) {
                return Reply.noData();
            }
            List<Map<String, Object>> topics = "4".equals(mark) ? collectedTopics(store, userId, "0")
                    : topics(store, "0", "3".equals(mark) ? userId : "", "", request.get("key_words"));
            if ("1".equals(mark)) {
                topics.sort(Comparator.comparingLong((Map<String, Object> t) -> lastActive(store, t)).reversed());
            } else if ("2".equals(mark)) {
                topics.sort(Comparator.comparingInt((Map<String, Object> t) -> mainComments(store, t).size()
                        + praises(store, "0", id(t)).size()).reversed());
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> topic : request.page(topics)) {
                Map<String, Object> row = topicRow(store, topic);
                row.put("praise_count", String.valueOf(praises(store, "0", id(topic)).size()));
                row.put("comment_count", String.valueOf(mainComments(store, topic).size()));
                row.put("visit_count", col(topic, "visit_count").isEmpty() ? "0" : col(topic, "visit_count"));
                row.put("thumb_img", firstThumb(topic));
                rows.add(row);
            }
            return Reply.list(rows);
        });
        // 问答列表（topic_type 1）：mark 0某分类（"0"为全部）1我的提问 2我收藏的；可按关键词；带上全部问答分类
        server.register("topic/questiontopiclist", (request, store) -> {
            String mark = request.get("mark");
            String userId = request.get("user_id");
            if (("1".equals(mark) || "2".equals(mark)) && userId.isEmpty()) {
                return Reply.noData();
            }
            String classId = "0".equals(request.get("topic_class_id")) ? "" : request.get("topic_class_id");
            List<Map<String, Object>> topics = "2".equals(mark) ? collectedTopics(store, userId, "1")
                    : topics(store, "1", "1".equals(mark) ? userId : "", classId, request.get("key_words"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> topic : request.page(topics)) {
                Map<String, Object> row = topicRow(store, topic);
                Map<String, Object> topicClass = store.find("topic_class", "topic_class_id", col(topic, "topic_class_id"));
                row.put("comment_num", String.valueOf(mainComments(store, topic).size()));
                row.put("reward_point", col(topic, "reward_point"));
                row.put("class_name", topicClass == null ? "" : col(topicClass, "topic_class_name"));
                boolean answered = false;
                for (Map<String, Object> comment : mainComments(store, topic)) {
                    answered |= !userId.isEmpty() && userId.equals(col(comment, "user_id"));
                }
                row.put("is_answered", answered ? "1" : "0");
                row.put("is_solved", solved(topic));
                row.put("topic_img", firstThumb(topic));
                rows.add(row);
            }
            if (rows.isEmpty()) {
                return Reply.noData();
            }
            Map<String, Object> out = new LinkedHashMap<>();
            List<Map<String, Object>> classes = new ArrayList<>();
            for (Map<String, Object> topicClass : store.table("topic_class")) {
                classes.add(Store.pick(topicClass, "topic_class_id", "topic_class_name"));
            }
            out.put("topic_class_list", classes);
            out.put("topic_list", rows);
            return Reply.ok(out);
        });
        // 帖子（问答）详情：每看一次浏览量加1；主评论分页（最佳答案在前，其余新的在前），每条带至多4条回复（第4条时页面显示“查看更多”）
        server.register("topic/topicinfo", (request, store) -> {
            Map<String, Object> topic = store.find("topic", "topic_id", request.get("topic_id"));
            if (topic == null) {
                return Reply.noData();
            }
            String userId = request.get("user_id");
            if (request.getInt("page", 1) <= 1) {
                topic.put("visit_count", String.valueOf((int) SharedApi.num(col(topic, "visit_count")) + 1));
            }
            Map<String, Object> info = topicRow(store, topic);
            info.put("comment_count", String.valueOf(mainComments(store, topic).size()));
            info.put("praise_count", String.valueOf(praises(store, "0", id(topic)).size()));
            info.put("is_praise", praised(store, userId, "0", id(topic)) ? "1" : "0");
            info.put("is_collect", collect(store, userId, id(topic)) == null ? "0" : "1");
            info.put("is_solved", solved(topic));
            info.put("share_title", col(topic, "topic_title"));
            String content = col(topic, "topic_content");
            info.put("share_content", content.length() > 30 ? content.substring(0, 30) : content);
            info.put("share_url", SHARE_URL + id(topic));
            List<Map<String, Object>> comments = mainComments(store, topic);
            comments.sort(Comparator.comparing((Map<String, Object> c) -> !"1".equals(col(c, "is_best"))));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> comment : request.page(comments)) {
                Map<String, Object> row = commentRow(store, comment, userId);
                row.put("is_best", "1".equals(col(comment, "is_best")) ? "1" : "0");
                List<Map<String, Object>> replies = new ArrayList<>();
                for (Map<String, Object> reply : replies(store, comment)) {
                    if (replies.size() < 4) {
                        Map<String, Object> line = Store.pick(reply, "comment_id", "post_id", "user_id", "puser_id", "content");
                        line.put("nick_name", nick(store, col(reply, "user_id")));
                        line.put("pnick_name", nick(store, col(reply, "puser_id")));
                        replies.add(line);
                    }
                }
                row.put("comment_reply_list", replies);
                rows.add(row);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("topic_info", info);
            out.put("topic_comment_list", rows);
            return Reply.ok(out);
        });
        // 发帖（topic_type 0）或提问（1，须选分类，悬赏积分从提问人积分中扣下）；图片 image0、image1…
        server.register("topic/addtopicinfo", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null) {
                return Reply.fail("请先登录");
            }
            boolean question = "1".equals(request.get("topic_type"));
            if (request.get("topic_title").trim().isEmpty() || request.get("topic_content").trim().isEmpty()) {
                return Reply.fail("请输入标题和内容");
            }
            if (question && store.find("topic_class", "topic_class_id", request.get("topic_class_id")) == null) {
                return Reply.fail("请选择分类");
            }
            int reward = question ? request.getInt("reward_point", -1) : 0;
            if (reward < 0) {
                return Reply.fail("请输入正确的悬赏积分");
            }
            if (reward > SharedApi.num(col(user, "user_points"))) {
                return Reply.fail("积分不足");
            }
            List<Map<String, Object>> gallery = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                if (request.file("image" + i) != null) {
                    Map<String, Object> image = image(request, "image" + i, "topic");
                    if (image == null) {
                        return Reply.fail("图片格式不正确");
                    }
                    gallery.add(image);
                }
            }
            user.put("user_points", String.valueOf((int) SharedApi.num(col(user, "user_points")) - reward));
            Map<String, Object> topic = new LinkedHashMap<>();
            topic.put("user_id", col(user, "user_id"));
            topic.put("topic_type", question ? "1" : "0");
            topic.put("topic_class_id", question ? request.get("topic_class_id") : "0");
            topic.put("topic_title", request.get("topic_title").trim());
            topic.put("topic_content", request.get("topic_content").trim());
            topic.put("reward_point", String.valueOf(reward));
            topic.put("is_solved", "0");
            topic.put("visit_count", "0");
            topic.put("publish_time", SharedApi.now());
            topic.put("gallery_list", gallery);
            store.insert("topic", "topic_id", topic);
            return Reply.ok("发布成功", "");
        });
        // 删除自己的帖子（问答），连同其评论、点赞和收藏；未解决问题的悬赏积分退回
        server.register("topic/deltopicinfo", (request, store) -> {
            Map<String, Object> topic = store.find("topic", "topic_id", request.get("topic_id"));
            if (topic == null) {
                return Reply.fail("帖子不存在");
            }
            if (!col(topic, "user_id").equals(request.get("user_id"))) {
                return Reply.fail("只能删除自己的帖子");
            }
            Map<String, Object> user = store.find("user", "user_id", col(topic, "user_id"));
            if ("1".equals(col(topic, "topic_type")) && !"1".equals(solved(topic)) && user != null) {
                user.put("user_points", String.valueOf((int) (SharedApi.num(col(user, "user_points")) + SharedApi.num(col(topic, "reward_point")))));
            }
            for (Map<String, Object> comment : store.where("topic_comment", "topic_id", id(topic))) {
                deleteComment(store, comment);
            }
            store.table("topic_praise").removeIf(p -> "0".equals(col(p, "type")) && id(topic).equals(col(p, "key_id")));
            store.table("topic_collect").removeIf(c -> id(topic).equals(col(c, "topic_id")));
            store.table("topic").remove(topic);
            return Reply.ok("删除成功", "");
        });
        // 收藏/取消收藏（再点一次取消）
        server.register("topic/addtopiccollectinfo", (request, store) -> {
            String userId = request.get("user_id");
            if (store.find("user", "user_id", userId) == null) {
                return Reply.fail("请先登录");
            }
            if (store.find("topic", "topic_id", request.get("topic_id")) == null) {
                return Reply.fail("帖子不存在");
            }
            Map<String, Object> collect = collect(store, userId, request.get("topic_id"));
            if (collect != null) {
                store.table("topic_collect").remove(collect);
                return Reply.ok("已取消收藏", "");
            }
            collect = new LinkedHashMap<>();
            collect.put("user_id", userId);
            collect.put("topic_id", request.get("topic_id"));
            collect.put("add_time", SharedApi.now());
            store.insert("topic_collect", "collect_id", collect);
            return Reply.ok("收藏成功", "");
        });
        // 点赞/取消点赞（再点一次取消）：type 0帖子 1评论
        server.register("topic/addtopicpraiseinfo", (request, store) -> {
            String userId = request.get("user_id");
            String type = request.get("type");
            if (store.find("user", "user_id", userId) == null) {
                return Reply.fail("请先登录");
            }
            if (target(store, type, request.get("key_id")) == null) {
                return Reply.fail("0".equals(type) ? "帖子不存在" : "评论不存在");
            }
            for (Map<String, Object> praise : praises(store, type, request.get("key_id"))) {
                if (userId.equals(col(praise, "user_id"))) {
                    store.table("topic_praise").remove(praise);
                    return Reply.ok("已取消点赞", "");
                }
            }
            Map<String, Object> praise = new LinkedHashMap<>();
            praise.put("user_id", userId);
            praise.put("type", type);
            praise.put("key_id", request.get("key_id"));
            praise.put("add_time", SharedApi.now());
            store.insert("topic_praise", "praise_id", praise);
            return Reply.ok("点赞成功", "");
        });
        // 评论帖子（回答问题）或回复评论：pcomment_id 为"0"时是主评论，否则回复该评论，归到其主评论下；图片 image0、image1…
        server.register("topic/addtopiccomment", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null) {
                return Reply.fail("请先登录");
            }
            if (request.get("content").trim().isEmpty()) {
                return Reply.fail("请输入评论内容");
            }
            Map<String, Object> topic = store.find("topic", "topic_id", request.get("topic_id"));
            if (topic == null) {
                return Reply.fail("帖子不存在");
            }
            String pcommentId = request.get("pcomment_id");
            Map<String, Object> parent = pcommentId.isEmpty() || "0".equals(pcommentId) ? null
                    : store.find("topic_comment", "comment_id", pcommentId);
            if (parent == null && !pcommentId.isEmpty() && !"0".equals(pcommentId)) {
                return Reply.fail("评论不存在");
            }
            List<Map<String, Object>> gallery = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                if (request.file("image" + i) != null) {
                    Map<String, Object> image = image(request, "image" + i, "comment");
                    if (image == null) {
                        return Reply.fail("图片格式不正确");
                    }
                    gallery.add(image);
                }
            }
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("topic_id", id(topic));
            comment.put("user_id", col(user, "user_id"));
            comment.put("pcomment_id", parent == null ? "0" : col(parent, "comment_id"));
            comment.put("post_id", parent == null ? "0" : isMain(parent) ? col(parent, "comment_id") : col(parent, "post_id"));
            comment.put("puser_id", parent == null ? "0" : col(parent, "user_id"));
            comment.put("content", request.get("content").trim());
            comment.put("is_best", "0");
            comment.put("add_time", SharedApi.now());
            comment.put("comment_gallery_list", gallery);
            store.insert("topic_comment", "comment_id", comment);
            return Reply.ok(parent == null && "1".equals(col(topic, "topic_type")) ? "回答成功" : "评论成功", "");
        });
        // 评论详情：主评论和其下的回复（分页，早的在前），每条回复带被回复的人和内容
        server.register("topic/commentdetail", (request, store) -> {
            Map<String, Object> comment = store.find("topic_comment", "comment_id", request.get("comment_id"));
            if (comment == null) {
                return Reply.noData();
            }
            Map<String, Object> info = commentRow(store, comment, request.get("user_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> reply : request.page(replies(store, comment))) {
                Map<String, Object> row = Store.pick(reply, "comment_id", "user_id", "add_time", "content");
                Map<String, Object> replied = store.find("topic_comment", "comment_id", col(reply, "pcomment_id"));
                row.put("head_img", user(store, col(reply, "user_id"), "head_img"));
                row.put("nick_name", nick(store, col(reply, "user_id")));
                row.put("pnick_name", nick(store, col(reply, "puser_id")));
                row.put("pcontent", replied == null ? "" : col(replied, "content"));
                rows.add(row);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("comment_info", info);
            out.put("comment_list", rows);
            return Reply.ok(out);
        });
        // 删除自己的评论（主评论连同其回复）
        server.register("topic/deletecomment", (request, store) -> {
            Map<String, Object> comment = store.find("topic_comment", "comment_id", request.get("comment_id"));
            if (comment == null) {
                return Reply.fail("评论不存在");
            }
            if (!col(comment, "user_id").equals(request.get("user_id"))) {
                return Reply.fail("只能删除自己的评论");
            }
            deleteComment(store, comment);
            return Reply.ok("删除成功", "");
        });
        // 采纳最佳答案：提问人从别人的回答中选一条，问题即为已解决，悬赏积分给回答人
        server.register("topic/setbestanswer", (request, store) -> {
            Map<String, Object> comment = store.find("topic_comment", "comment_id", request.get("comment_id"));
            Map<String, Object> topic = comment == null ? null : store.find("topic", "topic_id", col(comment, "topic_id"));
            if (topic == null || !isMain(comment) || !"1".equals(col(topic, "topic_type"))) {
                return Reply.fail("回答不存在");
            }
            if (!col(topic, "user_id").equals(request.get("user_id"))) {
                return Reply.fail("只有提问人可以采纳答案");
            }
            if ("1".equals(solved(topic))) {
                return Reply.fail("该问题已采纳最佳答案");
            }
            if (col(comment, "user_id").equals(request.get("user_id"))) {
                return Reply.fail("不能采纳自己的回答");
            }
            comment.put("is_best", "1");
            topic.put("is_solved", "1");
            Map<String, Object> answerer = store.find("user", "user_id", col(comment, "user_id"));
            if (answerer != null) {
                answerer.put("user_points", String.valueOf((int) (SharedApi.num(col(answerer, "user_points"))
                        + SharedApi.num(col(topic, "reward_point")))));
            }
            return Reply.ok("已采纳为最佳答案", "");
        });
        // 举报：report_type 0帖子 1评论
        server.register("topic/addtopicreport", (request, store) -> {
            if (store.find("user", "user_id", request.get("user_id")) == null) {
                return Reply.fail("请先登录");
            }
            if (request.get("report_reason").trim().isEmpty()) {
                return Reply.fail("请输入举报内容");
            }
            if (target(store, request.get("report_type"), request.get("key_id")) == null) {
                return Reply.fail("举报的内容不存在");
            }
            Map<String, Object> report = new LinkedHashMap<>();
            for (String column : new String[] {"user_id", "report_type", "key_id", "report_reason"}) {
                report.put(column, request.get(column));
            }
            report.put("add_time", SharedApi.now());
            store.insert("topic_report", "report_id", report);
            return Reply.ok("举报成功，我们会尽快处理", "");
        });
        // 我回复的（mark 0话题 1问答）：我发的评论（回答）和回复，及别人对我的帖子、评论的点赞，新的在前
        server.register("topic/usertopiccommentlist", (request, store) -> {
            String userId = request.get("user_id");
            String type = "1".equals(request.get("mark")) ? "1" : "0";
            if (userId.isEmpty()) {
                return Reply.noData();
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> comment : store.where("topic_comment", "user_id", userId)) {
                Map<String, Object> topic = store.find("topic", "topic_id", col(comment, "topic_id"));
                if (topic != null && type.equals(col(topic, "topic_type"))) {
                    Map<String, Object> row = activityRow(store, topic, userId, comment);
                    row.put("comment_id", col(comment, "comment_id"));
                    row.put("post_id", isMain(comment) ? col(comment, "comment_id") : col(comment, "post_id"));
                    row.put("content", col(comment, "content"));
                    row.put("is_praise", "0");
                    row.put("comment_list", replyLines(store, isMain(comment) ? replies(store, comment) : new ArrayList<>()));
                    rows.add(row);
                }
            }
            for (Map<String, Object> praise : store.table("topic_praise")) {
                Map<String, Object> liked = target(store, col(praise, "type"), col(praise, "key_id"));
                Map<String, Object> topic = liked == null ? null : "0".equals(col(praise, "type")) ? liked
                        : store.find("topic", "topic_id", col(liked, "topic_id"));
                if (topic != null && type.equals(col(topic, "topic_type")) && userId.equals(col(liked, "user_id"))
                        && !userId.equals(col(praise, "user_id"))) {
                    Map<String, Object> row = activityRow(store, topic, col(praise, "user_id"), praise);
                    row.put("comment_id", "0".equals(col(praise, "type")) ? "" : col(liked, "comment_id"));
                    row.put("post_id", "");
                    row.put("content", "");
                    row.put("is_praise", "1");
                    row.put("comment_list", new ArrayList<>());
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingLong((Map<String, Object> r) -> Long.parseLong(col(r, "row_id"))).reversed());
            for (Map<String, Object> row : rows) {
                row.remove("row_id");
            }
            return Reply.list(request.page(rows));
        });
    }

    /** Topics of a type, newest first, of one user and one class when given, whose title or content holds the key words. */
    private static List<Map<String, Object>> topics(Store store, String type, String userId, String classId, String keyWords) {
        List<Map<String, Object>> topics = new ArrayList<>();
        for (Map<String, Object> topic : store.where("topic", "topic_type", type)) {
            if ((userId.isEmpty() || userId.equals(col(topic, "user_id"))) && (classId.isEmpty() || classId.equals(col(topic, "topic_class_id")))
                    && (col(topic, "topic_title").contains(keyWords.trim()) || col(topic, "topic_content").contains(keyWords.trim()))) {
                topics.add(0, topic);
            }
        }
        return topics;
    }

    /** The topics of a type that the user collected, the last collected first. */
    private static List<Map<String, Object>> collectedTopics(Store store, String userId, String type) {
        List<Map<String, Object>> topics = new ArrayList<>();
        for (Map<String, Object> collect : store.where("topic_collect", "user_id", userId)) {
            Map<String, Object> topic = store.find("topic", "topic_id", col(collect, "topic_id"));
            if (topic != null && type.equals(col(topic, "topic_type"))) {
                topics.add(0, topic);
            }
        }
        return topics;
    }

    /** The columns that every topic list row and the detail share: the topic and its author. */
    private static Map<String, Object> topicRow(Store store, Map<String, Object> topic) {
        Map<String, Object> row = Store.pick(topic, "topic_id", "user_id", "topic_title", "topic_content", "publish_time", "gallery_list");
        row.put("head_img", user(store, col(topic, "user_id"), "head_img"));
        row.put("nick_name", nick(store, col(topic, "user_id")));
        row.put("user_level_id", user(store, col(topic, "user_id"), "user_level_id"));
        return row;
    }

    /** A comment with its author, images and praise (is_praise for the viewer). */
    private static Map<String, Object> commentRow(Store store, Map<String, Object> comment, String viewer) {
        Map<String, Object> row = Store.pick(comment, "comment_id", "user_id", "add_time", "content", "comment_gallery_list");
        row.put("head_img", user(store, col(comment, "user_id"), "head_img"));
        row.put("nick_name", nick(store, col(comment, "user_id")));
        row.put("praise_count", String.valueOf(praises(store, "1", col(comment, "comment_id")).size()));
        row.put("is_praise", praised(store, viewer, "1", col(comment, "comment_id")) ? "1" : "0");
        return row;
    }

    /** A row of "my replies": who did it (row_id = the comment's or praise's id, for the order) and on which topic. */
    private static Map<String, Object> activityRow(Store store, Map<String, Object> topic, String actor, Map<String, Object> source) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("row_id", String.valueOf(source.get("comment_id") != null ? source.get("comment_id") : source.get("praise_id")));
        row.put("topic_id", id(topic));
        row.put("user_id", actor);
        row.put("head_img", user(store, actor, "head_img"));
        row.put("comment_nick_name", nick(store, actor));
        row.put("add_time", col(source, "add_time"));
        row.put("thumb_img", firstThumb(topic));
        row.put("topic_nick_name", nick(store, col(topic, "user_id")));
        row.put("topic_content", col(topic, "topic_title"));
        return row;
    }

    /** The replies shown under a row of "my replies": up to three, else two and a "view all" line (no comment_id). */
    private static List<Map<String, Object>> replyLines(Store store, List<Map<String, Object>> replies) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> reply : replies) {
            if (lines.size() == 2 && replies.size() > 3) {
                Map<String, Object> all = new LinkedHashMap<>();
                all.put("comment_id", "");
                all.put("content", "查看全部" + replies.size() + "条回复");
                lines.add(all);
                break;
            }
            Map<String, Object> line = Store.pick(reply, "comment_id", "user_id", "content");
            line.put("comment_nick_name", nick(store, col(reply, "user_id")));
            line.put("pcomment_nick_name", nick(store, col(reply, "puser_id")));
            lines.add(line);
        }
        return lines;
    }

    /** The main comments (answers) of a topic, newest first. */
    private static List<Map<String, Object>> mainComments(Store store, Map<String, Object> topic) {
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, Object> comment : store.where("topic_comment", "topic_id", id(topic))) {
            if (isMain(comment)) {
                comments.add(0, comment);
            }
        }
        return comments;
    }

    /** The replies under a main comment, oldest first. */
    private static List<Map<String, Object>> replies(Store store, Map<String, Object> comment) {
        return store.where("topic_comment", "post_id", col(comment, "comment_id"));
    }

    private static boolean isMain(Map<String, Object> comment) {
        return "0".equals(col(comment, "post_id"));
    }

    /** Removes a comment with its replies (when a main comment) and their praises. */
    private static void deleteComment(Store store, Map<String, Object> comment) {
        List<Map<String, Object>> gone = isMain(comment) ? replies(store, comment) : new ArrayList<>();
        gone.add(comment);
        for (Map<String, Object> row : gone) {
            store.table("topic_praise").removeIf(p -> "1".equals(col(p, "type")) && col(row, "comment_id").equals(col(p, "key_id")));
            store.table("topic_comment").remove(row);
        }
    }

    /** What a praise or report points at: the topic (type 0) or the comment (type 1), or null. */
    private static Map<String, Object> target(Store store, String type, String keyId) {
        return "0".equals(type) ? store.find("topic", "topic_id", keyId)
                : "1".equals(type) ? store.find("topic_comment", "comment_id", keyId) : null;
    }

    private static List<Map<String, Object>> praises(Store store, String type, String keyId) {
        List<Map<String, Object>> praises = new ArrayList<>();
        for (Map<String, Object> praise : store.where("topic_praise", "key_id", keyId)) {
            if (type.equals(col(praise, "type"))) {
                praises.add(praise);
            }
        }
        return praises;
    }

    private static boolean praised(Store store, String userId, String type, String keyId) {
        for (Map<String, Object> praise : praises(store, type, keyId)) {
            if (!userId.isEmpty() && userId.equals(col(praise, "user_id"))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> collect(Store store, String userId, String topicId) {
        for (Map<String, Object> collect : store.where("topic_collect", "topic_id", topicId)) {
            if (!userId.isEmpty() && userId.equals(col(collect, "user_id"))) {
                return collect;
            }
        }
        return null;
    }

    /** The id of the topic's newest comment, else the topic's own: when it was last active. */
    private static long lastActive(Store store, Map<String, Object> topic) {
        long last = Long.parseLong(id(topic));
        for (Map<String, Object> comment : store.where("topic_comment", "topic_id", id(topic))) {
            last = Math.max(last, Long.parseLong(col(comment, "comment_id")));
        }
        return last;
    }

    private static String solved(Map<String, Object> topic) {
        return "1".equals(col(topic, "is_solved")) ? "1" : "0";
    }

    @SuppressWarnings("unchecked")
    private static String firstThumb(Map<String, Object> topic) {
        Object gallery = topic.get("gallery_list");
        return gallery instanceof List && !((List<?>) gallery).isEmpty() ? col((Map<String, Object>) ((List<?>) gallery).get(0), "thumb_img") : "";
    }

    /**
     * An uploaded image: the stand-in keeps no files, so an address under an image host that nothing serves, whose
     * name ends in "_WxH.jpg" (the detail screens size the image from it); null when the file is no image.
     */
    private static Map<String, Object> image(Request request, String field, String folder) {
        BufferedImage picture;
        try {
            picture = ImageIO.read(new ByteArrayInputStream(request.file(field)));
        } catch (IOException e) {
            picture = null;
        }
        if (picture == null) {
            return null;
        }
        String url = "https://img.standin.example/" + folder + "/" + System.nanoTime() + "_" + picture.getWidth() + "x" + picture.getHeight() + ".jpg";
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("thumb_img", url);
        image.put("big_img", url);
        image.put("source_img", url);
        return image;
    }

    private static String id(Map<String, Object> topic) {
        return col(topic, "topic_id");
    }

    private static String nick(Store store, String userId) {
        return user(store, userId, "nick_name");
    }

    /** A column of a user's row ("" for no such user). */
    private static String user(Store store, String userId, String column) {
        Map<String, Object> user = store.find("user", "user_id", userId);
        return user == null ? "" : col(user, column);
    }
}
