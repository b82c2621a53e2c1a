/* Stand-in for the app's server (UrlConstant.BASE_URL, not reachable here): answers the same "<name>.do" paths
 * on 127.0.0.1 in the BaseBean envelope {code: "200" or an error code, info, data}. The request keys come from
 * the "mapStr" JSON (form field or query) plus plain parameters. Data lives in an in-memory store seeded from
 * seed.json; routes.json gives per endpoint, as data, what it reads or writes:
 *   "sw"+"c": pick a sub-route by a request key ("*" = any other); "a": login needed ($me must exist);
 *   "rq": request keys where the request has none;
 *   "chk": [[query, message]], each must find something ("!query": must find nothing) or the call fails;
 *   "also": routes run first; "add"|"set"|"put"|"del"|"tog": table written, rows chosen by "w" (put = set or add,
 *   tog = del or add); "id": key of a new row; "f": request keys copied (add: all by default, set: none);
 *   "df": values where still empty (of the data when nothing is written); "fx": values set; "none": message when
 *   set finds no row; "log": printed; "file": keep the uploaded file; "d": the data (else the new row's id, or {});
 *   "top": the data's fields also beside code/info.
 * Templates: "@t?c" all rows of t, "%t?c" one page ("page", 10 a page), "^t?c" first row, "#t?c" count,
 *   "...|t2?c" the first t2 row for each row found, "<t?c" / ">t?c" the row before / after the first one found in t's
 *   order (the last and the first are neighbours); conditions c joined by &: f=v (skipped when v is empty),
 *   f==v, f!=v, f>=v, f~v (contains), f^=v (v starts with f), f<v (v holds f as a word); an empty v means $f;
 *   "f/g=v": f or g; "-f:k" ranks the rows the terms before it find, highest f first, numbering copies from 1 under k,
 *   and the terms after it pick among those. "+t.f?c" the sum of field f over those rows; "@t.f?c" field f of each;
 *   "$k" request key (or me, id, url, now, today, rand), ".p" field of the row being built, "$k:m" mapped by seed
 *   "maps", "+-*" sums (a time "yyyy-MM-dd HH:mm:ss" counts as its milliseconds), "=x" the piece x of "~defs"
 *   ("*": "=x" takes its keys), "*": query merges a row in.
 *   Seed "joins" add related rows to every row a table answers (a route's "j" takes the place of the seed's for its
 *   tables). "{base}" / "{f}" are this server's address / files.
 * Start: new AppServer(0).start(), then UrlConstant.BASE_URL = server.getBaseUrl(); or main [port]. */
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class AppServer {
    private static final String[] OPS = {"add", "set", "put", "del", "tog"};
    private final HttpServer http;
    private final JsonObject routes, maps, joins;
    private final Map<String, JsonArray> db = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int seq = 10000, depth;

    static class Fail extends RuntimeException {
        Fail(String info) { super(info); }
    }

    public AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        }));
        JsonObject r = load("routes.json");
        routes = expand(r, r.getAsJsonObject("~defs")).getAsJsonObject();
        JsonObject seed = load("seed.json");
        maps = seed.getAsJsonObject("maps");
        joins = seed.getAsJsonObject("joins");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("tables").entrySet()) db.put(e.getKey(), e.getValue().getAsJsonArray());
    }

    private JsonObject load(String name) throws IOException {
        InputStream in = AppServer.class.getResourceAsStream("/server/" + name);
        if (in == null) in = Files.newInputStream(Paths.get(System.getProperty("server.dir", "stubs/server"), name));
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            String s = new BufferedReader(r).lines().collect(java.util.stream.Collectors.joining("\n"));
            return JsonParser.parseString(s.replace("{f}", "{base}file/").replace("{base}", getBaseUrl())).getAsJsonObject();
        }
    }

    private static JsonElement expand(JsonElement e, JsonObject defs) {
        if (e.isJsonPrimitive() && e.getAsString().startsWith("=") && defs.has(e.getAsString().substring(1)))
            return expand(defs.get(e.getAsString().substring(1)), defs);
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(expand(x, defs));
            return out;
        }
        if (!e.isJsonObject()) return e;
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            JsonElement v = expand(x.getValue(), defs);
            if (x.getKey().equals("*") && x.getValue().isJsonPrimitive() && x.getValue().getAsString().startsWith("=")) {
                for (Map.Entry<String, JsonElement> b : v.getAsJsonObject().entrySet()) if (!e.getAsJsonObject().has(b.getKey())) out.add(b.getKey(), b.getValue());
            } else out.add(x.getKey(), v);
        }
        return out;
    }

    public AppServer start() { http.start(); log("listening on " + getBaseUrl()); return this; }

    public void stop() { http.stop(0); }

    public int getPort() { return http.getAddress().getPort(); }

    /** The value for UrlConstant.BASE_URL. */
    public String getBaseUrl() { return "http://127.0.0.1:" + getPort() + "/HuiMei_Web/"; }

    /** A table of the store, live. */
    public synchronized JsonArray table(String name) { return db.computeIfAbsent(name, k -> new JsonArray()); }

    /** The last SMS code sent to a phone, or null. */
    public synchronized String smsCode(String phone) {
        for (JsonElement e : table("codes")) if (phone.equals(str(e.getAsJsonObject().get("user_phone")))) return str(e.getAsJsonObject().get("code"));
        return null;
    }

    /** Runs an endpoint without HTTP and answers the envelope. */
    public synchronized JsonObject call(String endpoint, JsonObject req) {
        JsonObject out = new JsonObject();
        JsonElement data = JsonNull.INSTANCE;
        try {
            JsonObject route = routes.getAsJsonObject(endpoint.replace(".do", ""));
            if (route == null) throw new Fail("没有这个接口: " + endpoint);
            data = exec(route, req, new JsonObject());
            out.addProperty("code", "200");
            out.addProperty("info", "成功");
        } catch (Fail f) {
            out.addProperty("code", "400");
            out.addProperty("info", f.getMessage());
        }
        out.add("data", data);
        // "top": the data's fields also at the top (pay SDK parameters read from the answer itself)
        JsonObject r = routes.getAsJsonObject(endpoint.replace(".do", ""));
        if (r != null && r.has("top") && data.isJsonObject()) for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) if (!out.has(e.getKey())) out.add(e.getKey(), e.getValue());
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1), type = "application/json;charset=utf-8";
        byte[] body;
        try {
            if (path.contains("/file/")) {
                body = files.get(name);
                if (body == null) body = PNG;
                type = name.endsWith(".mp4") ? "video/mp4" : "image/png";
            } else {
                JsonObject req = new JsonObject();
                form(ex.getRequestURI().getRawQuery(), req);
                byte[] raw = readAll(ex.getRequestBody());
                String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (ct.startsWith("multipart/")) multipart(raw, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), req);
                else form(new String(raw, StandardCharsets.UTF_8), req);
                if (req.has("mapStr")) {
                    JsonElement m = JsonParser.parseString(str(req.remove("mapStr")));
                    if (m.isJsonObject()) for (Map.Entry<String, JsonElement> e : m.getAsJsonObject().entrySet()) req.add(e.getKey(), unescape(e.getKey(), e.getValue()));
                }
                JsonObject route = routes.getAsJsonObject(name.replace(".do", ""));
                JsonElement res = call(name, req);
                if (route != null && route.has("html")) {
                    // an H5 page: the row's content
                    JsonElement page = res.getAsJsonObject().get("data");
                    if (page.isJsonObject()) page = page.getAsJsonObject().get("content");
                    res = new JsonPrimitive("<html><body>" + str(page) + "</body></html>");
                    type = "text/html;charset=utf-8";
                }
                body = (res.isJsonPrimitive() ? res.getAsString() : res.toString()).getBytes(StandardCharsets.UTF_8);
                String s = req + " -> " + res;
                log(name + " " + (s.length() > 300 ? s.substring(0, 300) + "…" : s));
            }
        } catch (RuntimeException e) {
            log(name + " failed: " + e);
            body = ("{\"code\":\"500\",\"info\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) bo.write(b, 0, n);
        return bo.toByteArray();
    }

    private static void form(String s, JsonObject req) throws UnsupportedEncodingException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) req.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Text parts become request keys; a file part is kept in memory, its stored name under "_file". */
    private void multipart(byte[] raw, String boundary, JsonObject req) {
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            String field = between(head, "name=\""), file = between(head, "filename=\"");
            if (file != null) {
                String stored = (++seq) + (file.contains(".") ? file.substring(file.lastIndexOf('.')) : "");
                files.put(stored, content.getBytes(StandardCharsets.ISO_8859_1));
                req.addProperty("_file", stored);
            } else if (field != null) req.addProperty(field, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /** Lists come as JSON text with its quotes escaped once more (the app's publish screens do that): made plain. */
    private static JsonElement unescape(String key, JsonElement v) {
        String s = v.isJsonPrimitive() ? v.getAsString() : "", plain = s.replace("\\\"", "\"");
        // the goods' parameters are answered as a list (GoodsBean.parametersList), image lists as the text sent
        if (key.equals("parametersList") && s.startsWith("[")) return JsonParser.parseString(plain);
        return s.startsWith("[{\\\"") ? new JsonPrimitive(plain) : v;
    }

    private static String between(String s, String a) {
        int i = s.indexOf(a);
        return i < 0 ? null : s.substring(i + a.length(), s.indexOf('"', i + a.length()));
    }

    private JsonElement exec(JsonObject route, JsonObject req, JsonObject vars) {
        if (route.has("sw")) {
            JsonObject cases = route.getAsJsonObject("c");
            JsonElement sub = cases.get(str(req.get(route.get("sw").getAsString())));
            return exec(sub != null ? sub.getAsJsonObject() : cases.getAsJsonObject("*"), req, vars);
        }
        Ctx c = new Ctx(req, vars, route.has("j") ? route.getAsJsonObject("j") : new JsonObject());
        if (route.has("rq")) for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("rq").entrySet())
            if (str(req.get(e.getKey())).isEmpty()) req.add(e.getKey(), eval(e.getValue(), c, null));
        if (route.has("a") && c.me() == null) throw new Fail("请先登录");
        if (route.has("chk")) for (JsonElement g : route.getAsJsonArray("chk")) {
            String q = g.getAsJsonArray().get(0).getAsString();
            boolean neg = q.startsWith("!");
            if (empty(eval(new JsonPrimitive(neg ? q.substring(1) : q), c, null)) != neg) throw new Fail(g.getAsJsonArray().get(1).getAsString());
        }
        if (route.has("also")) for (JsonElement s : route.getAsJsonArray("also")) exec(s.getAsJsonObject(), req, vars);
        String op = "";
        for (String o : OPS) if (route.has(o)) op = o;
        JsonArray t = op.isEmpty() ? null : table(route.get(op).getAsString());
        List<JsonObject> hit = t == null || !route.has("w") ? new ArrayList<>() : match(t, route.get("w").getAsString(), c, null), touched = new ArrayList<>();
        if (op.equals("del") || op.equals("tog") && !hit.isEmpty()) {
            for (JsonObject r : hit) for (int i = 0; i < t.size(); i++) if (t.get(i) == r) t.remove(i--);
        } else if (op.equals("add") || op.equals("tog") || op.equals("put") && hit.isEmpty()) {
            JsonObject row = new JsonObject();
            String id = String.valueOf(++seq);
            vars.addProperty("id", id);
            if (!route.has("f")) for (Map.Entry<String, JsonElement> e : req.entrySet()) if (!e.getKey().startsWith("_") && !e.getKey().equals("page")) row.add(e.getKey(), e.getValue());
            merge(row, route, c);
            if (route.has("id")) row.addProperty(route.get("id").getAsString(), id);
            row.addProperty("lrsj", now());
            t.add(row);
            for (int i = t.size() - 1; i > 0; i--) t.set(i, t.get(i - 1));
            t.set(0, row);
            touched.add(row);
        } else if (op.equals("set") || op.equals("put")) {
            if (hit.isEmpty() && route.has("none")) throw new Fail(route.get("none").getAsString());
            for (JsonObject r : hit) merge(r, route, c);
            touched.addAll(hit);
        } else if (route.has("file")) {
            if (!req.has("_file")) throw new Fail("没有文件");
            vars.addProperty("url", getBaseUrl() + "file/" + str(req.get("_file")));
        }
        if (route.has("log")) for (JsonObject r : touched) {
            StringBuilder b = new StringBuilder();
            for (JsonElement e : eval(route.get("log"), c, r).getAsJsonArray()) b.append(str(e)).append(' ');
            log(b.toString());
        }
        JsonElement d = route.has("d") ? eval(route.get("d"), c, null) : vars.has("id") ? JsonParser.parseString("{\"id\":\"" + str(vars.get("id")) + "\"}") : new JsonObject();
        if (op.isEmpty() && d.isJsonObject()) defaults(d.getAsJsonObject(), route, c);
        return d;
    }

    /** "df": values where the row (or the data) has none yet. */
    private void defaults(JsonObject row, JsonObject route, Ctx c) {
        if (route.has("df")) for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("df").entrySet())
            if (str(row.get(e.getKey())).isEmpty()) row.add(e.getKey(), eval(e.getValue(), c, row));
    }

    /** A number as the app's amounts are written: whole, or with two decimals. */
    private static JsonPrimitive amount(double v) {
        return new JsonPrimitive(v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.2f", v));
    }

    private void merge(JsonObject row, JsonObject route, Ctx c) {
        if (route.has("f")) for (JsonElement f : route.getAsJsonArray("f")) if (c.req.has(f.getAsString())) row.add(f.getAsString(), c.req.get(f.getAsString()));
        defaults(row, route, c);
        if (route.has("fx")) for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("fx").entrySet()) put(row, e.getKey(), eval(e.getValue(), c, row), true);
        row.addProperty("gxsj", now());
    }

    /** Adds a value; under "*" an object's fields are merged in instead (over or beside what is there). */
    private static void put(JsonObject out, String key, JsonElement v, boolean over) {
        if (!key.equals("*")) out.add(key, v);
        else if (v.isJsonObject()) for (Map.Entry<String, JsonElement> m : v.getAsJsonObject().entrySet()) if (over || !out.has(m.getKey())) out.add(m.getKey(), m.getValue());
    }

    private JsonElement eval(JsonElement tpl, Ctx c, JsonObject row) {
        if (tpl == null || tpl.isJsonNull()) return JsonNull.INSTANCE;
        if (tpl.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : tpl.getAsJsonObject().entrySet()) {
                JsonObject ctx = row == null ? new JsonObject() : row.deepCopy();
                for (Map.Entry<String, JsonElement> r : out.entrySet()) ctx.add(r.getKey(), r.getValue());
                put(out, e.getKey(), eval(e.getValue(), c, ctx), false);
            }
            return out;
        }
        if (tpl.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : tpl.getAsJsonArray()) out.add(eval(e, c, row));
            return out;
        }
        String s = tpl.getAsString();
        char k = s.isEmpty() ? ' ' : s.charAt(0);
        if (k == '$' || k == '.') {
            String[] t = s.split("(?=[-+*])|(?<=[-+*])");
            if (t.length < 3) return value(s, c, row);
            double v = num(value(t[0], c, row));
            for (int i = 1; i + 1 < t.length; i += 2) {
                double b = num(t[i + 1].matches("[$.].*") ? value(t[i + 1], c, row) : new JsonPrimitive(t[i + 1]));
                v = t[i].equals("*") ? v * b : t[i].equals("+") ? v + b : v - b;
            }
            return amount(v);
        }
        if ("@%^#+<>".indexOf(k) < 0) return tpl;
        int q = s.indexOf('?'), to = s.indexOf('|');
        String name = q < 0 ? s.substring(1) : s.substring(1, q), tname = name.split("\\.")[0], field = tname.equals(name) ? null : name.substring(tname.length() + 1);
        if (k == '<' || k == '>') {
            // "<t?c" / ">t?c": the neighbour of the first row found, in the table's order, round
            JsonArray all = table(tname);
            List<JsonObject> found = match(all, q < 0 ? "" : s.substring(q + 1), c, row);
            for (int i = 0; i < all.size() && !found.isEmpty(); i++)
                if (all.get(i) == found.get(0)) return joined(tname, all.get((i + all.size() + (k == '<' ? -1 : 1)) % all.size()).getAsJsonObject(), c);
            return JsonNull.INSTANCE;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : match(table(tname), q < 0 ? "" : s.substring(q + 1, to < 0 ? s.length() : to), c, row)) {
            JsonElement p = to >= 0 ? eval(new JsonPrimitive("^" + s.substring(to + 1)), c, r) : k == '#' || field != null ? r : joined(name, r, c);
            if (p.isJsonObject()) rows.add(p.getAsJsonObject());
        }
        if (k == '#') return new JsonPrimitive(rows.size());
        if (k == '+') {
            // "+t.f?c": the sum of field f over the rows found
            double sum = 0;
            for (JsonObject r : rows) sum += num(r.get(field));
            return amount(sum);
        }
        if (k == '^') return rows.isEmpty() ? JsonNull.INSTANCE : rows.get(0);
        int from = 0, end = rows.size();
        if (k == '%') {
            int size = c.req.has("limit") ? (int) num(c.req.get("limit")) : 10;
            from = Math.min((int) num(c.req.get("page")) * size, end);
            end = Math.min(from + size, end);
        }
        JsonArray out = new JsonArray();
        for (JsonObject r : rows.subList(from, end)) out.add(field == null ? r : r.get(field));
        return out;
    }

    /** A copy of the row with its table's joins filled in (two levels deep). */
    private JsonObject joined(String table, JsonObject r, Ctx c) {
        JsonObject out = r.deepCopy(), j = c.joins.has(table) ? c.joins.getAsJsonObject(table) : joins.getAsJsonObject(table);
        if (j != null && depth < 2) {
            depth++;
            try {
                for (Map.Entry<String, JsonElement> e : j.entrySet()) put(out, e.getKey(), eval(e.getValue(), c, out), false);
            } finally {
                depth--;
            }
        }
        return out;
    }

    private List<JsonObject> match(JsonArray t, String conds, Ctx c, JsonObject row) {
        java.util.regex.Matcher rank = Pattern.compile("(^|&)-(\\w+):(\\w+)").matcher(conds);
        if (rank.find()) {
            // "-f:k": the rows the terms before it find, highest f first, as copies numbered from 1 under k
            List<JsonObject> ranked = match(t, conds.substring(0, rank.start()), c, row);
            ranked.sort(Comparator.comparingDouble(r -> -num(r.get(rank.group(2)))));
            t = new JsonArray();
            for (JsonObject r : ranked) {
                JsonObject x = r.deepCopy();
                x.addProperty(rank.group(3), String.valueOf(t.size() + 1));
                t.add(x);
            }
            conds = conds.substring(rank.end());
        }
        List<String[]> cs = new ArrayList<>();
        for (String cond : conds.split("&")) {
            if (cond.isEmpty()) continue;
            String opr = "=";
            for (String o : new String[]{"!=", ">=", "^=", "<", "==", "~"}) if (cond.contains(o)) { opr = o; break; }
            int i = cond.indexOf(opr);
            String f = cond.substring(0, i), raw = cond.substring(i + opr.length());
            JsonElement v = eval(new JsonPrimitive(raw.isEmpty() ? "$" + f : raw), c, row);
            String sv = v.isJsonPrimitive() || v.isJsonNull() ? str(v) : v.toString();
            if (sv.isEmpty() && !opr.equals("==") && !opr.equals("!=")) continue;
            cs.add(new String[]{f, opr, sv});
        }
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonElement e : t) {
            JsonObject r = e.getAsJsonObject();
            for (String[] cd : cs) {
                boolean eq = false;
                for (String f : cd[0].split("/")) {
                    String rv = str(r.get(f)), v = cd[2];
                    switch (cd[1]) {
                        case "~": eq |= rv.contains(v); break;
                        case "^=": eq |= !rv.isEmpty() && v.startsWith(rv); break;
                        case "<": eq |= !rv.isEmpty() && Pattern.compile("(^|\\W)" + Pattern.quote(rv) + "(\\W|$)").matcher(v).find(); break;
                        case ">=": eq |= num(r.get(f)) >= num(new JsonPrimitive(v)); break;
                        default: eq |= rv.equals(v) || isNum(rv) && isNum(v) && Double.parseDouble(rv) == Double.parseDouble(v);
                    }
                }
                if (eq == cd[1].equals("!=")) continue next;
            }
            out.add(r);
        }
        return out;
    }

    private JsonElement value(String s, Ctx c, JsonObject row) {
        int m = s.indexOf(':');
        String map = m > 0 ? s.substring(m + 1) : null;
        String[] p = (m > 0 ? s.substring(0, m) : s).substring(1).split("\\.");
        JsonElement v = row;
        int i = 0;
        if (s.charAt(0) == '$') {
            String n = p[i++];
            v = n.equals("me") ? c.me() : n.equals("now") ? new JsonPrimitive(now()) : n.equals("today") ? new JsonPrimitive(now().substring(0, 10))
                    : n.equals("rand") ? new JsonPrimitive(String.valueOf(100000 + random.nextInt(900000))) : c.vars.has(n) ? c.vars.get(n) : c.req.get(n);
        }
        for (; i < p.length && v != null && v.isJsonObject(); i++) if (!p[i].isEmpty()) v = v.getAsJsonObject().get(p[i]);
        if (i < p.length && !p[i].isEmpty()) v = null;
        JsonElement mapped = map == null ? null : maps.getAsJsonObject(map).get(str(v));
        return mapped != null ? mapped : v == null ? JsonNull.INSTANCE : v;
    }

    private class Ctx {
        final JsonObject req, vars, joins;
        Ctx(JsonObject req, JsonObject vars, JsonObject joins) { this.req = req; this.vars = vars; this.joins = joins; }
        /** The user the request's user_id names, or null. */
        JsonObject me() {
            String id = str(req.get("user_id"));
            for (JsonElement e : table("users")) if (!id.isEmpty() && id.equals(str(e.getAsJsonObject().get("user_id")))) return e.getAsJsonObject();
            return null;
        }
    }

    static String str(JsonElement e) { return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString(); }

    private static boolean empty(JsonElement e) {
        return e.isJsonNull() || e.isJsonArray() && e.getAsJsonArray().size() == 0 || e.isJsonPrimitive() && (e.getAsString().isEmpty() || e.getAsString().equals("0"));
    }

    private static boolean isNum(String s) { return s.matches("-?\\d+(\\.\\d+)?"); }

    /** A number; a time "yyyy-MM-dd HH:mm:ss" counts as its milliseconds. */
    private static double num(JsonElement e) {
        String s = str(e);
        if (s.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) try { return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime(); } catch (java.text.ParseException x) { return 0; }
        return isNum(s) ? Double.parseDouble(s) : 0;
    }

    private static String now() { return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** A 1x1 PNG, for picture addresses with no uploaded file. */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private static void log(String s) { System.out.println("[server] " + s); }

    public static void main(String[] args) throws Exception {
        new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
    }
}
