/*
 * Starts the game from a copy of its JAD with Nokia set to 0. It checks that a ranking request
 * goes to port 80 and carries the server's address, localhost:8080, in X-Online-Host, and that
 * with no server an alert appears and the cover menu returns.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Job 13 and the error path: with Nokia other than 1 every request goes to the proxy on port 80. */
public class RouteTest {

    static List<String> alerts;

    @BeforeClass
    public static void startThroughAProxy() throws Exception {
        String jad = new String(Files.readAllBytes(Paths.get("TanYY.jad")), "UTF-8");
        // route.jad is written to the working directory. Phone.start launches only once per JVM,
        // so this JAD is used only if this class starts the game first.
        Files.write(Paths.get("route.jad"), jad.replace("Nokia: 1", "Nokia: 0").getBytes("UTF-8"));
        Phone.start("route.jad");
        alerts = Phone.alerts();
    }

    @Test
    public void requestsGoToTheProxyWithTheRealHostInAHeader() throws Exception {
        // A GameServer on port 80 acts as the proxy: the game prints the request to localhost:80,
        // and the server prints the X-Online-Host it received.
        HttpServer proxy = gameserver.GameServer.start(80, "../stubs/server/gameserver/server.txt");
        try {
            String printed = Phone.printed(() -> new RankingForm(GameScreen.midlet.endpointFor(""), 3, -1));
            assertTrue(printed, printed.contains("net.PullHttp.request localhost:80 http://localhost:80/getladder.do"));
            assertTrue(printed, printed.contains("request /getladder.do X-Online-Host: localhost:8080"));
        } finally {
            proxy.stop(0);
        }
    }

    @Test
    public void withNoServerTheFormSaysSoAndTheFlowEnds() throws Exception {
        GameCanvas2 game = Phone.start();
        game.selectedIndex = 4;
        // With nothing listening, 排行榜 fails with 无法连接服务器！, the popup is dropped and the cover menu
        // comes back.
        Phone.key(-5); // 排行榜
        Phone.waitFor(() -> alerts.contains("无法连接服务器！"));
        Phone.waitFor(() -> game.mode == 2 && game.popup == null);
    }
}
