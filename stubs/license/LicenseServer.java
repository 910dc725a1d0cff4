// Stand-in for the licence server that the JAD's Root names: it prints each request line and answers
// every request with 0, so it always refuses. Start: java -cp target/classes license.LicenseServer PORT
package license;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;

public class LicenseServer implements HttpHandler {

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", new LicenseServer());
        server.start();
    }

    public void handle(HttpExchange exchange) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        exchange.sendResponseHeaders(200, 1);
        exchange.getResponseBody().write('0');
        exchange.close();
    }
}
