/*
 * Stand-in for the game's server, which can't be had: a small in-memory HTTP server on the JDK's
 * own com.sun.net.httpserver. It answers the POSTs the game sends to /<action>.do in the game's
 * binary DataInput/DataOutput form; every reply starts with an int result code, negative on
 * failure. Users and scores are what the game sent it and live in memory; the game nodes and
 * notices come from a text file (server.txt beside this file). It prints one line a request with
 * its path and X-Online-Host header.
 *
 *   java stubs/server/gameserver/GameServer.java [port [data file]]
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer {

    static class User {
        long id;
        String name, password, phone;
    }

    /** A game node; its id is also the id of its ladder. */
    static class Node {
        long id, parent;
        String name;
    }

    static class Notice {
        long id;
        String title, text;
    }

    final Map<String, User> users = new HashMap<>();
    final Map<Long, User> usersById = new HashMap<>();
    /** ladder id -> user id -> score */
    final Map<Long, Map<Long, Integer>> ladders = new HashMap<>();
    final List<Node> nodes = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    String loginNotice = "";

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/server/gameserver/server.txt");
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        GameServer game = new GameServer();
        game.load(dataFile);
        HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", game::handle);
        http.start();
        System.out.println("game server stand-in on port " + port);
        return http;
    }

    /** Lines: "node id parent name", "notice id title|text", "login text"; # starts a comment. */
    void load(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split(" ", 4);
            if (f[0].equals("node")) {
                Node n = new Node();
                n.id = Long.parseLong(f[1]);
                n.parent = Long.parseLong(f[2]);
                n.name = f[3];
                nodes.add(n);
            } else if (f[0].equals("notice")) {
                Notice n = new Notice();
                n.id = Long.parseLong(f[1]);
                String[] t = line.trim().split(" ", 3)[2].split("\\|", 2);
                n.title = t[0];
                n.text = t[1];
                notices.add(n);
            } else if (f[0].equals("login")) {
                loginNotice = line.trim().substring(6);
            }
        }
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        System.out.println("request " + path + " X-Online-Host: " + ex.getRequestHeaders().getFirst("X-Online-Host"));
        DataInputStream in = new DataInputStream(ex.getRequestBody());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int status = 200;
        try {
            switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "register.do": register(in, out); break;
            case "verify.do": verify(in, out); break;
            case "addscore.do": score(in, out, true); break;
            case "updatescore.do": score(in, out, false); break;
            case "getladder.do": ladder(in, out); break;
            case "getrank.do": rank(in, out); break;
            case "listgamenode.do": listNodes(in, out); break;
            case "listnotice.do": listNotices(in, out); break;
            case "getnotice.do": notice(in, out); break;
            default: status = 404;
            }
        } catch (IOException e) {
            status = 400;
        }
        ex.sendResponseHeaders(status, bytes.size() == 0 ? -1 : bytes.size());
        try (OutputStream body = ex.getResponseBody()) {
            bytes.writeTo(body);
        }
    }

    void register(DataInputStream in, DataOutputStream out) throws IOException {
        User u = new User();
        u.name = in.readUTF();
        u.password = in.readUTF();
        u.phone = in.readUTF();
        if (users.containsKey(u.name)) {
            out.writeInt(-1);
            return;
        }
        u.id = users.size() + 1;
        users.put(u.name, u);
        usersById.put(u.id, u);
        out.writeInt(0);
        out.writeLong(u.id);
    }

    void verify(DataInputStream in, DataOutputStream out) throws IOException {
        User u = users.get(in.readUTF());
        String password = in.readUTF();
        in.readUTF();
        if (u == null || !u.password.equals(password)) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(0);
        out.writeLong(u.id);
        out.writeUTF(loginNotice);
    }

    /** addscore keeps the user's best score on the ladder; updatescore replaces it. */
    void score(DataInputStream in, DataOutputStream out, boolean add) throws IOException {
        User u = usersById.get(in.readLong());
        String password = in.readUTF();
        long ladder = in.readLong();
        int score = in.readInt();
        if (u == null || !u.password.equals(password)) {
            out.writeInt(-1);
            return;
        }
        Map<Long, Integer> scores = ladders.computeIfAbsent(ladder, k -> new HashMap<>());
        Integer old = scores.get(u.id);
        scores.put(u.id, add && old != null ? Math.max(old, score) : score);
        out.writeInt(0);
    }

    /** The ladder's user ids, best score first. */
    List<Long> ranking(long ladder) {
        Map<Long, Integer> scores = ladders.getOrDefault(ladder, new HashMap<>());
        List<Long> ids = new ArrayList<>(scores.keySet());
        ids.sort((a, b) -> scores.get(b) - scores.get(a));
        return ids;
    }

    void ladder(DataInputStream in, DataOutputStream out) throws IOException {
        long ladder = in.readLong();
        int offset = in.readInt();
        int count = in.readInt();
        List<Long> ids = ranking(ladder);
        List<Long> page = ids.subList(Math.min(offset, ids.size()), Math.min(offset + count, ids.size()));
        out.writeInt(0);
        out.writeInt(page.size());
        for (long id : page) {
            out.writeLong(id);
            out.writeUTF(usersById.get(id).name);
            out.writeInt(ladders.get(ladder).get(id));
        }
    }

    void rank(DataInputStream in, DataOutputStream out) throws IOException {
        long user = in.readLong();
        long ladder = in.readLong();
        int rank = ranking(ladder).indexOf(user);
        if (rank < 0) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(0);
        out.writeInt(rank + 1);
        out.writeInt(ladders.get(ladder).get(user));
    }

    /** A node is complete when no node lies under it. */
    void listNodes(DataInputStream in, DataOutputStream out) throws IOException {
        long parent = in.readLong();
        int most = in.readInt();
        List<Node> children = new ArrayList<>();
        for (Node n : nodes)
            if (n.parent == parent && children.size() < most)
                children.add(n);
        out.writeInt(0);
        out.writeInt(children.size());
        for (Node n : children) {
            boolean complete = true;
            for (Node m : nodes)
                complete &= m.parent != n.id;
            out.writeLong(n.id);
            out.writeUTF(n.name);
            out.writeBoolean(complete);
        }
    }

    /** The game sends its user id as the category; every notice is listed, newest first. */
    void listNotices(DataInputStream in, DataOutputStream out) throws IOException {
        in.readLong();
        int n = Math.min(in.readInt(), notices.size());
        out.writeInt(0);
        out.writeInt(n);
        for (int i = 0; i < n; i++) {
            Notice notice = notices.get(notices.size() - 1 - i);
            out.writeLong(notice.id);
            out.writeUTF(notice.title);
        }
    }

    void notice(DataInputStream in, DataOutputStream out) throws IOException {
        long id = in.readLong();
        for (Notice n : notices)
            if (n.id == id) {
                out.writeInt(0);
                out.writeUTF(n.title);
                out.writeUTF(n.text);
                return;
            }
        out.writeInt(-1);
    }
}
