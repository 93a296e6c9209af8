// Stand-in for the maker's servers, which can't be had here: the update center (update report and
// APK download, UpdateChecker/AppDownloadTask), the news message (MessageLoadTask) and the
// registration (RegistrationThread). Hosts and paths are those the app's URLs name, on port 8080;
// stubs/server/hosts points the host names at this machine (JVM property jdk.net.hosts.file).
//   Report:   the APK files <package>-<versionCode>.apk of the APK folder, the highest version each.
//   Download: the bytes of that package's newest APK file.
//   Message:  the message file (<message id="N">...</message>, any *.xml) with the highest id in
//             the message folder, when that id is above ID; else 204 with no body.
//   Register: the form is appended as one line to the registration file and answered with "OK".
// Start: java stubs/server/vendorserver/VendorServer.java <apk folder> <message folder> <registration file>
package vendorserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

public final class VendorServer {
    public static final int PORT = 8080;
    private static final Pattern APK_NAME = Pattern.compile("(.+)-(\\d+)\\.apk");

    private final File apkFolder;
    private final File messageFolder;
    private final File registrationFile;
    private final HttpServer server;

    public VendorServer(String host, File apkFolder, File messageFolder, File registrationFile) throws IOException {
        this.apkFolder = apkFolder;
        this.messageFolder = messageFolder;
        this.registrationFile = registrationFile;
        server = HttpServer.create(new InetSocketAddress(host, PORT), 0);
        server.createContext("/UpdateCenter/servlet/UpdateCenterReport", this::report);
        server.createContext("/UpdateCenter/servlet/UpdateCenterDownload", this::download);
        server.createContext("/UpdateMessage/servlet/SendMessage", this::message);
        server.createContext("/Register/servlet/register", this::register);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The newest APK file of each package in the APK folder, by package name. */
    private Map<String, File> newestApks() {
        Map<String, File> apks = new TreeMap<>();
        Map<String, Integer> versions = new HashMap<>();
        File[] files = apkFolder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            Matcher m = APK_NAME.matcher(file.getName());
            if (m.matches()) {
                int version = Integer.parseInt(m.group(2));
                if (!versions.containsKey(m.group(1)) || versions.get(m.group(1)) < version) {
                    versions.put(m.group(1), version);
                    apks.put(m.group(1), file);
                }
            }
        }
        return apks;
    }

    private void report(HttpExchange exchange) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<report>");
        for (File apk : newestApks().values()) {
            Matcher m = APK_NAME.matcher(apk.getName());
            m.matches();
            xml.append("<application name=\"").append(m.group(1)).append("\" version=\"").append(m.group(2)).append("\"/>");
        }
        xml.append("</report>\n");
        send(exchange, 200, "application/xml", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        File apk = newestApks().get(query(exchange).get("NAME"));
        if (apk == null) {
            send(exchange, 404, "text/plain", "no such package\n".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
        }
    }

    private void message(HttpExchange exchange) throws IOException {
        int lastId;
        try {
            lastId = Integer.parseInt(query(exchange).get("ID"));
        } catch (NumberFormatException e) {
            lastId = 0;
        }
        File newest = null;
        int newestId = lastId;
        File[] files = messageFolder.listFiles((dir, name) -> name.endsWith(".xml"));
        for (File file : files == null ? new File[0] : files) {
            try {
                String id = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                        .getDocumentElement().getAttribute("id");
                if (Integer.parseInt(id) > newestId) {
                    newestId = Integer.parseInt(id);
                    newest = file;
                }
            } catch (Exception e) {
                // not a message file
            }
        }
        if (newest == null) {
            send(exchange, 204, null, null);
        } else {
            send(exchange, 200, "application/xml", Files.readAllBytes(newest.toPath()));
        }
    }

    private void register(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "POST only\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        synchronized (this) {
            Files.write(registrationFile.toPath(), (form + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        send(exchange, 200, "text/plain", "OK\n".getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        // A fixed length makes the server send Content-Length; -1 means an empty body
        exchange.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: VendorServer <apk folder> <message folder> <registration file>");
            System.exit(1);
        }
        new VendorServer("127.0.0.1", new File(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("Vendor server stand-in on http://127.0.0.1:" + PORT + "/");
    }
}
