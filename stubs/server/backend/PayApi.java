/* Backend stand-in (see Backend): the cart, bulk and referral-code discounts, orders, wallet and gateway payments. */
package backend;

import static backend.Backend.ROUTES;
import static backend.Backend.find;
import static backend.Backend.json;
import static backend.Backend.money;
import static backend.Backend.num;
import static backend.Backend.str;
import static backend.Backend.table;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class PayApi {

    private static final String[] STATUS_TEXT = {"", "Payment successful.", "Payment cancelled.",
            "Payment status not known.", "Transaction declined."};

    private PayApi() {
    }

    static void register() throws Exception {
        GatewayApi.register();
        ROUTES.put("cart_items.php", r -> {
            JsonArray result = new JsonArray();
            for (JsonObject s : subjects(r.p("subject_id"))) {
                JsonObject row = HomeApi.row(s, null);
                row.addProperty("faculty_whatsapp_mobile", str(s, "faculty_whatsapp_no"));
                result.add(row);
            }
            return json("result", result);
        });
        ROUTES.put("book_discount.php", r ->
                r.p("book_count").matches("\\d+") ? money(bulkDiscount(Integer.parseInt(r.p("book_count")))) : "fails");
        ROUTES.put("check_referal_code.php", r -> {
            JsonObject code = find("codes", "code", r.p("refer_code").toUpperCase(Locale.ROOT));
            if (code == null) {
                return "Invalid referral code.";
            }
            return str(code, "status").equals("1") ? "amt:" + str(code, "amount") + ":" + str(code, "code_id")
                    : "This referral code has expired.";
        });
        ROUTES.put("updateSubscription.php", r -> {
            Order o = new Order(r);
            if (o.user == null || o.items.isEmpty()) {
                return json("success", "0", "message", "Unknown user or subjects.");
            }
            JsonObject order = o.save("0", o.pay, o.wallet);
            return json("success", "1", "message", "Order created.", "order_id", str(order, "id"),
                    "order_id_multiple", str(order, "id"));
        });
        ROUTES.put("walletSubscription.php", r -> {
            Order o = new Order(r);
            double due = Math.max(0, o.total - o.codeDiscount);
            double usable = o.user == null || !o.india ? 0 : Math.min(num(str(o.user, "wallet_balance")), cap());
            if (o.user == null || o.items.isEmpty() || usable + 0.005 < due) {
                return json("success", "0", "message", "Your wallet balance is not enough for this purchase.");
            }
            JsonObject order = o.save("0", 0, due);
            order.addProperty("transaction_id", "wallet");
            paid(order);
            return json("success", "1", "message", "Subscription activated. Rs." + money(due) + " paid from your wallet.",
                    "order_id", str(order, "id"), "order_id_multiple", str(order, "id"));
        });
        ROUTES.put("updatePaymentStatus.php", r -> {
            JsonObject order = find("orders", "id", r.p("order_id"));
            boolean open = order != null && str(order, "user_id").equals(r.p("user_id")) && str(order, "status").equals("0");
            String status = r.p("status");
            // a rupee order is paid through the web gateway: only a payment that the gateway took pays it
            boolean taken = open && (!str(order, "currency").equals("INR") || GatewayApi.paid(r.p("order_id"), r.p("transaction_id")));
            int code = status.equals("Successful") || status.equals("Success") ? (taken ? 1 : 3)
                    : status.equals("Declined") || status.equals("Failure") ? 4 : status.equals("Aborted") ? 2 : 3;
            if (open) {
                order.addProperty("transaction_id", r.p("transaction_id"));
                order.addProperty("transaction_status", String.valueOf(code));
                if (code == 1) {
                    paid(order);
                }
            }
            return json("success", open ? "1" : "0", "transaction_status_code", code,
                    "transaction_status_text", STATUS_TEXT[code]);
        });
    }

    /** The subjects (or combos) of comma-joined ids, each once, unknown ids left out. */
    private static List<JsonObject> subjects(String ids) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject s = find("subjects", "subject_id", id.trim());
            if (s != null && !list.contains(s)) {
                list.add(s);
            }
        }
        return list;
    }

    /** The bulk discount for a number of subjects bought together (a rule in the data). */
    private static double bulkDiscount(int count) {
        JsonObject rule = Backend.db.getAsJsonObject("bulk_discount");
        return count >= num(str(rule, "min_books")) ? count * num(str(rule, "per_book")) : 0;
    }

    /** The most of the wallet one purchase may use. */
    static double cap() {
        return num(Backend.db.get("wallet_max_use").getAsString());
    }

    /**
     * A paid order: a subscription for each of its subjects from today, the wallet part taken from the wallet;
     * the user's first paid order rewards whoever referred the user.
     */
    private static void paid(JsonObject order) {
        order.addProperty("status", "1");
        JsonObject user = find("users", "id", str(order, "user_id"));
        if (find("subscriptions", "user_id", str(user, "id")) == null) {
            HomeApi.rewardReferrer(str(user, "mobile"), "refer_sub");
        }
        double left = Math.max(0, num(str(user, "wallet_balance")) - num(str(order, "wallet_used")));
        user.addProperty("wallet_balance", money(left));
        user.addProperty("wallet_use", money(Math.min(left, cap())));
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            LocalDate start = LocalDate.now();
            table("subscriptions").add(json("id", Backend.nextId("subscriptions", "id"), "user_id", str(user, "id"),
                    "subject_id", str(item, "subject_id"), "subject_name", str(item, "subject_name"),
                    "order_id", str(order, "id"), "months", str(item, "months"), "price", str(item, "price"),
                    "start_date", start.toString(), "end_date", start.plusMonths((long) num(str(item, "months"))).toString(),
                    "status", "1"));
        }
    }

    /**
     * An order as a request asks for it, priced from the data (the client's amounts only tell which plan,
     * 6 or 12 months, was chosen): subject prices; in India (rupees) less the bulk discount, plus GST,
     * less the wallet part (capped) and the referral code's discount; what is left to pay.
     */
    private static final class Order {
        final JsonObject user;
        final List<JsonObject> items;
        final JsonObject code;
        final boolean india;
        int[] months;
        double total;
        double wallet;
        double codeDiscount;
        double pay;

        Order(Backend.Request r) {
            user = find("users", "id", r.p("user_id"));
            items = subjects(r.p("subject_id"));
            JsonObject c = find("codes", "code_id", r.p("code_id"));
            code = c != null && str(c, "status").equals("1") ? c : null;
            String country = user == null ? "" : str(user, "country_code");
            india = country.isEmpty() || country.equals("+91") || country.equals("null");
            // A listed per-subject price that is the 12-month price means 12 months; when the amount
            // asked for is that of 12 months for all (the cart lists only 6-month prices), all get 12.
            String[] prices = r.p("price").split(",");
            int[] listed = new int[items.size()];
            int[] year = new int[items.size()];
            for (int i = 0; i < items.size(); i++) {
                listed[i] = i < prices.length && num(prices[i]) == price(items.get(i), 12) ? 12 : 6;
                year[i] = 12;
            }
            price(year);
            double yearPay = pay;
            price(listed);
            double amount = num(r.p("amount"));
            if (Math.abs(amount - yearPay) < 0.02 && Math.abs(amount - pay) >= 0.02) {
                price(year);
            }
        }

        private double price(JsonObject subject, int m) {
            return num(str(subject, india ? (m == 12 ? "one_year_price" : "subscribe_plan")
                    : (m == 12 ? "one_year_oc_price" : "OC_Price")));
        }

        private void price(int[] m) {
            months = m;
            double sum = 0;
            for (int i = 0; i < items.size(); i++) {
                sum += price(items.get(i), m[i]);
            }
            double gst = num(Backend.db.get("gst_percent").getAsString());
            total = india ? round((sum - bulkDiscount(items.size())) * (100 + gst) / 100) : sum;
            wallet = india && user != null ? Math.min(Math.min(num(str(user, "wallet_balance")), cap()), total) : 0;
            codeDiscount = code == null || !india ? 0 : num(str(code, "amount"));
            pay = Math.max(0, round(total - wallet - codeDiscount));
        }

        private static double round(double v) {
            return Math.round(v * 100) / 100.0;
        }

        JsonObject save(String status, double amount, double walletUsed) {
            JsonArray list = new JsonArray();
            for (int i = 0; i < items.size(); i++) {
                list.add(json("subject_id", str(items.get(i), "subject_id"), "subject_name", str(items.get(i), "subject_name"),
                        "months", months[i], "price", money(price(items.get(i), months[i]))));
            }
            JsonObject order = json("id", Backend.nextId("orders", "id"), "user_id", str(user, "id"), "items", list,
                    "total", money(total), "code_id", code == null ? "0" : str(code, "code_id"),
                    "discount", money(codeDiscount), "wallet_used", money(walletUsed), "amount", money(amount),
                    "currency", india ? "INR" : "USD", "status", status, "transaction_id", "", "date", HomeApi.now());
            table("orders").add(order);
            return order;
        }
    }
}
