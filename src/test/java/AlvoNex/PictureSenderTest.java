/*
 * Tests each user flow end to end: they press named emulator buttons, then inspect the current
 * Displayable and the MIDlet's private fields by reflection. One licence server on port 8765
 * serves the whole class. All standard output is captured in out, so tests assert on the request
 * lines and SMS hex that the server and the SMS stub print. midlet is shared static state that
 * start replaces with each new instance.
 */
package AlvoNex;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

// Drives the MIDlet in MicroEmulator's Headless mode, one new start a test; file RMS under target/.
public class PictureSenderTest {

    static MIDlet midlet;
    static ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeClass
    public static void startLicenseServer() throws Exception {
        System.setOut(new PrintStream(out, true));
        license.LicenseServer.main(new String[]{"8765"});
    }

    static void start() throws Exception {
        Headless.main(new String[]{"--rms", "file", "--propertiesjad", "PictureSender.jad", "AlvoNex.PictureSender"});
        // Polls for up to 10 seconds for a PictureSender other than the previous test's, so a
        // restart is not mistaken for the old run.
        for (int i = 0; i < 100 && !running(); i++) {
            Thread.sleep(100);
        }
        midlet = MIDletBridge.getCurrentMIDlet();
        barrier();
        barrier();
        assertEquals("SplashCanvas", screen());
    }

    static boolean running() {
        MIDlet now = MIDletBridge.getCurrentMIDlet();
        return now != null && now != midlet && now.getClass().getName().equals("AlvoNex.PictureSender");
    }

    static void barrier() throws Exception {
        // callSerially runs the count-down only after the events already queued on the display, so
        // reaching zero within 5 seconds means they were handled; otherwise the test fails.
        final CountDownLatch latch = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                latch.countDown();
            }
        });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    // presses the named buttons, each followed by two barriers: setCurrent queues another event
    static void press(String... names) throws Exception {
        for (String name : names) {
            click(name);
            barrier();
            barrier();
        }
    }

    static void click(String name) {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        // Matches buttons by device name; an unknown name presses nothing.
        for (Enumeration e = DeviceFactory.getDevice().getButtons().elements(); e.hasMoreElements();) {
            J2SEButton b = (J2SEButton) e.nextElement();
            if (b.getName().equals(name)) {
                input.buttonPressed(b, '\0');
                input.buttonReleased(b, '\0');
            }
        }
    }

    static Object current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static String screen() {
        return current().getClass().getSimpleName();
    }

    static void type(String text) throws Exception {
        ((TextBox) current()).setString(text);
        press("SOFT2");
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void assertEnded() throws Exception {
        // Waits up to 5 seconds for the emulator's current MIDlet to change from the one under
        // test.
        for (int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Thread.sleep(100);
        }
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void firstStartStoresRequestIdAndWaitsUnlicensedForAKey() throws Exception {
        // Deleting the licence record store makes this a first start.
        new File(System.getProperty("user.home"), ".microemulator/suite-null/License.rs").delete();
        start();
        Object splash = field(midlet, "splash");
        assertEquals(8, ((String) field(splash, "requestId")).length());
        assertFalse((Boolean) field(splash, "licensed"));
        // Time passes before animStep is read, to check that it stays 0 while unlicensed.
        Thread.sleep(300);
        assertEquals(0, field(splash, "animStep"));
        press("LEFT");
        assertSame(field(midlet, "mainMenu"), current());
    }

    @Test
    public void sendsTextAndCurrentPictureAsBinarySms() throws Exception {
        start();
        press("SELECT", "SELECT", "SELECT");
        type("0912345678");
        press("DOWN", "SELECT");
        type("Hi");
        assertEquals("0912345678", ((TextBox) field(midlet, "recipientBox")).getString());
        press("DOWN", "RIGHT", "RIGHT", "RIGHT", "LEFT");
        assertEquals(1, field(midlet, "current"));
        ((byte[]) field(midlet, "data"))[256 + 4] = (byte) 0xA5;
        press("SOFT1");
        assertEquals("\u0110\u00e3 g\u1eedi tin!", ((Alert) current()).getString());
        // Expected hex: 30, 00, 0002 for the length of "Hi", 4869, 02 01, 00, then page 1: its
        // four header bytes from the resource, the a5 set above at byte 4, and 251 zero bytes (4 +
        // 1 + 251 = 256).
        StringBuffer picture = new StringBuffer("00481c01a5");
        for (int i = 0; i < 251; i++) {
            picture.append("00");
        }
        assertTrue(out.toString().contains("SMS to 0912345678 port 5514: 3000000248690201" + "00" + picture));
    }

    @Test
    public void emptyRecipientShowsFailureAndSendsNothing() throws Exception {
        start();
        int before = out.size();
        // An empty recipient makes the stub's send throw; out is checked only past the size
        // recorded before.
        press("SELECT", "SELECT", "SOFT1");
        assertEquals("G\u1eedi tin th\u1ea5t b\u1ea1i!", ((Alert) current()).getString());
        assertFalse(out.toString().substring(before).contains("SMS to"));
    }

    @Test
    public void editorSavesToggledPixelsAndBackDiscards() throws Exception {
        start();
        press("SELECT", "SELECT", "DOWN", "DOWN", "SELECT");
        assertEquals("PictureEditor", screen());
        // RIGHT then SELECT flips (1, 0), byte 4 mask 0x40; DOWN then SELECT flips (1, 1), byte
        // 13; SOFT1 saves both.
        press("RIGHT", "SELECT", "DOWN", "SELECT", "SOFT1");
        byte[] data = (byte[]) field(midlet, "data");
        assertEquals(0x40, data[4]);
        assertEquals(0x40, data[13]);
        // SOFT2 discards this visit's edits, so data[4] keeps the saved 0x40.
        press("SELECT", "SELECT", "SOFT2");
        assertEquals("SendMenuCanvas", screen());
        assertEquals(0x40, data[4]);
        press("SOFT2");
        assertSame(field(midlet, "mainMenu"), current());
    }

    @Test
    public void registrationStoresAnEightCharacterKeyForTheNextLicenceRequest() throws Exception {
        start();
        String requestId = (String) field(field(midlet, "splash"), "requestId");
        press("SELECT", "DOWN", "SELECT");
        assertEquals(requestId, ((TextBox) current()).getTitle());
        ((TextBox) current()).setString("ABCDEFGH");
        // Submitting the key ends the app. The next start sends the stored key with the request
        // id, and the stub server's 0 leaves the app unlicensed.
        click("SOFT2");
        assertEnded();
        start();
        assertTrue(out.toString().contains("GET /do.php?action=get&key=ABCDEFGH&request=" + requestId));
        assertFalse((Boolean) field(field(midlet, "splash"), "licensed"));
        press("SELECT", "DOWN", "SELECT");
        ((TextBox) current()).setString("ABCDEFG");
        click("SOFT2");
        assertEnded();
        start();
        assertEquals("ABCDEFGH", field(field(midlet, "splash"), "activationKey"));
    }

    @Test
    public void exitEndsTheApp() throws Exception {
        start();
        press("SELECT", "DOWN", "DOWN");
        // A bare click, because the MIDlet ends; assertEnded waits in place of the barriers press
        // would run.
        click("SELECT");
        assertEnded();
    }
}
