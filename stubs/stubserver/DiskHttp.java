// Stand-in server (stubs/stubserver): the cloud disk's HTTP calls (the disk request classes under
// framework/service/clouddisk). Each user has a namespace with a top directory; paths ("/a/b") are
// under it. An upload makes a file entry with a signed address, takes the bytes PUT there, and lists
// the file once reported uploaded; a signed address also serves the bytes. What is shared with a
// user (and all below it) he may list, load and copy into his own disk.
package stubserver;

import com.belrebex.framework.event.FileShareEvent;
import com.belrebex.framework.service.clouddisk.model.CreateDirModel;
import com.belrebex.framework.service.clouddisk.model.CreateFileModel;
import com.belrebex.framework.service.clouddisk.model.DiskFileModel;
import com.belrebex.framework.service.clouddisk.model.FileSignatureModel;
import com.belrebex.framework.service.clouddisk.model.MyUDiskFile;
import com.belrebex.framework.service.clouddisk.model.NamespaceModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class DiskHttp implements HttpStub.Area {
    /** A directory or file; a file has its size, type, bytes and the key of its signed address. */
    static class Node {
        String id;
        String name;
        boolean directory;
        String parentId;
        long owner;
        long createdTime = System.currentTimeMillis();
        long size;
        String mimeType;
        String key;
        byte[] bytes;
        boolean uploaded;
        final Set<Long> sharedTo = new HashSet<Long>();
    }

    private final HttpStub http;
    private final Map<String, Node> nodes = new LinkedHashMap<String, Node>();
    /** Each user's top directory id. */
    private final Map<Long, String> tops = new HashMap<Long, String>();

    DiskHttp(HttpStub http) {
        this.http = http;
    }

    @Override
    public boolean handle(HttpStub.Call call) throws IOException {
        String[] id;
        if (call.match("GET", "udisk/directories/topdirid") != null) {
            NamespaceModel model = new NamespaceModel();
            model.namespace = namespace(call.user());
            model.topDirId = top(call.user()).id;
            return call.json(model);
        }
        if ((id = call.match("GET", "udisk/directories/*/listchildren")) != null) {
            Node dir = visible(id[0], call.user(), true);
            List<DiskFileModel> children = new ArrayList<DiskFileModel>();
            for (Node node : children(dir)) {
                children.add(model(node, new DiskFileModel()));
            }
            return call.json(children);
        }
        if (call.match("PUT", "udisk/directories") != null) {
            Node dir = add(call.user(), call.param("namespace"), call.param("path"), true);
            CreateDirModel model = new CreateDirModel();
            model.id = dir.id;
            return call.json(model);
        }
        if (call.match("PUT", "udisk/files/thirdstorage") != null) {
            Node file = add(call.user(), call.param("namespace"), call.param("filePath"), false);
            file.size = Long.parseLong(call.param("fileSize"));
            file.mimeType = call.param("mimeType");
            CreateFileModel model = new CreateFileModel();
            model.fileId = file.id;
            model.signedUrl = call.base() + "udisk/storage/" + file.key;
            return call.json(model);
        }
        if ((id = call.match("PUT", "udisk/storage/*")) != null) {
            Node file = byKey(id[0]);
            if (file.uploaded || file.size != call.body.length) {
                throw new HttpStub.Refused(file.uploaded ? 403 : 400);
            }
            file.bytes = call.body;
            return call.reply(200, "");
        }
        if ((id = call.match("GET", "udisk/storage/*")) != null) {
            Node file = byKey(id[0]);
            if (!file.uploaded) {
                throw new HttpStub.Refused(404);
            }
            return call.reply(200, file.bytes, file.mimeType);
        }
        if ((id = call.match("PUT", "udisk/files/*/uploaded")) != null) {
            Node file = own(id[0], call.user(), false);
            if (file.bytes == null) {
                throw new HttpStub.Refused(400);
            }
            file.uploaded = true;
            return call.reply(200, "");
        }
        if ((id = call.match("POST", "udisk/directories/*")) != null || (id = call.match("POST", "udisk/files/*")) != null) {
            Node node = own(id[0], call.user(), call.path.startsWith("udisk/directories"));
            if (node.parentId == null) {
                throw new HttpStub.Refused(403);
            }
            free(node.parentId, call.param("newName"));
            node.name = call.param("newName");
            return call.reply(200, "");
        }
        if ((id = call.match("POST", "udisk/directories/*/moveto")) != null || (id = call.match("POST", "udisk/files/*/moveto")) != null) {
            Node node = own(id[0], call.user(), call.path.startsWith("udisk/directories"));
            Node to = own(call.param("moveToDirId"), call.user(), true);
            if (node.parentId == null) {
                throw new HttpStub.Refused(403);
            }
            for (Node above = to; above != null; above = nodes.get(above.parentId)) {
                if (above == node) {
                    throw new HttpStub.Refused(400);
                }
            }
            free(to.id, node.name);
            node.parentId = to.id;
            return call.reply(200, "");
        }
        if ((id = call.match("DELETE", "udisk/directories/*/ignoretrash")) != null || (id = call.match("DELETE", "udisk/files/*/ignoretrash")) != null) {
            remove(own(id[0], call.user(), call.path.startsWith("udisk/directories")));
            return call.reply(200, "");
        }
        if ((id = call.match("POST", "udisk/directories/*/share")) != null) {
            share(own(id[0], call.user(), true), Long.parseLong(call.param("sharedToUser")));
            return call.reply(200, "");
        }
        if ((id = call.match("POST", "udisk/files/*/multipleshare")) != null) {
            Node file = own(id[0], call.user(), false);
            List<Long> uids = new Gson().fromJson(call.param("sharedToUsers"), new TypeToken<List<Long>>() {
            }.getType());
            for (Long uid : uids) {
                share(file, uid);
            }
            return call.reply(200, "");
        }
        if (call.match("GET", "udisk/introduction/myudisk") != null) {
            List<MyUDiskFile> shared = new ArrayList<MyUDiskFile>();
            for (Node node : nodes.values()) {
                if (node.sharedTo.contains(call.user().id) && (node.directory || node.uploaded)) {
                    MyUDiskFile file = model(node, new MyUDiskFile());
                    file.ownerName = http.store.userById(node.owner).name;
                    shared.add(file);
                }
            }
            return call.json(shared);
        }
        if ((id = call.match("PUT", "udisk/directories/shared/*/mystorage")) != null
                || (id = call.match("PUT", "udisk/files/shared/*/mystorage")) != null) {
            boolean directory = call.path.startsWith("udisk/directories");
            Node from = visible(id[0], call.user(), directory);
            if (from.owner == call.user().id) {
                throw new HttpStub.Refused(400);
            }
            copy(from, add(call.user(), call.param("namespace"), call.param(directory ? "path" : "filePath"), directory));
            return call.reply(200, "");
        }
        if ((id = call.match("GET", "udisk/files/*/auth")) != null) {
            return signed(call, visible(id[0], call.user(), false));
        }
        if (call.match("GET", "udisk/imshare/files/charge/signedurl") != null) {
            call.user();
            Node file = nodes.get(call.header("fileId"));
            if (file == null || file.directory || !String.valueOf(file.owner).equals(call.header("fromUserId"))) {
                throw new HttpStub.Refused(404);
            }
            return signed(call, file);
        }
        return false;
    }

    private static String namespace(Store.User user) {
        return "ns-" + user.id;
    }

    private Node top(Store.User user) {
        if (!tops.containsKey(user.id)) {
            Node top = node(user, null, "", true);
            tops.put(user.id, top.id);
        }
        return nodes.get(tops.get(user.id));
    }

    private Node node(Store.User user, String parentId, String name, boolean directory) {
        Node node = new Node();
        node.id = String.valueOf(http.store.nextId());
        node.owner = user.id;
        node.parentId = parentId;
        node.name = name;
        node.directory = directory;
        node.key = UUID.randomUUID().toString();
        node.uploaded = directory;
        nodes.put(node.id, node);
        return node;
    }

    /** A new entry at this path of the user's namespace, whose parent directory must exist. */
    private Node add(Store.User user, String namespace, String path, boolean directory) {
        if (!namespace.equals(namespace(user))) {
            throw new HttpStub.Refused(403);
        }
        Node dir = top(user);
        String[] names = path.replaceFirst("^/+", "").split("/");
        for (int i = 0; i < names.length - 1; i++) {
            dir = child(dir, names[i]);
            if (dir == null || !dir.directory) {
                throw new HttpStub.Refused(404);
            }
        }
        String name = names[names.length - 1];
        if (name.isEmpty()) {
            throw new HttpStub.Refused(400);
        }
        free(dir.id, name);
        return node(user, dir.id, name, directory);
    }

    /** Refuses a name that is taken in the directory. */
    private void free(String dirId, String name) {
        if (child(nodes.get(dirId), name) != null) {
            throw new HttpStub.Refused(409);
        }
    }

    private Node child(Node dir, String name) {
        for (Node node : children(dir)) {
            if (node.name.equals(name)) {
                return node;
            }
        }
        return null;
    }

    /** The directories and the uploaded files in dir. */
    private List<Node> children(Node dir) {
        List<Node> children = new ArrayList<Node>();
        for (Node node : nodes.values()) {
            if (dir.id.equals(node.parentId) && (node.directory || node.uploaded)) {
                children.add(node);
            }
        }
        return children;
    }

    /** The user's own entry, a directory or a file as asked. */
    private Node own(String id, Store.User user, boolean directory) {
        Node node = nodes.get(id);
        if (node == null || node.directory != directory) {
            throw new HttpStub.Refused(404);
        }
        if (node.owner != user.id) {
            throw new HttpStub.Refused(403);
        }
        return node;
    }

    /** An uploaded entry the user owns or that is shared with him, or lies in a directory that is. */
    private Node visible(String id, Store.User user, boolean directory) {
        Node node = nodes.get(id);
        if (node == null || node.directory != directory || !node.uploaded) {
            throw new HttpStub.Refused(404);
        }
        for (Node above = node; above != null; above = nodes.get(above.parentId)) {
            if (above.owner == user.id || above.sharedTo.contains(user.id)) {
                return node;
            }
        }
        throw new HttpStub.Refused(403);
    }

    private Node byKey(String key) {
        for (Node node : nodes.values()) {
            if (!node.directory && node.key.equals(key)) {
                return node;
            }
        }
        throw new HttpStub.Refused(404);
    }

    private void share(Node node, long uid) {
        if (http.store.userById(uid) == null || node.parentId == null) {
            throw new HttpStub.Refused(node.parentId == null ? 403 : 404);
        }
        node.sharedTo.add(uid);
        FileShareEvent notice = new FileShareEvent();
        notice.type = 10005;
        MessageHandler.notice(http.store, uid, node.owner, 5, notice);
    }

    private void remove(Node node) {
        if (node.parentId == null) {
            throw new HttpStub.Refused(403);
        }
        for (Node child : new ArrayList<Node>(nodes.values())) {
            if (node.id.equals(child.parentId)) {
                remove(child);
            }
        }
        nodes.remove(node.id);
    }

    /** Fills the new entry to from the entry from: a file's bytes, a directory's whole content. */
    private void copy(Node from, Node to) {
        if (!from.directory) {
            to.size = from.size;
            to.mimeType = from.mimeType;
            to.bytes = from.bytes;
            to.uploaded = true;
            return;
        }
        for (Node child : children(from)) {
            copy(child, node(http.store.userById(to.owner), to.id, child.name, child.directory));
        }
    }

    private static <M extends DiskFileModel> M model(Node node, M model) {
        model.id = node.id;
        model.name = node.name;
        model.type = node.directory ? DiskFileModel.TYPE_DIRECTORY : "file";
        model.size = node.size;
        model.createdTime = node.createdTime;
        return model;
    }

    private static boolean signed(HttpStub.Call call, Node file) throws IOException {
        FileSignatureModel model = new FileSignatureModel();
        model.signedUrl = call.base() + "udisk/storage/" + file.key;
        return call.json(model);
    }
}
