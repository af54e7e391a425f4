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
    }

    public Organization organization;
    public List<Department> departments;
    public List<User> users;
    public UpgradeResult upgrade;

    /** Session tokens issued by the login calls, to the user id they stand for. */
    private final transient Map<String, Long> tokens = new ConcurrentHashMap<String, Long>();

    public static Store load(String path) throws IOException {
        Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(path)), Charset.forName("UTF-8"));
        try {
            return new Gson().fromJson(reader, Store.class);
        } finally {
            reader.close();
        }
    }

    public User userByPhone(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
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
