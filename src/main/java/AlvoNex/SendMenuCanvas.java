/*
 * Displays a three-row send screen inside FrameUtil's frame: a recipient row, a message row and a
 * picture row. paint shows the text of the sender's recipient and message boxes, highlights the
 * selected row, and draws page current of the sender's bitmap data as a 72 by 28 one-bit image
 * with a page counter. keyPressed moves the selection, pages pictures on the picture row, switches
 * the display or calls send, then updates the middle soft label and repaints.
 */
package AlvoNex;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.FrameUtil;

public final class SendMenuCanvas extends FullCanvas {

    private PictureSender sender;
    private int screenWidth;
    private int screenHeight;
    private String sendLabel = "G\u1eedi";
    private String changeLabel = "Thay \u0111\u1ed5i";
    private String backLabel = "Tr\u1edf V\u1ec1";
    private int listTop = FrameUtil.getContentTop();
    private int selected;
    private int itemCount = 3;
    private Image nextIcon;
    private Image backIcon;

    public SendMenuCanvas(PictureSender sender) {
        this.sender = sender;
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        selected = 0;
        try {
            nextIcon = Image.createImage("/images/next.png");
            backIcon = Image.createImage("/images/back.png");
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // paint draws both icons, so if either fails to load the app is ended.
            sender.destroyApp(false);
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        FrameUtil.drawFrame(g, screenWidth, screenHeight, 0xFF8000, 0xFFC891, 0x400040, "Picture Sender", sendLabel, changeLabel, backLabel);
        g.translate(15, listTop);
        // drawFrame has just set its small monospace font on g, so this height matches
        // FrameUtil.getFontHeight.
        int fontHeight = g.getFont().getHeight();
        g.setClip(0, 0, screenWidth - 30, screenHeight - 2 * listTop);
        g.setColor(0xFFF2E6);
        switch (selected) {
            case 0:
            case 1:
                // Each text item spans two font heights, with the band starting one pixel above
                // it; with a 12-pixel font, row 1 fills y 23 to 46.
                g.fillRect(0, fontHeight * 2 * selected - 1, screenWidth - 30, fontHeight * 2);
                break;
            case 2:
                g.fillRect(0, fontHeight * 2 * selected - 1, screenWidth - 30, 30);
                break;
            default:
                break;
        }
        g.setColor(0x400040);
        g.drawString("Ng\u01b0\u1eddi nh\u1eadn", 3, 0, 0);
        g.drawString(sender.recipientBox.getString(), 3, fontHeight, 0);

        g.drawString("L\u1eddi nh\u1eafn", 3, 2 * fontHeight, 0);
        g.drawString(sender.messageBox.getString(), 3, 3 * fontHeight, 0);

        g.translate(-15, -listTop);
        g.setClip(0, 0, screenWidth, screenHeight);
        int b;
        // The picture sits below the four text lines and is centred; on a 128-pixel-wide screen x
        // is (128 - 72) / 2 = 28.
        int y = listTop + 4 * FrameUtil.getFontHeight();
        int x = (screenWidth - 72) / 2;
        g.setColor(0xD5FFAA);
        g.fillRect(x, y, 72, 28);
        g.setColor(0x000000);
        for (int i = 0; i <= 27; i++) {
            for (int j = 0; j <= 8; j++) {
                // A page is read as 28 rows of 9 bytes (252 bytes), starting 4 bytes in, with
                // pages 256 bytes apart; byte j covers pixels j*8 to j*8+7.
                b = sender.data[4 + sender.current * 256 + i * 9 + j];
                // Adding 256 turns the signed byte into its 0..255 value before the bits are
                // tested.
                if (b < 0) {
                    b += 256;
                }

                // Bits are removed from the highest, which is the leftmost pixel: byte -96 becomes
                // 160, which draws pixel 0 for 128, leaves 32, and draws pixel 2.
                if (b >= 128) {
                    b -= 128;
                    g.drawRect(x + (j << 3), y + i, 0, 0);
                }

                if (b >= 64) {
                    b -= 64;
                    g.drawRect(x + (j << 3) + 1, y + i, 0, 0);
                }

                if (b >= 32) {
                    b -= 32;
                    g.drawRect(x + (j << 3) + 2, y + i, 0, 0);
                }

                if (b >= 16) {
                    b -= 16;
                    g.drawRect(x + (j << 3) + 3, y + i, 0, 0);
                }

                if (b >= 8) {
                    b -= 8;
                    g.drawRect(x + (j << 3) + 4, y + i, 0, 0);
                }

                if (b >= 4) {
                    b -= 4;
                    g.drawRect(x + (j << 3) + 5, y + i, 0, 0);
                }

                if (b >= 2) {
                    b -= 2;
                    g.drawRect(x + (j << 3) + 6, y + i, 0, 0);
                }

                if (b > 0) {
                    g.drawRect(x + (j << 3) + 7, y + i, 0, 0);
                }
            }
        }
        if (selected == 2) {
            // The arrows appear only while the picture row is selected, each centred on the 28
            // rows, about 30 px beyond the picture's left and right edges.
            g.drawImage(backIcon, x - 30, y + (28 - backIcon.getHeight()) / 2, 0);
            g.drawImage(nextIcon, screenWidth - x + 30 - nextIcon.getWidth(), y + (28 - nextIcon.getHeight()) / 2, 0);
        }
        // The int addition happens before the string join, so page 0 of 3 shows "1/3".
        String s = sender.current + 1 + "/" + sender.pageCount;
        g.drawString(s, (screenWidth - g.getFont().stringWidth(s)) / 2, y + 30, 0);
    }

    protected final void keyPressed(int keyCode) {
        // Left and right page through pictures only on the picture row, and they do not move the
        // selection.
        if (selected == 2) {
            if (keyCode == -3) {
                sender.previous();
            } else if (keyCode == -4) {
                sender.next();
            }
        }

        // -7 is the right soft key, under backLabel, and -6 is the left one, under sendLabel,
        // following drawFrame's label placement.
        if (keyCode == -7) {
            sender.display.setCurrent(sender.mainMenu);
        } else if (keyCode == -6) {
            try {
                sender.send();
            } catch (SecurityException ex) {
                sender.alert("Kh\u00f4ng \u0111\u01b0\u1ee3c ph\u00e9p g\u1eedi tin!");
            }
        } else if (keyCode == -5) {
            // check selected item
            switch (selected) {
                case 0:
                    sender.display.setCurrent(sender.recipientBox);
                    break;
                case 1:
                    sender.display.setCurrent(sender.messageBox);
                    break;
                case 2:
                    sender.editor.loadPicture(false);
                    sender.display.setCurrent(sender.editor);
                    break;
                default:
                    break;
            }
        } else if (keyCode == -1) {
            // Up and down clamp at the first and last rows rather than wrapping.
            selected--;
            if (selected < 0) {
                selected = 0;
            }

        } else if (keyCode == -2) {
            selected++;
            if (selected >= itemCount) {
                selected = itemCount - 1;
            }
        }
        // The middle label is recomputed after every key so it matches the current row before
        // repaint.
        if (selected <= 1) {
            changeLabel = "Thay \u0111\u1ed5i";
        } else {
            changeLabel = "Ch\u1ec9nh s\u1eeda";
        }

        repaint();
    }
}
