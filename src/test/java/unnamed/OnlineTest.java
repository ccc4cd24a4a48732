/*
 * Runs the game's online flow against a GameServer that is started once for the class on port
 * 8080. A game over opens the login form, where registering or logging in uploads a nonzero score
 * and then shows the ranking. The cover's 排行榜 leads to other nodes, their children and the
 * notices. The tests share one started game, its display and one alert log, and the first two wait
 * for the cover before they end.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.List;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 10 to 12 against the stand-in game server on port 8080. */
public class OnlineTest {

    /**
     * These are set once in startTheServerAndTheGame and shared by every test; alerts collects
     * each alert's text from class start on.
     */
    static GameCanvas2 game;
    static Display display;
    static List<String> alerts;

    @BeforeClass
    public static void startTheServerAndTheGame() throws Exception {
        // The data file supplies the nodes, notices and login text; users and scores start empty
        // and are kept only in the server's memory.
        gameserver.GameServer.start(8080, "../stubs/server/gameserver/server.txt");
        game = Phone.start();
        display = Display.getDisplay(GameScreen.midlet);
        alerts = Phone.alerts();
    }

    /** A game over with this score: state 13 opens the login form, with the focus in 用户名 for typing. */
    static LoginScreen gameOver(long score) throws Exception {
        // These three assignments imitate the game's own game over; the game then puts up the
        // login form by itself.
        game.score = score;
        game.mode = -1;
        game.state = 13;
        // Form's private focusItemIndex is read through reflection. The wait lasts until all four
        // items exist and the focus is on item 1, the name field that fill writes first.
        java.lang.reflect.Field focus = Form.class.getDeclaredField("focusItemIndex");
        focus.setAccessible(true);
        Phone.waitFor(() -> display.getCurrent() instanceof LoginScreen && ((Form) display.getCurrent()).size() == 4
                && focus.getInt(display.getCurrent()) == 1);
        return (LoginScreen) display.getCurrent();
    }

    static void fill(LoginScreen form, String name, String password) {
        ((TextField) form.get(1)).setString(name);
        ((TextField) form.get(2)).setString(password);
        ((TextField) form.get(3)).setString("13800000000");
    }

    /** Gives the form on screen one of its commands and waits until it has been handled. */
    static void answer(String command) throws Exception {
        // The command is placed in pendingCommand instead of being pressed, and the form sets it
        // back to null once handled. cancel and ok are shared BaseForm statics; any other command
        // is read by its field name from the form's class.
        BaseForm form = (BaseForm) display.getCurrent();
        form.pendingCommand = command.equals("cancelCommand") ? BaseForm.cancelCommand
                : command.equals("okCommand") ? BaseForm.okCommand : Phone.command(form.getClass(), command);
        Phone.waitFor(() -> form.pendingCommand == null);
    }

    static String text(Form form) {
        // Flattens a form so it can be asserted on. A StringItem labelled 本人积分 with text 700 gives
        // "本人积分:700\n", each ChoiceGroup entry gets a line of its own, and other items are
        // skipped.
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < form.size(); i++)
            if (form.get(i) instanceof StringItem)
                all.append(form.get(i).getLabel()).append(':').append(((StringItem) form.get(i)).getText()).append('\n');
            else if (form.get(i) instanceof ChoiceGroup)
                for (int j = 0; j < ((ChoiceGroup) form.get(i)).size(); j++)
                    all.append(((ChoiceGroup) form.get(i)).getString(j)).append('\n');
        return all.toString();
    }

    @Test
    public void registerAndLoginThenTheScoreIsUploadedAndRanked() throws Exception {
        // Registering ann with a score of 700 must upload it and show her rank, and the first
        // record of net.UserEntry must then begin with her name, written as UTF.
        fill(gameOver(700), "ann", "pw");
        answer("registerCommand");
        Phone.waitFor(() -> display.getCurrent() instanceof RankingForm && text((Form) display.getCurrent()).contains("本人名次:"));
        assertTrue(text((Form) display.getCurrent()).contains("本人积分:700\n"));
        RecordStore rs = RecordStore.openRecordStore("net.UserEntry", false);
        assertEquals("ann", new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readUTF());
        rs.closeRecordStore();
        answer("cancelCommand");
        Phone.waitFor(() -> display.getCurrent() == game && game.state == 8);

        // On a second game over the name field is already filled. A wrong password leaves the form
        // on screen with a 登入失败 alert and state still 13.
        LoginScreen form = gameOver(0); // a score of 0 is not sent
        assertEquals("ann", ((TextField) form.get(1)).getString()); // remembered
        fill(form, "ann", "wrong");
        answer("loginCommand");
        Phone.waitFor(() -> alerts.contains("登入失败") && display.getCurrent() == form);
        assertEquals(13, game.state);
        fill(form, "ann", "pw");
        String printed = Phone.printed(() -> {
            answer("loginCommand");
            Phone.waitFor(() -> display.getCurrent() instanceof RankingForm);
        });
        assertTrue(alerts.contains("欢迎回来！"));
        // The server prints each request path, so no addscore.do in the captured output shows that
        // no upload was made.
        assertFalse(printed.contains("addscore.do"));
        answer("cancelCommand");
        Phone.waitFor(() -> display.getCurrent() == game && game.state == 8);
    }

    @Test
    public void theBoardListsTheLadderBestFirst() throws Exception {
        // bob at 300 and cat at 900 are registered through two game overs, so the ladder holds
        // them in a known order.
        for (String name : new String[] {"bob", "cat"}) {
            fill(gameOver(name.equals("bob") ? 300 : 900), name, "pw");
            answer("registerCommand");
            Phone.waitFor(() -> display.getCurrent() instanceof RankingForm);
            answer("cancelCommand");
            Phone.waitFor(() -> display.getCurrent() == game && game.state == 8);
        }
        // Built straight from the endpoint with -1 as its last argument, the board must show no 本人
        // lines and list cat 900 above bob 300.
        RankingForm form = new RankingForm(GameScreen.midlet.endpointFor(""), 3, -1);
        String board = text(form);
        assertTrue(board, board.indexOf("cat 900") < board.indexOf("bob 300"));
        assertFalse(board.contains("本人"));
        form.releaseScreen(true);
    }

    /** From the cover after a game left by 回主菜单, with the game running its own frames. */
    @Test
    public void theBoardLeadsToOtherNodesTheirChildrenAndTheNotices() throws Exception {
        // Here the game runs its own frame loop again on a new thread after the reset, instead of
        // being stepped by Phone.frames; the 100 ms sleep matches Phone.stepping.
        game.stopGame();
        Thread.sleep(100);
        game.resetGame();
        game.state = 8;
        game.mode = 2;
        game.selectedIndex = 4;
        game.thread = new Thread(game);
        game.thread.start();
        Phone.key(-5); // 排行榜
        Phone.waitFor(() -> game.popup != null && display.getCurrent() == game.popup);
        RankingForm board = game.popup;

        // otherCommand lists the top nodes, okCommand opens the first one, and categoryCommand
        // lists its children.
        answer("otherCommand");
        assertEquals("动作游戏...\n益智游戏...\n", text(board));
        answer("okCommand"); // the first node
        answer("categoryCommand");
        assertEquals("飞刀\n格斗\n", text(board));

        // The notice list begins with a StringItem whose label and text are both empty, which
        // gives the leading ":". After it come the titles, newest first as the server sends them;
        // ok shows the first notice's title and text.
        answer("noticeCommand");
        NoticeForm notices = (NoticeForm) display.getCurrent();
        assertEquals(":\n比赛说明\n服务器开通\n", text(notices));
        answer("okCommand");
        assertTrue(text(notices).startsWith("比赛说明:每周积分最高的玩家将在排行榜上展示。\n"));
        answer("cancelCommand");
        Phone.waitFor(() -> display.getCurrent() == game && game.mode == 2);
    }
}
