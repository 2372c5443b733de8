/*
 * Checks the launcher menu: each of its three entries hands control to its demo and creates that
 * demo's game, and closing the launcher while it waits in the menu ends its loop with no demo
 * chosen.
 */
package ValroMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LaunchTest {

    @Test
    public void eachEntryHandsOverToItsDemo() throws Exception {
        // One key per entry, paired by index with ids and with the game array below; 0 means the
        // first entry needs no move.
        int[] moves = { 0, Canvas.KEY_NUM8, Canvas.KEY_NUM2 };
        int[] ids = { Launch.DEMO_MOVIFUTBOLIN, Launch.DEMO_MOVIDOMINO, Launch.DEMO_INGENIO };
        for (int i = 0; i < ids.length; i++) {
            final Launch launch = Emulator.start();
            assertSame(launch.canvas, Emulator.current());
            if (moves[i] != 0) {
                Emulator.key(moves[i]);  // 2 from the first entry wraps to the last
            }
            Emulator.key(Canvas.KEY_NUM5);
            Emulator.waitFor("demo " + ids[i], 2000, () -> launch.demoLaunch != 0);
            assertEquals(ids[i], launch.demoLaunch);
            assertNotNull(new Object[] { launch.futbolinGame, launch.dominoGame, launch.ingenioGame }[i]);
            // Handing over to a demo ends the launcher's loop even while the MIDlet still runs.
            Emulator.waitFor("the launcher's loop to end", 2000, () -> !loopRuns());
            Emulator.close();
        }
    }

    @Test
    public void destroyWithNoDemoEndsTheLauncherLoop() throws Exception {
        Launch launch = Emulator.start();
        // biosWaitDeep is 1 while the menu waits for a key; closing there must bring it back to 0.
        Emulator.waitFor("the menu's wait", 2000, () -> launch.canvas.biosWaitDeep == 1);
        Emulator.close();
        Emulator.waitFor("the launcher's loop to end", 2000, () -> !loopRuns());
        assertEquals(0, launch.demoLaunch);
        assertEquals(0, launch.canvas.biosWaitDeep);
    }

    /** Whether a thread still runs the launcher canvas's loop. */
    static boolean loopRuns() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // The class name must match exactly, so the domino package's own GameCanvas.run
                // does not count.
                if (frame.getClassName().equals("ValroMex.GameCanvas") && frame.getMethodName().equals("run")) {
                    return true;
                }
            }
        }
        return false;
    }
}
