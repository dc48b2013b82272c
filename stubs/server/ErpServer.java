/*
 * ErpServer: the stand-in for the ERP server that the AIM field-service app talks to (the pages
 * erpapp.asp and qerpapp.asp under the app's base URL). It is a test tool, not part of the app.
 *
 * A small HTTP server using only the JDK. Every answer is computed from the request and from the
 * plain text files in a data folder ('|'-separated, one record a line, a header line of column
 * names; see the README). Uploads are stored in the folder's "uploads" subfolder (photos in
 * "uploads/photos") and show in later answers. The files are read again on every request, so a
 * tester may edit them while it runs. It grants no account validity: every "expdate" is empty.
 *
 *   java stubs/server/ErpServer.java <port> <data folder>
 *   from a test: ErpServer s = ErpServer.start(0, dataDir); ... s.port() ... s.stop();
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErpServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String NOT_REGISTERED = "Device Not Registered";
    private static final String CLOSED = "JOB CLOSE AND COMPLAINT CLOSE";
    private static final String CLOSED_PENDING = "JOB CLOSE AND COMPLAINT PENDING";

    /** Upload commands: cmd, reply array, store file (in uploads/), tag that starts a record, id tag. */
    private static final String[][] UPLOADS = {
            {"SYNCATTENDANCE", "ATTENDANCE", "attendance", "time_in", "recid"},
            {"SYNCSVR", "SVR", "svr", "numplate", "recid"},
            {"SYNCVISIT", "VISIT", "visits", "recid", "recid"},
            {"SYNCVISIT", "VISIT", "freevisits", "vid", "vid"},
            {"SYNCJOBVISIT", "VISIT", "jobvisits", "vid", "vid"},
            {"SYNCCLAIM", "CLAIM", "claims", "", "id"},
            {"SYNCRECEIPT", "RECEIPT", "receipts", "accode", "recid"},
            {"SPARETRAN", "SPARETRAN", "sparetran", "recid", "recid"},
            {"SPAREREQ", "SPAREREQ", "sparereq", "recid", "recid"},
            {"SYNCCOMPSTATUS", "COMPSTATUS", "compstatus", "jid", "jid"},
            {"SYNCORDER", "ORDER", "orders", "OrderNumber", "OrderNumber"},
            {"SYNCORDER2", "ORDER", "orders2", "OrderNumber", "OrderNumber"},
            {"SYNCDEALER", "DEALERS", "newdealers", "rec_id", "rec_id"},
            {"SYNCLOCATION", "LOCATION", "locations", "id", "id"},
    };

    /** Plain lists for cmd=sync: what (lower case, without a final 's'), data file, reply array. */
    private static final String[][] LISTS = {
            {"bank", "banks", "BANK"},
            {"purpose", "purposes", "PURPOSE"},
            {"pendingreason", "pendingreasons", "PENDINGREASONS"},
            {"categoryrate", "categoryrates", "CATEGORYRATES"},
            {"customer", "customers", "CUSTOMER"},
            {"dealer", "dealers", "DEALERS"},
            {"brand", "brands", "BRAND"},
            {"brandbalance", "brandbalance", "BRANDBALANCE"},
            {"state", "states", "STATE"},
    };

    /** Upload tags that carry base64 photos; they are saved as files in uploads/photos. */
    private static final String[] PHOTO_TAGS = {"numplate", "obs1", "svrimg", "failedpart", "custsign", "cinimg", "img",
            "prdimg", "prdimg2", "prdimg3", "prdimg4"};

    /** Date-time forms the app sends; tried in order, each must match the whole text. */
    private static final String[] TIME_FORMATS = {"dd/MM/yyyy hh:mm:ss a", "yyyy-MM-dd hh:mm:ss a",
            "yyyy/MM/dd hh:mm:ss a", "dd-MM-yyyy hh:mm:ss a", "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss.SSS", "d/M/yyyy", "yyyy-MM-dd", "yyyy/MM/dd", "d-M-yyyy"};

    private static final Pattern TAG = Pattern.compile("<([A-Za-z_][A-Za-z0-9_]*)>(.*?)</\\1>", Pattern.DOTALL);
    private static final Pattern CLAIM = Pattern.compile("<claim([^>]*)>(.*?)</claim>", Pattern.DOTALL);
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    private static final Pattern SECTION = Pattern.compile("<(travel|meal|lodging|local_conveyance|other)>(.*?)</\\1>", Pattern.DOTALL);
    private static final Pattern TODAY = Pattern.compile("TODAY([+-]\\d+)?");
    private static final Pattern BASE64 = Pattern.compile("[A-Za-z0-9+/=\\s]{64,}");

    private final File dir;
    private final HttpServer http;

    private ErpServer(File dir, HttpServer http) {
        this.dir = dir;
        this.http = http;
    }

    /** Starts serving the data folder on the port (0 = any free port). */
    public static ErpServer start(int port, File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
        final ErpServer server = new ErpServer(dataDir, http);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.serve(exchange);
            }
        });
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/server/ErpServer.java <port> <data folder>");
            System.exit(2);
        }
        ErpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("ERP stand-in: http://127.0.0.1:" + server.port() + "/aimapp/ (any path ending in "
                + "/erpapp.asp or /qerpapp.asp), data in " + new File(args[1]).getAbsolutePath());
    }

    /** An answer that refuses the request; its text is the reason. */
    private static final class Refused extends Exception {
        Refused(String reason) {
            super(reason);
        }
    }

    // ------------------------------------------------------------------ HTTP

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().toLowerCase(Locale.US);
        int status = 200;
        String answer;
        try {
            Map<String, String> params = new HashMap<String, String>();
            readForm(exchange.getRequestURI().getRawQuery(), params);
            readForm(new String(readAll(exchange.getRequestBody()), UTF8), params);
            if (path.endsWith("/qerpapp.asp")) {
                answer = quickPage(params);
            } else if (path.endsWith("/erpapp.asp")) {
                answer = erpPage(params);
            } else {
                status = 404;
                answer = "Not Found";
            }
        } catch (Refused r) {
            answer = "Error: " + r.getMessage();
        } catch (Exception e) {
            status = 500;
            answer = "Error: " + e;
        }
        byte[] out = answer.getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            OutputStream body = exchange.getResponseBody();
            body.write(out);
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void readForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    // ------------------------------------------------------------------ qerpapp.asp

    private String quickPage(Map<String, String> p) throws IOException, Refused {
        if (flag(p, "register")) {
            return register(p);
        }
        if (flag(p, "login")) {
            Map<String, String> user = user(p);
            String loginName = need(p, "loginname");
            String password = need(p, "password");
            if (!loginName.equals(user.get("loginname")) || !password.equals(user.get("password"))) {
                throw new Refused("Invalid Login Name or Password");
            }
            return "Successfull";
        }
        if (flag(p, "urlok")) {
            return "OK";
        }
        if (flag(p, "checkattendance")) {
            return checkAttendance(user(p));
        }
        if (flag(p, "checklastjob")) {
            return checkLastJob(user(p));
        }
        throw new Refused("unknown request");
    }

    /** register=1, imei, mobile: "<loginname>:<full name>:<companies>", or a refusal without ':'. */
    private String register(Map<String, String> p) throws IOException {
        String imei = p.get("imei");
        if (empty(imei)) {
            return "Missing Phone Id";
        }
        Map<String, String> user = find(read("users").rows, "phoneid", imei);
        if (user == null) {
            return NOT_REGISTERED;
        }
        String companies = companies(user);
        if (companies.isEmpty()) {
            return "No Company For This Device";
        }
        return plain(user.get("loginname")) + ":" + plain(user.get("fullname")) + ":" + companies;
    }

    /** The user's last attendance of today, or "" when there is none. */
    private String checkAttendance(Map<String, String> user) throws IOException {
        String today = format(new Date(), "yyyy-MM-dd");
        Map<String, String> last = null;
        Date lastIn = null;
        for (Map<String, String> row : read("uploads/attendance").rows) {
            Date in = parseTime(row.get("time_in"));
            if (user.get("loginname").equals(row.get("user")) && in != null
                    && format(in, "yyyy-MM-dd").equals(today) && (lastIn == null || !in.before(lastIn))) {
                last = row;
                lastIn = in;
            }
        }
        if (last == null) {
            return "";
        }
        Date out = parseTime(last.get("time_out"));
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("userid", last.get("user"));
        answer.put("recid", last.get("recid"));
        answer.put("time_in", format(lastIn, "dd/MM/yyyy hh:mm:ss a"));
        answer.put("time_out", out == null ? "" : format(out, "dd/MM/yyyy hh:mm:ss a"));
        for (String key : new String[]{"atttype", "leave_reason", "inlat", "inlong", "outlat", "outlong"}) {
            answer.put(key, clean(last.get(key)));
        }
        return json("ATTENDANCE", Collections.singletonList(answer));
    }

    /** The user's last job visit ("O" out for job, "R" returned), or an empty JOBVISIT array. */
    private String checkLastJob(Map<String, String> user) throws IOException {
        Map<String, String> last = null;
        Date lastTime = null;
        for (Map<String, String> row : read("uploads/jobvisits").rows) {
            Date time = parseTime(row.get("timeoftran"));
            Date order = time != null ? time : parseTime(row.get("received"));
            if (user.get("loginname").equals(row.get("user")) && (lastTime == null || order == null || !order.before(lastTime))) {
                last = row;
                lastTime = order;
            }
        }
        List<Map<String, Object>> answer = new ArrayList<Map<String, Object>>();
        if (last != null) {
            Date time = parseTime(last.get("timeoftran"));
            Map<String, Object> visit = new LinkedHashMap<String, Object>();
            visit.put("recid", last.get("vid"));
            visit.put("userid", last.get("user"));
            visit.put("trantime", time == null ? "" : format(time, "dd/MM/yyyy hh:mm:ss a"));
            visit.put("visitflag", clean(last.get("visitflag")));
            visit.put("inlat", clean(last.get("lat")));
            visit.put("inlong", clean(last.get("long")));
            answer.add(visit);
        }
        return json("JOBVISIT", answer);
    }

    // ------------------------------------------------------------------ erpapp.asp

    private String erpPage(Map<String, String> p) throws IOException, Refused {
        String cmd = need(p, "cmd").toUpperCase(Locale.US);
        if (cmd.equals("CHECKVER")) {
            String minimum = value(read("config").rows, "MINVERSION");
            return compareVersions(need(p, "ver"), minimum) < 0 ? "Please Update your App" : "OK";
        }
        if (cmd.equals("URLLIST")) {
            return list("URLLIST", read("urls").rows, null);
        }
        for (String[] upload : UPLOADS) {
            if (upload[0].equals(cmd)) {
                return upload(cmd, p);
            }
        }
        Map<String, String> user = user(p);
        if (cmd.equals("UPDATEDEVICE")) {
            return device(user, "devicename", need(p, "devicename"));
        }
        if (cmd.equals("UPDATEGCM")) {
            return device(user, "regid", need(p, "regid"));
        }
        if (cmd.equals("GETUSERSETTINGS")) {
            Map<String, String> settings = new LinkedHashMap<String, String>();
            List<Map<String, String>> rows = read("settings").rows;
            for (String who : new String[]{"*", user.get("loginname")}) {
                for (Map<String, String> row : rows) {
                    if (who.equals(row.get("user"))) {
                        settings.put(row.get("SETTINGNAME"), row.get("SETTINGVALUE"));
                    }
                }
            }
            List<Map<String, Object>> answer = new ArrayList<Map<String, Object>>();
            for (Map.Entry<String, String> setting : settings.entrySet()) {
                answer.add(object("SETTINGNAME", setting.getKey(), "SETTINGVALUE", setting.getValue()));
            }
            return json("USERSETTINGS", answer);
        }
        if (cmd.equals("REPORT")) {
            return report(user, p);
        }
        if (!cmd.equals("SYNC")) {
            throw new Refused("unknown command " + cmd);
        }
        String what = need(p, "what").toLowerCase(Locale.US);
        if (what.endsWith("s")) {
            what = what.substring(0, what.length() - 1);
        }
        if (what.equals("complaint")) {
            return complaints(user);
        }
        if (what.equals("stock")) {
            return products("STOCK", need(p, "prdcode"));
        }
        if (what.equals("product")) {
            return products("PRODUCTS", null);
        }
        if (what.equals("getuserlist")) {
            List<Map<String, Object>> answer = new ArrayList<Map<String, Object>>();
            for (Map<String, String> member : team(user).values()) {
                answer.add(object("loginname", member.get("loginname"), "fullname", member.get("fullname")));
            }
            return json("REPORTUSERLIST", answer);
        }
        for (String[] list : LISTS) {
            if (list[0].equals(what)) {
                return list(list[2], read(list[1]).rows, user);
            }
        }
        throw new Refused("unknown list " + p.get("what"));
    }

    /** updatedevice / UPDATEGCM: keeps the value per phone id in uploads/devices. */
    private String device(Map<String, String> user, String column, String value) throws IOException {
        Table devices = read("uploads/devices");
        Map<String, String> row = find(devices.rows, "imei", user.get("phoneid"));
        if (row == null) {
            row = new LinkedHashMap<String, String>();
            row.put("imei", user.get("phoneid"));
            devices.rows.add(row);
        }
        row.put("user", user.get("loginname"));
        row.put(column, value);
        row.put("updated", format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
        write("uploads/devices", devices);
        return "OK";
    }

    /** The user's complaints, with the status their later uploads gave them. */
    private String complaints(Map<String, String> user) throws IOException {
        Map<String, String[]> status = jobStatus();
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : forUser(read("complaints").rows, user)) {
            String[] latest = status.get(row.get("jobslipid"));
            if (latest != null) {
                row.put("UPSTATUS", latest[0]);
                if (!latest[1].isEmpty()) {
                    row.put("PENDREASON", latest[1]);
                }
            }
            rows.add(row);
        }
        return rows.isEmpty() ? "COMPLAINT NOT FOUND" : list("COMPLAINTS", rows, null);
    }

    /** Job id -> {UPSTATUS, pending reason} from the service uploads, the latest one winning. */
    private Map<String, String[]> jobStatus() throws IOException {
        List<String[]> events = new ArrayList<String[]>();
        String[][] sources = {{"svr", "jid", "compstatus", "pendreason"}, {"visits", "cid", "compstatus", "pendreason"},
                {"compstatus", "jid", "status", "preason"}, {"compstatus", "cid", "status", "preason"}};
        for (String[] source : sources) {
            for (Map<String, String> row : read("uploads/" + source[0]).rows) {
                String text = statusText(clean(row.get(source[2])));
                if (text != null && !empty(row.get(source[1]))) {
                    events.add(new String[]{row.get("received"), row.get(source[1]), text, clean(row.get(source[3]))});
                }
            }
        }
        Collections.sort(events, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return a[0].compareTo(b[0]);
            }
        });
        Map<String, String[]> status = new HashMap<String, String[]>();
        for (String[] event : events) {
            status.put(event[1], new String[]{event[2], event[3]});
        }
        return status;
    }

    private static String statusText(String code) {
        if (code.equals("C") || code.equalsIgnoreCase("Done") || code.equals(CLOSED)) {
            return CLOSED;
        }
        if (code.equals("P") || code.equals(CLOSED_PENDING)) {
            return CLOSED_PENDING;
        }
        return code.equalsIgnoreCase("Pending") ? "Pending" : null;
    }

    /** Products with their stock: QTY in products.txt less the spares used (SPARETRAN uploads). */
    private String products(String array, String onlyCode) throws IOException {
        Map<String, Integer> used = new HashMap<String, Integer>();
        for (Map<String, String> row : read("uploads/sparetran").rows) {
            Integer before = used.get(row.get("prdcode"));
            used.put(row.get("prdcode"), (before == null ? 0 : before) + (int) number(row.get("qty")));
        }
        List<Map<String, Object>> answer = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : read("products").rows) {
            String code = row.get("PRDCODE");
            if (onlyCode == null || onlyCode.equals(code)) {
                Integer spent = used.get(code);
                Map<String, Object> product = object("PRDCODE", code, "NAME", row.get("NAME"));
                product.put("QTY", (int) number(row.get("QTY")) - (spent == null ? 0 : spent));
                product.put("PRICE", number(row.get("PRICE")));
                answer.add(product);
            }
        }
        return json(array, answer);
    }

    // ------------------------------------------------------------------ uploads

    /**
     * Stores the records of an upload (again under the same id: replaced) and answers in the shape
     * SyncResponse reads: Sucessmsg = the ids taken, Errmsg = what was refused, compids = the user's
     * companies, expdate always empty.
     */
    private String upload(String cmd, Map<String, String> p) throws IOException {
        String xml = p.get("xmlstr") == null ? "" : p.get("xmlstr");
        String[] kind = null;
        for (String[] upload : UPLOADS) {
            if (upload[0].equals(cmd) && (kind == null || xml.contains("<" + upload[3] + ">"))) {
                kind = upload;
            }
        }
        String idTag = cmd.equals("SYNCCOMPSTATUS") && !xml.contains("<jid>") ? "cid" : kind[4];
        Map<String, String> user;
        try {
            user = user(p);
            need(p, "xmlstr");
        } catch (Refused r) {
            return syncReply(kind[1], "", r.getMessage(), "");
        }
        List<Map<String, String>> records = cmd.equals("SYNCCLAIM") ? claimRecords(xml) : records(xml, kind[3].equals("jid") ? idTag : kind[3]);
        Map<String, List<Map<String, String>>> groups = new LinkedHashMap<String, List<Map<String, String>>>();
        List<String> refused = new ArrayList<String>();
        for (Map<String, String> record : records) {
            String id = clean(record.get(idTag));
            if (id.isEmpty()) {
                refused.add("a record without " + idTag);
            } else {
                if (!groups.containsKey(id)) {
                    groups.put(id, new ArrayList<Map<String, String>>());
                }
                groups.get(id).add(record);
            }
        }
        Set<String> jobs = column(forUser(read("complaints").rows, user), "jobslipid");
        Set<String> customers = column(forUser(read("customers").rows, user), "accode");
        Set<String> products = column(read("products").rows, "PRDCODE");
        Set<String> dealers = column(read("dealers").rows, "dealerid");
        Table store = read("uploads/" + kind[2]);
        String received = format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
        List<String> taken = new ArrayList<String>();
        for (Map.Entry<String, List<Map<String, String>>> group : groups.entrySet()) {
            String reason = null;
            for (Map<String, String> record : group.getValue()) {
                if (reason == null) {
                    reason = check(kind[2], record, jobs, customers, products, dealers);
                }
            }
            if (reason != null) {
                refused.add(group.getKey() + " (" + reason + ")");
                continue;
            }
            for (int i = store.rows.size() - 1; i >= 0; i--) {
                Map<String, String> row = store.rows.get(i);
                if (user.get("loginname").equals(row.get("user")) && group.getKey().equals(row.get(idTag))) {
                    store.rows.remove(i);
                }
            }
            int n = 0;
            for (Map<String, String> record : group.getValue()) {
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("user", user.get("loginname"));
                row.put("received", received);
                for (Map.Entry<String, String> field : record.entrySet()) {
                    row.put(field.getKey(), keepPhoto(kind[2] + "_" + group.getKey() + "_" + n + "_" + field.getKey(), field));
                }
                store.rows.add(row);
                n++;
            }
            taken.add(group.getKey());
        }
        write("uploads/" + kind[2], store);
        String errors = refused.isEmpty() ? "" : "Refused: " + String.join("; ", refused);
        return syncReply(kind[1], String.join(",", taken), errors, companies(user));
    }

    /** Why a record is refused, or null when it is taken. */
    private static String check(String kind, Map<String, String> r, Set<String> jobs, Set<String> customers,
                                Set<String> products, Set<String> dealers) {
        if (kind.equals("attendance")) {
            return parseTime(r.get("time_in")) == null ? "time_in not readable" : empty(r.get("atttype")) ? "no atttype" : null;
        }
        if (kind.equals("svr") || kind.equals("compstatus")) {
            String job = r.containsKey("jid") ? r.get("jid") : r.get("cid");
            return jobs.contains(job) ? null : "unknown job " + job;
        }
        if (kind.equals("visits")) {
            return jobs.contains(r.get("cid")) || customers.contains(r.get("cid")) ? null : "unknown job or customer " + r.get("cid");
        }
        if (kind.equals("freevisits")) {
            return empty(r.get("place")) ? "no place" : null;
        }
        if (kind.equals("jobvisits")) {
            return "O".equals(r.get("visitflag")) || "R".equals(r.get("visitflag")) ? null : "visitflag is not O or R";
        }
        if (kind.equals("receipts")) {
            return isNumber(r.get("amount")) ? null : "amount not a number";
        }
        if (kind.equals("sparetran") || kind.equals("sparereq")) {
            return !jobs.contains(r.get("cid")) ? "unknown job " + r.get("cid")
                    : !products.contains(r.get("prdcode")) ? "unknown product " + r.get("prdcode")
                    : number(r.get("qty")) <= 0 ? "no quantity" : null;
        }
        if (kind.equals("orders") || kind.equals("orders2")) {
            return !products.contains(r.get("ProductCode")) ? "unknown product " + r.get("ProductCode")
                    : number(r.get("Quantity")) <= 0 ? "no quantity"
                    : kind.equals("orders2") && !dealers.contains(r.get("DealerId")) ? "unknown dealer " + r.get("DealerId") : null;
        }
        if (kind.equals("newdealers")) {
            return empty(r.get("dealername")) ? "no dealername" : null;
        }
        return null;
    }

    private static String syncReply(String array, String taken, String errors, String companies) {
        Map<String, Object> reply = object("expdate", "", "Errmsg", errors);
        reply.put("Sucessmsg", taken);
        reply.put("compids", companies);
        return json(array, Collections.singletonList(reply));
    }

    /** A base64 photo is written to uploads/photos and replaced by the file's name. */
    private String keepPhoto(String name, Map.Entry<String, String> field) throws IOException {
        String value = field.getValue();
        boolean photoTag = false;
        for (String tag : PHOTO_TAGS) {
            photoTag |= tag.equals(field.getKey());
        }
        if (!photoTag || !BASE64.matcher(value).matches()) {
            return value;
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(value.replaceAll("\\s", ""));
        } catch (IllegalArgumentException notBase64) {
            return value;
        }
        String file = name + (bytes.length > 1 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' ? ".png"
                : bytes.length > 1 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8 ? ".jpg" : ".bin");
        File photos = new File(dir, "uploads/photos");
        photos.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(photos, file));
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return "photos/" + file;
    }

    /** Flat records: a run of <tag>value</tag>, each record starting at the tag 'first'. */
    private static List<Map<String, String>> records(String xml, String first) {
        int from = xml.indexOf("<recdata>");
        int to = xml.lastIndexOf("</recdata>");
        String body = from >= 0 && to > from ? xml.substring(from + 9, to) : xml;
        List<Map<String, String>> records = new ArrayList<Map<String, String>>();
        Map<String, String> record = null;
        Matcher m = TAG.matcher(body);
        while (m.find()) {
            if (record == null || m.group(1).equals(first)) {
                record = new LinkedHashMap<String, String>();
                records.add(record);
            }
            record.put(m.group(1), unescape(m.group(2)));
        }
        return records;
    }

    /** A claim gives one row (section "claim") for its attributes and one row per expense line. */
    private static List<Map<String, String>> claimRecords(String xml) {
        String[][] firstTags = {{"travel", "from_date"}, {"meal", "cur_date"}, {"lodging", "loc"},
                {"local_conveyance", "date"}, {"other", "date"}};
        List<Map<String, String>> records = new ArrayList<Map<String, String>>();
        Matcher claim = CLAIM.matcher(xml);
        while (claim.find()) {
            Map<String, String> head = new LinkedHashMap<String, String>();
            Matcher attribute = ATTRIBUTE.matcher(claim.group(1));
            while (attribute.find()) {
                head.put(attribute.group(1), unescape(attribute.group(2)));
            }
            head.put("section", "claim");
            records.add(head);
            Matcher section = SECTION.matcher(claim.group(2));
            while (section.find()) {
                for (String[] firstTag : firstTags) {
                    if (firstTag[0].equals(section.group(1))) {
                        for (Map<String, String> line : records(section.group(2), firstTag[1])) {
                            Map<String, String> row = new LinkedHashMap<String, String>();
                            row.put("id", head.get("id"));
                            row.put("section", firstTag[0]);
                            row.putAll(line);
                            records.add(row);
                        }
                    }
                }
            }
        }
        return records;
    }

    private static String unescape(String value) {
        return value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    // ------------------------------------------------------------------ team report

    /** cmd=report: reptype order|visit, fromdate, todate (d/M/yyyy), userid ('a','b'; empty = whole team). */
    private String report(Map<String, String> user, Map<String, String> p) throws IOException, Refused {
        String type = need(p, "reptype").toLowerCase(Locale.US);
        Date from = parseTime(need(p, "fromdate"));
        Date to = parseTime(need(p, "todate"));
        if (from == null || to == null) {
            throw new Refused("fromdate and todate must be d/M/yyyy");
        }
        if (!p.containsKey("userid")) {
            throw new Refused("missing parameter userid");
        }
        Map<String, Map<String, String>> users = team(user);
        if (!p.get("userid").trim().isEmpty()) {
            Set<String> chosen = new HashSet<String>();
            for (String name : p.get("userid").split(",")) {
                chosen.add(name.replace("'", "").trim());
            }
            users.keySet().retainAll(chosen);
        }
        String first = format(from, "yyyyMMdd");
        String last = format(to, "yyyyMMdd");
        if (type.equals("order")) {
            return orderReport(users, first, last);
        }
        if (type.equals("visit")) {
            return visitReport(users, first, last);
        }
        throw new Refused("unknown reptype " + type);
    }

    private String orderReport(Map<String, Map<String, String>> users, String first, String last) throws IOException {
        List<Map<String, String>> products = read("products").rows;
        List<Map<String, String>> dealers = read("dealers").rows;
        final List<Map<String, Object>> answer = new ArrayList<Map<String, Object>>();
        final List<Date> dates = new ArrayList<Date>();
        double total = 0;
        for (String file : new String[]{"orders", "orders2"}) {
            for (Map<String, String> row : read("uploads/" + file).rows) {
                Date date = parseTime(row.get("CreatedAtDate"));
                if (!users.containsKey(row.get("user")) || !within(date, first, last)) {
                    continue;
                }
                Map<String, String> product = find(products, "PRDCODE", row.get("ProductCode"));
                Map<String, String> dealer = find(dealers, "dealerid", row.get("DealerId"));
                int qty = (int) number(row.get("Quantity"));
                double price = number(row.get("Mrp")) > 0 ? number(row.get("Mrp")) : product == null ? 0 : number(product.get("PRICE"));
                double amount = Math.round(qty * price * 100) / 100.0;
                Map<String, Object> line = object("USERNAME", users.get(row.get("user")).get("fullname"), "PARTY", party(row.get("Accode")));
                line.put("DEALER", dealer == null ? "" : dealer.get("dealername"));
                line.put("PRODUCTNAME", product == null ? row.get("ProductCode") : product.get("NAME"));
                line.put("QTY", qty);
                line.put("PRICE", price);
                line.put("AMOUNT", amount);
                line.put("DATETIME", row.get("CreatedAtDate"));
                answer.add(line);
                dates.add(date);
                total += amount;
            }
        }
        sortByDate(answer, dates);
        if (!answer.isEmpty()) {
            answer.add(object("USERNAME", "", "PARTY", "Total Amount: " + String.format(Locale.US, "%.2f", total)));
        }
        return json("REPORT", answer);
    }

    private String visitReport(Map<String, Map<String, String>> users, String first, String last) throws IOException {
        final List<Map<String, Object>> answer = new ArrayList<Map<String, Object>>();
        final List<Date> dates = new ArrayList<Date>();
        Set<String> seen = new HashSet<String>();
        List<Map<String, String>> customers = read("customers").rows;
        List<Map<String, String>> complaints = read("complaints").rows;
        List<Map<String, String>> service = new ArrayList<Map<String, String>>(read("uploads/visits").rows);
        service.addAll(read("uploads/svr").rows);
        for (Map<String, String> row : service) {
            Date in = parseTime(row.get("intime"));
            if (users.containsKey(row.get("user")) && within(in, first, last) && seen.add(row.get("user") + "/" + row.get("recid"))) {
                String job = row.containsKey("cid") ? row.get("cid") : row.get("jid");
                Map<String, String> customer = find(customers, "accode", job);
                Map<String, String> complaint = find(complaints, "jobslipid", job);
                String name = customer != null ? customer.get("NAME") : complaint != null ? complaint.get("NAME") : job;
                answer.add(visitLine(users.get(row.get("user")), name, customer != null ? "P" : "S", in, parseTime(row.get("outtime"))));
                dates.add(in);
            }
        }
        for (Map<String, String> row : read("uploads/freevisits").rows) {
            Date in = parseTime(row.get("cintime"));
            if (users.containsKey(row.get("user")) && within(in, first, last)) {
                String purpose = clean(row.get("purpose"));
                String name = row.get("place") + (purpose.isEmpty() ? "" : " (" + purpose + ")");
                answer.add(visitLine(users.get(row.get("user")), name, "O", in, parseTime(row.get("couttime"))));
                dates.add(in);
            }
        }
        sortByDate(answer, dates);
        return json("REPORT", answer);
    }

    private static Map<String, Object> visitLine(Map<String, String> user, String customer, String type, Date in, Date out) {
        Map<String, Object> line = object("USERNAME", user.get("fullname"), "Date", format(in, "dd/MM/yyyy"));
        line.put("CUSTOMER", customer);
        line.put("CTYPE", type);
        line.put("CINTIME", format(in, "hh:mm:ss a"));
        line.put("COUTIME", out == null ? "" : format(out, "hh:mm:ss a"));
        return line;
    }

    private static void sortByDate(List<Map<String, Object>> lines, final List<Date> dates) {
        final List<Map<String, Object>> original = new ArrayList<Map<String, Object>>(lines);
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < lines.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return dates.get(a).compareTo(dates.get(b));
            }
        });
        for (int i = 0; i < order.size(); i++) {
            lines.set(i, original.get(order.get(i)));
        }
    }

    private static boolean within(Date date, String first, String last) {
        if (date == null) {
            return false;
        }
        String day = format(date, "yyyyMMdd");
        return day.compareTo(first) >= 0 && day.compareTo(last) <= 0;
    }

    /** The name of a party account: a customer's, else a complaint's, else the code itself. */
    private String party(String accode) throws IOException {
        Map<String, String> customer = find(read("customers").rows, "accode", accode);
        Map<String, String> complaint = find(read("complaints").rows, "accode", accode);
        return customer != null ? customer.get("NAME") : complaint != null ? complaint.get("NAME") : accode;
    }

    // ------------------------------------------------------------------ users and companies

    private Map<String, String> user(Map<String, String> p) throws IOException, Refused {
        Map<String, String> user = find(read("users").rows, "phoneid", need(p, "imei"));
        if (user == null) {
            throw new Refused(NOT_REGISTERED);
        }
        return user;
    }

    /** The users who share a company with this one (the user included), by login name. */
    private Map<String, Map<String, String>> team(Map<String, String> user) throws IOException {
        Set<String> companies = new HashSet<String>(split(user.get("companies")));
        Map<String, Map<String, String>> team = new LinkedHashMap<String, Map<String, String>>();
        for (Map<String, String> other : read("users").rows) {
            for (String company : split(other.get("companies"))) {
                if (companies.contains(company)) {
                    team.put(other.get("loginname"), other);
                }
            }
        }
        return team;
    }

    /** The user's companies as cid#cname#serverno#address#phone#email#gst records joined by ','. */
    private String companies(Map<String, String> user) throws IOException {
        List<String> records = new ArrayList<String>();
        List<Map<String, String>> companies = read("companies").rows;
        for (String id : split(user.get("companies"))) {
            Map<String, String> c = find(companies, "compid", id);
            if (c != null) {
                records.add(plain(c.get("compid")) + "#" + plain(c.get("compname")) + "#" + plain(c.get("serverno")) + "#"
                        + plain(c.get("address")) + "#" + plain(c.get("phone")) + "#" + plain(c.get("email")) + "#" + plain(c.get("gst")));
            }
        }
        return String.join(",", records);
    }

    /** Rows of a file with a "user" column that are this user's, or everyone's ("*" or empty). */
    private static List<Map<String, String>> forUser(List<Map<String, String>> rows, Map<String, String> user) {
        List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : rows) {
            String owner = row.get("user");
            if (user == null || empty(owner) || owner.equals("*") || owner.equals(user.get("loginname"))) {
                mine.add(row);
            }
        }
        return mine;
    }

    /** A data list as a JSON array: every column but "user" becomes a key, with dates and the port filled in. */
    private String list(String array, List<Map<String, String>> rows, Map<String, String> user) {
        List<Map<String, Object>> answer = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : forUser(rows, user)) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, String> cell : row.entrySet()) {
                if (!cell.getKey().equals("user")) {
                    item.put(cell.getKey(), fill(cell.getValue()));
                }
            }
            answer.add(item);
        }
        return json(array, answer);
    }

    /** TODAY, TODAY-3, TODAY+1 become dd/MM/yyyy dates; {PORT} becomes this server's port. */
    private String fill(String value) {
        Matcher today = TODAY.matcher(value);
        if (today.matches()) {
            Calendar day = Calendar.getInstance();
            if (today.group(1) != null) {
                day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(today.group(1)));
            }
            return format(day.getTime(), "dd/MM/yyyy");
        }
        return value.replace("{PORT}", String.valueOf(port()));
    }

    // ------------------------------------------------------------------ data files

    /** One data file: '|'-separated cells, a header line of column names, '#' comment lines. */
    private static final class Table {
        final List<String> columns = new ArrayList<String>();
        final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    }

    private Table read(String name) throws IOException {
        Table table = new Table();
        File file = new File(dir, name + ".txt");
        if (!file.exists()) {
            return table;
        }
        for (String line : Files.readAllLines(file.toPath(), UTF8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split("\\|", -1);
            if (table.columns.isEmpty()) {
                for (String cell : cells) {
                    table.columns.add(cell.trim());
                }
                continue;
            }
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (int i = 0; i < table.columns.size(); i++) {
                row.put(table.columns.get(i), i < cells.length ? cells[i].trim() : "");
            }
            table.rows.add(row);
        }
        return table;
    }

    private void write(String name, Table table) throws IOException {
        for (Map<String, String> row : table.rows) {
            for (String column : row.keySet()) {
                if (!table.columns.contains(column)) {
                    table.columns.add(column);
                }
            }
        }
        StringBuilder text = new StringBuilder("# " + name + ": stored by the ERP stand-in; '|' and line breaks in values became '/' and ' '\n");
        text.append(String.join(" | ", table.columns)).append('\n');
        for (Map<String, String> row : table.rows) {
            List<String> cells = new ArrayList<String>();
            for (String column : table.columns) {
                String cell = row.get(column);
                cells.add(cell == null ? "" : cell.replace('|', '/').replaceAll("[\\t\\r\\n]", " "));
            }
            text.append(String.join(" | ", cells)).append('\n');
        }
        File file = new File(dir, name + ".txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.toString().getBytes(UTF8));
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String column, String value) {
        for (Map<String, String> row : rows) {
            if (value != null && value.equals(row.get(column))) {
                return row;
            }
        }
        return null;
    }

    private static String value(List<Map<String, String>> rows, String name) {
        Map<String, String> row = find(rows, "NAME", name);
        return row == null ? "" : row.get("VALUE");
    }

    private static Set<String> column(List<Map<String, String>> rows, String column) {
        Set<String> values = new HashSet<String>();
        for (Map<String, String> row : rows) {
            values.add(row.get(column));
        }
        return values;
    }

    // ------------------------------------------------------------------ small helpers

    private static boolean flag(Map<String, String> p, String name) {
        return "1".equals(p.get(name));
    }

    private static String need(Map<String, String> p, String name) throws Refused {
        if (empty(p.get(name))) {
            throw new Refused("missing parameter " + name);
        }
        return p.get(name);
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** The text "null" that the app sends for a NULL column counts as empty. */
    private static String clean(String value) {
        return value == null || value.equals("null") ? "" : value;
    }

    /** A field of the registration string or compids: no ':', ',' or '#'. */
    private static String plain(String value) {
        return value == null ? "" : value.replaceAll("[:,#]", " ").trim();
    }

    private static List<String> split(String list) {
        List<String> items = new ArrayList<String>();
        if (list != null) {
            for (String item : list.split(",")) {
                if (!item.trim().isEmpty()) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }

    private static boolean isNumber(String value) {
        try {
            Double.parseDouble(value.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Compares dotted versions part by part as numbers: "1.10" is above "1.9". */
    private static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\D+");
        String[] y = b.trim().split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** A date-time in any form the app sends (TIME_FORMATS, or epoch seconds), or null. */
    private static Date parseTime(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        if (text.matches("\\d{9,11}")) {
            return new Date(Long.parseLong(text) * 1000L);
        }
        for (String pattern : TIME_FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.US);
            parser.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = parser.parse(text, position);
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        return null;
    }

    private static Map<String, Object> object(String key1, Object value1, String key2, Object value2) {
        Map<String, Object> object = new LinkedHashMap<String, Object>();
        object.put(key1, value1);
        object.put(key2, value2);
        return object;
    }

    /** {"<array>":[{...},...]}; strings quoted, numbers bare, never null. */
    private static String json(String array, List<Map<String, Object>> items) {
        StringBuilder text = new StringBuilder("{").append(quote(array)).append(":[");
        for (int i = 0; i < items.size(); i++) {
            text.append(i == 0 ? "{" : ",{");
            int j = 0;
            for (Map.Entry<String, Object> field : items.get(i).entrySet()) {
                Object v = field.getValue();
                text.append(j++ == 0 ? "" : ",").append(quote(field.getKey())).append(':')
                        .append(v instanceof Number ? v.toString() : quote(v == null ? "" : v.toString()));
            }
            text.append('}');
        }
        return text.append("]}").toString();
    }

    private static String quote(String value) {
        StringBuilder text = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                text.append('\\').append(c);
            } else if (c < 0x20) {
                text.append(String.format("\\u%04x", (int) c));
            } else {
                text.append(c);
            }
        }
        return text.append('"').toString();
    }
}
