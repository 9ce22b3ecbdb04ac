/*
 * Registers mall handlers with StandInServer, covering the catalog, cart, order confirmation and
 * placement, order state changes, refunds, comments, merchant applications and supply comments;
 * all of them read and change Store rows in place. Price and stock come from the stock_price_list
 * entry that matches both spec value ids, or else from member_price and stock_num. Placing an
 * order makes one goods_order per merchant through newOrder. settle then takes points off the
 * first order only, at 100 points a yuan and capped at that order's total, gives every order one
 * order_sn, and moves orders with nothing to pay to state 2. The own helper accepts a row only
 * when its user_id matches the request's user.
 */
package standin;

import static standin.SharedApi.col;
import static standin.SharedApi.money;
import static standin.SharedApi.now;
import static standin.SharedApi.num;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: the mall: goods, shops, cart, orders, refunds, comments, pay and bond.
 * Tables: goods_class (parent_id "0" = first level), goods (specification_list, stock_price_list,
 * goods_gallery_list and param_list nested in the row), merchant, mall_home (the merchant-join image),
 * mall_advert, goods_collect, merchant_collect, shop_cart, goods_order (goods_list nested),
 * goods_comment, order_refund, logistics_trace, merchant_apply, supply_comment; read from others:
 * user_address (addresses), user (points: user_points), app_setting (customer service).
 * Goods order states: 1待付款 2待发货 3待收货 4待评价 5已完成 6已取消 7售后处理中 8待退货 9退货中 10已退款
 * 11售后已拒绝. pay/hybridpaycashier pays by order_sn: an order's own order_no, or the batch_order_sn
 * that the orders of one cart settlement share (order_sn holds the batch number).
 */
final class MallApi {
    private static final String[] STATE_NAMES = {"", "待付款", "待发货", "待收货", "待评价", "已完成", "已取消", "售后处理中",
            "待退货", "退货中", "已退款", "售后已拒绝"};

    private MallApi() {
    }

    static void register(StandInServer server) {
        registerGoods(server);
        registerCart(server);
        registerOrders(server);
        registerOthers(server);
    }

    private static void registerGoods(StandInServer server) {
        // 商城首页：广告、一级分类、推荐商品、新品、客服
        server.register("goods/goodshomeindex", (request, store) -> {
            Map<String, Object> home = Store.pick(first(store.table("mall_home")), "set_image");
            Map<String, Object> setting = first(store.table("app_setting"));
            Map<String, Object> customer = store.find("user", "user_id", col(setting, "customer_user_id"));
            home.put("service_tel", col(setting, "customer_tel"));
            home.put("customer_user_id", col(setting, "customer_user_id"));
            home.put("customer_nick_name", customer == null ? "" : col(customer, "nick_name"));
            home.put("customer_head_img", customer == null ? "" : col(customer, "head_img"));
            Map<String, Object> apply = store.find("merchant_apply", "user_id", request.get("user_id"));
            home.put("is_enter", apply != null && "2".equals(col(apply, "audit_status")) ? "1" : "0");
            home.put("advert_list", store.table("mall_advert"));
            home.put("goods_class_list", classes(store, "0", false));
            List<Map<String, Object>> recommend = new ArrayList<>();
            for (Map<String, Object> goods : onSale(store)) {
                if ("1".equals(col(goods, "is_recommend"))) {
                    recommend.add(goods);
                }
            }
            List<Map<String, Object>> newest = onSale(store);
            newest.sort(Comparator.comparing((Map<String, Object> g) -> col(g, "add_time")).reversed());
            home.put("recommend_list", items(limit(recommend, 4)));
            home.put("new_shelves_list", items(limit(newest, 4)));
            return Reply.ok(home);
        });
        // 一级分类；所给分类（没有时第一个）带上它的二级分类
        server.register("goods/goodsclassfirstlist", (request, store) -> {
            List<Map<String, Object>> list = classes(store, "0", false);
            Map<String, Object> chosen = list.isEmpty() ? null : list.get(0);
            for (Map<String, Object> row : list) {
                if (request.get("class_id").equals(col(row, "class_id"))) {
                    chosen = row;
                }
            }
            if (chosen != null) {
                chosen.put("child_class_list", classes(store, col(chosen, "class_id"), false));
            }
            return Reply.list(list);
        });
        server.register("goods/goodsclasssecondlist", (request, store) -> Reply.list(classes(store, request.get("class_id"), false)));
        // 筛选用的分类：一级分类各带二级分类
        server.register("goods/goodsclassscreenlist", (request, store) -> Reply.list(classes(store, "0", true)));
        // 商品列表：分类（一级分类含其二级分类）、商家、关键字；0综合 1评分 2销量 3价格升 4价格降
        server.register("goods/goodslist", (request, store) -> {
            String classId = request.get("class_id");
            String merchantId = request.get("merchant_id");
            String key = request.get("key_words");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> goods : onSale(store)) {
                boolean inClass = none(classId) || classId.equals(col(goods, "class_id")) || classId.equals(firstClass(store, goods));
                if (inClass && (none(merchantId) || merchantId.equals(col(goods, "merchant_id")))
                        && col(goods, "goods_name").contains(key)) {
                    rows.add(goods);
                }
            }
            switch (request.get("order_type")) {
                case "1":
                    rows.sort(Comparator.comparingDouble((Map<String, Object> g) -> score(store, col(g, "goods_id"))).reversed());
                    break;
                case "2":
                    rows.sort(Comparator.comparingDouble((Map<String, Object> g) -> num(col(g, "sale_num"))).reversed());
                    break;
                case "3":
                    rows.sort(Comparator.comparingDouble(g -> num(col(g, "member_price"))));
                    break;
                case "4":
                    rows.sort(Comparator.comparingDouble((Map<String, Object> g) -> num(col(g, "member_price"))).reversed());
                    break;
                default:
                    break;
            }
            return Reply.list(items(request.page(rows)));
        });
        // 店铺首页：商家信息和它的商品
        server.register("goods/merchanrgoodslist", (request, store) -> {
            Map<String, Object> merchant = store.find("merchant", "merchant_id", request.get("merchant_id"));
            if (merchant == null) {
                return Reply.noData();
            }
            List<Map<String, Object>> goods = store.where("goods", "merchant_id", col(merchant, "merchant_id"));
            goods.removeIf(g -> "0".equals(col(g, "is_sale")));
            double sales = 0;
            for (Map<String, Object> row : goods) {
                sales += num(col(row, "sale_num"));
            }
            Map<String, Object> info = Store.pick(merchant, "merchant_id", "merchant_name", "merchant_logo", "merchant_tel",
                    "merchant_back_img");
            info.put("sale_num", String.valueOf((long) sales));
            info.put("is_collect", collected(store, "merchant_collect", "merchant_id", request.get("user_id"), col(merchant, "merchant_id")));
            info.put("share_title", col(merchant, "merchant_name"));
            info.put("share_content", col(merchant, "merchant_desc"));
            info.put("share_url", "https://shop.example/merchant/" + col(merchant, "merchant_id"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("merchant_info", info);
            result.put("goods_list", items(request.page(goods)));
            return Reply.ok(result);
        });
        // 商品详情
        server.register("goods/goodsdetail", (request, store) -> {
            Map<String, Object> goods = store.find("goods", "goods_id", request.get("goods_id"));
            if (goods == null) {
                return Reply.noData();
            }
            Map<String, Object> merchant = merchantOf(store, goods);
            Map<String, Object> owner = store.find("user", "user_id", col(merchant, "user_id"));
            Map<String, Object> detail = Store.pick(goods, "goods_id", "goods_name", "goods_img", "member_price", "market_price",
                    "stock_num", "sale_num", "goods_detail", "merchant_id", "goods_gallery_list", "specification_list",
                    "stock_price_list");
            detail.put("user_id", col(merchant, "user_id"));
            detail.put("nick_name", owner == null ? col(merchant, "merchant_name") : col(owner, "nick_name"));
            detail.put("head_img", owner == null ? "" : col(owner, "head_img"));
            detail.putAll(Store.pick(merchant, "merchant_logo", "merchant_name", "merchant_desc"));
            List<Map<String, Object>> merchantGoods = store.where("goods", "merchant_id", col(goods, "merchant_id"));
            merchantGoods.removeIf(g -> "0".equals(col(g, "is_sale")));
            detail.put("merchant_goods_num", String.valueOf(merchantGoods.size()));
            detail.put("is_collect", collected(store, "goods_collect", "goods_id", request.get("user_id"), col(goods, "goods_id")));
            detail.put("goods_detail_url", "https://shop.example/goods/" + col(goods, "goods_id"));
            detail.put("share_title", col(goods, "goods_name"));
            detail.put("share_content", col(goods, "goods_detail"));
            detail.put("share_url", "https://shop.example/goods/" + col(goods, "goods_id"));
            detail.put("goods_comment_list", limit(comments(store, col(goods, "goods_id")), 2));
            detail.put("goods_recommend_list", items(limit(more(store, goods, request.get("mark")), 4)));
            return Reply.ok(detail);
        });
        server.register("goods/goodsparamater", (request, store) -> {
            Map<String, Object> goods = store.find("goods", "goods_id", request.get("goods_id"));
            return goods == null || !(goods.get("param_list") instanceof List) ? Reply.noData() : Reply.list((List<?>) goods.get("param_list"));
        });
        server.register("goods/goodscommentlist", (request, store) -> Reply.list(request.page(comments(store, request.get("goods_id")))));
        // 更多商品：mark 1 同一级分类的商品（平台同款），其他为平台推荐
        server.register("goods/goodsmorelist", (request, store) -> {
            Map<String, Object> goods = store.find("goods", "goods_id", request.get("goods_id"));
            return goods == null ? Reply.noData() : Reply.list(items(request.page(more(store, goods, request.get("mark")))));
        });
        server.register("goods/isornotgoodscollect", (request, store) -> {
            if (store.find("goods", "goods_id", request.get("goods_id")) == null) {
                return Reply.fail("商品不存在");
            }
            return collect(store, request, "goods_collect", "goods_id");
        });
        server.register("goods/goodscollectlist", (request, store) -> {
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> row : store.where("goods_collect", "user_id", request.get("user_id"))) {
                Map<String, Object> one = store.find("goods", "goods_id", col(row, "goods_id"));
                if (one != null) {
                    goods.add(0, one);
                }
            }
            return Reply.list(items(request.page(goods)));
        });
        server.register("merchant/isornotmerchantcollect", (request, store) -> {
            if (store.find("merchant", "merchant_id", request.get("merchant_id")) == null) {
                return Reply.fail("商家不存在");
            }
            return collect(store, request, "merchant_collect", "merchant_id");
        });
    }

    private static void registerCart(StandInServer server) {
        // 加入购物车：同一商品同一规格只加数量
        server.register("order/addshopcartinfo", (request, store) -> {
            Map<String, Object> goods = store.find("goods", "goods_id", request.get("goods_id"));
            if (goods == null || "0".equals(col(goods, "is_sale"))) {
                return Reply.fail("商品已下架");
            }
            String first = request.get("first_specification_value_id");
            String second = request.get("second_specification_value_id");
            Map<String, Object> row = null;
            for (Map<String, Object> cart : store.where("shop_cart", "user_id", request.get("user_id"))) {
                if (col(cart, "goods_id").equals(col(goods, "goods_id")) && first.equals(col(cart, "first_specification_value_id"))
                        && second.equals(col(cart, "second_specification_value_id"))) {
                    row = cart;
                }
            }
            int num = request.getInt("buy_num", 0) + (row == null ? 0 : (int) num(col(row, "buy_num")));
            if (request.getInt("buy_num", 0) < 1 || num > num(stock(goods, first, second))) {
                return Reply.fail("库存不足");
            }
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("user_id", request.get("user_id"));
                row.put("goods_id", col(goods, "goods_id"));
                row.put("first_specification_value_id", first);
                row.put("second_specification_value_id", second);
                row.put("add_time", now());
                store.insert("shop_cart", "shop_cart_id", row);
            }
            row.put("buy_num", String.valueOf(num));
            return Reply.ok("加入购物车成功", "");
        });
        // 购物车：按商家分组，已下架的商品另列为失效商品
        server.register("order/shopcartlist", (request, store) -> {
            Map<String, Map<String, Object>> merchants = new LinkedHashMap<>();
            List<Map<String, Object>> invalid = new ArrayList<>();
            for (Map<String, Object> cart : store.where("shop_cart", "user_id", request.get("user_id"))) {
                Map<String, Object> goods = store.find("goods", "goods_id", col(cart, "goods_id"));
                if (goods == null || "0".equals(col(goods, "is_sale"))) {
                    invalid.add(cartGoods(cart, goods == null ? new LinkedHashMap<>() : goods));
                    continue;
                }
                merchantEntry(store, merchants, goods).add(cartGoods(cart, goods));
            }
            if (merchants.isEmpty() && invalid.isEmpty()) {
                return Reply.noData();
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("merchant_list", new ArrayList<>(merchants.values()));
            result.put("invalid_goods_list", invalid);
            return Reply.ok(result);
        });
        server.register("order/editshopcarbuynum", (request, store) -> {
            Map<String, Object> cart = own(store, "shop_cart", "shop_cart_id", request.get("cart_id"), request.get("user_id"));
            if (cart == null) {
                return Reply.fail("购物车中没有该商品");
            }
            Map<String, Object> goods = store.find("goods", "goods_id", col(cart, "goods_id"));
            int num = request.getInt("buy_num", 0);
            if (num < 1) {
                return Reply.fail("购买数量至少为1");
            }
            if (goods == null || num > num(stock(goods, col(cart, "first_specification_value_id"), col(cart, "second_specification_value_id")))) {
                return Reply.fail("库存不足");
            }
            cart.put("buy_num", String.valueOf(num));
            return Reply.ok("修改成功", "");
        });
        server.register("order/delshopcartinfo", (request, store) -> {
            int count = 0;
            for (String id : request.get("cart_id_str").split(",")) {
                if (own(store, "shop_cart", "shop_cart_id", id, request.get("user_id")) != null) {
                    store.delete("shop_cart", "shop_cart_id", id);
                    count++;
                }
            }
            return count == 0 ? Reply.fail("请选择要删除的商品") : Reply.ok("删除成功", "");
        });
        // 购物车结算确认：按商家分组，带运费、默认地址和积分
        server.register("order/shopcartorderconfirm", (request, store) -> {
            Map<String, Map<String, Object>> merchants = new LinkedHashMap<>();
            for (String id : request.get("shop_cart_ids").split(",")) {
                Map<String, Object> cart = own(store, "shop_cart", "shop_cart_id", id, request.get("user_id"));
                Map<String, Object> goods = cart == null ? null : store.find("goods", "goods_id", col(cart, "goods_id"));
                if (goods == null || "0".equals(col(goods, "is_sale"))) {
                    return Reply.fail("商品已失效，请重新选择");
                }
                merchantEntry(store, merchants, goods).add(cartGoods(cart, goods));
            }
            double total = 0;
            int totalNum = 0;
            for (Map<String, Object> entry : merchants.values()) {
                Map<String, Object> merchant = store.find("merchant", "merchant_id", col(entry, "merchant_id"));
                double price = 0;
                int num = 0;
                for (Object goods : (List<?>) entry.get("goods_list")) {
                    Map<?, ?> line = (Map<?, ?>) goods;
                    num += (int) num(String.valueOf(line.get("buy_num")));
                    price += num(String.valueOf(line.get("buy_num"))) * num(String.valueOf(line.get("goods_price")));
                }
                entry.putAll(logistics(merchant));
                price += num(col(entry, "logistics_fees"));
                entry.put("merchant_total_price", money(price));
                entry.put("merchant_buy_num", String.valueOf(num));
                total += price;
                totalNum += num;
            }
            Map<String, Object> result = points(store, request.get("user_id"), total);
            result.put("total_price", money(total));
            result.put("total_num", String.valueOf(totalNum));
            Map<String, Object> address = defaultAddress(store, request.get("user_id"));
            result.put("default_address_info", address == null ? "" : addressInfo(address, "address_id"));
            result.put("merchant_list", new ArrayList<>(merchants.values()));
            return Reply.ok(result);
        });
        // 购物车下单：shop_cart_id_str 为 “购物车id,..&物流id&备注|...”，每个商家一个订单，同一批次号
        server.register("order/addshopcartorderinfo", (request, store) -> {
            String userId = request.get("user_id");
            Map<String, Object> address = own(store, "user_address", "address_id", request.get("address_id"), userId);
            if (address == null) {
                return Reply.fail("请选择收货地址");
            }
            List<List<Map<String, Object>>> groups = new ArrayList<>();
            List<String> memos = new ArrayList<>();
            for (String part : request.get("shop_cart_id_str").split("\\|")) {
                String[] fields = part.split("&", -1);
                List<Map<String, Object>> carts = new ArrayList<>();
                for (String id : fields[0].split(",")) {
                    Map<String, Object> cart = own(store, "shop_cart", "shop_cart_id", id, userId);
                    if (cart == null || store.find("goods", "goods_id", col(cart, "goods_id")) == null) {
                        return Reply.fail("商品已失效，请重新选择");
                    }
                    carts.add(cart);
                }
                groups.add(carts);
                memos.add(fields.length > 2 ? fields[2] : "");
            }
            List<Map<String, Object>> orders = new ArrayList<>();
            for (int i = 0; i < groups.size(); i++) {
                List<Map<String, Object>> lines = new ArrayList<>();
                for (Map<String, Object> cart : groups.get(i)) {
                    lines.add(orderGoods(store.find("goods", "goods_id", col(cart, "goods_id")), col(cart, "first_specification_value_id"),
                            col(cart, "second_specification_value_id"), col(cart, "buy_num")));
                    store.delete("shop_cart", "shop_cart_id", col(cart, "shop_cart_id"));
                }
                Map<String, Object> goods = store.find("goods", "goods_id", col(groups.get(i).get(0), "goods_id"));
                orders.add(newOrder(store, userId, merchantOf(store, goods), lines, memos.get(i), address));
            }
            return Reply.ok("下单成功", settle(store, userId, orders, "1".equals(request.get("is_use_point"))));
        });
        // 立即购买的确认
        server.register("order/goodsorderconfirm", (request, store) -> {
            Map<String, Object> goods = store.find("goods", "goods_id", request.get("goods_id"));
            if (goods == null || "0".equals(col(goods, "is_sale"))) {
                return Reply.fail("商品已下架");
            }
            String first = request.get("first_specification_value_id");
            String second = request.get("second_specification_value_id");
            if (request.getInt("buy_num", 0) < 1 || request.getInt("buy_num", 0) > num(stock(goods, first, second))) {
                return Reply.fail("库存不足");
            }
            Map<String, Object> merchant = merchantOf(store, goods);
            Map<String, Object> line = orderGoods(goods, first, second, request.get("buy_num"));
            line.put("first_specification_value_id", first);
            line.put("second_specification_value_id", second);
            Map<String, Object> logistics = logistics(merchant);
            double total = num(col(line, "buy_num")) * num(col(line, "goods_price")) + num(col(logistics, "logistics_fees"));
            Map<String, Object> result = points(store, request.get("user_id"), total);
            result.put("total_price", money(total));
            result.putAll(logistics);
            Map<String, Object> address = defaultAddress(store, request.get("user_id"));
            result.put("default_address_info", address == null ? "" : addressInfo(address, "user_address_id"));
            result.put("goods_info", line);
            result.put("merchant_info", Store.pick(merchant, "merchant_logo", "merchant_id", "merchant_name"));
            return Reply.ok(result);
        });
        server.register("order/addorderinfo", (request, store) -> {
            String userId = request.get("user_id");
            Map<String, Object> address = own(store, "user_address", "address_id", request.get("address_id"), userId);
            if (address == null) {
                return Reply.fail("请选择收货地址");
            }
            Map<String, Object> goods = store.find("goods", "goods_id", request.get("goods_id"));
            String first = request.get("first_specification_value_id");
            String second = request.get("second_specification_value_id");
            if (goods == null || "0".equals(col(goods, "is_sale"))) {
                return Reply.fail("商品已下架");
            }
            if (request.getInt("buy_num", 0) < 1 || request.getInt("buy_num", 0) > num(stock(goods, first, second))) {
                return Reply.fail("库存不足");
            }
            List<Map<String, Object>> lines = new ArrayList<>();
            lines.add(orderGoods(goods, first, second, request.get("buy_num")));
            List<Map<String, Object>> orders = new ArrayList<>();
            orders.add(newOrder(store, userId, merchantOf(store, goods), lines, request.get("memo"), address));
            return Reply.ok("下单成功", settle(store, userId, orders, "1".equals(request.get("is_use_point"))));
        });
    }

    private static void registerOrders(StandInServer server) {
        // 订单列表：0全部 1待付款 2待发货 3待收货 6待评价 4售后
        server.register("order/orderlist", (request, store) -> {
            String filter = request.get("order_state");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : store.where("goods_order", "user_id", request.get("user_id"))) {
                int state = (int) num(col(order, "order_state"));
                boolean match;
                switch (filter) {
                    case "1":
                    case "2":
                    case "3":
                        match = filter.equals(String.valueOf(state));
                        break;
                    case "6":
                        match = state == 4;
                        break;
                    case "4":
                        match = state >= 7;
                        break;
                    default:
                        match = true;
                        break;
                }
                if (match) {
                    rows.add(0, orderAnswer(store, order));
                }
            }
            return Reply.list(request.page(rows));
        });
        server.register("order/orderinfo", (request, store) -> {
            Map<String, Object> order = own(store, "goods_order", "order_id", request.get("order_id"), request.get("user_id"));
            return order == null ? Reply.noData() : Reply.ok(orderAnswer(store, order));
        });
        // 订单操作：1确认收货 2取消订单 3删除订单
        server.register("order/editorderstate", (request, store) -> {
            Map<String, Object> order = own(store, "goods_order", "order_id", request.get("order_id"), request.get("user_id"));
            String state = order == null ? "" : col(order, "order_state");
            switch (request.get("state")) {
                case "1":
                    if ("3".equals(state)) {
                        order.put("order_state", "4");
                        return Reply.ok("确认收货成功", "");
                    }
                    break;
                case "2":
                    if ("1".equals(state)) {
                        order.put("order_state", "6");
                        return Reply.ok("订单已取消", "");
                    }
                    break;
                case "3":
                    if ("5".equals(state) || "6".equals(state) || "10".equals(state) || "11".equals(state)) {
                        store.delete("goods_order", "order_id", col(order, "order_id"));
                        return Reply.ok("删除成功", "");
                    }
                    break;
                default:
                    break;
            }
            return Reply.fail("订单状态已改变，请刷新后重试");
        });
        // 申请售后：待发货、待收货、待评价的订单可申请
        server.register("order/addorderapplyrefund", (request, store) -> {
            Map<String, Object> order = own(store, "goods_order", "order_id", request.get("order_id"), request.get("user_id"));
            String state = order == null ? "" : col(order, "order_state");
            if (!"2".equals(state) && !"3".equals(state) && !"4".equals(state)) {
                return Reply.fail("该订单不能申请售后");
            }
            if (request.get("application_reason").trim().isEmpty() || request.get("tel").isEmpty()) {
                return Reply.fail("请填写售后原因和联系电话");
            }
            Map<String, Object> refund = Store.pick(order, "order_id", "user_id");
            refund.put("tel", request.get("tel"));
            refund.put("refund_type", request.get("refund_type"));
            refund.put("application_reason", request.get("application_reason"));
            refund.put("img_list", uploads(request, ""));
            refund.put("add_time", now());
            store.insert("order_refund", "refund_id", refund);
            order.put("order_state", "7");
            return Reply.ok("申请已提交，请等待商家处理", "");
        });
        // 退货物流单号：商家同意退货（8）后填写
        server.register("order/addlogistics", (request, store) -> {
            Map<String, Object> order = own(store, "goods_order", "order_id", request.get("order_id"), request.get("user_id"));
            if (order == null || !"8".equals(col(order, "order_state"))) {
                return Reply.fail("该订单不能填写物流单号");
            }
            if (request.get("logistics_number").isEmpty()) {
                return Reply.fail("请输入物流单号");
            }
            order.put("refund_logistics_number", request.get("logistics_number"));
            order.put("order_state", "9");
            return Reply.ok("提交成功", "");
        });
        server.register("order/logisticslist", (request, store) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> trace : store.where("logistics_trace", "logistics_number", request.get("logistics_number"))) {
                rows.add(0, Store.pick(trace, "add_time", "present_position", "handler"));
            }
            return request.get("logistics_number").isEmpty() ? Reply.noData() : Reply.list(rows);
        });
        // 订单评价：comment_str 为 “商品id&评分&内容$...”，图片字段为 “商品id_序号”
        server.register("order/addordercomment", (request, store) -> {
            Map<String, Object> order = own(store, "goods_order", "order_id", request.get("order_id"), request.get("user_id"));
            if (order == null || !"4".equals(col(order, "order_state"))) {
                return Reply.fail("该订单不能评价");
            }
            List<String[]> comments = new ArrayList<>();
            for (String part : request.get("comment_str").split("\\$")) {
                String[] fields = part.split("&", -1);
                if (fields.length < 3 || fields[2].trim().isEmpty() || line(order, fields[0]) == null) {
                    return Reply.fail("请填写评价内容");
                }
                comments.add(fields);
            }
            for (String[] fields : comments) {
                Map<String, Object> comment = new LinkedHashMap<>();
                comment.put("goods_id", fields[0]);
                comment.put("order_id", col(order, "order_id"));
                comment.put("user_id", request.get("user_id"));
                comment.put("score", fields[1]);
                comment.put("comment", fields[2]);
                comment.put("comment_img_list", uploads(request, fields[0] + "_"));
                comment.put("add_time", now());
                store.insert("goods_comment", "comment_id", comment);
                line(order, fields[0]).put("is_comment", "1");
            }
            order.put("order_state", "5");
            return Reply.ok("评价成功", "");
        });
    }

    private static void registerOthers(StandInServer server) {
        // 商家入驻申请：没有申请时为101
        server.register("merchant/applymerchantinfo", (request, store) -> {
            Map<String, Object> apply = store.find("merchant_apply", "user_id", request.get("user_id"));
            return apply == null ? Reply.noData() : Reply.ok(apply);
        });
        // 提交或修改入驻申请，之后为待审核（1）；2 通过、3 未通过由平台审核
        server.register("merchant/editapplymerchantinfo", (request, store) -> {
            String userId = request.get("user_id");
            Map<String, Object> apply = store.find("merchant_apply", "user_id", userId);
            if (apply != null && !"3".equals(col(apply, "audit_status"))) {
                return Reply.fail("申请正在审核或已通过，不能修改");
            }
            if (request.get("apply_merchant_name").isEmpty() || request.get("merchant_phone").isEmpty()) {
                return Reply.fail("请填写联系人和电话");
            }
            if (apply == null) {
                if (request.file("business_license") == null || request.file("idcard_face") == null || request.file("idcard_back") == null) {
                    return Reply.fail("请上传营业执照和身份证照片");
                }
                apply = new LinkedHashMap<>();
                apply.put("user_id", userId);
                apply.put("other_img_list", new ArrayList<>());
                store.insert("merchant_apply", "apply_merchant_id", apply);
            }
            apply.put("apply_merchant_name", request.get("apply_merchant_name"));
            apply.put("merchant_phone", request.get("merchant_phone"));
            String[][] images = {{"business_license", "business_license"}, {"idcard_face", "id_card_face"}, {"idcard_back", "id_card_back"}};
            for (String[] image : images) {
                if (request.file(image[0]) != null) {
                    apply.put(image[1], SharedApi.fileUrl(request, image[0]));
                }
            }
            @SuppressWarnings("unchecked")
            List<Object> others = (List<Object>) apply.get("other_img_list");
            List<String> deleted = java.util.Arrays.asList(request.get("del_other_id_str").split(","));
            others.removeIf(img -> deleted.contains(String.valueOf(((Map<?, ?>) img).get("merchant_other_id"))));
            for (Map<String, Object> img : uploads(request, "other_img_")) {
                img.put("merchant_other_id", store.insert("merchant_other_img", "merchant_other_id", new LinkedHashMap<>()).get("merchant_other_id"));
                others.add(img);
            }
            apply.put("audit_status", "1");
            apply.put("not_by_reason", "");
            return Reply.ok("提交成功，请等待审核", "");
        });
        // 苗木订单的评价：买方评价待评价（4）的订单，订单完成（5），供应方收到评价
        server.register("supply/addsupplycomment", (request, store) -> {
            Map<String, Object> order = own(store, "purchase_order", "purchase_order_id", request.get("purchase_order_id"), request.get("user_id"));
            if (order == null || !"4".equals(col(order, "order_state"))) {
                return Reply.fail("该订单不能评价");
            }
            if (request.get("comment").trim().isEmpty()) {
                return Reply.fail("请填写评价内容");
            }
            Map<String, Object> comment = Store.pick(order, "purchase_order_id", "supply_user_id", "supply_id");
            comment.put("user_id", request.get("user_id"));
            comment.put("comment_type", request.get("comment_type"));
            comment.put("comment", request.get("comment"));
            comment.put("score", request.get("score"));
            comment.put("comment_img_list", uploads(request, ""));
            comment.put("add_time", now());
            store.insert("supply_comment", "comment_id", comment);
            order.put("order_state", "5");
            return Reply.ok("评价成功", "");
        });
        // 供应方收到的评价，supply_id 为0时是它的全部供应
        server.register("supply/goodscommentlist", (request, store) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> comment : store.where("supply_comment", "supply_user_id", request.get("supply_user_id"))) {
                if (none(request.get("supply_id")) || request.get("supply_id").equals(col(comment, "supply_id"))) {
                    rows.add(0, commentAnswer(store, comment));
                }
            }
            return Reply.list(request.page(rows));
        });
    }

    /* ---------------- goods ---------------- */

    private static List<Map<String, Object>> onSale(Store store) {
        List<Map<String, Object>> rows = new ArrayList<>(store.table("goods"));
        rows.removeIf(g -> "0".equals(col(g, "is_sale")));
        return rows;
    }

    /** Goods as the lists show them. */
    private static List<Map<String, Object>> items(List<Map<String, Object>> goods) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : goods) {
            list.add(Store.pick(row, "goods_id", "goods_name", "goods_img", "member_price", "market_price", "sale_num"));
        }
        return list;
    }

    /** The classes under a parent ("0": first level), with their children when asked. */
    private static List<Map<String, Object>> classes(Store store, String parentId, boolean withChildren) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store.where("goods_class", "parent_id", parentId)) {
            Map<String, Object> item = Store.pick(row, "class_id", "class_name", "web_thumb_img");
            if (withChildren) {
                item.put("child_class_list", classes(store, col(row, "class_id"), false));
            }
            list.add(item);
        }
        return list;
    }

    /** mark 1: goods of the same first-level class; otherwise the recommended goods; never the goods itself. */
    private static List<Map<String, Object>> more(Store store, Map<String, Object> goods, String mark) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : onSale(store)) {
            boolean match = "1".equals(mark) ? firstClass(store, row).equals(firstClass(store, goods)) : "1".equals(col(row, "is_recommend"));
            if (match && row != goods) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static String firstClass(Store store, Map<String, Object> goods) {
        Map<String, Object> goodsClass = store.find("goods_class", "class_id", col(goods, "class_id"));
        return goodsClass == null || "0".equals(col(goodsClass, "parent_id")) ? col(goods, "class_id") : col(goodsClass, "parent_id");
    }

    private static Map<String, Object> merchantOf(Store store, Map<String, Object> goods) {
        Map<String, Object> merchant = store.find("merchant", "merchant_id", col(goods, "merchant_id"));
        return merchant == null ? new LinkedHashMap<>() : merchant;
    }

    /** The stock_price_list entry of a spec choice (second "0" when the goods has one spec), or null. */
    private static Map<?, ?> stockPrice(Map<String, Object> goods, String first, String second) {
        if (goods.get("stock_price_list") instanceof List) {
            for (Object item : (List<?>) goods.get("stock_price_list")) {
                Map<?, ?> entry = (Map<?, ?>) item;
                if (first.equals(entry.get("first_specification_value_id")) && second.equals(entry.get("second_specification_value_id"))) {
                    return entry;
                }
            }
        }
        return null;
    }

    private static String stock(Map<String, Object> goods, String first, String second) {
        Map<?, ?> entry = stockPrice(goods, first, second);
        return entry == null ? col(goods, "stock_num") : String.valueOf(entry.get("goods_stock"));
    }

    private static String price(Map<String, Object> goods, String first, String second) {
        Map<?, ?> entry = stockPrice(goods, first, second);
        return entry == null ? col(goods, "member_price") : String.valueOf(entry.get("goods_price"));
    }

    /** Name of the spec (index 0/1) and of the chosen value, or empty. */
    private static String[] spec(Map<String, Object> goods, int index, String valueId) {
        if (goods.get("specification_list") instanceof List && ((List<?>) goods.get("specification_list")).size() > index) {
            Map<?, ?> spec = (Map<?, ?>) ((List<?>) goods.get("specification_list")).get(index);
            for (Object value : (List<?>) spec.get("specification_value_list")) {
                if (valueId.equals(((Map<?, ?>) value).get("specification_value_id"))) {
                    return new String[]{String.valueOf(spec.get("specification_name")),
                            String.valueOf(((Map<?, ?>) value).get("specification_value_name"))};
                }
            }
        }
        return new String[]{"", ""};
    }

    /** One goods line of an order (or an order confirmation). */
    private static Map<String, Object> orderGoods(Map<String, Object> goods, String first, String second, String buyNum) {
        Map<String, Object> line = Store.pick(goods, "goods_id", "goods_name");
        line.put("goods_price", price(goods, first, second));
        line.put("buy_num", buyNum);
        line.put("goods_photo", col(goods, "goods_img"));
        String[] one = spec(goods, 0, first);
        String[] two = spec(goods, 1, second);
        line.put("first_specification_name", one[0]);
        line.put("first_specification_value_name", one[1]);
        line.put("second_specification_name", two[0]);
        line.put("second_specification_value_name", two[1]);
        line.put("is_comment", "0");
        return line;
    }

    private static Map<String, Object> cartGoods(Map<String, Object> cart, Map<String, Object> goods) {
        String first = col(cart, "first_specification_value_id");
        String second = col(cart, "second_specification_value_id");
        Map<String, Object> line = orderGoods(goods, first, second, col(cart, "buy_num"));
        line.remove("is_comment");
        line.put("goods_id", col(cart, "goods_id"));
        line.put("shop_cart_id", col(cart, "shop_cart_id"));
        line.put("market_price", col(goods, "market_price"));
        line.put("stock_num", goods.isEmpty() ? "0" : stock(goods, first, second));
        line.put("add_time", col(cart, "add_time"));
        return line;
    }

    /** The goods_list of the merchant's entry in a cart answer, the entry made on first use. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> merchantEntry(Store store, Map<String, Map<String, Object>> merchants, Map<String, Object> goods) {
        Map<String, Object> entry = merchants.get(col(goods, "merchant_id"));
        if (entry == null) {
            entry = Store.pick(merchantOf(store, goods), "merchant_id", "merchant_name", "merchant_logo");
            entry.put("merchant_id", col(goods, "merchant_id"));
            entry.put("goods_list", new ArrayList<Map<String, Object>>());
            merchants.put(col(goods, "merchant_id"), entry);
        }
        return (List<Map<String, Object>>) entry.get("goods_list");
    }

    private static Map<String, Object> logistics(Map<String, Object> merchant) {
        Map<String, Object> logistics = Store.pick(merchant, "logistics_id", "logistics_name", "logistics_fees");
        if (col(logistics, "logistics_fees").isEmpty()) {
            logistics.put("logistics_fees", "0.00");
        }
        logistics.put("is_set", col(logistics, "logistics_id").isEmpty() ? "0" : "1");
        return logistics;
    }

    /* ---------------- comments and collects ---------------- */

    private static List<Map<String, Object>> comments(Store store, String goodsId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> comment : store.where("goods_comment", "goods_id", goodsId)) {
            rows.add(0, commentAnswer(store, comment));
        }
        return rows;
    }

    private static Map<String, Object> commentAnswer(Store store, Map<String, Object> comment) {
        Map<String, Object> answer = Store.pick(comment, "comment_id", "comment", "score", "add_time", "comment_img_list");
        Map<String, Object> user = store.find("user", "user_id", col(comment, "user_id"));
        answer.put("nick_name", user == null ? "" : col(user, "nick_name"));
        answer.put("head_img", user == null ? "" : col(user, "head_img"));
        return answer;
    }

    private static double score(Store store, String goodsId) {
        double sum = 0;
        List<Map<String, Object>> rows = store.where("goods_comment", "goods_id", goodsId);
        for (Map<String, Object> comment : rows) {
            sum += num(col(comment, "score"));
        }
        return rows.isEmpty() ? 0 : sum / rows.size();
    }

    private static String collected(Store store, String table, String column, String userId, String id) {
        for (Map<String, Object> row : store.where(table, "user_id", userId)) {
            if (id.equals(col(row, column))) {
                return "1";
            }
        }
        return "0";
    }

    /** is_collect 1 collects, 0 cancels. */
    private static Map<String, Object> collect(Store store, Request request, String table, String column) {
        String userId = request.get("user_id");
        String id = request.get(column);
        store.table(table).removeIf(row -> userId.equals(col(row, "user_id")) && id.equals(col(row, column)));
        if ("1".equals(request.get("is_collect"))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", userId);
            row.put(column, id);
            row.put("add_time", now());
            store.insert(table, "collect_id", row);
            return Reply.ok("收藏成功", "");
        }
        return Reply.ok("已取消收藏", "");
    }

    /* ---------------- orders ---------------- */

    private static Map<String, Object> defaultAddress(Store store, String userId) {
        List<Map<String, Object>> rows = store.where("user_address", "user_id", userId);
        for (Map<String, Object> row : rows) {
            if ("1".equals(col(row, "is_default"))) {
                return row;
            }
        }
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static String addressText(Map<String, Object> address) {
        return col(address, "province_name") + col(address, "city_name") + col(address, "district_name") + col(address, "address_detail");
    }

    private static Map<String, Object> addressInfo(Map<String, Object> address, String idKey) {
        Map<String, Object> info = Store.pick(address, "consignee", "telphone");
        info.put(idKey, col(address, "address_id"));
        info.put("address_detail", addressText(address));
        return info;
    }

    /** The user's points and what they take off the total (100 points a yuan, at most the total). */
    private static Map<String, Object> points(Store store, String userId, double total) {
        Map<String, Object> user = store.find("user", "user_id", userId);
        String points = user == null || col(user, "user_points").isEmpty() ? "0" : col(user, "user_points");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("user_point", points);
        result.put("deduction", money(Math.min(num(points) / 100, total)));
        return result;
    }

    private static Map<String, Object> newOrder(Store store, String userId, Map<String, Object> merchant, List<Map<String, Object>> lines,
                                                String memo, Map<String, Object> address) {
        double goodsFees = 0;
        int count = 0;
        for (Map<String, Object> line : lines) {
            goodsFees += num(col(line, "buy_num")) * num(col(line, "goods_price"));
            count += (int) num(col(line, "buy_num"));
        }
        Map<String, Object> logistics = logistics(merchant);
        double logisticsFees = num(col(logistics, "logistics_fees"));
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("user_id", userId);
        order.put("merchant_id", col(merchant, "merchant_id"));
        order.put("order_state", "1");
        order.put("goods_total_fees", money(goodsFees));
        order.put("logistics_total_fees", money(logisticsFees));
        order.put("order_total_fees", money(goodsFees + logisticsFees));
        order.put("use_score", "0");
        order.put("goods_count", String.valueOf(count));
        order.put("logistics_company", col(logistics, "logistics_name"));
        order.put("logistics_number", "");
        order.put("memo", memo);
        order.put("consignee", col(address, "consignee"));
        order.put("telphone", col(address, "telphone"));
        order.put("address", addressText(address));
        order.put("add_time", now());
        order.put("goods_list", lines);
        store.insert("goods_order", "order_id", order);
        order.put("order_no", "GO" + col(order, "order_id"));
        return order;
    }

    /**
     * Takes the points off the first order when asked, gives the orders of one settlement one
     * batch_order_sn, and answers what is to pay (an order with nothing left to pay is paid).
     */
    private static Map<String, Object> settle(Store store, String userId, List<Map<String, Object>> orders, boolean usePoint) {
        double total = 0;
        for (Map<String, Object> order : orders) {
            total += num(col(order, "order_total_fees"));
        }
        if (usePoint) {
            Map<String, Object> user = store.find("user", "user_id", userId);
            double deduction = num(col(points(store, userId, num(col(orders.get(0), "order_total_fees"))), "deduction"));
            Map<String, Object> order = orders.get(0);
            order.put("use_score", String.valueOf((long) (deduction * 100)));
            order.put("order_total_fees", money(num(col(order, "order_total_fees")) - deduction));
            user.put("user_points", String.valueOf((long) (num(col(user, "user_points")) - deduction * 100)));
            total -= deduction;
        }
        String sn = orders.size() > 1 ? "GB" + col(orders.get(0), "order_id") : col(orders.get(0), "order_no");
        for (Map<String, Object> order : orders) {
            order.put("batch_order_sn", sn);
            order.put("order_sn", sn);
            if (num(col(order, "order_total_fees")) == 0) {
                order.put("order_state", "2");
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("need_pay_price", money(total));
        result.put("order_id", col(orders.get(0), "order_id"));
        result.put("order_sn", sn);
        return result;
    }

    private static Map<String, Object> orderAnswer(Store store, Map<String, Object> order) {
        Map<String, Object> answer = Store.pick(order, "order_id", "batch_order_sn", "order_no", "order_total_fees", "goods_total_fees",
                "logistics_total_fees", "logistics_company", "logistics_number", "order_state", "add_time", "memo",
                "use_score", "goods_count", "merchant_id", "goods_list");
        int state = (int) num(col(order, "order_state"));
        answer.put("order_state_name", state > 0 && state < STATE_NAMES.length ? STATE_NAMES[state] : "");
        Map<String, Object> merchant = store.find("merchant", "merchant_id", col(order, "merchant_id"));
        answer.putAll(Store.pick(merchant == null ? new LinkedHashMap<>() : merchant, "merchant_name", "merchant_logo"));
        answer.put("shop_id", col(order, "merchant_id"));
        answer.put("payment_type", col(order, "pay_type"));
        answer.put("goods_total_point", "0");
        answer.put("is_expired", "0");
        answer.put("is_late_sale", "0");
        answer.put("deal_str", "");
        answer.put("order_address_info", Store.pick(order, "consignee", "telphone", "address"));
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> line(Map<String, Object> order, String goodsId) {
        for (Object line : (List<?>) order.get("goods_list")) {
            if (goodsId.equals(((Map<?, ?>) line).get("goods_id"))) {
                return (Map<String, Object>) line;
            }
        }
        return null;
    }

    /* ---------------- helpers ---------------- */

    /** The row of the table with this id that belongs to the user, or null. */
    private static Map<String, Object> own(Store store, String table, String idColumn, String id, String userId) {
        Map<String, Object> row = id.isEmpty() ? null : store.find(table, idColumn, id);
        return row != null && userId.equals(col(row, "user_id")) ? row : null;
    }

    /** The uploaded files whose field starts with the prefix, in field order, as gallery images. */
    private static List<Map<String, Object>> uploads(Request request, String prefix) {
        List<String> fields = request.fileFields();
        java.util.Collections.sort(fields);
        List<Map<String, Object>> images = new ArrayList<>();
        for (String field : fields) {
            if (field.startsWith(prefix)) {
                String url = SharedApi.fileUrl(request, field);
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("thumb_img", url);
                image.put("big_img", url);
                image.put("source_img", url);
                images.add(image);
            }
        }
        return images;
    }

    private static Map<String, Object> first(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? new LinkedHashMap<>() : rows.get(0);
    }

    private static <T> List<T> limit(List<T> rows, int count) {
        return new ArrayList<>(rows.subList(0, Math.min(count, rows.size())));
    }

    /** No filter: empty or "0". */
    private static boolean none(String value) {
        return value.isEmpty() || "0".equals(value);
    }
}
