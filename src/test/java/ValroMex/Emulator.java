package ValroMex;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Runs the MIDlet in MicroEmulator's headless host, in this JVM, and sends it keys through the
 * emulator's display, as its window does.
 */
public final class Emulator {

    public interface Condition {
        boolean holds() throws Exception;
    }

    static volatile int frames;
    static volatile BufferedImage screen;

    /**
     * Starts ValroMex.Launch as the start command does and returns the MIDlet. Record stores are
     * files under user.home, so that they outlive the run, as on a handset.
     */
    public static Launch start() throws Exception {
        Headless.main(new String[] { "--usesystemclassloader", "--rms", "file", "ValroMex.Launch" });
        Launch launch = (Launch) MIDletBridge.getCurrentMIDlet();
        Object display = DeviceFactory.getDevice().getDeviceDisplay();
        Field context = display.getClass().getDeclaredField("context");
        context.setAccessible(true);
        ((EmulatorContext) context.get(display)).getDisplayComponent().addDisplayRepaintListener(image -> {
            screen = (BufferedImage) ((J2SEMutableImage) image).getImage();
            frames++;
        });
        waitFor("the launcher on screen", 2000, () -> current() == launch.canvas);
        return launch;
    }

    /** Deletes every record store, as on a new handset. */
    public static void wipe() {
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

    public static RalmeRex.Game dominoGame(Launch launch) {
        return launch.dominoGame;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    /** Presses and releases a key, holding it for two frames of the games' 60 ms loop. */
    public static void key(int code) throws InterruptedException {
        display().keyPressed(code);
        Thread.sleep(150);
        display().keyReleased(code);
        Thread.sleep(150);
    }

    /** Closes the MIDlet as the emulator does: destroyApp, then the emulator's own launcher. */
    public static void close() throws Exception {
        MIDletBridge.getMIDletAccess().destroyApp(true);
    }

    public static void waitFor(String what, long millis, Condition c) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
