/*
 * One Random shared by the whole engine.
 */
package valrarix._engine20;

import java.util.Random;

public class GlobalRand
{
    private static final Random random = new Random();

    public static float floatRange(float min, float max)
    {
        // nextFloat lies in [0, 1), so the result lies in [min, max): floatRange(-2, 2) is -2 plus
        // up to 4.
        return min + random.nextFloat() * (max - min);
    }

    public static boolean flipCoin()
    {
        return random.nextBoolean();
    }
}
