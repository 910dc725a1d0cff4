/*
 * Full-screen editor for one 256-byte picture page of the sender's data. loadPicture copies page
 * current into a private buffer, keys move a cursor and flip pixels in that buffer, and only the
 * save key copies it back to sender.data. Bytes 0–3 are a header the editor never changes; bytes
 * 4–255 hold a 72×28 one-bit bitmap, 9 bytes per row, with the leftmost pixel in the high bit.
 */
package AlvoNex;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import unnamed.FrameUtil;

public final class PictureEditor extends FullCanvas {

    private PictureSender sender;
    private int screenWidth;
    private int screenHeight;
    private byte[] picture = new byte[256];
    private int cursorX;
    private int cursorY;

    public PictureEditor(PictureSender sender) {
        this.sender = sender;
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
    }

    public final void loadPicture(boolean blank) {
        System.arraycopy(sender.data, sender.current * 256, picture, 0, 256);
        // blank clears only the bitmap, so the page's 4-byte header survives.
        if (blank) {
            for (int i = 4; i < 256; i++) {
                picture[i] = 0;
            }
        }
        cursorX = 0;
        cursorY = 0;
    }

    protected final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        FrameUtil.drawFrame(g, screenWidth, screenHeight, 0xFF8000, 0xFFC891, 0x400040, "Picture Sender", "L\u01b0u", "\u0110\u1ed5i", "Tr\u1edf V\u1ec1");
        int x = (screenWidth - 144) / 2;
        int y = FrameUtil.getContentTop() + 2 * FrameUtil.getFontHeight();
        g.setColor(0xD5FFAA);
        g.fillRect(x, y, 144, 56);
        g.setColor(0x000000);
        for (int i = 0; i < 28; i++) {
            for (int j = 0; j < 72; j++) {
                // Pixel (j, i) is byte 4 + 9i + j/8 under mask 0x80 >> (j mod 8); e.g. (10, 3) is
                // byte 32, mask 0x20. Each set pixel is drawn as a 2×2 block in the 144×56 area.
                if ((picture[4 + i * 9 + (j >> 3)] & (0x80 >> (j & 7))) != 0) {
                    g.fillRect(x + 2 * j, y + 2 * i, 2, 2);
                }
            }
        }
        g.setColor(0xFF0000);
        g.drawRect(x + 2 * cursorX - 1, y + 2 * cursorY - 1, 3, 3);
    }

    protected final void keyPressed(int keyCode) {
        if (keyCode == -1 && cursorY > 0) {
            cursorY--;
        } else if (keyCode == -2 && cursorY < 27) {
            cursorY++;
        } else if (keyCode == -3 && cursorX > 0) {
            cursorX--;
        } else if (keyCode == -4 && cursorX < 71) {
            cursorX++;
        } else if (keyCode == -5) {
            picture[4 + cursorY * 9 + (cursorX >> 3)] ^= 0x80 >> (cursorX & 7);
        } else if (keyCode == -6) {
            // Copies the whole page back, header included; -7 returns without copying, so
            // sender.data keeps its earlier content.
            System.arraycopy(picture, 0, sender.data, sender.current * 256, 256);
            sender.display.setCurrent(sender.sendMenu);
        } else if (keyCode == -7) {
            sender.display.setCurrent(sender.sendMenu);
        }
        repaint();
    }
}
