package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Accounts.User;

import static standin.StandInServer.map;
import static standin.StandInServer.reply;

// The stand-in server's referral programme: each user's code and points (a registration with a code gives the new
// user and the code's owner 10 points each), who joined with my code, payment methods, and redeem requests that
// take my points when they reach the minimum.
class Referral {

    static final int MIN_POINTS = 50, COINS = 100, RUPEES = 10, PAGE = 5;
    static final String[] PAYMENT_METHODS = {"Paytm", "UPI", "Bank transfer"};

    final List<Map<String, Object>> redeemed = new ArrayList<>();

    Referral(StandInServer server) {
        Accounts accounts = server.accounts;
        Posts.onAuthorised(server, "/get_referral_point.php", (me, in, files) -> reply(true, "Referral", map(
                "points", String.valueOf(me.referralPoints), "referral_code", me.referralCode,
                "money", String.valueOf(RUPEES), "coins", String.valueOf(COINS))));
        // who joined with my code and my redeem requests, newest first, a page each
        Posts.onAuthorised(server, "/get_referral_activity.php", (me, in, files) -> {
            int from = (Math.max(1, Posts.parse(in.get("page"))) - 1) * PAGE;
            List<Object> records = new ArrayList<>(), redeems = new ArrayList<>();
            for (int i = accounts.users.size() - 1, skipped = 0; i >= 0 && records.size() < PAGE; i--) {
                User user = accounts.users.get(i);
                if (user.referredBy.equals(me.userId) && skipped++ >= from) {
                    records.add(map("username", user.username, "payment_mode", "", "points", "10", "added_date", user.joined));
                }
            }
            for (int i = redeemed.size() - 1, skipped = 0; i >= 0 && redeems.size() < PAGE; i--) {
                if (redeemed.get(i).get("user_id").equals(me.userId) && skipped++ >= from) {
                    redeems.add(redeemed.get(i));
                }
            }
            return reply(true, "Referral activity", map("points", String.valueOf(me.referralPoints),
                    "redeem_status", me.referralPoints >= MIN_POINTS ? "1" : "0", "coins", String.valueOf(COINS),
                    "rupees", String.valueOf(RUPEES), "min_points", String.valueOf(MIN_POINTS),
                    "referral_records", records, "redeem_records", redeems));
        });
        Posts.onAuthorised(server, "/get_payment_method.php", (me, in, files) -> {
            List<Object> methods = new ArrayList<>();
            for (String method : PAYMENT_METHODS) {
                methods.add(map("name", method));
            }
            return reply(true, "Payment methods", map("endless_info", methods));
        });
        Posts.onAuthorised(server, "/redeem_point.php", (me, in, files) -> {
            if (me.referralPoints < MIN_POINTS) {
                return reply(false, "Collect minimum " + MIN_POINTS + " coins", null);
            }
            if (!java.util.Arrays.asList(PAYMENT_METHODS).contains(in.get("payment_mode"))) {
                return reply(false, "No such payment method", null);
            }
            redeemed.add(map("user_id", me.userId, "username", me.username, "payment_mode", in.get("payment_mode"),
                    "points", String.valueOf(me.referralPoints), "added_date", Posts.now()));
            me.referralPoints = 0;
            return reply(true, "Success", null);
        });
    }
}
