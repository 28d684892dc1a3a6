/*
 * Stand-in for the user centre the login module (com.obvetor.login) signs in to: accounts in
 * memory, seeded from stubs/server/data/accounts.txt; verification codes are generated, printed
 * to System.out (in place of an SMS or mail) and checked. Answers in the Current_Result shape
 * {"code":0,"message":"...","result":{...}}; 100001 with a message when refused.
 */
package stubserver;

import com.google.gson.Gson;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class SignIn {

    /** The last code printed (what the user would read from the SMS or mail). */
    public static volatile String lastCode;

    private static final String BASE = "/client/user/";

    private static final class Account {
        String userId, name, password, email, phone;
    }

    private final Map<String, Account> byName = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextId = 1001;

    private SignIn() {
    }

    static void register(GuideServer s) {
        SignIn in = new SignIn();
        in.load(new File(GuideServer.dataDir(), "accounts.txt"));
        s.on(BASE + "login", c -> {
            Account a = in.byName.get(c.param("name", ""));
            if (a == null || !a.password.equals(c.param("password"))) {
                c.send(reply(100001, "用户名或密码错误", null));
            } else {
                c.send(reply(0, "登录成功", a));
            }
        });
        s.on(BASE + "register", c -> {
            synchronized (in) {
                String name = c.param("name", "");
                if (in.byName.containsKey(name)) {
                    c.send(reply(100001, "用户名已存在", null));
                    return;
                }
                Account a = in.add(String.valueOf(++in.nextId), name, c.param("password"), c.param("email", ""), "");
                c.send(reply(0, "注册成功", a));
            }
        });
        s.on(BASE + "code", c -> {
            Account a = in.find(c);
            String email = c.param("email", "");
            String phone = c.param("phone", a == null ? "" : a.phone);
            if (a == null) {
                c.send(reply(100001, "账号不存在", null));
            } else if (!email.isEmpty() && !email.equals(a.email)) {
                c.send(reply(100001, "邮箱与账号不符", null));
            } else {
                String code = String.format("%06d", in.random.nextInt(1000000));
                in.codes.put(a.name, code);
                lastCode = code;
                String to = !email.isEmpty() ? email : !phone.isEmpty() ? phone : a.email;
                System.out.println("sign-in stand-in: code for " + a.name + " to " + to + ": " + code);
                c.send(reply(0, "验证码已发送", null));
            }
        });
        s.on(BASE + "verify", c -> {
            Account a = in.find(c);
            c.send(in.codeOk(a, c) ? reply(0, "验证成功", null) : reply(100001, "验证码错误", null));
        });
        s.on(BASE + "reset", c -> {
            Account a = in.find(c);
            if (!in.codeOk(a, c)) {
                c.send(reply(100001, "验证码错误", null));
                return;
            }
            a.password = c.param("password");
            in.codes.remove(a.name);
            c.send(reply(0, "密码已重置，请重新登录", null));
        });
        s.on(BASE + "change", c -> {
            Account a = in.find(c);
            if (a == null || !a.password.equals(c.param("oldpassword"))) {
                c.send(reply(100001, "旧密码错误", null));
            } else {
                a.password = c.param("password");
                c.send(reply(0, "密码已修改", null));
            }
        });
        s.on(BASE + "bind", c -> {
            Account a = in.find(c);
            if (!in.codeOk(a, c)) {
                c.send(reply(100001, "验证码错误", null));
                return;
            }
            a.phone = c.param("phone", "");
            in.codes.remove(a.name);
            c.send(reply(0, "绑定成功", null));
        });
        s.on(BASE + "info", c -> {
            Account a = in.find(c);
            c.send(a == null ? reply(100001, "请先登录", null) : reply(0, "", a));
        });
        s.on(BASE + "appeal", c -> {
            System.out.println("sign-in stand-in: appeal from " + c.param("name") + " (" + c.param("contact")
                    + "): " + c.param("reason"));
            c.send(reply(0, "申请已提交，我们会尽快联系您", null));
        });
    }

    private void load(File f) {
        try {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                String[] v = line.split("\t");
                if (!line.startsWith("#") && v.length == 5) {
                    add(v[0], v[1], v[2], v[3], "-".equals(v[4]) ? "" : v[4]);
                    nextId = Math.max(nextId, Integer.parseInt(v[0]));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Account add(String userId, String name, String password, String email, String phone) {
        Account a = new Account();
        a.userId = userId;
        a.name = name;
        a.password = password;
        a.email = email;
        a.phone = phone;
        byName.put(name, a);
        return a;
    }

    /** The account named by user_id, else by name. */
    private Account find(GuideServer.Call c) {
        String id = c.param("user_id", "");
        for (Account a : byName.values()) {
            if (a.userId.equals(id)) {
                return a;
            }
        }
        return byName.get(c.param("name", ""));
    }

    private boolean codeOk(Account a, GuideServer.Call c) {
        return a != null && c.param("vcode", "").equals(codes.get(a.name));
    }

    private static String reply(int code, String message, Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        if (a != null) {
            Map<String, String> r = new LinkedHashMap<>();
            r.put("user_id", a.userId);
            r.put("name", a.name);
            r.put("email", a.email);
            r.put("phone", a.phone);
            m.put("result", r);
        }
        return new Gson().toJson(m);
    }
}
