/*
 * Backend stand-in (see Backend): the web payment gateway, a billing service, and the app server's pages
 * around it. GetRSA.php gives the public half of the RSA key pair that the backend keeps; the gateway's
 * payment page (initTrans.php) decrypts the amount and currency with the private half, records a
 * transaction for the order and sends the payer on to the redirect URL; ccavResponseHandler.php shows the
 * order's latest transaction. The gateway takes no money: its transactions are "Failure" unless a test has
 * set approvePaymentsForTest (and then only for the order's own amount and currency).
 */
package backend;

import static backend.Backend.ROUTES;
import static backend.Backend.find;
import static backend.Backend.json;
import static backend.Backend.num;
import static backend.Backend.str;
import static backend.Backend.table;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

public final class GatewayApi {

    /** Set only by tests: makes the gateway accept the payments it is asked for. */
    public static volatile boolean approvePaymentsForTest;

    private static KeyPair keys;

    private GatewayApi() {
    }

    static void register() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        ROUTES.put("GetRSA.php", r -> unpaid(r.p("order_id")) == null || r.p("access_code").isEmpty()
                ? "ERROR!!! Invalid order or access code."
                : Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        ROUTES.put("initTrans.php", r -> {
            JsonObject order = unpaid(r.p("order_id"));
            String amount = "";
            String currency = "";
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                String plain = new String(cipher.doFinal(Base64.getDecoder().decode(r.p("enc_val"))), StandardCharsets.UTF_8);
                for (String pair : plain.split("&")) {
                    String[] kv = pair.split("=", 2);
                    amount = kv[0].equals("amount") ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : amount;
                    currency = kv[0].equals("currency") ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : currency;
                }
            } catch (Exception e) {
                // not encrypted with this gateway's key: nothing can be charged
            }
            boolean payable = order != null && Math.abs(num(amount) - num(str(order, "amount"))) < 0.02
                    && currency.equals(str(order, "currency"));
            if (order != null) {
                table("gateway_transactions").add(json("tracking_id", String.valueOf(310000000000L
                        + table("gateway_transactions").size() + 1), "order_id", str(order, "id"), "amount", amount,
                        "currency", currency, "order_status", payable && approvePaymentsForTest ? "Success" : "Failure",
                        "date", HomeApi.now()));
            }
            String next = r.p("redirect_url") + "?order_id=" + URLEncoder.encode(r.p("order_id"), StandardCharsets.UTF_8);
            return "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + next + "\"></head>"
                    + "<body>Please wait while we return you to the merchant...</body></html>";
        });
        ROUTES.put("ccavResponseHandler.php", r -> {
            JsonObject order = find("orders", "id", r.p("order_id"));
            JsonObject t = latest(r.p("order_id"));
            return "order_id=" + r.p("order_id") + "&tracking_id=" + (t == null ? "" : str(t, "tracking_id"))
                    + "&order_status=" + (t == null ? "Aborted" : str(t, "order_status"))
                    + "&amount=" + (t != null ? str(t, "amount") : order == null ? "" : str(order, "amount"))
                    + "&currency=" + (t != null ? str(t, "currency") : order == null ? "" : str(order, "currency"));
        });
    }

    /** An order that is still to be paid, or null. */
    private static JsonObject unpaid(String orderId) {
        JsonObject order = find("orders", "id", orderId);
        return order != null && str(order, "status").equals("0") ? order : null;
    }

    /** The gateway's latest transaction for an order, or null. */
    private static JsonObject latest(String orderId) {
        JsonObject last = null;
        for (JsonElement e : table("gateway_transactions")) {
            last = str(e.getAsJsonObject(), "order_id").equals(orderId) ? e.getAsJsonObject() : last;
        }
        return last;
    }

    /** Whether the gateway took that payment (its transaction, for that order, succeeded). */
    static boolean paid(String orderId, String trackingId) {
        JsonObject t = find("gateway_transactions", "tracking_id", trackingId);
        return t != null && str(t, "order_id").equals(orderId) && str(t, "order_status").equals("Success");
    }
}
