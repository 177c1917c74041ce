package solitaire;

import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in headless MicroEmulator (240x320, record stores in memory, kept for the
 * whole run) before each test, and drives it by key codes and pointer taps.
 */
public abstract class Harness {

    protected Solitaire midlet;

    @Before
    public void startMidlet() throws Exception {
        if (MIDletBridge.getMicroEmulator() == null) {
            Thread host = new Thread() {
                public void run() {
                    Headless.main(new String[]{"--usesystemclassloader", "--device", "org/microemu/device/large/device.xml",
                            "--rms", "memory", "solitaire.Solitaire"});
                }
            };
            host.setDaemon(true);
            host.start();
            waitForStart(null);
        } else {
            restart();
        }
    }

    /** Starts the MIDlet again, on the same record stores. */
    protected void restart() throws Exception {
        Object old = MIDletBridge.getCurrentMIDlet();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitForStart(old);
    }

    private void waitForStart(Object old) throws Exception {
        for (int i = 0; i < 100; i++) {
            Object m = MIDletBridge.getCurrentMIDlet();
            if (m instanceof Solitaire && m != old && ((Solitaire) m).menu != null) {
                midlet = (Solitaire) m;
                settle();
                return;
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("the MIDlet did not start");
    }

    /** Lets the menu's threads, which hold a pressed button for 200 ms, finish. */
    protected static void settle() throws InterruptedException {
        Thread.sleep(600);
    }

    protected static void key(int code) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        settle();
    }

    protected static void tap(int x, int y) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(x, y);
        settle();
    }

    protected Displayable current() {
        return javax.microedition.lcdui.Display.getDisplay(midlet).getCurrent();
    }

    /** Taps row i of the game list (rows 28 pixels high from y = 24). */
    protected static void tapGame(int i) throws InterruptedException {
        tap(120, 24 + 28 * i + 14);
    }

    /** Taps row i of the options menu (rows 28 pixels high from y = 36). */
    protected static void tapOption(int i) throws InterruptedException {
        tap(120, 36 + 28 * i + 14);
    }
}
