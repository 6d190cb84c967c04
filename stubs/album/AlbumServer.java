/*
 * Stand-in for the album server at images.example: it serves the pictures in stubs/pictures and a
 * listing of them, computed at each request, on 127.0.0.1 port 80.
 */
package album;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

public class AlbumServer {

    static final String ALBUM = "/android/demo/album/";
    static final File PICTURES = new File("stubs/pictures");

    public static void main(String[] args) throws IOException {
        start();
    }

    public static void start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", AlbumServer::handle);
        server.start();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File[] pictures = PICTURES.listFiles();
        Arrays.sort(pictures);
        byte[] body = null;
        if (path.equals(ALBUM + "api/api-nudity.php")) {
            StringBuilder images = new StringBuilder();
            for (int i = 0; i < pictures.length; i++) {
                images.append(i == 0 ? "" : ",").append("{\"imageSub1ID\":\"").append(i + 1)
                        .append("\",\"Image\":\"").append(pictures[i].getName()).append("\"}");
            }
            body = ("{\"Nudity\":[{\"Cute Sexy Girls\":[{\"Cute Sexy Girls Img\":[" + images + "]}]}]}").getBytes();
        } else {
            for (File picture : pictures) {
                if (path.equals(ALBUM + picture.getName())) {
                    body = Files.readAllBytes(picture.toPath());
                }
            }
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
