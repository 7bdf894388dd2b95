// Stand-in for the host's web API server: the JDK's HTTP server on 127.0.0.1. A request to
// /<handler class>?<query> with a JSON body (none is {}) runs that BaseAxiosApi handler's process
// as the signed-in user and answers its JSON; an unknown handler is 404, a failure 500 with
// {"error":"..."}.
package ingen.oasis.interapp.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import ingen.oasis.interapp.web.URLMaker;

import istad.chs.UserContext;
import istad.chs.UserLogin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class APIServer {
    public static HttpServer serve(int nPort) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", nPort), 0);
        server.createContext("/", APIServer::handle);
        server.start();
        URLMaker.setBaseURL("http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    static void handle(HttpExchange ex) throws IOException {
        int nStatus = 200;
        JObject response = new JObject();
        try {
            BaseAxiosApi api;
            try {
                api = (BaseAxiosApi) Class.forName(ex.getRequestURI().getPath().substring(1))
                    .getConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                nStatus = 404;
                throw e;
            }
            String strBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JObject request = strBody.isBlank() ? new JObject() : JObject.parse(strBody);
            UserContext context = UserLogin.getContext();
            synchronized (context) {
                response = api.process(new APIContext(ex.getRequestURI().getRawQuery(), context),
                    new IMonitor() { }, response, request, new MimeMessage());
                context.commit();
            }
        } catch (Exception e) {
            nStatus = nStatus == 200 ? 500 : nStatus;
            response = new JObject();
            response.set("error", String.valueOf(e));
        }
        byte[] b = String.valueOf(response).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(nStatus, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
