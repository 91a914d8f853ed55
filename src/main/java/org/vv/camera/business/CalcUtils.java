package org.vv.camera.business;

/**
 * 
* @ClassName: CalcUtils 
* @Description: 转盘计算
*  
 */
public class CalcUtils {

    /**
     * The unsigned angle in degrees (0 to 180) between the rays from the centre to (x1, y1) and to
     * (x2, y2). The callers take the direction from isClockwise. A point on the centre gives 0.
     */
    public static float calcDegreesByCoordinate(float centerX, float centerY, float x1, float y1,
                                                float x2, float y2) {
        double ax = x1 - centerX, ay = y1 - centerY;
        double bx = x2 - centerX, by = y2 - centerY;
        double dot = ax * bx + ay * by;
        double cross = ax * by - ay * bx;
        return (float) Math.toDegrees(Math.abs(Math.atan2(cross, dot)));
    }
}
