package standin;

import static standin.SharedApi.col;
import static standin.SharedApi.now;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: merchants, nurseries, albums and moments.
 * Tables: "report" (report_id; user_id reports report_user_id), "certification_img" (user_id, certification_img:
 * a user's certification images), "merchant_apply" (read: a merchant's licence and other images); read from the
 * shared ones: user (visit_count, call_times, moments_bg_img are kept on the row), user_follow, user_remarks, supply,
 * supply_comment, album, sapling_transaction, merchant, merchant_collect, goods.
 * Moments: "moments" (words_id; user_id, content, publish_time, gallery_list [{msg_thumb_img, msg_big_img,
 * msg_source_img}]), "moments_share" (share_id; words_id transmitted by user_id with share_reason), "moments_praise"
 * and "moments_comment" (msg_comment_id; comment_pid = the comment replied to, "0" for none) on words_id + share_id
 * ("0" for the moment itself); praises and comments by others on one's own entries stay unread (is_read "0") until
 * the owner's unread list lists them.
 */
final class MerchantApi {
    /** How many of each kind a merchant's home shows (the rest behind "more"). */
    private static final int HOME_ROWS = 3;

    private MerchantApi() {
    }

    static void register(StandInServer server) {
        // 商家（认证用户）主页：资料、关注/粉丝数、是否关注、备注、供应、相册、评价、成交记录、最新一条动态；他人来访计一次访问
        server.register("user/certificationinfohome", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("certification_user_id"));
            if (user == null) {
                return Reply.noData();
            }
            String userId = col(user, "user_id");
            String viewer = request.get("user_id");
            if (!viewer.equals(userId)) {
                user.put("visit_count", String.valueOf((int) SharedApi.num(col(user, "visit_count")) + 1));
            }
            Map<String, Object> out = Store.pick(user, "user_id", "nursery_name", "telphone", "consignee", "lng", "lat", "company",
                    "province_name", "city_name", "district_name", "head_img", "user_background_img", "user_level_id",
                    "is_pay_deposit", "call_times");
            out.put("address_detail", col(user, "province_name") + col(user, "city_name") + col(user, "district_name")
                    + col(user, "address_detail"));
            boolean certified = "1".equals(col(user, "user_audit_state")) || "1".equals(col(user, "company_audit_state"));
            out.put("is_certification", certified ? "1" : "0");
            // 1企业认证 2个人认证，未认证为-1
            String type = col(user, "certification_type").isEmpty() ? ("1".equals(col(user, "company_audit_state")) ? "1" : "2")
                    : col(user, "certification_type");
            out.put("certification_type", certified ? type : "-1");
            out.put("follow_count", String.valueOf(store.where("user_follow", "auser_id", userId).size()));
            out.put("fans_count", String.valueOf(store.where("user_follow", "puser_id", userId).size()));
            out.put("is_follow", relation(store, "user_follow", viewer, userId) == null ? "0" : "1");
            Map<String, Object> remarks = relation(store, "user_remarks", viewer, userId);
            out.put("remarks", remarks == null ? "" : col(remarks, "remarks"));
            out.put("total_visit_count", col(user, "visit_count").isEmpty() ? "0" : col(user, "visit_count"));
            out.put("purchase_level_img", "");
            out.put("supply_level_img", "");
            out.put("share_title", col(user, "nursery_name"));
            out.put("share_content", col(user, "signature"));
            out.put("share_url", "https://www.standin.example/share/merchant.html?user_id=" + userId);
            List<Map<String, Object>> supplies = new ArrayList<>();
            for (Map<String, Object> supply : newestFirst(store.where("supply", "supply_user_id", userId), "add_time")) {
                Map<String, Object> row = Store.pick(supply, "supply_id", "sapling_name", "price", "unit_name");
                row.put("supply_img", firstImage(supply, "gallery", "thumb_img"));
                supplies.add(row);
            }
            out.put("supply_list", head(supplies));
            List<Map<String, Object>> albums = new ArrayList<>();
            for (Map<String, Object> album : newestFirst(store.where("album", "user_id", userId), "add_time")) {
                Map<String, Object> row = Store.pick(album, "thumb_img", "big_img");
                row.put("source_img", col(album, "big_img"));
                albums.add(row);
            }
            out.put("album_list", head(albums));
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Map<String, Object> comment : newestFirst(store.where("supply_comment", "supply_user_id", userId), "add_time")) {
                Map<String, Object> buyer = store.find("user", "user_id", col(comment, "user_id"));
                Map<String, Object> supply = store.find("supply", "supply_id", col(comment, "supply_id"));
                Map<String, Object> row = Store.pick(comment, "add_time", "comment");
                row.put("nick_name", buyer == null ? "" : col(buyer, "nick_name"));
                row.put("head_img", buyer == null ? "" : col(buyer, "head_img"));
                row.put("sapling_name", supply == null ? "" : col(supply, "sapling_name"));
                row.put("price", supply == null ? "" : col(supply, "price"));
                comments.add(row);
            }
            out.put("supply_comment_list", head(comments));
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> record : newestFirst(store.where("sapling_transaction", "user_id", userId), "pay_time")) {
                records.add(Store.pick(record, "transaction_id", "pay_time", "sapling_name", "number", "gallery_list"));
            }
            out.put("transaction_record_list", head(records));
            List<Map<String, Object>> moments = entries(store, viewer, java.util.Collections.singletonList(userId), "");
            if (!moments.isEmpty()) {
                out.put("moments_info", moments.get(0));
            }
            return Reply.ok(out);
        });
        // 举报：user_id 举报 report_user_id，report_reasons 为举报类型，report_description 为说明
        server.register("user/addreportinfo", (request, store) -> {
            if (store.find("user", "user_id", request.get("user_id")) == null) {
                return Reply.fail("请先登录");
            }
            if (store.find("user", "user_id", request.get("report_user_id")) == null) {
                return Reply.fail("被举报的用户不存在");
            }
            if (request.get("report_description").trim().isEmpty()) {
                return Reply.fail("请填写举报说明");
            }
            Map<String, Object> report = new LinkedHashMap<>(request.params());
            report.put("add_time", now());
            store.insert("report", "report_id", report);
            return Reply.ok("举报成功，我们会尽快处理", "");
        });
        // 认证资质图片：用户的认证图片
        server.register("user/certificationimg", (request, store) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> image : store.where("certification_img", "user_id", request.get("user_id"))) {
                rows.add(Store.pick(image, "certification_img"));
            }
            return Reply.list(request.get("user_id").isEmpty() ? new ArrayList<>() : rows);
        });
        // 店铺资质图片：店铺入驻申请的营业执照和其他资质图片
        server.register("merchant/merchantimg", (request, store) -> {
            Map<String, Object> merchant = store.find("merchant", "merchant_id", request.get("merchant_id"));
            Map<String, Object> apply = merchant == null ? null : store.find("merchant_apply", "user_id", col(merchant, "user_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (apply != null) {
                List<String> images = new ArrayList<>();
                images.add(col(apply, "business_license"));
                for (Map<String, Object> other : list(apply, "other_img_list")) {
                    images.add(col(other, "big_img"));
                }
                for (String image : images) {
                    if (!image.isEmpty()) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("certification_img", image);
                        rows.add(row);
                    }
                }
            }
            return Reply.list(rows);
        });
        // 收藏的店铺，每个店铺带其在售商品，新收藏的在前
        server.register("merchant/merchanrcollectlist", (request, store) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> collect : newestFirst(store.where("merchant_collect", "user_id", request.get("user_id")), "add_time")) {
                Map<String, Object> merchant = store.find("merchant", "merchant_id", col(collect, "merchant_id"));
                if (merchant == null) {
                    continue;
                }
                Map<String, Object> row = Store.pick(merchant, "merchant_id", "merchant_name", "merchant_logo");
                List<Map<String, Object>> goods = new ArrayList<>();
                for (Map<String, Object> item : store.where("goods", "merchant_id", col(merchant, "merchant_id"))) {
                    if (!"0".equals(col(item, "is_sale"))) {
                        goods.add(Store.pick(item, "goods_id", "goods_img"));
                    }
                }
                row.put("goods_list", goods);
                rows.add(row);
            }
            return Reply.list(request.page(rows));
        });
        // 关注（type 1）和粉丝（type 2）列表；is_follow：0 我单向关注他 1 他是我的粉丝、我未关注 2 互相关注
        server.register("user/msguserrelationlist", (request, store) -> {
            String userId = request.get("user_id");
            boolean follows = "1".equals(request.get("type"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> follow : newestFirst(store.where("user_follow", follows ? "auser_id" : "puser_id", userId), "add_time")) {
                String other = col(follow, follows ? "puser_id" : "auser_id");
                Map<String, Object> user = store.find("user", "user_id", other);
                if (user == null) {
                    continue;
                }
                boolean iFollow = follows || relation(store, "user_follow", userId, other) != null;
                boolean followsMe = !follows || relation(store, "user_follow", other, userId) != null;
                Map<String, Object> row = Store.pick(user, "head_img");
                Map<String, Object> remarks = relation(store, "user_remarks", userId, other);
                row.put("puser_id", other);
                row.put("nick_name", remarks == null || col(remarks, "remarks").isEmpty() ? col(user, "nick_name") : col(remarks, "remarks"));
                row.put("is_follow", iFollow && followsMe ? "2" : iFollow ? "0" : "1");
                rows.add(row);
            }
            return Reply.list(request.page(rows));
        });
        registerMoments(server);
    }

    private static void registerMoments(StandInServer server) {
        // 朋友圈列表：puser_id 为"0"时是自己和所关注的人的动态，否则是该用户的；头部为列表主人的封面和头像，
        // 以及当前用户的未读消息（未读列表列出后清零）
        server.register("moments/momentslist", (request, store) -> {
            String auserId = request.get("auser_id");
            String puserId = request.get("puser_id");
            Map<String, Object> owner = store.find("user", "user_id", "0".equals(puserId) || puserId.isEmpty() ? auserId : puserId);
            if (owner == null) {
                return Reply.fail("用户不存在");
            }
            List<String> users = new ArrayList<>();
            users.add(col(owner, "user_id"));
            if ("0".equals(puserId) || puserId.isEmpty()) {
                for (Map<String, Object> follow : store.where("user_follow", "auser_id", auserId)) {
                    users.add(col(follow, "puser_id"));
                }
            }
            Map<String, Object> userInfo = new LinkedHashMap<>();
            userInfo.put("cover_big_img", col(owner, "moments_bg_img"));
            userInfo.put("head_img", col(owner, "head_img"));
            List<Map<String, Object>> unread = unread(store, auserId);
            Map<String, Object> unreadInfo = new LinkedHashMap<>();
            unreadInfo.put("unread_count", String.valueOf(unread.size()));
            Map<String, Object> last = unread.isEmpty() ? null : store.find("user", "user_id", col(unread.get(unread.size() - 1), "user_id"));
            unreadInfo.put("unread_user_head", last == null ? "" : col(last, "head_img"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("user_info", userInfo);
            out.put("unread_info", unreadInfo);
            out.put("moments_list", request.page(entries(store, auserId, users, request.get("key_word"))));
            return Reply.ok(out);
        });
        // 未读消息：别人点赞或评论过、自己还未读的自己的动态（含转发），消息新的在前；列出的动态上的未读消息即标为已读
        server.register("moments/unreadmomentslist", (request, store) -> {
            String userId = request.get("user_id");
            // 未读消息按所在的动态分组（words_id_share_id），组的顺序即最新消息的顺序
            Map<String, List<Map<String, Object>>> notices = new LinkedHashMap<>();
            for (Map<String, Object> row : unread(store, userId)) {
                notices.computeIfAbsent(col(row, "words_id") + "_" + col(row, "share_id"), key -> new ArrayList<>()).add(row);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String key : request.page(new ArrayList<>(notices.keySet()))) {
                String[] ids = key.split("_");
                rows.add(entry(store, userId, ids[0], ids[1]));
                for (Map<String, Object> notice : notices.get(key)) {
                    notice.put("is_read", "1");
                }
            }
            return Reply.list(rows);
        });
        // 发布动态：文字和图片（文件 path + 图片位置 + _1_1），至少要有一样
        server.register("moments/addmoments", (request, store) -> {
            if (store.find("user", "user_id", request.get("user_id")) == null) {
                return Reply.fail("请先登录");
            }
            List<Map<String, Object>> gallery = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                String url = SharedApi.fileUrl(request, "path" + i + "_1_1");
                if (!url.isEmpty()) {
                    Map<String, Object> image = new LinkedHashMap<>();
                    image.put("msg_thumb_img", url);
                    image.put("msg_big_img", url);
                    image.put("msg_source_img", url);
                    gallery.add(image);
                }
            }
            if (request.get("content").trim().isEmpty() && gallery.isEmpty()) {
                return Reply.fail("请输入内容或选择图片");
            }
            Map<String, Object> moment = new LinkedHashMap<>();
            moment.put("user_id", request.get("user_id"));
            moment.put("content", request.get("content").trim());
            moment.put("publish_time", now());
            moment.put("gallery_list", gallery);
            store.insert("moments", "words_id", moment);
            return Reply.ok("发布成功", "");
        });
        // 动态详情
        server.register("moments/momentsinfo", (request, store) -> {
            Map<String, Object> entry = entry(store, request.get("user_id"), request.get("words_id"), request.get("share_id"));
            return entry == null ? Reply.noData() : Reply.ok(entry);
        });
        // 点赞；已赞过时取消（104）
        server.register("moments/momentspraise", (request, store) -> {
            String wordsId = request.get("words_id");
            String shareId = shareId(request);
            if (entry(store, "", wordsId, shareId) == null) {
                return Reply.fail("动态不存在");
            }
            for (Map<String, Object> praise : on(store, "moments_praise", wordsId, shareId)) {
                if (col(praise, "user_id").equals(request.get("user_id"))) {
                    store.table("moments_praise").remove(praise);
                    return Reply.of(104, "已取消点赞", "");
                }
            }
            Map<String, Object> praise = new LinkedHashMap<>();
            praise.put("words_id", wordsId);
            praise.put("share_id", shareId);
            praise.put("user_id", request.get("user_id"));
            praise.put("add_time", now());
            praise.put("is_read", ownerOf(store, wordsId, shareId).equals(request.get("user_id")) ? "1" : "0");
            store.insert("moments_praise", "praise_id", praise);
            return Reply.ok("点赞成功", "");
        });
        // 评论或回复（pid 为被回复的评论id，"0"为直接评论）；成功时答新评论
        server.register("moments/addmomentscomment", (request, store) -> {
            String wordsId = request.get("words_id");
            String shareId = shareId(request);
            if (entry(store, "", wordsId, shareId) == null) {
                return Reply.fail("动态不存在");
            }
            if (request.get("content").trim().isEmpty()) {
                return Reply.fail("请输入评论内容");
            }
            String pid = request.get("pid").isEmpty() ? "0" : request.get("pid");
            if (!"0".equals(pid) && store.find("moments_comment", "msg_comment_id", pid) == null) {
                return Reply.fail("回复的评论已删除");
            }
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("words_id", wordsId);
            comment.put("share_id", shareId);
            comment.put("user_id", request.get("user_id"));
            comment.put("comment_pid", pid);
            comment.put("msg_comment", request.get("content"));
            comment.put("add_time", now());
            comment.put("is_read", ownerOf(store, wordsId, shareId).equals(request.get("user_id")) ? "1" : "0");
            store.insert("moments_comment", "msg_comment_id", comment);
            return Reply.ok("评论成功", comment(store, request.get("user_id"), comment));
        });
        // 删除自己的评论
        server.register("moments/delmomentscomment", (request, store) -> {
            Map<String, Object> comment = store.find("moments_comment", "msg_comment_id", request.get("comment_id"));
            if (comment == null) {
                return Reply.fail("评论不存在");
            }
            if (!col(comment, "user_id").equals(request.get("user_id"))) {
                return Reply.fail("只能删除自己的评论");
            }
            store.table("moments_comment").remove(comment);
            return Reply.ok("删除成功", "");
        });
        // 删除自己的动态（转发的只删这次转发）
        server.register("moments/delmoments", (request, store) -> {
            String wordsId = request.get("words_id");
            String shareId = shareId(request);
            if (entry(store, "", wordsId, shareId) == null) {
                return Reply.fail("动态不存在");
            }
            if (!ownerOf(store, wordsId, shareId).equals(request.get("user_id"))) {
                return Reply.fail("只能删除自己的动态");
            }
            if ("0".equals(shareId)) {
                store.delete("moments", "words_id", wordsId);
                store.delete("moments_share", "words_id", wordsId);
            } else {
                store.delete("moments_share", "share_id", shareId);
            }
            store.table("moments_praise").removeIf(row -> wordsId.equals(col(row, "words_id")) && ("0".equals(shareId) || shareId.equals(col(row, "share_id"))));
            store.table("moments_comment").removeIf(row -> wordsId.equals(col(row, "words_id")) && ("0".equals(shareId) || shareId.equals(col(row, "share_id"))));
            return Reply.ok("删除成功", "");
        });
        // 转发动态，附转发理由
        server.register("moments/transmitmoments", (request, store) -> {
            if (store.find("moments", "words_id", request.get("words_id")) == null) {
                return Reply.fail("动态不存在");
            }
            if (store.find("user", "user_id", request.get("user_id")) == null) {
                return Reply.fail("请先登录");
            }
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("words_id", request.get("words_id"));
            share.put("user_id", request.get("user_id"));
            share.put("share_reason", request.get("share_reason"));
            share.put("publish_time", now());
            store.insert("moments_share", "share_id", share);
            return Reply.ok("转发成功", "");
        });
        // 更换朋友圈封面（文件 image）
        server.register("moments/editmomentsbg", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            String url = SharedApi.fileUrl(request, "image");
            if (url.isEmpty()) {
                return Reply.fail("请上传图片");
            }
            user.put("moments_bg_img", url);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("msg_thumb_img", url);
            out.put("msg_big_img", url);
            out.put("msg_source_img", url);
            return Reply.ok("封面已更换", out);
        });
    }

    /** The moments and transmits of the users whose content holds the keyword, newest first, as the viewer sees them. */
    private static List<Map<String, Object>> entries(Store store, String viewer, List<String> users, String keyWord) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> moment : store.table("moments")) {
            if (users.contains(col(moment, "user_id"))) {
                rows.add(entry(store, viewer, col(moment, "words_id"), "0"));
            }
        }
        for (Map<String, Object> share : store.table("moments_share")) {
            if (users.contains(col(share, "user_id"))) {
                rows.add(entry(store, viewer, col(share, "words_id"), col(share, "share_id")));
            }
        }
        rows.removeIf(row -> row == null || !col(row, "content").contains(keyWord) && !col(row, "share_reason").contains(keyWord));
        return newestFirst(rows, "publish_time");
    }

    /** One moment (share_id "0") or one transmit of it, with its praises and comments as the viewer sees them; null if gone. */
    private static Map<String, Object> entry(Store store, String viewer, String wordsId, String shareId) {
        Map<String, Object> moment = store.find("moments", "words_id", wordsId);
        Map<String, Object> share = "0".equals(shareId) || shareId.isEmpty() ? null : store.find("moments_share", "share_id", shareId);
        if (moment == null || share == null && !"0".equals(shareId) && !shareId.isEmpty()) {
            return null;
        }
        Map<String, Object> by = share == null ? moment : share;
        Map<String, Object> user = store.find("user", "user_id", col(by, "user_id"));
        Map<String, Object> author = store.find("user", "user_id", col(moment, "user_id"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("words_id", wordsId);
        out.put("share_id", share == null ? "0" : col(share, "share_id"));
        out.put("share_reason", share == null ? "" : col(share, "share_reason"));
        out.put("user_id", col(by, "user_id"));
        out.put("nick_name", name(store, viewer, user));
        out.put("head_img", user == null ? "" : col(user, "head_img"));
        out.put("content", col(moment, "content"));
        out.put("msg_type", "0");
        out.put("publish_time", col(by, "publish_time"));
        out.put("author_user_id", col(moment, "user_id"));
        out.put("author_user_name", name(store, viewer, author));
        out.put("gallery_list", list(moment, "gallery_list"));
        String key = share == null ? "0" : col(share, "share_id");
        List<Map<String, Object>> praises = new ArrayList<>();
        String isPraise = "0";
        for (Map<String, Object> praise : on(store, "moments_praise", wordsId, key)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("praise_user_id", col(praise, "user_id"));
            row.put("praise_user_name", name(store, viewer, store.find("user", "user_id", col(praise, "user_id"))));
            praises.add(row);
            isPraise = col(praise, "user_id").equals(viewer) ? "1" : isPraise;
        }
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, Object> comment : on(store, "moments_comment", wordsId, key)) {
            comments.add(comment(store, viewer, comment));
        }
        out.put("praise_num", String.valueOf(praises.size()));
        out.put("comment_num", String.valueOf(comments.size()));
        out.put("is_praise", isPraise);
        out.put("praise_list", praises);
        out.put("comment_list", comments);
        return out;
    }

    /** A comment as the viewer sees it: the commenter's and the replied-to commenter's names and the viewer's remarks for them. */
    private static Map<String, Object> comment(Store store, String viewer, Map<String, Object> comment) {
        Map<String, Object> user = store.find("user", "user_id", col(comment, "user_id"));
        Map<String, Object> parent = store.find("moments_comment", "msg_comment_id", col(comment, "comment_pid"));
        Map<String, Object> parentUser = parent == null ? null : store.find("user", "user_id", col(parent, "user_id"));
        Map<String, Object> out = Store.pick(comment, "msg_comment_id", "comment_pid", "msg_comment");
        out.put("comment_publish_time", col(comment, "add_time"));
        out.put("comment_user_id", col(comment, "user_id"));
        out.put("comment_user_name", user == null ? "" : col(user, "nick_name"));
        out.put("login_name", user == null ? "" : col(user, "login_name"));
        out.put("head_img", user == null ? "" : col(user, "head_img"));
        out.put("sex", "0");
        out.put("remarks", remarks(store, viewer, col(comment, "user_id")));
        out.put("pid_user_id", parent == null ? "0" : col(parent, "user_id"));
        out.put("pid_user_name", parentUser == null ? "" : col(parentUser, "nick_name"));
        out.put("pid_remarks", parent == null ? "" : remarks(store, viewer, col(parent, "user_id")));
        return out;
    }

    /** Praises and comments by others on the user's own moments and transmits that the user has not read yet. */
    private static List<Map<String, Object>> unread(Store store, String userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String table : new String[] {"moments_praise", "moments_comment"}) {
            for (Map<String, Object> row : store.table(table)) {
                if ("0".equals(col(row, "is_read")) && userId.equals(ownerOf(store, col(row, "words_id"), col(row, "share_id")))) {
                    rows.add(row);
                }
            }
        }
        return newestFirst(rows, "add_time");
    }

    /** Who posted the moment (share_id "0") or made the transmit. */
    private static String ownerOf(Store store, String wordsId, String shareId) {
        Map<String, Object> row = "0".equals(shareId) ? store.find("moments", "words_id", wordsId) : store.find("moments_share", "share_id", shareId);
        return row == null ? "" : col(row, "user_id");
    }

    private static String shareId(Request request) {
        return request.get("share_id").isEmpty() ? "0" : request.get("share_id");
    }

    /** Rows of a praise/comment table on one moment or one transmit, oldest first. */
    private static List<Map<String, Object>> on(Store store, String table, String wordsId, String shareId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store.where(table, "words_id", wordsId)) {
            if (shareId.equals(col(row, "share_id"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The user's name as the viewer sees it: the viewer's remarks for the user, else the nickname. */
    private static String name(Store store, String viewer, Map<String, Object> user) {
        if (user == null) {
            return "";
        }
        String remarks = remarks(store, viewer, col(user, "user_id"));
        return remarks.isEmpty() ? col(user, "nick_name") : remarks;
    }

    private static String remarks(Store store, String viewer, String userId) {
        Map<String, Object> row = relation(store, "user_remarks", viewer, userId);
        return row == null ? "" : col(row, "remarks");
    }

    /** The row of a table that joins auser_id to puser_id, or null. */
    private static Map<String, Object> relation(Store store, String table, String auserId, String puserId) {
        for (Map<String, Object> row : store.where(table, "auser_id", auserId)) {
            if (puserId.equals(col(row, "puser_id"))) {
                return row;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, String timeColumn) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        java.util.Collections.reverse(sorted);
        sorted.sort((a, b) -> col(b, timeColumn).compareTo(col(a, timeColumn)));
        return sorted;
    }

    private static List<Map<String, Object>> head(List<Map<String, Object>> rows) {
        return new ArrayList<>(rows.subList(0, Math.min(HOME_ROWS, rows.size())));
    }

    private static String firstImage(Map<String, Object> row, String listColumn, String column) {
        List<Map<String, Object>> images = list(row, listColumn);
        return images.isEmpty() ? "" : col(images.get(0), column);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> row, String column) {
        Object value = row.get(column);
        return value instanceof List ? (List<Map<String, Object>>) value : new ArrayList<>();
    }
}
