/*
 * Keeps the app's orders in the shared "orders" list: order_create and order_upgrade add an unpaid
 * order priced from PRODUCTS (or 1.99 USD / 10 CNY for a "sim:" subject, 4.99 / 30 for one ending
 * in P5G), order_sign and wx_order build payment strings for an order of the token's account, and
 * order_history lists that account's orders. Only payLast changes an order, to status 1, and only
 * after that does alipay answer 9000 for it.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stubs.server.StubServer.list;
import static stubs.server.StubServer.obj;
import static stubs.server.StubServer.reply;

/**
 * The pay API under /2dbMag/pay/: products, orders, their signing for Alipay and WeChat and the
 * history. No payment reaches this server, so every order stays unpaid (status "0" in the
 * history). Only a test may pay an order (StubServer.payLastOrder, status "1"); the stand-in
 * Alipay gateway (/alipay/pay), which the Alipay SDK's stand-in PayTask asks, then answers it paid.
 */
final class PayApi {

    /** Products: ident, name, price in USD and CNY. */
    private static final Object[][] PRODUCTS = {
        {Integer.valueOf(101), "Ucloud7", "Cloud storage, 7 days of recordings, 1 month", Double.valueOf(2.99), Double.valueOf(19.0)},
        {Integer.valueOf(102), "Ucloud30", "Cloud storage, 30 days of recordings, 1 month", Double.valueOf(5.99), Double.valueOf(39.0)},
        {Integer.valueOf(201), "FaceID", "Face recognition, 1 year", Double.valueOf(9.99), Double.valueOf(68.0)},
        {Integer.valueOf(301), "Alexa", "Alexa, 1 year", Double.valueOf(4.99), Double.valueOf(35.0)},
    };

    static StubServer.Response handle(StubServer.Request r, String path) {
        if (path.equals("paypal")) {
            // the PayPal page of an order: shown, never paid
            String html = "<html><body><h1>PayPal</h1><p>Order " + r.query.get("order_id") + " is waiting for payment.</p></body></html>";
            return StubServer.Response.status(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        String name = CloudApi.owner(r.s("token"));
        if (name == null) {
            return StubServer.Response.json(reply(10004, "token not valid"));
        }
        return StubServer.Response.json(route(r, path, name));
    }

    private static Object[] product(Object key) {
        for (Object[] p : PRODUCTS) {
            if (p[0].toString().equals(String.valueOf(key)) || p[1].equals(key)) {
                return p;
            }
        }
        return null;
    }

    static Map<String, Object> createOrderFor(String account, String subject, String uid) {
        double usd = 0;
        double cny = 0;
        Object[] p = product(subject);
        if (p != null) {
            usd = ((Double) p[3]).doubleValue();
            cny = ((Double) p[4]).doubleValue();
        } else if (subject.startsWith("sim:")) {
            usd = subject.endsWith("P5G") ? 4.99 : 1.99;
            cny = subject.endsWith("P5G") ? 30.0 : 10.0;
        }
        int id = StubServer.nextId();
        Map<String, Object> order = obj("id", Integer.valueOf(id), "account", account, "uid", uid, "subject", p == null ? subject : p[1],
                "service_ident", p == null ? subject : p[1], "amount_usd", Double.valueOf(usd), "amount_cny", Double.valueOf(cny),
                "status", "0", "trade_no", "", "create_time", Long.valueOf(System.currentTimeMillis() / 1000));
        list("orders").add(order);
        return reply(0, "success", "data", obj("id", Integer.valueOf(id), "order_id", Integer.valueOf(id),
                "amount_usd", Double.valueOf(usd), "amount_cny", Double.valueOf(cny)));
    }

    private static Map<String, Object> order(String name, int id) {
        for (Map<String, Object> o : list("orders")) {
            if (((Integer) o.get("id")).intValue() == id && name.equals(o.get("account"))) {
                return o;
            }
        }
        return null;
    }

    static void payLast(String account) {
        Map<String, Object> last = null;
        for (Map<String, Object> o : list("orders")) {
            if (account.equals(o.get("account"))) {
                last = o;
            }
        }
        last.put("status", "1");
        last.put("trade_no", "2026" + last.get("id"));
    }

    /**
     * Alipay's answer to the app paying a signed order, as PayTask.payV2's resultStatus, result and
     * memo: paid only when StubServer.payLastOrder paid it.
     */
    static StubServer.Response alipay(StubServer.Request r) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"out_trade_no\":\"(\\d+)\"")
                .matcher(new String(r.body, java.nio.charset.StandardCharsets.UTF_8));
        // Any order not marked paid by payLast gets 6001, the Alipay SDK's user-cancelled status,
        // where the real gateway would take the payment.
        Map<String, Object> result = obj("resultStatus", "6001", "result", "", "memo", "Cancel");
        if (m.find()) {
            for (Map<String, Object> o : list("orders")) {
                if (o.get("id").toString().equals(m.group(1)) && "1".equals(o.get("status"))) {
                    result = obj("resultStatus", "9000", "memo", "", "result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\","
                            + "\"msg\":\"Success\",\"out_trade_no\":\"" + o.get("id") + "\",\"trade_no\":\"" + o.get("trade_no") + "\"}}");
                }
            }
        }
        return StubServer.Response.json(result);
    }

    private static Map<String, Object> route(StubServer.Request r, String path, String name) {
        switch (path) {
            case "service_list": {
                List<Object> services = new ArrayList<Object>();
                for (Object[] p : PRODUCTS) {
                    services.add(obj("ident", p[1], "name", p[2], "desc", p[2], "products",
                            Arrays.asList(obj("id", p[0], "day_num", Integer.valueOf(p[1].equals("Ucloud7") ? 7 : 30),
                                    "amount_usd", p[3], "amount_cny", p[4], "amount_usd_upgrade", p[3], "amount_cny_upgrade", p[4]))));
                }
                return reply(0, "success", "service_list", services, "current_cloud", Integer.valueOf(0),
                        "free_service", "Ucloud7", "upgrade", obj("service_ident", "Ucloud30"));
            }
            case "order_create":
                return createOrderFor(name, r.s("sp_id"), r.s("uid"));
            case "order_upgrade":
                return createOrderFor(name, r.s("service_ident"), r.s("uid"));
            case "order_sign": {
                Map<String, Object> o = order(name, r.i("order_id"));
                if (o == null) {
                    return reply(30002, "no such order");
                }
                // The order string carries only out_trade_no, total_amount and subject, with no
                // sign or sign_type, unlike a real Alipay orderInfo, which the merchant server
                // signs.
                String info = "app_id=stand-in&biz_content={\"out_trade_no\":\"" + o.get("id") + "\",\"total_amount\":\""
                        + o.get("amount_cny") + "\",\"subject\":\"" + o.get("subject") + "\"}&method=alipay.trade.app.pay";
                return reply(0, "success", "orderInfo", info);
            }
            case "wx_order_sign":
            case "wx_order": {
                Map<String, Object> o = order(name, r.i("order_id"));
                if (o == null) {
                    return reply(30002, "no such order");
                }
                // The sign comes from CloudApi.newToken and is not computed from the other fields,
                // as WeChat Pay's sign is.
                return reply(0, "success", "order_info", obj("appid", "wx-stand-in", "partnerid", "1000000001",
                        "prepayid", "wx" + o.get("id"), "pkg", "Sign=WXPay", "noncestr", CloudApi.newToken().substring(0, 16),
                        "timestamp", Long.toString(System.currentTimeMillis() / 1000), "sign", CloudApi.newToken()));
            }
            case "order_history": {
                List<Object> rows = new ArrayList<Object>();
                for (Map<String, Object> o : list("orders")) {
                    if (name.equals(o.get("account"))) {
                        rows.add(obj("id", o.get("id"), "subject", o.get("subject"), "status", o.get("status"),
                                "trade_no", o.get("trade_no"), "create_time", o.get("create_time"),
                                "amount_usd", o.get("amount_usd"), "amount_cny", o.get("amount_cny"),
                                "details", Arrays.asList(obj("service_ident", o.get("service_ident")))));
                    }
                }
                return reply(0, "success", "data", rows);
            }
            default:
                return reply(404, "no route pay/" + path);
        }
    }
}
