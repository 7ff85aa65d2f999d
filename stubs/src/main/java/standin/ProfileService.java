/* Stand-in for the public Minecraft profile lookup by name, a sign-in service that is not
   rebuilt (stubs/, see README.md): an HTTP server on 127.0.0.1 answering GET <base>/<name> with
   {"id":"<32 hex digits>","name":"<name>"} for a name of 3 to 16 letters, digits and underscores,
   the id derived from the name, and 204 with no body for any other name. */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.sun.net.httpserver.HttpServer;

public final class ProfileService {
    private static String base;

    private ProfileService() {
    }

    /** Starts the service once, on a free port, and gives the address that names are appended to. */
    public static synchronized String start() throws IOException {
        if (base == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/users/profiles/minecraft/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String name = path.substring(path.lastIndexOf('/') + 1);
                if (!name.matches("[A-Za-z0-9_]{3,16}")) {
                    exchange.sendResponseHeaders(204, -1);
                    exchange.close();
                    return;
                }
                String id = UUID.nameUUIDFromBytes(("Profile:" + name).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
                byte[] body = ("{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/users/profiles/minecraft/";
        }
        return base;
    }
}
