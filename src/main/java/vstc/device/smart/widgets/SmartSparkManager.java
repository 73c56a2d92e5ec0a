/*
 * Advances one spark per call and draws it as a circle of radius 3, so the caller runs every spark
 * array through this method each frame with the current touch point. A dead spark comes back only
 * while isActive is set, and only with a one-in-ten chance per frame, so new sparks appear spread
 * out instead of all at once.
 */
package vstc.device.smart.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Moves and draws the sparks of SmartSparkView. Each spark is 10 ints: alive (0/1), x, y, speed x,
 * speed y, life left, full life, red, green, blue. While the finger is down (isActive) dead
 * sparks start again at the touch point.
 */
public class SmartSparkManager {
    public boolean isActive;
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void drawSpark(Canvas canvas, int x, int y, int[] spark) {
        if (spark[0] == 0) {
            if (!isActive || random.nextInt(10) != 0) {
                return;
            }
            spark[0] = 1;
            spark[1] = x;
            spark[2] = y;
            // Speed x falls in -10..10 and speed y in -14..6, so most sparks start moving upward.
            // Adding 1 to speed y every frame then bends them downward.
            spark[3] = random.nextInt(21) - 10;
            spark[4] = random.nextInt(21) - 14;
            spark[6] = 10 + random.nextInt(20);
            spark[5] = spark[6];
            spark[7] = 200 + random.nextInt(56);
            spark[8] = 120 + random.nextInt(136);
            spark[9] = random.nextInt(80);
        }
        spark[1] += spark[3];
        spark[2] += spark[4];
        spark[4] += 1;
        if (--spark[5] <= 0) {
            spark[0] = 0;
            return;
        }
        // Alpha fades with the life that is left: with a full life of 20 frames and 5 remaining,
        // 255*5/20 gives 63.
        paint.setColor(Color.argb(255 * spark[5] / spark[6], spark[7], spark[8], spark[9]));
        canvas.drawCircle(spark[1], spark[2], 3, paint);
    }
}
