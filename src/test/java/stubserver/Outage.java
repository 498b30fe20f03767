package stubserver;

import com.sun.net.httpserver.HttpHandler;

/** For tests: one host of the stand-in server answers 503 (the server down) while something runs. */
public final class Outage {
    private Outage() {
    }

    public static void of(String host, Runnable during) {
        HttpHandler normal = StubServer.HOSTS.get(host);
        StubServer.HOSTS.put(host, ex -> StubServer.send(ex, 503, "text/plain", new byte[0]));
        try {
            during.run();
        } finally {
            StubServer.HOSTS.put(host, normal);
        }
    }
}
