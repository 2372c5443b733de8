package DraroNix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.zip.CRC32;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import ValroMex.Emulator;
import ValroMex.Launch;

/**
 * The rules the football game's jobs rest on, on a canvas of the game's own that is on screen (so
 * that its synchronous renders return) and set up as run() does, but whose loop is not running.
 */
public class FutbolinRulesTest {

    static Launch launch;
    static GameCanvas gc;

    @BeforeClass
    public static void canvasOnScreen() throws Exception {
        // Empties the record stores, so the tests start from a new handset's state.
        Emulator.wipe();
        launch = Emulator.start();
        gc = canvas();
    }

    static GameCanvas canvas() throws Exception {
        GameCanvas canvas = new GameCanvas(launch);
        Display.getDisplay(launch).setCurrent(canvas);
        // Only a canvas on screen gets paint() calls, which its synchronous renders wait for.
        Emulator.waitFor("the canvas on screen", 2000, () -> Emulator.current() == canvas);
        // What run() and the first tick set up before the game uses its record stores.
        canvas.biosCreate();
        canvas.menuCreate();
        return canvas;
    }

    static String[][] textos(String file) throws Exception {
        // One byte per character, as the shipped file's bytes reach textosCreate.
        return gc.textosCreate(file.getBytes("ISO-8859-1"));
    }

    @Test
    public void textosGrammar() throws Exception {
        // '|' outside braces makes two texts; inside, two lines of one text. Trailing spaces stay.
        assertArrayEquals(new String[][] { { "A" }, { "B" }, { "Nivel " } }, textos("A|B\nNivel \n"));
        assertArrayEquals(new String[][] { { "x", "y", "z" }, { "w" } }, textos("{\nx\ny|z\n}\nw\n"));
        // '}' also ends the text written before it on its line.
        assertArrayEquals(new String[][] { { "a", "last" } }, textos("{\na\nlast}\n"));
        // Inside braces the first blank line after a text is swallowed, each further one is " ";
        // with CRLF endings every blank line is " ".
        assertArrayEquals(new String[][] { { "x", " ", "y" } }, textos("{\nx\n\n\ny\n}\n"));
        assertArrayEquals(new String[][] { { "x", " ", "y" } }, textos("{\r\nx\r\n\r\ny\r\n}\r\n"));
    }

    @Test
    public void shippedTextsHoldEveryIndexTheCodeReads() throws Exception {
        String[][] t = gc.textosCreate(gc.loadFile("Textos.txt"));
        assertEquals(78, t.length);
        // Pairs of a text index and the least number of lines the game reads from that text.
        int[][] minimum = { { 0, 5 }, { 1, 4 }, { 16, 27 }, { 20, 2 }, { 21, 3 }, { 22, 2 }, { 27, 4 },
                { 30, 7 }, { 31, 2 }, { 33, 3 }, { 36, 10 }, { 44, 8 }, { 45, 8 } };
        for (int[] m : minimum) {
            assertTrue("text " + m[0], t[m[0]].length >= m[1]);
        }
        assertEquals(2, t[2].length);
        assertEquals(2, t[3].length);
        assertEquals(3, t[67].length);
        assertEquals(" ", t[16][0]);
        assertEquals("Nivel ", t[12][0]);
        assertEquals("¿Quieres jugar con sonido?", t[29][0]);
    }

    @Test
    public void recordStoreFileSystem() throws Exception {
        // 20 * 1024 = 20480 bytes, which is six whole 3072-byte sectors and 2048 over.
        gc.rmsCreate(20 * 1024);                // not a whole number of 3072-byte sectors
        assertEquals(0, gc.rmsFiles);
        byte[] small = "fichas".getBytes("US-ASCII");
        byte[] large = new byte[5000];          // more than one 3072-byte sector
        for (int i = 0; i < large.length; i++) {
            // The i * 7 pattern makes a sector read back in the wrong place show up.
            large[i] = (byte) (i * 7);
        }
        // rmsSaveFile and rmsDeleteFile return false when they succeed and true when they do not.
        assertFalse(gc.rmsSaveFile("list", small));
        assertFalse(gc.rmsSaveFile("/l1", large));
        // 30000 bytes exceed the 20480 of the whole area, so the save fails and the directory is
        // unchanged.
        assertTrue(gc.rmsSaveFile("huge", new byte[30000]));
        assertArrayEquals(new String[] { "list", "/l1" }, gc.rmsGetDir());

        // Deleting the first file moves the next one down; it still reads back whole.
        assertFalse(gc.rmsDeleteFile("list"));
        // The second delete finds no such file.
        assertTrue(gc.rmsDeleteFile("list"));
        assertNull(gc.rmsLoadFile("list"));
        assertArrayEquals(large, gc.rmsLoadFile("/l1"));

        // A new canvas finds the files in the record stores.
        GameCanvas again = canvas();
        again.rmsCreate(20 * 1024);
        assertArrayEquals(large, again.rmsLoadFile("/l1"));
        // Puts gc back on screen, so that its own renders return again.
        Display.getDisplay(launch).setCurrent(gc);

        // The last file deleted is gone: deleting it again finds nothing and keeps the others.
        assertFalse(gc.rmsSaveFile("list", small));
        assertFalse(gc.rmsDeleteFile("list"));
        assertTrue(gc.rmsDeleteFile("list"));
        assertArrayEquals(new String[] { "/l1" }, gc.rmsGetDir());
    }

    @Test
    public void preferencesRoundTripAndChecksum() throws Exception {
        GameCanvas saved = prefsCanvas();
        saved.gameSound = false;
        saved.gameVibra = false;
        saved.gamePlayerNames = new String[] { "ana" };
        saved.futbolinFormation = 2;
        saved.currentIAPlayer = 3;
        saved.curWins = 4;
        saved.recGoalsA = 2;
        saved.scoreNick[0] = "pepa";
        saved.scoreScore[0] = 77;
        saved.savePrefs();

        GameCanvas read = prefsCanvas();
        read.loadPrefs();
        assertFalse(read.gameSound);
        assertFalse(read.gameVibra);
        assertEquals("ana", read.gamePlayerNames[0]);
        assertEquals(2, read.futbolinFormation);
        assertEquals(3, read.currentIAPlayer);
        assertEquals(4, read.curWins);
        assertEquals(2, read.recGoalsA);
        assertEquals("pepa", read.scoreNick[0]);
        assertEquals(77, read.scoreScore[0]);

        // A record whose checksum does not match is replaced by the reader's own values.
        byte[] record = read.updatePrefs(null);
        // Byte 0 is the sum, wrapped to a byte, of all later bytes. Flipping a bit of the last
        // byte breaks it.
        record[record.length - 1] ^= 1;
        read.updatePrefs(record);
        GameCanvas fresh = prefsCanvas();
        fresh.loadPrefs();
        assertTrue(fresh.gameSound);
        assertEquals(0, fresh.curWins);
        byte[] rewritten = fresh.updatePrefs(null);
        byte sum = 0;
        for (int i = 1; i < rewritten.length; i++) {
            sum += rewritten[i];
        }
        assertEquals(sum, rewritten[0]);
    }

    static GameCanvas prefsCanvas() throws Exception {
        GameCanvas canvas = new GameCanvas(launch);
        // Fills the name, score and nick arrays that the preference record is written from and
        // read into.
        canvas.gamePlayerNames = new String[] { "jugador" };
        canvas.scoreScore = new int[canvas.scorePlayers];
        Arrays.fill(canvas.scoreNick, "x");
        return canvas;
    }

    @Test
    public void changePalRecoloursTheShippedShirts() throws Exception {
        byte[] png = gc.loadFile("/players.png");
        // An 8-byte signature plus the 25-byte IHDR chunk put the next chunk at 33. The search
        // starts there, and plte ends at the chunk type, with its 4-byte length just before it.
        int plte = 33;
        while (!new String(png, plte, 4, "US-ASCII").equals("PLTE")) {
            plte++;
        }
        // Only the low byte of the big-endian length is read. That holds while the palette is
        // under 256 bytes, 85 entries.
        int length = png[plte - 1] & 0xFF;
        // changePal rewrites the palette inside png itself, so the old entries are copied first.
        byte[] before = Arrays.copyOfRange(png, plte + 4, plte + 4 + length);

        Image image = gc.changePal(png, gc.BshirtsRGB[2]);
        assertEquals(112, image.getWidth());
        for (int e = 0; e < length / 3; e++) {
            int rgb = (png[plte + 4 + 3 * e] & 0xFF) << 16 | (png[plte + 5 + 3 * e] & 0xFF) << 8 | png[plte + 6 + 3 * e] & 0xFF;
            int old = (before[3 * e] & 0xFF) << 16 | (before[3 * e + 1] & 0xFF) << 8 | before[3 * e + 2] & 0xFF;
            // Entry 0 (the human team) is no shirt blue and stays; the six blues take the row.
            assertEquals(e == 0 ? old : gc.BshirtsRGB[2][e - 1], rgb);
        }
        CRC32 crc = new CRC32();
        // The CRC covers the type and data, length + 4 bytes from plte, and is stored big-endian
        // after the data. This checks that changePal rewrote it.
        crc.update(png, plte, length + 4);
        long stored = ((png[plte + 4 + length] & 0xFFL) << 24) | ((png[plte + 5 + length] & 0xFF) << 16)
                | ((png[plte + 6 + length] & 0xFF) << 8) | (png[plte + 7 + length] & 0xFF);
        assertEquals(crc.getValue(), stored);
    }

    @Test
    public void activeRodIsTheNearestInTheBallsDirection() throws Exception {
        gc.ball = new Unit(3);
        gc.ball.setPosition(330, 168);
        gc.ball.vx = -256;                      // towards the player's goal: rod 245, not 385 behind
        assertEquals(2, gc.closestToBar(0));
        gc.ball.setPosition(230, 168);
        gc.ball.vx = 256;                       // towards the CPU's goal: rod 315, not 175 behind
        assertEquals(1, gc.closestToBar(1));
    }

    @Test
    public void trigTablesAtTheScaleOfTheirCallers() throws Exception {
        Unit.initTables(gc);
        // Angles run 256 to a turn, with 64 at 90 degrees. Results are scaled so that 1024 stands
        // for 1.0.
        assertEquals(0, Unit.sin(0));
        assertEquals(1024, Unit.cos(0));
        assertEquals(1024, Unit.sin(64));
        assertEquals(-1024, Unit.cos(128));
        assertEquals(-1024, Unit.sin(192));
        // 160 is 128 + 32, half a turn past 32, so the sine changes sign.
        assertEquals(-Unit.sin(32), Unit.sin(160));
        assertEquals(32, Unit.atan(100, 100));      // 45 degrees
        // Both arguments negative puts the angle in the third quadrant: 225 degrees is 128 + 32.
        assertEquals(128 + 32, Unit.atan(-100, -100));
    }
}
