/* Stand-in for the face-detection server (not to be had here): users.csv beside it lists CPF,token,telephone. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class FaceDetectionServer {
    private final Map<String, String[]> users = new HashMap<>();
    /** The fields of each upload kept, the file's with its content. */
    public final List<Map<String, String>> uploads = new Vector<>();
    private final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

    public FaceDetectionServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/server/users.csv"))) {
            users.put(line.split(",")[0], line.split(","));
        }
        http.createContext("/face_detection/", this::answer);
        http.start();
    }

    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        //a char a byte, so that files stay whole
        String body = new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = new HashMap<>();
        int status = 200;
        String answer = "";
        if (path.endsWith("/admission/")) {
            fields = form(body);
            String[] user = users.get(fields.get("iduser"));
            boolean success = user != null && user[1].equals(fields.get("token"));
            answer = success ? "{\"success\": true, \"telephone\": \"" + user[2] + "\"}" : "{\"success\": false}";
        } else if (path.endsWith("/detect/")) {
            String boundary = exchange.getRequestHeaders().getFirst("Content-Type").split("boundary=")[1];
            for (String part : body.split("\r\n--" + boundary)) {
                int name = part.indexOf("name=\"") + 6;
                int content = part.indexOf("\r\n\r\n") + 4;
                if (name > 5 && content > 3) {
                    fields.put(part.substring(name, part.indexOf('"', name)), part.substring(content));
                }
            }
            if (users.containsKey(fields.get("iduser"))) {
                uploads.add(fields);
            } else {
                status = 403;
            }
        } else if (path.endsWith("/history/")) {
            String iduser = form(exchange.getRequestURI().getRawQuery()).get("iduser");
            for (Map<String, String> upload : uploads) {
                answer += upload.get("iduser").equals(iduser) ? "<li>" + upload.get("datetime") + ", unido: " + upload.get("joined") : "";
            }
            answer = "<meta charset=\"utf-8\"><h1>Histórico</h1>" + (answer.isEmpty() ? "Nenhum vídeo enviado." : "<ul>" + answer + "</ul>");
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : String.valueOf(text).split("&")) {
            String[] field = pair.split("=", 2);
            fields.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
        }
        return fields;
    }
}
