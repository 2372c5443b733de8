package ValroMex;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

import com.sun.net.httpserver.HttpServer;

/**
 * Runs the MIDlet in MicroEmulator's headless host, in this JVM, and sends it keys through the
 * emulator's display, as its window does.
 */
public final class Emulator {

    public interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Written by the emulator's repaint thread and read by the test thread.
     */
    static volatile int frames;
    static volatile BufferedImage screen;

    /**
     * Starts ValroMex.Launch as the start command does and returns the MIDlet. Record stores are
     * files under user.home, so that they outlive the run, as on a handset.
     */
    public static Launch start() throws Exception {
        // The system class loader makes the MIDlet's Launch the test's Launch, so the cast below
        // works. File record stores let counts survive close and start.
        Headless.main(new String[] { "--usesystemclassloader", "--rms", "file", "ValroMex.Launch" });
        waitFor("the MIDlet", 2000, () -> MIDletBridge.getCurrentMIDlet() instanceof Launch);
        Launch launch = (Launch) MIDletBridge.getCurrentMIDlet();
        Object display = DeviceFactory.getDevice().getDeviceDisplay();
        // The display context is reached by reflection to hook its repaint listener.
        Field context = display.getClass().getDeclaredField("context");
        context.setAccessible(true);
        ((EmulatorContext) context.get(display)).getDisplayComponent().addDisplayRepaintListener(image -> {
            screen = (BufferedImage) ((J2SEMutableImage) image).getImage();
            frames++;
        });
        // Keys sent before the launcher canvas is current would reach no canvas.
        waitFor("the launcher on screen", 2000, () -> current() == launch.canvas);
        return launch;
    }

    /** Deletes every record store, as on a new handset. */
    public static void wipe() {
        // listFiles gives null when the folder is missing. Only the files inside each suite folder
        // are deleted, not the folders.
        File[] suites = new File(System.getProperty("user.home"), ".microemulator").listFiles();
        for (int i = 0; suites != null && i < suites.length; i++) {
            File[] stores = suites[i].listFiles();
            for (int j = 0; stores != null && j < stores.length; j++) {
                stores[j].delete();
            }
        }
    }

    /** How many times the emulator has repainted its screen. */
    public static int frames() {
        return frames;
    }

    public static BufferedImage screen() {
        return screen;
    }

    public static DraroNix.Game futbolinGame(Launch launch) {
        return launch.futbolinGame;
    }

    public static RalmeRex.Game dominoGame(Launch launch) {
        return launch.dominoGame;
    }

    /** The display of the MIDlet on screen, or null once none is. */
    static DisplayAccess display() {
        // getMIDletAccess is null once the MIDlet has been destroyed.
        return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return display() == null ? null : display().getCurrent();
    }

    /**
     * Presses and releases a key, holding it for two frames of the games' 60 ms loop. A key that
     * ends the MIDlet is released to nobody.
     */
    public static void key(int code) throws InterruptedException {
        display().keyPressed(code);
        // 150 ms is two 60 ms frames plus a margin.
        Thread.sleep(150);
        if (display() != null) {
            display().keyReleased(code);
        }
        // Gives the game a frame to see the release before the next key.
        Thread.sleep(150);
    }

    /**
     * Closes the MIDlet as the emulator's window does: destroyApp, whose errors the emulator only
     * logs. (MicroEmulator closes its media players from each thread that ends the MIDlet, and
     * two such threads can trip over each other.)
     */
    public static void close() throws Exception {
        try {
            MIDletBridge.getMIDletAccess().destroyApp(true);
        } catch (RuntimeException e) {
            System.err.println("destroyApp error " + e);
        }
    }

    /**
     * Polls every 20 ms and fails with an AssertionError after millis. The condition is checked at
     * least once, and its exceptions propagate.
     */
    public static void waitFor(String what, long millis, Condition c) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** A local HTTP server that answers each post with "ok:" and the bytes posted. */
    public static HttpServer echoServer() throws Exception {
        // Port 0 takes a free port. Backlog 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
            // Posting "hola" replies "ok:hola". The length must be in bytes, since it is sent as
            // the content length before the body.
            byte[] reply = ("ok:" + body).getBytes("US-ASCII");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            // Closing the body ends the exchange.
            out.close();
        });
        server.start();
        return server;
    }
}
