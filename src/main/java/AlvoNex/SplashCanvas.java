/*
 * Shows a splash screen and checks a license kept in the "License" record store, where record 1
 * holds a request id and record 2 an activation key. A new store is given an id taken from this
 * object's hash code and a placeholder key, and stays unlicensed. Otherwise both records are sent
 * to the server named by the Root app property, and a reply starting with '1' marks the app
 * licensed. Only a licensed splash starts SplashTicker, which advances animStep for paint's
 * sliding fill until tick 99. Any key skips to the main menu.
 */
package AlvoNex;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class SplashCanvas extends FullCanvas {

    private PictureSender sender;
    private Image centerImage;
    private Image footerImage;
    private Image fillImage;
    private int width;
    private int height;
    /**
     * Left at package access so that SplashTicker can advance it and checkAnimationEnd can read
     * it.
     */
    int animStep = 0;
    private Timer timer;
    private TimerTask ticker;
    public boolean licensed;
    private RecordStore store;
    String activationKey;
    String requestId;

    public SplashCanvas(PictureSender sender) throws IOException {
        this.sender = sender;
        centerImage = Image.createImage("/images/center.png");
        footerImage = Image.createImage("/images/footer.png");
        fillImage = Image.createImage("/images/fill.png");
        width = getWidth();
        height = getHeight();
        ticker = new SplashTicker(this);
        timer = new Timer();
        try {
            store = RecordStore.openRecordStore("License", true);
            if (store.getNumRecords() == 0) {
                int hash = hashCode();
                String mid = String.valueOf(hash).substring(0, 8);
                // In a fresh store the first two records added get ids 1 and 2, which the
                // getRecord(1) and getRecord(2) calls below rely on.
                store.addRecord(mid.getBytes(), 0, 8);
                requestId = mid;
                store.addRecord(new byte[]{'1'}, 0, 1);
                licensed = false;
            } else {
                activationKey = new String(store.getRecord(2));
                requestId = new String(store.getRecord(1));
                // get activate key from server
                new HttpFetcher();
                byte value[] = HttpFetcher.fetch(sender.getAppProperty("Root") + "do.php?action=get&key=" + activationKey + "&request=" + requestId);
                String response = new String(value).trim();
                // Only the first character of the trimmed reply decides licensed, but the fields
                // from index 2 on must parse as integers.
                if (response.charAt(0) == '1') {
                    String num = new String(new byte[]{'1', '4', '4', '8', '6'});
                    String num1 = new String(new byte[]{'2', '0', '0'});
                    String num2 = new String(new byte[]{'2', '0', '2'});
                    int key0 = 0,
                     key1 = 0,
                     key2 = 0;

                    // the derived values are computed but not kept
                    key2 = Integer.parseInt(response.substring(8)) + Integer.parseInt(requestId.substring(0, 4)) - Integer.parseInt(num);
                    key1 = Integer.parseInt(response.substring(5, 8)) + Integer.parseInt(requestId.substring(4, 6)) - Integer.parseInt(num1);
                    key0 = Integer.parseInt(response.substring(2, 5)) + Integer.parseInt(requestId.substring(4, 6)) - Integer.parseInt(num2);
                    key0 = Math.abs(key0);
                    licensed = true;
                } else {
                    licensed = false;
                }
            }
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        if (licensed) {
            // Ticks every 50 ms, so reaching animStep 99 takes about five seconds.
            timer.schedule(ticker, 50, 50);
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        g.drawImage(centerImage, (width - centerImage.getWidth()) / 2, (height - centerImage.getHeight()) / 2, 0);
        g.drawImage(footerImage, (width - footerImage.getWidth()) / 2, height - footerImage.getHeight(), 0);
        if (animStep >= 70) {
            // From tick 70 the fill slides out: every 3 ticks it moves 100 px further left within
            // each 100-px strip, so tick 70 aligns it and tick 73 shifts it one strip left.
            int step = (animStep - 70) / 3;
            for (int j = 0; j <= width / 100; j++) {
                g.setClip(j * 100, 0, 100, height);
                // Rows repeat every 320 px, with one more than height / 320 rows so that a partial
                // last row is covered.
                for (int i = 0; i <= height / 320; i++) {
                    g.drawImage(fillImage, (j - step) * 100, i * 320, 0);
                }
            }
        } else if (animStep <= 30) {
            // Up to tick 30 the fill slides in: tick 0 gives step 1, placing the image 900 px left
            // of each strip, and ticks 27 to 29 give step 10, which aligns it. Ticks 31 to 69 draw
            // no fill.
            int step = animStep / 3 + 1;
            for (int j = 0; j <= width / 100; j++) {
                g.setClip(j * 100, 0, 100, height);
                for (int i = 0; i <= height / 320; i++) {
                    g.drawImage(fillImage, (j + step - 10) * 100, i * 320, 0);
                }
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        timer.cancel();
        sender.showMainMenu();
    }

    public final void saveActivationKey(String key) {
        // Keys that are not exactly 8 characters are not stored; both paths end the app with
        // destroyApp(true).
        if (key.length() != 8) {
            sender.destroyApp(true);
            return;
        }
        try {
            store.setRecord(2, key.getBytes(), 0, 8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        sender.destroyApp(true);
    }

    // stops the splash and opens the main menu once the animation has run out
    static void checkAnimationEnd(SplashCanvas canvas) {
        // Cancelling the timer stops any further ticks before the menu is shown.
        if (canvas.animStep >= 99) {
            canvas.timer.cancel();
            canvas.sender.showMainMenu();
        }
    }
}
