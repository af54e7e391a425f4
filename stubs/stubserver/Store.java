// Stand-in server (stubs/stubserver): its in-memory state, seeded from data.json at start.
package stubserver;

import com.belrebex.protocol.login.UpgradeResult;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
    public static class Organization {
        public long id;
        public String name;
        public String areaCode;
        public int service;
        public long groupVersion;
    }

    public static class Department {
        public long id;
        public String name;
    }

    public static class User {
        public long id;
        public String phone;
        public String password;
        public String name;
        public long deptId;
        /** When set, a password login from another device id answers 325. */
        public String guardedDevice;
        /** The password is the initial one: a password login answers 327. */
        public boolean initialPassword;
        /** No permission to use the app: a password login answers 328. */
        public boolean noPermission;
        /** Manages the organisation: named to users without permission, whom he can let in. */
        public boolean admin;
        /** Remaining call seconds and messages. */
        public int leftCall;
        public int leftSms;
    }

    public Organization organization;
    public List<Department> departments;
    public List<User> users;
    public UpgradeResult upgrade;

    /** Session tokens issued by the login calls, to the user id they stand for. */
    private final transient Map<String, Long> tokens = new ConcurrentHashMap<String, Long>();
    /** The last check code sent to each phone, until it is used. */
    private final transient Map<String, String> checkCodes = new ConcurrentHashMap<String, String>();
    /** Web login tokens scanned by a user, to the confirm token he was given. */
    private final transient Map<String, String> confirmTokens = new ConcurrentHashMap<String, String>();
    private final transient Random random = new Random();

    public static Store load(String path) throws IOException {
        Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(path)), Charset.forName("UTF-8"));
        try {
            return new Gson().fromJson(reader, Store.class);
        } finally {
            reader.close();
        }
    }

    public synchronized User userByPhone(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userById(long id) {
        for (User user : users) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    /** A new user of the organisation's first department, with the next free id. */
    public synchronized User addUser(String phone, String name, String password) {
        User user = new User();
        for (User other : users) {
            user.id = Math.max(user.id, other.id + 1);
        }
        user.phone = phone;
        user.name = name;
        user.password = password;
        user.deptId = departments.get(0).id;
        users.add(user);
        return user;
    }

    /** A new six-digit check code for the phone; it replaces the one sent before. */
    public String issueCheckCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        checkCodes.put(phone, code);
        return code;
    }

    /** Whether code is the phone's check code; a right one is used up. */
    public boolean takeCheckCode(String phone, String code) {
        return code != null && checkCodes.remove(phone, code);
    }

    public String issueConfirmToken(String webToken) {
        String confirmToken = UUID.randomUUID().toString();
        confirmTokens.put(webToken, confirmToken);
        return confirmToken;
    }

    /** Whether confirmToken was given for webToken; a right one is used up. */
    public boolean takeConfirmToken(String webToken, String confirmToken) {
        return confirmToken != null && confirmTokens.remove(webToken, confirmToken);
    }

    public String issueToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.id);
        return token;
    }

    public boolean checkToken(User user, String token) {
        Long id = tokens.get(token);
        return id != null && id == user.id;
    }
}
