package stubserver;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;

public class StubServerTest {

    @Test
    public void startsAndAnswersOnTheCodesHosts() throws Exception {
        StubServer.ensureStarted();
        String server = System.getProperty("xiashu.server");
        try (InputStream in = new URL(server + "/get.bookapp.example/api/get?action=help&page=1").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("token error"));
        }
        try (InputStream in = new URL(server + "/get.bookapp.example/down/1/1.txt").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("第一章"));
        }
    }
}
