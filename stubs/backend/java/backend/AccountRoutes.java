// Stand-in for the app's server (not a rebuilt server): account calls (AccountApi and the
// account parts of CelebrityApi2): register, login, verify codes, phone, password, profile,
// addresses, areas, bank cards, uploads.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import static backend.BackendServer.route;
import static backend.Db.*;

final class AccountRoutes {

    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    static void register() {
        route("/mobile/verifyCode.json", r -> {
            String code = String.format("%04d", RANDOM.nextInt(10000));
            verifyCodes.put(r.s("phoneNumber"), code);
            System.out.println("[backend] verify code for " + r.s("phoneNumber") + ": " + code);
            return okFlag();
        });
        route("/mobile/checkRegistered.json", r -> find("users", "phoneNumber", r.s("phoneNumber")) == null
                ? okFlag() : failFlag("手机号已注册"));
        route("/mobile/register.json", r -> {
            if (!codeMatches(r)) {
                return failFlag("验证码错误");
            }
            if (find("users", "phoneNumber", r.s("phoneNumber")) != null) {
                return failFlag("手机号已注册");
            }
            String phone = r.s("phoneNumber");
            JsonObject u = obj("id", newId(), "phoneNumber", phone, "password", r.s("password"),
                    "nickName", r.s("nickName").isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : r.s("nickName"),
                    "headPic", BackendServer.url() + "/img/head-" + phone + ".png", "status", -1,
                    "categoryIds", r.s("categoryIds"), "registerFrom", r.s("registerFrom"));
            list("users").add(u);
            verifyCodes.remove(phone);
            return ok(userPayload(u, newSession(u)));
        });
        route("/mobile/login.json", r -> {
            JsonObject u;
            if (r.has("thirdToken")) {
                // Third-party login: the account bound to that token, or a new one.
                u = findByThird(r.s("type"), r.s("thirdToken"));
                if (u == null) {
                    u = obj("id", newId(), "phoneNumber", "", "password", "", "nickName", r.s("nickName"),
                            "headPic", r.s("headPic"), "status", -1, "categoryIds", r.s("categoryIds"),
                            "third_" + r.s("type"), r.s("thirdToken"));
                    list("users").add(u);
                }
            } else {
                u = find("users", "phoneNumber", r.s("phoneNumber"));
                if (u == null || r.s("phoneNumber").isEmpty() || !str(u, "password").equals(r.s("password"))) {
                    return failFlag("手机号或密码错误");
                }
            }
            return ok(userPayload(u, newSession(u)));
        });
        route("/mobile/binding.json", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return failFlag("请先登录");
            }
            JsonObject other = findByThird(r.s("type"), r.s("thirdToken"));
            if (other != null && other != u) {
                return failFlag("该账号已绑定其他用户");
            }
            u.addProperty("third_" + r.s("type"), r.s("thirdToken"));
            return ok(userPayload(u, r.s("userToken")));
        });
        route("/mobile/unbind.json", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return failFlag("请先登录");
            }
            u.remove("third_" + r.s("type"));
            return okFlag();
        });
        route("/mobile/logout.json", r -> {
            sessions.remove(r.s("userToken"));
            return ok(obj("success", "true", "userToken", ""));
        });
        route("/mobile/userToken.json", r -> ok(obj("userToken", "")));
        route("/mobile/modifyPassword.json", r -> {
            JsonObject u = find("users", "phoneNumber", r.s("phoneNumber"));
            if (u == null || r.s("phoneNumber").isEmpty()) {
                return failFlag("手机号未注册");
            }
            if (!codeMatches(r)) {
                return failFlag("验证码错误");
            }
            u.addProperty("password", r.s("password"));
            verifyCodes.remove(r.s("phoneNumber"));
            return okFlag();
        });
        route("/mobile/forgetPassword.json", r -> codeMatches(r) ? okFlag() : failFlag("验证码错误"));
        route("/mobile/bindingMobile.json", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return failFlag("请先登录");
            }
            if (!codeMatches(r)) {
                return failFlag("验证码错误");
            }
            JsonObject owner = find("users", "phoneNumber", r.s("phoneNumber"));
            if (owner != null && owner != u) {
                return failFlag("手机号已注册");
            }
            u.addProperty("phoneNumber", r.s("phoneNumber"));
            u.addProperty("password", r.s("password"));
            return okFlag();
        });
        route("/mobile/checkPhone.json", r -> {
            JsonObject u = r.user();
            if (u == null || !str(u, "phoneNumber").equals(r.s("phoneNumber"))) {
                return failFlag("原手机号不正确");
            }
            return find("users", "phoneNumber", r.s("newNumber")) == null ? okFlag() : failFlag("手机号已注册");
        });
        route("/mobile/modifyPhone.json", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return failFlag("请先登录");
            }
            if (!codeMatches(r)) {
                return failFlag("验证码错误");
            }
            if (find("users", "phoneNumber", r.s("phoneNumber")) != null) {
                return failFlag("手机号已注册");
            }
            u.addProperty("phoneNumber", r.s("phoneNumber"));
            return okFlag();
        });
        route("/mobile/modifyNickName.json", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return failFlag("请先登录");
            }
            u.addProperty("nickName", r.s("nickName"));
            JsonObject c = CelebrityRoutes.celebrityOf(u);
            if (c != null) {
                c.addProperty("nickName", r.s("nickName"));
            }
            return okFlag();
        });
        route("/mobile/modifyheadPic.json", r -> {
            JsonObject u = r.user();
            if (u == null || !r.files.containsKey("file")) {
                return failFlag(u == null ? "请先登录" : "没有图片");
            }
            String name = "head-" + newId() + extension(r.fileNames.get("file"));
            files.put(name, r.files.get("file"));
            setProfile(u, "headPic", fileUrl(name));
            return ok(obj("success", "true", "headPic", str(u, "headPic")));
        });
        route("/mcelebrity/updateBaseInfo", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (r.has("areaId")) {
                setProfile(u, "areaId", r.s("areaId"));
                setProfile(u, "area", areaText(r.s("areaId")));
            }
            for (String key : new String[]{"nickName", "mobile", "tags", "manifesto", "intro"}) {
                if (r.has(key)) {
                    setProfile(u, key, r.s(key));
                }
            }
            if (r.has("headPic")) {
                setProfile(u, "headPic", fileUrl(r.s("headPic")));
            }
            if (r.has("coverPic")) {
                setProfile(u, "coverPic", fileUrl(r.s("coverPic")));
            }
            return ok(obj("headPic", str(u, "headPic"), "coverPic", str(u, "coverPic")));
        });
        route("/mcelebrity/myCard.json", r -> {
            JsonObject u = r.user();
            return u == null ? fail("请先登录") : ok(pick(u, "headPic", "nickName", "tags"));
        });
        route("/mcelebrity/celebrityTag", r -> {
            List<String> mine = split(str(r.user(), "tags"));
            List<JsonObject> tags = new ArrayList<JsonObject>();
            for (JsonElement t : list("celebrityTags")) {
                tags.add(obj("name", t.getAsString(), "isChecked", String.valueOf(mine.contains(t.getAsString()))));
            }
            return ok(obj("tagList", tags));
        });
        route("/celebrityTag/celebrityTag", r -> ok(obj("tagList", list("celebrityTags"))));
        route("/mobile/location.json", r -> {
            JsonObject u = r.user();
            if (u != null) {
                u.addProperty("longitude", r.s("longitude"));
                u.addProperty("latitude", r.s("latitude"));
                u.addProperty("location", r.s("location"));
            }
            return ok(obj());
        });
        route("/mobile/errorInfo.json", r -> {
            list("errorReports").add(obj("userToken", r.s("userToken"), "deviceName", r.s("deviceName"),
                    "errorInfo", r.s("errorInfo"), "time", System.currentTimeMillis()));
            return ok(obj());
        });
        route("/order/orderStatusNum.json", r -> {
            // Orders are placed in the H5 shop pages; the stand-in counts its seeded ones by status.
            // Role "1" counts the orders of the user's own goods (seller side), any other the user's purchases.
            if (r.user() == null) {
                return fail("请先登录");
            }
            JsonObject counts = obj("total", 0, "comment", 0, "waitPay", 0, "waitShip", 0, "waitReceive", 0,
                    "refund", 0, "afterSales", 0);
            for (JsonObject o : all("orders")) {
                boolean counted = "1".equals(r.s("role"))
                        ? str(find("goods", "id", str(o, "goodsId")), "celebrityId").equals(str(r.user(), "celebrityId"))
                        : str(o, "userId").equals(r.uid());
                if (counted) {
                    counts.addProperty("total", num(counts, "total") + 1);
                    counts.addProperty(str(o, "status"), num(counts, str(o, "status")) + 1);
                }
            }
            return ok(counts);
        });

        // ---- addresses and areas ----
        route("/address/list.json", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject a : where("addresses", "userId", r.uid())) {
                JsonObject row = pick(a, "id", "name", "mobile", "zipCode", "isDefault");
                row.addProperty("addrDetail", areaText(str(a, "areaId")) + " " + str(a, "detail"));
                // The default address comes first, the others in the order they were added.
                rows.add("1".equals(str(a, "isDefault")) ? 0 : rows.size(), row);
            }
            return r.user() == null ? fail("请先登录") : ok(obj("result", rows, "total", String.valueOf(rows.size())));
        });
        route("/address/userAddress.json", r -> {
            JsonObject a = ownAddress(r);
            if (a == null) {
                return fail("地址不存在");
            }
            // The area path runs from the district up to the province.
            List<JsonObject> path = new ArrayList<JsonObject>();
            for (JsonObject area = find("areaList", "id", str(a, "areaId")); area != null;
                 area = find("areaList", "id", str(area, "parentId"))) {
                path.add(pick(area, "id", "name"));
            }
            JsonObject m = pick(a, "id", "name", "mobile", "zipCode", "isDefault");
            m.addProperty("addrDetail", str(a, "detail"));
            m.add("area", json(path));
            return ok(m);
        });
        route("/address/saveAddr.json", r -> {
            if (r.user() == null) {
                return fail("请先登录");
            }
            JsonObject a = r.s("addrId").isEmpty() ? null : ownAddress(r);
            if (a == null) {
                a = obj("id", newId(), "userId", r.uid(),
                        "isDefault", where("addresses", "userId", r.uid()).isEmpty() ? "1" : "0");
                list("addresses").add(a);
            }
            a.addProperty("name", r.s("name"));
            a.addProperty("mobile", r.s("mobile"));
            a.addProperty("areaId", r.s("areaId"));
            a.addProperty("detail", r.s("detail"));
            a.addProperty("zipCode", r.s("zipCode"));
            return ok(obj("id", str(a, "id")));
        });
        route("/address/delAddr.json", r -> {
            JsonObject a = ownAddress(r);
            if (a == null) {
                return fail("地址不存在");
            }
            remove("addresses", a);
            List<JsonObject> left = where("addresses", "userId", r.uid());
            if ("1".equals(str(a, "isDefault")) && !left.isEmpty()) {
                left.get(0).addProperty("isDefault", "1");
            }
            return ok(obj());
        });
        route("/address/setDefault.json", r -> {
            JsonObject a = ownAddress(r);
            if (a == null) {
                return fail("地址不存在");
            }
            for (JsonObject other : where("addresses", "userId", r.uid())) {
                other.addProperty("isDefault", other == a ? "1" : "0");
            }
            return ok(obj());
        });
        route("/address/areaList.json", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject a : where("areaList", "parentId", r.s("parentAreaId").isEmpty() ? "0" : r.s("parentAreaId"))) {
                rows.add(pick(a, "id", "name"));
            }
            return ok(obj("result", rows));
        });

        // ---- uploads ----
        route("/mcelebrity/cdnUploadToken.json", r -> {
            List<String> tokens = new ArrayList<String>();
            List<String> names = new ArrayList<String>();
            int count = Math.max(0, Math.min(50, r.i("count", 1)));
            for (int n = 0; n < count; n++) {
                String name = UUID.randomUUID().toString().substring(0, 12)
                        + (r.s("postfix").isEmpty() ? "" : "." + r.s("postfix"));
                String token = UUID.randomUUID().toString();
                uploadTokens.put(token, name);
                tokens.add(token);
                names.add(name);
            }
            return ok(obj("result", obj("cdnTokens", tokens, "fileNames", names)));
        });
        route("/mcelebrity/cdnUpload.json", r -> {
            String name = uploadTokens.get(r.s("token"));
            if (name == null || !name.equals(r.s("fileName")) || !r.files.containsKey("file")) {
                return fail("上传凭证无效");
            }
            uploadTokens.remove(r.s("token"));
            files.put(name, r.files.get("file"));
            return ok(obj("fileName", name));
        });

        // ---- bank cards and identity ----
        route("/user/defaultBankcard", r -> {
            JsonObject card = r.user() == null ? null : r.user().getAsJsonObject("bankCard");
            return card == null ? ok(obj("success", false))
                    : ok(obj("success", true, "bankName", str(card, "bankName"), "bankAccount", str(card, "bankAccount"),
                    "bindingType", num(card, "bindingType")));
        });
        route("/mcelebrity/bindBankStatus", r -> r.user() == null ? fail("请先登录")
                : ok(obj("isBind", r.user().has("bankCard"))));
        route("/user/bankList", r -> ok(obj("bankList", list("banks"))));
        route("/user/companyBankList", r -> ok(obj("bankList", list("banks"))));
        route("/user/proofBankCardFirst", r -> {
            if (r.user() == null) {
                return ok(obj("success", false, "message", "请先登录"));
            }
            for (String key : new String[]{"realName", "idNumber", "cardPan", "bankCode", "mobile"}) {
                if (r.s(key).isEmpty()) {
                    return ok(obj("success", false, "message", "信息不完整"));
                }
            }
            // The bank's SMS code goes to the server log, as the register codes do.
            String token = UUID.randomUUID().toString();
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            verifyCodes.put(token, code);
            System.out.println("[backend] bank card code for " + r.s("mobile") + ": " + code);
            return ok(obj("success", true, "message", "验证码已发送", "token", token));
        });
        route("/user/proofBankCardSecond", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return ok(obj("result", false, "message", "请先登录"));
            }
            String code = verifyCodes.get(r.s("token"));
            if (code == null || !code.equals(r.s("verfyCode"))) {
                return ok(obj("result", false, "message", "验证码错误"));
            }
            verifyCodes.remove(r.s("token"));
            u.add("bankCard", obj("bankName", r.s("bankName"), "bankCode", r.s("bankCode"), "bankAccount", r.s("cardPan"),
                    "bankNameBranch", r.s("bankNameBranch"), "realName", r.s("realName"), "bindingType", 0));
            return ok(obj("result", true, "message", "绑定成功"));
        });
        route("/user/proofCompanyBank", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            u.add("bankCard", obj("bankName", r.s("bankName"), "bankAccount", r.s("cardPan"),
                    "bankNameBranch", r.s("bankNameBranch"), "realName", r.s("realName"),
                    "credentials", fileUrl(r.s("credentials")), "bindingType", 1));
            return ok(obj());
        });
        route("/user/idcard", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return ok(obj("success", false, "message", "请先登录"));
            }
            u.addProperty("realName", r.s("realName"));
            u.addProperty("idCard", r.s("idNumber"));
            u.add("idPhotos", json(fileUrls(r.s("frontPhoto") + "," + r.s("backPhoto") + "," + r.s("handheldPhoto"))));
            return ok(obj("success", true, "message", "提交成功"));
        });
    }

    private static boolean codeMatches(Req r) {
        String code = verifyCodes.get(r.s("phoneNumber"));
        return code != null && code.equals(r.s("verifyCode"));
    }

    private static String newSession(JsonObject u) {
        String token = "tk-" + UUID.randomUUID();
        sessions.put(token, str(u, "id"));
        return token;
    }

    private static JsonObject findByThird(String type, String thirdToken) {
        return thirdToken.isEmpty() ? null : find("users", "third_" + type, thirdToken);
    }

    /** The User payload of login and register: profile, the user's channels and bound accounts. */
    static JsonObject userPayload(JsonObject u, String token) {
        JsonObject info = pick(u, "nickName", "headPic", "coverPic", "phoneNumber", "realName", "idCard",
                "area", "areaId", "celebrityId", "intro", "manifesto", "tags");
        info.addProperty("userToken", token);
        // The uploaded cover's name; "1" tells the app there is no cover yet.
        info.addProperty("coverPath", str(u, "coverPic").isEmpty() ? "1" : str(u, "coverPic"));
        info.addProperty("isCelebrity", String.valueOf(num(u, "status") == 1));
        List<JsonObject> channels = new ArrayList<JsonObject>();
        for (String id : split(str(u, "categoryIds"))) {
            JsonObject c = find("channels", "id", id);
            if (c != null) {
                channels.add(ArticleRoutes.channel(c));
            }
        }
        JsonObject third = obj("qq", u.has("third_qq"), "thirdTokenQQ", str(u, "third_qq"),
                "wechat", u.has("third_wechat"), "thirdTokenWechat", str(u, "third_wechat"),
                "weibo", u.has("third_weibo"), "thirdTokenWeibo", str(u, "third_weibo"));
        return obj("userInfo", info, "success", "true", "categorys", channels, "thirdToken", third);
    }

    /** Changes the user's profile, and the celebrity page of a celebrity user with it. */
    private static void setProfile(JsonObject u, String key, String value) {
        u.addProperty(key, value);
        JsonObject c = CelebrityRoutes.celebrityOf(u);
        if (c != null && !key.equals("areaId")) {
            c.addProperty(key.equals("tags") ? "tag" : key, value);
        }
    }

    private static JsonObject ownAddress(Req r) {
        JsonObject a = find("addresses", "id", r.s("addrId"));
        return a != null && str(a, "userId").equals(r.uid()) && !r.uid().isEmpty() ? a : null;
    }

    /** "Province City District" of an area id. */
    static String areaText(String areaId) {
        List<String> names = new ArrayList<String>();
        for (JsonObject a = find("areaList", "id", areaId); a != null; a = find("areaList", "id", str(a, "parentId"))) {
            names.add(0, str(a, "name"));
        }
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            sb.append(sb.length() == 0 ? "" : " ").append(n);
        }
        return sb.toString();
    }

    private static String extension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? ".jpg" : fileName.substring(dot);
    }
}
