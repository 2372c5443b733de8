/*
 * Drives the domino demo through the emulator. One test picks it in the launcher, checks that
 * repaints stop while paused and resume after startApp, and that its opening count carries into a
 * second start. The other points the canvas's connection at a local echo server and runs the
 * game's exchange on the test thread.
 */
package RalmeRex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import ValroMex.Emulator;
import ValroMex.Launch;

public class DominoTest {

    @Test
    public void chosenInTheLauncherItDrawsPausesAndCountsItsOpenings() throws Exception {
        // Clears the record stores so the count starts from nothing and the first opening reads 1.
        Emulator.wipe();
        final Launch launch = Emulator.start();
        // Key 8 moves the launcher from its first entry to the domino one, and 5 opens it.
        Emulator.key(Canvas.KEY_NUM8);
        Emulator.key(Canvas.KEY_NUM5);
        Emulator.waitFor("the domino canvas", 2000, () -> Emulator.current() instanceof GameCanvas);
        GameCanvas gc = (GameCanvas) Emulator.current();
        assertEquals(1, gc.openCount);
        assertDrawing(true);

        launch.pauseApp();
        Thread.sleep(200);
        assertDrawing(false);
        Emulator.dominoGame(launch).startApp();
        assertDrawing(true);

        Emulator.close();
        Emulator.waitFor("the loop to end", 2000, () -> gc.gameExit);
        final Launch again = Emulator.start();
        again.launchDemo(Launch.DEMO_MOVIDOMINO);
        Emulator.waitFor("the domino canvas", 2000, () -> Emulator.current() instanceof GameCanvas);
        // A fresh start still counts the first opening, so the count outlives the MIDlet.
        assertEquals(2, ((GameCanvas) Emulator.current()).openCount);
        Emulator.close();
    }

    static void assertDrawing(boolean drawing) throws Exception {
        int before = Emulator.frames();
        // 300 ms spans several frames of the 60 ms loop, so a game that is drawing repaints at
        // least once.
        Thread.sleep(300);
        assertEquals(drawing, Emulator.frames() > before);
    }

    @Test
    public void connectPostsTheRequestAndKeepsTheReply() throws Exception {
        HttpServer server = Emulator.echoServer();
        try {
            Launch launch = Emulator.start();
            launch.launchDemo(Launch.DEMO_MOVIDOMINO);
            Game game = Emulator.dominoGame(launch);
            GameCanvas gc = game.gc;
            // The thread that launchDemo started has run the exchange once, with no request.
            Emulator.waitFor("the first exchange", 2000, () -> gc.connectFinished);
            gc.connectCreate("http://127.0.0.1:" + server.getAddress().getPort() + "/", "hola".getBytes("US-ASCII"));
            // run performs the pending exchange on this thread, so its fields are settled when it
            // returns.
            game.run();
            assertTrue(gc.connectFinished);
            assertEquals(200, gc.connectStatus);
            assertArrayEquals("ok:hola".getBytes("US-ASCII"), gc.connectResult);

            // Binding port 0 and then closing the socket gives a port nobody listens on, so the
            // post cannot connect.
            ServerSocket closed = new ServerSocket(0);
            int port = closed.getLocalPort();
            closed.close();
            gc.connectCreate("http://127.0.0.1:" + port + "/", new byte[] { 1 });
            game.run();
            assertTrue(gc.connectFinished);
            // A failed exchange still finishes, but it leaves no reply.
            assertNull(gc.connectResult);
            Emulator.close();
        } finally {
            server.stop(0);
        }
    }
}
