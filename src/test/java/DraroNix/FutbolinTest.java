/*
 * End-to-end tests of the table-football game, run inside the emulator by sending key codes and
 * polling the game canvas's public fields until a condition holds. open starts the MIDlet, picks
 * the launcher's highlighted entry and waits for the first popup. The other helpers build on it:
 * answer, mainMenu, select, newMatch and playUntilGoals. launch and gc are replaced on every open,
 * and the polling lambdas read gc through this, so after a reopen they see the new canvas. Tests
 * that call open(false) rely on the record stores left by the earlier start in the same test.
 */
package DraroNix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.microemu.app.ui.Message;

import com.sun.net.httpserver.HttpServer;

import ValroMex.Emulator;
import ValroMex.Launch;

/**
 * The table-football game's jobs, each run from the launcher's first entry as a new user does,
 * with the emulator's keys: UP -1, DOWN -2, LEFT -3, RIGHT -4, FIRE -5, left softkey -6, right
 * softkey -7.
 */
public class FutbolinTest {

    /**
     * answer maps yes to SOFT_LEFT and no to SOFT_RIGHT. SOFT_RIGHT is also the key the tests
     * press to leave a menu, the help text or a popup.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /**
     * Static, so it collects every emulator message across all tests in the class; a test reads
     * only the last entry, after the MIDlet has ended.
     */
    static final List<String> messages = new ArrayList<String>();

    static {
        // Registered once, when the class loads; only the text is kept and the level, title and
        // throwable are dropped.
        Message.addListener((level, title, text, throwable) -> messages.add(text));
    }

    Launch launch;
    GameCanvas gc;

    /** Starts the MIDlet, chooses the football game and waits for its "play with sound?" question. */
    void open(boolean newHandset) throws Exception {
        // Wiping clears what the previous start stored, so the game runs as on a new handset;
        // open(false) keeps those stores so preferences and saved progress can be checked.
        if (newHandset) {
            Emulator.wipe();
        }
        launch = Emulator.start();
        // The launcher's selection starts at position 0, so FIRE opens the first demo in its list,
        // the football game.
        Emulator.key(FIRE);
        Emulator.waitFor("the game's canvas", 3000, () -> Emulator.current() instanceof GameCanvas);
        gc = (GameCanvas) Emulator.current();
        // The allowance covers the splash and the loading; in GAME_MENU_START, the popup is the
        // sound question.
        Emulator.waitFor("the sound question", 30000,
                () -> gc.gameStatus == GameCanvas.GAME_MENU_START && gc.biosStatus == GameCanvas.BIOS_POPUP);
    }

    /** A new handset: the game opened, sound declined, the main menu on screen. */
    void newHandsetToMainMenu() throws Exception {
        open(true);
        answer(false);
        mainMenu();
    }

    void answer(boolean yes) throws Exception {
        Emulator.key(yes ? SOFT_LEFT : SOFT_RIGHT);
    }

    void mainMenu() throws Exception {
        // select reads formListDat and formListPos, so this waits for the form to be running as
        // well as for the main menu type and the BIOS_MENU state.
        Emulator.waitFor("the main menu", 10000,
                () -> gc.menuType == GameCanvas.MENU_MAIN && gc.biosStatus == GameCanvas.BIOS_MENU && gc.formRunning);
    }

    /** Moves the menu's selection to the entry with that action and selects it. */
    void select(int action) throws Exception {
        // Polled: every poll that finds the wrong entry selected sends one LEFT or RIGHT, so the
        // selection moves one step per poll. Example: selection at 1, wanted action at entry 3:
        // RIGHT, RIGHT, then the third poll matches.
        Emulator.waitFor("menu entry " + action, 10000, () -> {
            if (gc.formListDat[gc.formListPos][1] == action) {
                return true;
            }
            // If the action is absent, target stays one past the selection and RIGHT is sent. If
            // it appears more than once, the last match wins.
            int target = gc.formListPos + 1;    // a menu reopened by going back keeps its entry
            for (int i = 0; i < gc.formListStr.length; i++) {
                if (gc.formListDat[i][1] == action) {
                    target = i;
                }
            }
            // target can never equal formListPos here, because that entry's action was just found
            // not to match.
            Emulator.key(target < gc.formListPos ? LEFT : RIGHT);
            return false;
        });
        // Sent only after the predicate returned true, so it selects the matching entry.
        Emulator.key(FIRE);
    }

    void waitStatus(int status, long millis) throws Exception {
        Emulator.waitFor("game status " + status, millis, () -> gc.gameStatus == status);
    }

    void popup() throws Exception {
        // popupRunning is checked too, so that the answer that follows goes to a popup that is
        // already active.
        Emulator.waitFor("a popup", 30000, () -> gc.biosStatus == GameCanvas.BIOS_POPUP && gc.popupRunning);
    }

    /** From the main menu: play demo, new game, the tutorial skipped, then the match. */
    void newMatch() throws Exception {
        select(GameCanvas.MENU_ACTION_NEW_GAME);
        // On the new-game menu, this entry starts the match; when the game has progress, it asks
        // first (see pauseMenuInAMatch).
        select(GameCanvas.MENU_ACTION_MENU_EXIT2);
        // With gameWithHelp at 1, the tutorial comes first. SOFT_RIGHT at its first message brings
        // up a popup, and the yes answer leaves the tutorial.
        if (gc.gameWithHelp == 1) {
            Emulator.waitFor("the tutorial", 20000,
                    () -> gc.gameStatus == GameCanvas.GAME_TUTORIAL_TICK && gc.tutMsg == 1);
            Emulator.key(SOFT_RIGHT);
            popup();
            answer(true);
        }
        // A match passes through the insert-coin state before play, so both are awaited in that
        // order.
        waitStatus(GameCanvas.GAME_INSERTCOIN_TICK, 20000);
        waitStatus(GameCanvas.GAME_PLAY_TICK, 20000);
    }

    /**
     * Plays the match, stopping the ball and kicking it forward, until the goals reach n. (The CPU
     * plays at random: three goals take one to three minutes.)
     */
    void playUntilGoals(int n) throws Exception {
        // Ten minutes at most; each poll kicks once and pushes right twice. goalsA and goalsB are
        // static on GameCanvas and counted for both sides together.
        Emulator.waitFor(n + " goals", 600000, () -> {
            Emulator.key(FIRE);
            Emulator.key(RIGHT);
            Emulator.key(RIGHT);
            return GameCanvas.goalsA + GameCanvas.goalsB >= n;
        });
    }

    void ended() throws Exception {
        Emulator.waitFor("the MIDlet to end", 10000, () -> !(Emulator.current() instanceof GameCanvas));
    }

    @Test
    public void startShowsSplashLoadingAndAsksForSound() throws Exception {
        Emulator.wipe();
        launch = Emulator.start();
        Emulator.key(FIRE);
        // The splash is recognised by one pixel's colour, with the alpha byte masked off; the
        // screen may still be null before the first frame.
        Emulator.waitFor("the splash", 10000, () -> Emulator.screen() != null
                && (Emulator.screen().getRGB(88, 110) & 0xFFFFFF) == 0x404040);
        Emulator.waitFor("the sound question", 30000, () -> {
            gc = (GameCanvas) Emulator.current();
            return gc.gameStatus == GameCanvas.GAME_MENU_START && gc.biosStatus == GameCanvas.BIOS_POPUP;
        });
        // By the time the question appears, the loading bar has reached its total.
        assertEquals(gc.loadingProgBarTotal, gc.loadingProgBarState);
        assertTrue(gc.gameText[29][0].startsWith(gc.popupTextStr[0]));
        answer(false);
        mainMenu();
        assertFalse(gc.gameSound);
        Emulator.close();

        // Second start on the same handset: the question is asked again, and this time yes turns
        // sound on.
        open(false);
        answer(true);
        mainMenu();
        assertTrue(gc.gameSound);
        Emulator.close();
    }

    @Test
    public void mainMenuEntries() throws Exception {
        newHandsetToMainMenu();
        select(GameCanvas.MENU_ACTION_NEW_GAME);
        Emulator.waitFor("the game menu", 5000, () -> gc.menuType == GameCanvas.MENU_NEW_GAME);
        Emulator.key(SOFT_RIGHT);
        mainMenu();
        select(GameCanvas.MENU_ACTION_HI_SCORES);
        popup();
        assertEquals(GameCanvas.POPUP_RANKING, gc.popupType);
        Emulator.key(SOFT_RIGHT);
        mainMenu();
        select(GameCanvas.MENU_ACTION_OPTIONS);
        Emulator.waitFor("the options", 5000, () -> gc.menuType == GameCanvas.MENU_OPTIONS);
        Emulator.key(SOFT_RIGHT);
        mainMenu();
        // Visiting the game menu, the ranking and the options leaves this cache field at 1.
        assertEquals(1, gc.cacheFichasVisibles);
        select(GameCanvas.MENU_ACTION_MORE_GAMES);
        popup();
        answer(true);
        ended();
        // Answering yes to this entry's popup ends the MIDlet. The buy entry below ends it without
        // a popup, and each is told apart by the last message's ending.
        assertTrue(messages.get(messages.size() - 1).endsWith("promid=36"));

        open(false);
        answer(false);
        mainMenu();
        select(GameCanvas.MENU_ACTION_BUY_GAME);
        ended();
        assertTrue(messages.get(messages.size() - 1).endsWith("promid=35"));
    }

    @Test
    public void matchAgainstTheCpuUpToTheDemosEnd() throws Exception {
        newHandsetToMainMenu();
        newMatch();
        // Waits for the kick-off sequence to finish before pressing keys that should reach play.
        Emulator.waitFor("the kick-off", 20000, () -> !gc.goalSequence);
        Emulator.waitFor("the ball held or kicked", 30000, () -> {
            Emulator.key(FIRE);
            Emulator.key(RIGHT);
            // Either a kick in progress for the human side or mode2 shows that input reached the
            // ball.
            return gc.kicking[0] > 0 || gc.mode2;
        });
        playUntilGoals(1);
        // On the first goal, the banner string is text 33 and the goal sequence runs.
        assertEquals(gc.gameText[33][0], gc.strGoal);
        assertTrue(gc.goalSequence);
        playUntilGoals(3);
        popup();
        // After three goals, a popup opens with playExit at 10; declining returns to the main
        // menu.
        assertEquals(10, gc.playExit);
        answer(false);
        mainMenu();
        Emulator.close();
    }

    @Test
    public void tutorialOnlyAndNameEntry() throws Exception {
        newHandsetToMainMenu();
        select(GameCanvas.MENU_ACTION_NEW_GAME);
        select(GameCanvas.MENU_ACTION_ONLY_TUTORIAL);
        int[] keys = { RIGHT, LEFT, UP, DOWN, FIRE, RIGHT };
        for (int i = 0; i < keys.length; i++) {
            int step = i + 1;
            // Each key is sent only once the tutorial shows the message for its step, so a key is
            // never sent ahead of its step.
            Emulator.waitFor("tutorial step " + step, 20000, () -> gc.tutMsg == step);
            Emulator.key(keys[i]);
        }
        Emulator.waitFor("free play", 20000, () -> gc.tutMsg == 7);
        popup();
        assertEquals(gc.gameText[44][0], gc.popupTitleStr);
        answer(false);
        mainMenu();

        select(GameCanvas.MENU_ACTION_NEW_GAME);
        select(GameCanvas.MENU_ACTION_INPUT_NAME);
        Emulator.waitFor("the name editor", 5000, () -> gc.menuType == GameCanvas.MENU_INPUT_NAME);
        // With the delete button chosen, one FIRE per character empties the current name.
        Emulator.key(LEFT);                 // the delete button
        for (int i = gc.formEditStr.length(); i > 0; i--) {
            Emulator.key(FIRE);
        }
        Emulator.key(DOWN);                 // row 0, column 1: B
        Emulator.key(FIRE);
        Emulator.key(RIGHT);                // C
        Emulator.key(FIRE);
        // UP moves from the letter grid to the buttons; RIGHT then reaches accept.
        Emulator.key(UP);                   // the buttons, then accept
        Emulator.key(RIGHT);
        Emulator.key(FIRE);
        Emulator.waitFor("the name kept", 5000, () -> gc.nameRecorded == 1);
        assertEquals(gc.convMay2Min("BC"), gc.gamePlayerNames[0]);
        Emulator.close();
    }

    @Test
    public void pauseMenuInAMatch() throws Exception {
        newHandsetToMainMenu();
        newMatch();
        Emulator.key(SOFT_RIGHT);
        Emulator.waitFor("the pause menu", 5000,
                () -> gc.menuType == GameCanvas.MENU_INGAME && gc.biosStatus == GameCanvas.BIOS_MENU);
        select(GameCanvas.MENU_ACTION_BACK_TO_GAME);
        Emulator.waitFor("play again", 5000, () -> gc.biosStatus == GameCanvas.BIOS_GAME);

        Emulator.key(SOFT_RIGHT);
        Emulator.waitFor("the pause menu", 5000,
                () -> gc.menuType == GameCanvas.MENU_INGAME && gc.biosStatus == GameCanvas.BIOS_MENU);
        // Sound was declined at the start, so one toggle turns it on; vibration starts on, so its
        // toggle turns it off.
        select(GameCanvas.MENU_ACTION_SOUND_CHG);
        assertTrue(gc.gameSound);
        select(GameCanvas.MENU_ACTION_VIBRA_CHG);
        assertFalse(gc.gameVibra);
        select(GameCanvas.MENU_ACTION_HELP);
        Emulator.waitFor("the help", 5000, () -> gc.menuType == GameCanvas.MENU_SHOW_TEXT);
        // The help shown from the pause menu is text 46, the same one the options menu shows.
        assertEquals(46, gc.menuShowTextBodyId);
        Emulator.key(SOFT_RIGHT);
        Emulator.waitFor("the pause menu", 5000, () -> gc.menuType == GameCanvas.MENU_INGAME);
        select(GameCanvas.MENU_ACTION_RESTART);
        popup();
        // Restart asks with text 35; yes goes back to the main menu, not into a new match.
        assertTrue(gc.gameText[35][0].startsWith(gc.popupTextStr[0]));
        answer(true);
        mainMenu();

        newMatch();
        playUntilGoals(1);
        Emulator.waitFor("play after the goal", 20000, () -> {
            Emulator.key(RIGHT);            // the kick-off, after a goal of the CPU
            return !gc.goalSequence;
        });
        Emulator.key(SOFT_RIGHT);
        Emulator.waitFor("the pause menu", 5000,
                () -> gc.menuType == GameCanvas.MENU_INGAME && gc.biosStatus == GameCanvas.BIOS_MENU);
        select(GameCanvas.MENU_ACTION_EXIT_GAME);
        popup();
        // The first popup offers to save before exiting; the second is the download offer.
        answer(true);                       // save and exit
        popup();
        answer(false);                      // no download
        ended();

        open(false);
        // The one goal was saved on exit, so the next start reads it back.
        assertEquals(1, gc.recGoalsA + gc.recGoalsB);
        answer(false);
        mainMenu();
        select(GameCanvas.MENU_ACTION_NEW_GAME);
        select(GameCanvas.MENU_ACTION_MENU_EXIT2);
        popup();                            // there is progress to lose
        // Starting a new game with saved progress asks with text 14; yes discards it, and the
        // goals read 0 again.
        assertTrue(gc.gameText[14][0].startsWith(gc.popupTextStr[0]));
        answer(true);
        waitStatus(GameCanvas.GAME_INSERTCOIN_TICK, 20000);
        assertEquals(0, gc.recGoalsA + gc.recGoalsB);
        Emulator.close();
    }

    @Test
    public void optionsMenu() throws Exception {
        newHandsetToMainMenu();
        select(GameCanvas.MENU_ACTION_OPTIONS);
        Emulator.waitFor("the options", 5000, () -> gc.menuType == GameCanvas.MENU_OPTIONS);
        select(GameCanvas.MENU_ACTION_SOUND_CHG);
        assertTrue(gc.gameSound);
        select(GameCanvas.MENU_ACTION_VIBRA_CHG);
        assertFalse(gc.gameVibra);
        select(GameCanvas.MENU_ACTION_CHANGEFORMATION);
        // The formation starts at 0 here. Selecting the entry moves it to 1, and a further FIRE
        // moves it to 2, the value the entry's third column also shows.
        assertEquals(1, gc.futbolinFormation);
        Emulator.key(FIRE);
        assertEquals(2, gc.futbolinFormation);
        assertEquals(2, gc.formListDat[gc.formListPos][2]);
        select(GameCanvas.MENU_ACTION_HELP);
        Emulator.waitFor("the help", 5000,
                () -> gc.menuType == GameCanvas.MENU_SHOW_TEXT && gc.menuShowTextBodyId == 46);
        Emulator.key(SOFT_RIGHT);
        Emulator.waitFor("the options", 5000, () -> gc.menuType == GameCanvas.MENU_OPTIONS);
        select(GameCanvas.MENU_ACTION_SHOW_ABOUT);
        Emulator.waitFor("the about text", 5000,
                () -> gc.menuType == GameCanvas.MENU_SHOW_TEXT && gc.menuShowTextBodyId == 18);
        // The about screen lists at least as many lines as text 18 holds.
        assertTrue(gc.formListStr.length >= gc.gameText[18].length);
        Emulator.close();
    }

    @Test
    public void exitSavesPreferencesAndTheNextStartReadsThem() throws Exception {
        newHandsetToMainMenu();
        select(GameCanvas.MENU_ACTION_OPTIONS);
        Emulator.waitFor("the options", 5000, () -> gc.menuType == GameCanvas.MENU_OPTIONS);
        select(GameCanvas.MENU_ACTION_VIBRA_CHG);
        select(GameCanvas.MENU_ACTION_CHANGEFORMATION);
        Emulator.key(SOFT_RIGHT);
        mainMenu();
        String[] nicks = gc.scoreNick.clone();
        select(GameCanvas.MENU_ACTION_EXIT_GAME);
        popup();
        answer(true);
        popup();
        answer(false);
        // Waits for status 36 before the MIDlet ends, so the exit path is seen passing through it.
        Emulator.waitFor("the fade-out", 5000, () -> gc.gameStatus == 36);
        ended();
        assertTrue(gc.gameExit);

        open(false);
        assertFalse(gc.gameSound);
        assertFalse(gc.gameVibra);
        // One formation step was taken before exiting, and it is stored; the name is still the
        // default one, text 26.
        assertEquals(1, gc.futbolinFormation);
        assertEquals(gc.gameText[26][0], gc.gamePlayerNames[0]);
        assertArrayEquals(nicks, gc.scoreNick);
        Emulator.close();
    }

    @Test
    public void connectPostsAndKeepsTheReply() throws Exception {
        HttpServer server = Emulator.echoServer();
        try {
            launch = Emulator.start();
            // Launched directly, not through the launcher's keys. The connect fields are static on
            // Game, so the test reads them from the class.
            launch.launchDemo(Launch.DEMO_MOVIFUTBOLIN);
            Game game = Emulator.futbolinGame(launch);
            // The thread that launchDemo started has run the exchange once, with no request.
            Emulator.waitFor("the first exchange", 5000, () -> Game.connectFinished);
            game.connectCreate("http://127.0.0.1:" + server.getAddress().getPort() + "/", "hola".getBytes("US-ASCII"));
            // run() is called on this thread, so the exchange has finished when it returns; the
            // echo server answers "ok:" followed by the body.
            game.run();
            assertTrue(Game.connectFinished);
            assertArrayEquals("ok:hola".getBytes("US-ASCII"), Game.connectResult);

            // The port comes from a socket that has already been closed, so the connection fails:
            // the exchange finishes with no result, and the request count stays above 0.
            ServerSocket closed = new ServerSocket(0);
            int port = closed.getLocalPort();
            closed.close();
            game.connectCreate("http://127.0.0.1:" + port + "/", new byte[] { 1 });
            assertFalse(Game.connectFinished);
            game.run();
            assertTrue(Game.connectFinished);
            assertNull(Game.connectResult);
            assertNotEquals(0, Game.connectNetRequestCount);

            // A request that fails after a newer one was created leaves the newer one running.
            CountDownLatch arrived = new CountDownLatch(1), newer = new CountDownLatch(1);
            HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            failing.createContext("/", exchange -> {
                arrived.countDown();
                try {
                    newer.await();
                } catch (InterruptedException e) {
                }
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            failing.start();
            game.connectCreate("http://127.0.0.1:" + failing.getAddress().getPort() + "/", new byte[] { 2 });
            Thread stale = new Thread(game);
            stale.start();
            assertTrue(arrived.await(5, TimeUnit.SECONDS));
            // Creating the newer request raises the request count, so the stale run's failure must
            // not clear connectRunning or set connectFinished.
            game.connectCreate("http://127.0.0.1:" + server.getAddress().getPort() + "/", new byte[] { 3 });
            newer.countDown();
            stale.join(5000);
            failing.stop(0);
            assertTrue(Game.connectRunning);
            assertFalse(Game.connectFinished);
            Emulator.close();
        } finally {
            server.stop(0);
        }
    }
}
