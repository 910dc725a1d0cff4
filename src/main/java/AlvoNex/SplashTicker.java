/*
 * Timer task that repaints the splash, advances animStep, then lets SplashCanvas end the animation
 * at tick 99.
 */
package AlvoNex;

import java.util.TimerTask;

final class SplashTicker extends TimerTask {

    private final SplashCanvas canvas;

    SplashTicker(SplashCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.repaint();
        canvas.animStep++;
        SplashCanvas.checkAnimationEnd(canvas);
    }
}
