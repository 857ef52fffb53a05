package sendpal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the outside mail API that OkHttpAsyncTask posts the welcome mail to. It sends no
 * mail: it checks the message's recipient and subject, records and prints the mail it would send
 * and answers [{"code":23}] for an accepted mail. A refused one gets 40 plus a bit for each fault:
 * 1 no valid recipient, 2 no subject, 4 a body that is no message.
 */
public class MailApiServer {

    public static final String PATH = "/api/v1/mail/send/";

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern GREETING = Pattern.compile("Hi [^<]*,");

    /** One accepted mail: its recipient, subject and greeting line. */
    public static final class Mail {
        public final String to;
        public final String subject;
        public final String greeting;
        public final String html;

        Mail(String to, String subject, String greeting, String html) {
            this.to = to;
            this.subject = subject;
            this.greeting = greeting;
            this.html = html;
        }
    }

    private final HttpServer server;
    private final List<Mail> mails = Collections.synchronizedList(new ArrayList<Mail>());

    /** Listens on 127.0.0.1 at port, or at a free port when port is 0. */
    public MailApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** The address to post to, with an API key in its last segment. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH + "local-key";
    }

    public List<Mail> mails() {
        return new ArrayList<>(mails);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "[]");
            return;
        }
        int code = 40;
        String to = null;
        String subject = null;
        String html = "";
        try {
            JsonObject message = new JsonParser()
                    .parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("message");
            JsonArray recipients = message.getAsJsonArray("to");
            if (recipients != null && recipients.size() > 0) {
                JsonElement email = recipients.get(0).getAsJsonObject().get("email");
                to = email == null ? null : email.getAsString();
            }
            if (to == null || !EMAIL.matcher(to).matches()) {
                code += 1;
            }
            subject = message.has("subject") ? message.get("subject").getAsString().trim() : "";
            if (subject.isEmpty()) {
                code += 2;
            }
            if (message.has("html")) {
                html = message.get("html").getAsString();
            }
        } catch (RuntimeException e) {
            code = 40 + 4;
        }
        if (code == 40) {
            code = 23;
            Matcher greeting = GREETING.matcher(html);
            Mail mail = new Mail(to, subject, greeting.find() ? greeting.group() : "", html);
            mails.add(mail);
            System.out.println("Mail API: to " + mail.to + ", subject \"" + mail.subject + "\", "
                    + mail.greeting);
        } else {
            System.out.println("Mail API: refused with code " + code);
        }
        reply(exchange, 200, "[{\"code\":" + code + "}]");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in on the port given as the first argument, or on a free one. */
    public static void main(String[] args) throws IOException {
        MailApiServer server = new MailApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Mail API stand-in at " + server.url());
    }
}
