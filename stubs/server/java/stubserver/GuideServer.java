// Stand-in for the TV-guide API server the app talks to: JDK only, on 127.0.0.1 at the port of
// base.url in src/main/assets/settings.properties. It serves JSON computed from
// stubs/server/guide-data.txt and the current time (day 0 = Monday .. 6 = Sunday, times "HH:mm"):
// /channels, /on_air (each channel's programme on air now and its next one), /categories (English
// and Macedonian names), /events/{channel}/{day}/ (a channel's day), /shows (each series and its
// next airing), /shows/{id}/schedule (a series' airings) and /movies (the week's movies not yet
// over, from today on), and the channel, series and movie pictures as PNG under /images/.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public final class GuideServer {
    /** Test hook: while true every request is answered with HTTP 500. */
    public volatile boolean failing;
    public final int port;
    private final String base;
    private final HttpServer server;
    private final ExecutorService pool;
    /** id, name, English category, Macedonian category. */
    private final List<String[]> channels = new ArrayList<>();
    private final List<Prog> progs = new ArrayList<>();

    /** One airing on one day; minutes from midnight, end 1440 for a programme that runs to midnight. */
    record Prog(String channel, int day, int start, int end, String startText, String stopText,
                String title, String category, char kind, int id, boolean image) {}

    /** A piece of JSON text (so nested values are not quoted again). */
    record Json(String text) {
        public String toString() { return text; }
    }

    public static GuideServer start() {
        Properties settings = new Properties();
        try (InputStream in = Files.newInputStream(Path.of("src/main/assets/settings.properties"))) {
            settings.load(in);
            int port = URI.create(settings.getProperty("base.url").trim()).getPort();
            return new GuideServer(port, Path.of("stubs/server/guide-data.txt"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public GuideServer(int port, Path data) throws IOException {
        this.port = port;
        this.base = "http://127.0.0.1:" + port;
        load(Files.readAllLines(data, StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "guide-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        GuideServer s = start();
        System.out.println("Guide server on " + s.base);
        Thread.currentThread().join();
    }

    private void load(List<String> lines) {
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            if (f[0].equals("channel")) {
                channels.add(new String[]{f[1], f[2], f[3], f[4]});
                continue;
            }
            char kind = f.length > 7 ? f[7].charAt(0) : '-';
            int id = f.length > 7 ? Integer.parseInt(f[7].substring(1)) : 0;
            boolean image = f.length > 8 && f[8].equals("img");
            int start = minutes(f[3]), end = f[4].equals("23:59") ? 1440 : minutes(f[4]);
            for (int day : days(f[2])) {
                progs.add(new Prog(f[1], day, start, end, f[3], f[4], f[5], f[6], kind, id, image));
            }
        }
        progs.sort(Comparator.comparingInt(Prog::day).thenComparingInt(Prog::start));
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    private static List<Integer> days(String spec) {
        List<Integer> out = new ArrayList<>();
        for (String part : (spec.equals("*") ? "0-6" : spec).split(",")) {
            String[] r = part.split("-");
            for (int d = Integer.parseInt(r[0]); d <= Integer.parseInt(r[r.length - 1]); d++) out.add(d);
        }
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            ex.getRequestBody().readAllBytes();
            String method = ex.getRequestMethod();
            if (failing) {
                send(ex, 500, "application/json; charset=utf-8", "{\"error\":\"server failure\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String[] p = Arrays.stream(ex.getRequestURI().getPath().split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
            if (!method.equals("GET") && !method.equals("POST")) {
                send(ex, 405, "text/plain", new byte[0]);
            } else if (p.length == 2 && p[0].equals("images") && p[1].endsWith(".png")) {
                send(ex, 200, "image/png", png(p[1]));
            } else {
                LocalDateTime now = LocalDateTime.now();
                Object json = route(p, now.getDayOfWeek().getValue() - 1, now.getHour() * 60 + now.getMinute());
                if (json == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** The answer for a path, or null (404). */
    private Json route(String[] p, int today, int now) {
        String head = p.length == 0 ? "" : p[0];
        if (p.length == 1 && head.equals("channels")) {
            return obj("channels", arr(channels.stream().map(c -> obj("id", c[0], "name", c[1], "category", c[3],
                    "image", base + "/images/" + c[0] + ".png"))));
        }
        if (p.length == 1 && head.equals("on_air")) {
            List<Json> onAir = new ArrayList<>(), upcoming = new ArrayList<>();
            for (String[] c : channels) {
                List<Prog> own = progs.stream().filter(x -> x.channel.equals(c[0])).toList();
                own.stream().filter(x -> x.day == today && x.start <= now && now < x.end).findFirst()
                        .ifPresent(x -> onAir.add(event(x)));
                Prog next = next(own, today, now);
                if (next != null) upcoming.add(event(next));
            }
            return obj("events", arr(onAir.stream()), "upcoming", arr(upcoming.stream()));
        }
        if (p.length == 1 && head.equals("categories")) {
            Map<String, String> cats = new LinkedHashMap<>();
            for (String[] c : channels) cats.putIfAbsent(c[3], c[2]);
            return obj("english", arr(cats.values().stream().map(GuideServer::str)),
                    "macedonian", arr(cats.keySet().stream().map(GuideServer::str)));
        }
        if (p.length == 3 && head.equals("events") && p[2].matches("[0-6]")
                && channels.stream().anyMatch(c -> c[0].equals(p[1]))) {
            int day = Integer.parseInt(p[2]);
            return obj("events", arr(progs.stream().filter(x -> x.channel.equals(p[1]) && x.day == day).map(this::event)));
        }
        if (p.length == 1 && head.equals("shows")) {
            Map<Integer, List<Prog>> shows = progs.stream().filter(x -> x.kind == 'S').sorted(Comparator.comparingInt(Prog::id))
                    .collect(Collectors.groupingBy(Prog::id, LinkedHashMap::new, Collectors.toList()));
            return obj("events", arr(shows.values().stream().map(airings -> {
                Prog first = airings.get(0), next = next(airings, today, now);
                return obj("id", first.id, "name", first.title, "channel_id", Integer.parseInt(first.channel),
                        "image", first.image ? base + "/images/show" + first.id + ".png" : null,
                        "nextEvent", obj("start_time", next.startText, "end_time", next.stopText, "weekday", next.day));
            })));
        }
        if (p.length == 3 && head.equals("shows") && p[2].equals("schedule")) {
            List<Prog> airings = progs.stream().filter(x -> x.kind == 'S' && String.valueOf(x.id).equals(p[1])).toList();
            if (airings.isEmpty()) return null;
            return obj("events", arr(airings.stream().map(x -> obj("weekday", x.day, "start_time", x.startText, "stop_time", x.stopText))));
        }
        if (p.length == 1 && head.equals("movies")) {
            return obj("events", arr(progs.stream().filter(x -> x.kind == 'M' && !(x.day == today && x.end <= now))
                    .sorted(Comparator.comparingInt((Prog x) -> (x.day - today + 7) % 7).thenComparingInt(Prog::start))
                    .map(x -> obj("id", x.id, "name", x.title, "start_time", x.startText, "stop_time", x.stopText,
                            "channel_id", Integer.parseInt(x.channel),
                            "image", x.image ? base + "/images/movie" + x.id + ".png" : null, "weekday", x.day))));
        }
        return null;
    }

    private Json event(Prog x) {
        return obj("channel_id", x.channel, "name", x.title, "category", x.category, "start_time", x.startText, "stop_time", x.stopText);
    }

    /** The first of these airings that starts after now (wrapping into next week), or null. */
    private static Prog next(List<Prog> airings, int today, int now) {
        Prog best = null;
        int bestKey = Integer.MAX_VALUE;
        for (Prog x : airings) {
            int key = ((x.day - today + 7) % 7) * 1440 + x.start - now;
            if (key <= 0) key += 7 * 1440;
            if (key < bestKey) {
                bestKey = key;
                best = x;
            }
        }
        return best;
    }

    /** {"k":v,...} from key/value pairs; null values are left out, Strings quoted, others as they print. */
    private static Json obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] == null) continue;
            if (sb.length() > 1) sb.append(',');
            sb.append(str((String) kv[i])).append(':').append(kv[i + 1] instanceof String s ? str(s) : kv[i + 1]);
        }
        return new Json(sb.append('}').toString());
    }

    private static Json arr(java.util.stream.Stream<Json> items) {
        return new Json(items.map(Json::text).collect(Collectors.joining(",", "[", "]")));
    }

    private static Json str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                default -> {
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
            }
        }
        return new Json(sb.append('"').toString());
    }

    /** A 64x64 square of one colour chosen from the name: a placeholder picture. */
    private static byte[] png(String name) throws IOException {
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.55f, 0.85f);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
