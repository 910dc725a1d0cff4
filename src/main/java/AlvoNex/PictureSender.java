/*
 * MIDlet that loads /pictures.bin as consecutive 256-byte picture pages and builds the menu, text
 * boxes and canvases once in startApp. It sends the page at index current, with the typed message,
 * as a binary SMS to port 5514 of the typed number. PictureEditor reads display, data, current and
 * sendMenu straight from this object, so startApp must set them before the editor is used.
 * commandAction routes the commands of the list and the text boxes.
 */
package AlvoNex;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.MessageConnection;

public final class PictureSender extends MIDlet implements CommandListener {

    Display display;
    List mainMenu;
    TextBox recipientBox;
    TextBox messageBox;
    TextBox keyBox;
    SendMenuCanvas sendMenu;
    PictureEditor editor;
    SplashCanvas splash;
    byte[] data;
    int current;
    int pageCount;
    private Command okCommand = new Command("OK", Command.OK, 1);
    private Command backCommand = new Command("Tr\u1edf V\u1ec1", Command.BACK, 1);

    protected void startApp() {
        display = Display.getDisplay(this);
        try {
            data = HttpFetcher.read(getClass().getResourceAsStream("/pictures.bin"));
            // A trailing part shorter than 256 bytes is not a page; with under 256 bytes pageCount
            // is 0 and next never advances.
            pageCount = data.length / 256;
            mainMenu = new List("Picture Sender", List.IMPLICIT, new String[]{"G\u1eedi \u1ea3nh", "\u0110\u0103ng k\u00fd", "Tho\u00e1t"}, null);
            mainMenu.setCommandListener(this);
            recipientBox = createBox("Ng\u01b0\u1eddi nh\u1eadn", 20, TextField.PHONENUMBER);
            messageBox = createBox("L\u1eddi nh\u1eafn", 120, TextField.ANY);
            sendMenu = new SendMenuCanvas(this);
            editor = new PictureEditor(this);
            splash = new SplashCanvas(this);
            // Created after the splash because its title is the splash's request id; it alone
            // carries both OK and back.
            keyBox = createBox(splash.requestId, 8, TextField.ANY);
            keyBox.addCommand(backCommand);
            display.setCurrent(splash);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            destroyApp(false);
        }
    }

    private TextBox createBox(String title, int size, int constraints) {
        TextBox box = new TextBox(title, "", size, constraints);
        box.addCommand(okCommand);
        box.setCommandListener(this);
        return box;
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    void showMainMenu() {
        display.setCurrent(mainMenu);
    }

    void previous() {
        if (current > 0) {
            current--;
        }
    }

    void next() {
        if (current < pageCount - 1) {
            current++;
        }
    }

    void send() {
        // The length is counted in bytes of the platform's default encoding, not in characters.
        byte[] text = messageBox.getString().getBytes();
        // Layout: '0', a zero byte, the text length big-endian in two bytes, the text, bytes 2 and
        // 1, a zero byte, then the 256-byte page; for "Hi" this gives 30 00 00 02 48 69 02 01 00
        // plus the page, 265 bytes.
        byte[] payload = new byte[7 + text.length + 256];
        payload[0] = '0';
        payload[2] = (byte) (text.length >> 8);
        payload[3] = (byte) text.length;
        System.arraycopy(text, 0, payload, 4, text.length);
        payload[4 + text.length] = 2;
        payload[5 + text.length] = 1;
        System.arraycopy(data, current * 256, payload, 7 + text.length, 256);
        try {
            MessageConnection conn = (MessageConnection) Connector.open("sms://" + recipientBox.getString() + ":5514");
            BinaryMessage message = (BinaryMessage) conn.newMessage(MessageConnection.BINARY_MESSAGE);
            message.setPayloadData(payload);
            conn.send(message);
            conn.close();
            alert("\u0110\u00e3 g\u1eedi tin!");
        } catch (IOException ioe) {
            alert("G\u1eedi tin th\u1ea5t b\u1ea1i!");
        }
    }

    void alert(String text) {
        // After the alert is dismissed or times out, the screen that was current before comes
        // back.
        display.setCurrent(new Alert("Picture Sender", text, null, AlertType.INFO), display.getCurrent());
    }

    public void commandAction(Command c, Displayable d) {
        if (d == mainMenu) {
            int item = mainMenu.getSelectedIndex();
            if (item == 0) {
                display.setCurrent(sendMenu);
            } else if (item == 1) {
                display.setCurrent(keyBox);
            } else {
                destroyApp(true);
            }
        } else if (c == backCommand) {
            showMainMenu();
        } else if (d == keyBox) {
            splash.saveActivationKey(keyBox.getString());
        } else {
            // OK on the recipient or message box returns to the send menu and leaves the typed
            // text for send.
            display.setCurrent(sendMenu);
        }
    }
}
