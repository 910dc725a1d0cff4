/*
 * Draws the shared screen chrome: a double-bordered rounded panel, a title band and three soft-key
 * labels along the bottom, all in a small monospace font. getContentTop and getFontHeight give
 * that same font's metrics, so callers can lay out their content below the title band.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 *
 * @descr Utility to draw balloon, frame ...
 */
public final class FrameUtil {

    /**
     * @descr Get default font to display menu!
     */
    private static Font titleFont() {
        int style = Font.STYLE_PLAIN;
        int size = Font.SIZE_SMALL;
        int face = Font.FACE_MONOSPACE;

        return Font.getFont(face, style, size);
    }

    /**
     * @descr Draw frame, balloon ...
     */
    public static void drawFrame(Graphics g, int width, int height, int begin, int end, int stroke, String title, String ok, String change, String cancel) {
        Font defaultFont = titleFont();
        int fontHeight = defaultFont.getHeight();
        g.setFont(defaultFont);

        g.setColor(begin);
        g.fillRoundRect(5, 5, width - 10, height - 10, 15, 15);

        g.setColor(stroke);
        g.drawRoundRect(5, 5, width - 11, height - 11, 15, 15);
        g.drawRoundRect(8, 8, width - 17, height - 17, 15, 15);

        g.setColor(end);
        g.fillRoundRect(9, 9, width - 18, height - 18, 15, 15);

        // This clip limits the second fill to the top fontHeight + 13 px, repainting just the
        // title band in the begin colour over the end-colour body.
        g.setClip(0, 0, width, fontHeight + 9 + 4);
        g.setColor(begin);
        g.fillRoundRect(9, 9, width - 18, height - 18, 15, 15);

        g.setColor(stroke);
        int stringWidth = defaultFont.stringWidth(title);
        g.drawString(title, (width - stringWidth) / 2, 10, 0);

        // The full clip is restored so the bottom labels are not cut off by the band clip.
        g.setClip(0, 0, width, height);
        // The change label is centred, ok sits at the left and cancel is right-aligned, each one
        // font height plus 10 px above the bottom.
        g.drawString(change, (width - defaultFont.stringWidth(change)) / 2, height - 10 - fontHeight, 0);
        g.drawString(ok, 15, height - 10 - fontHeight, 0);

        stringWidth = defaultFont.stringWidth(cancel);
        g.drawString(cancel, width - 15 - stringWidth, height - 10 - fontHeight, 0);

    }

    /**
     * @descr Get Y which is bottom of title bar
     */
    public static int getContentTop() {
        // The title band ends at fontHeight + 13, so content starts 2 px below it; with a 12-pixel
        // font that is y 27.
        return titleFont().getHeight() + 15;
    }

    /**
     * @descr Get line height of default font
     */
    public static int getFontHeight() {
        return titleFont().getHeight();
    }
}
