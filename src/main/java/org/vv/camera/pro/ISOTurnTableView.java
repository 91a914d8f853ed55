/*
 * Draws a three-layer dial: a bottom ring and a center disk that the user turns by dragging, with
 * a fixed top layer between them. The constructor loads and scales the three bitmaps and works out
 * their centered positions. onDraw places them with fresh matrices on every frame, rotating the
 * bottom and center layers about the screen center by angleBottomBG and angleCenterBG.
 * onTouchEvent picks the layer on ACTION_DOWN by its distance from the center, adds the angle
 * swept by each ACTION_MOVE to that layer's angle, and trims it on ACTION_UP; the getters expose
 * both angles.
 */
package org.vv.camera.pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import org.vv.camera.business.CalcUtils;

public class ISOTurnTableView extends View {

    /**
     * Tags for the layer chosen by area(); they are only ever compared for equality.
     */
    private final int ROTATE_BOTTOM_AREA = 0x00001000;
    private final int ROTATE_CENTER_AREA = 0x00003000;
    private final int Zoom = 3;

    Bitmap bitmapTop=null;
    Bitmap bitmapCenter=null;
    Bitmap bitmapBottom=null;
    // no area selected until the first ACTION_DOWN
    int firstArea=1;
    float ox,oy;
    float angleCenterBG=0;
    float angleBottomBG=0;
    Matrix matrixTop =new Matrix();
    Matrix matrixBottom =new Matrix();
    Matrix matrixCenter =new Matrix();
    int centerX,centerY;
    float scale=1;
    private Paint paint=new Paint();
    int radiusCenter=0,radiusBottom=0;
    int bgTopOffsetX=0,bgTopOffsetY=0;
    int bgCenterOffsetX=0,bgCenterOffsetY=0;
    int top,left;

    /**
     * 无锯齿
     */
    private PaintFlagsDrawFilter pfd;

    public ISOTurnTableView(Context context, int screenWidth, int screenHeight, float scale,
                            float angleCenterBG, float angleBottomBG) {
        super(context);
        paint.setAntiAlias(true);
        this.scale = scale;
        centerX=screenWidth/2;
        centerY=screenHeight/2;
        pfd = new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG,
                0);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inSampleSize = 1;
        bitmapBottom =
                BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.iso2, opts);
        bitmapCenter =
                BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.iso0, opts);
        bitmapTop =
                BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.iso1, opts);
        // All three bitmaps share one factor taken from the top bitmap: the larger screen side
        // over the matching bitmap side, e.g. a 1080x1920 portrait screen and a 960-pixel-tall top
        // bitmap give 2.0.
        if(screenWidth<screenHeight){
            this.scale=screenHeight/(float)bitmapTop.getHeight();
        }else{
            this.scale=screenWidth/(float)bitmapTop.getWidth();
        }
        this.angleCenterBG=angleCenterBG;
        this.angleBottomBG=angleBottomBG;
        matrixTop.setScale(this.scale, this.scale);
        matrixBottom.setScale(this.scale, this.scale);
        matrixCenter.setScale(this.scale, this.scale);
        bitmapTop=Bitmap.createBitmap(bitmapTop, 0, 0, bitmapTop.getWidth(), bitmapTop.getHeight(), matrixTop, true);
        bitmapCenter=Bitmap.createBitmap(bitmapCenter, 0, 0, bitmapCenter.getWidth(), bitmapCenter.getHeight(), matrixCenter, true);
        bitmapBottom=Bitmap.createBitmap(bitmapBottom, 0, 0, bitmapBottom.getWidth(), bitmapBottom.getHeight(), matrixBottom, true);
        // top and left center the scaled bottom bitmap on the screen, and the center and top
        // layers are then centered inside its box, e.g. screen width 1080, bottom width 1000 and
        // center width 600 give left 40 and bgCenterOffsetX 240.
        top=(screenHeight-bitmapBottom.getHeight())/2;
        left=(screenWidth-bitmapBottom.getWidth())/2;
        bgCenterOffsetX=left+(bitmapBottom.getWidth()-bitmapCenter.getWidth())/2;
        bgCenterOffsetY=top+(bitmapBottom.getHeight()-bitmapCenter.getHeight())/2;
        bgTopOffsetX=(screenWidth-bitmapTop.getWidth())/2;
        bgTopOffsetY=top+(bitmapBottom.getHeight()-bitmapTop.getHeight())/2;
        System.out.println("left"+left+" bgTopOffsetX " +bgTopOffsetX);
        // The radii are half the scaled widths; radiusCenter decides which layer a touch turns.
        radiusCenter=bitmapCenter.getWidth()/2;
        radiusBottom=bitmapBottom.getWidth()/2;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(pfd);// 抗锯齿

        // Each matrix is reset because the constructor left a scale in it; the bitmaps are already
        // scaled, so only translation and rotation apply here. The drawing order puts the center
        // disk over the top layer, and the top layer over the bottom ring.
        matrixBottom.reset();
        matrixBottom.setTranslate(left, top);
        // Rotation pivots on the screen center, which is also the center of the bottom bitmap's
        // box.
        matrixBottom.postRotate(angleBottomBG,centerX, centerY);
        canvas.drawBitmap(bitmapBottom, matrixBottom, paint);

        matrixTop.reset();
        matrixTop.setTranslate(bgTopOffsetX, bgTopOffsetY);
        canvas.drawBitmap(bitmapTop, matrixTop, paint);

        matrixCenter.reset();
        matrixCenter.setTranslate(bgCenterOffsetX, bgCenterOffsetY);
        matrixCenter.postRotate(angleCenterBG,centerX, centerY);
        canvas.drawBitmap(bitmapCenter, matrixCenter, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index, so multi-touch actions reduce to their base codes.
        int anEvent = event.getAction()&MotionEvent.ACTION_MASK;
        float x,y;
        switch (anEvent) {
            case  MotionEvent.ACTION_DOWN:
                ox = event.getX();
                oy = event.getY();
                // The layer is fixed for the whole gesture by where it starts, even if the finger
                // later crosses radiusCenter.
                firstArea=area(ox,oy);
                break;
            case MotionEvent.ACTION_UP:
                if(firstArea == ROTATE_BOTTOM_AREA){
                    // Only angles past ±360 are reduced. Java's % keeps the sign, so 725 becomes 5
                    // and -400 becomes -40, while exactly 360 stays as it is.
                    if(angleBottomBG>360||angleBottomBG<-360){
                        angleBottomBG=angleBottomBG%360;
                    }
                }else if(firstArea == ROTATE_CENTER_AREA){
                    if(angleCenterBG>360||angleCenterBG<-360){
                        angleCenterBG=angleCenterBG%360;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                if(firstArea == ROTATE_BOTTOM_AREA){
                    // The size of the step comes from CalcUtils and its sign from isClockwise, so
                    // the angle grows when the drag goes clockwise on screen.
                    float rotateDegrees= CalcUtils.calcDegreesByCoordinate(centerX, centerY, ox, oy, x, y);
                    if(isClockwise(ox, oy, x, y, centerX, centerY)){
                        angleBottomBG+=rotateDegrees;
                    }else{
                        angleBottomBG-=rotateDegrees;
                    }
                }else if(firstArea == ROTATE_CENTER_AREA){
                    float rotateDegrees= CalcUtils.calcDegreesByCoordinate(centerX, centerY, ox, oy, x, y);
                    if(isClockwise(ox, oy, x, y, centerX, centerY)){
                        angleCenterBG+=rotateDegrees;
                    }else{
                        angleCenterBG-=rotateDegrees;
                    }
                }
                // Storing the current point makes the next move measure only the new step, not the
                // total since ACTION_DOWN.
                ox = x;
                oy = y;
                postInvalidate();
                break;
        }
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    public boolean isClockwise(float x1, float y1, float x2, float y2, float centerX, float centerY)
    {
        double angle1 = angle(x1, y1, centerX, centerY);
        double angle2 = angle(x2, y2, centerX, centerY);
        // Angles lie in (-π, π]. A rise of up to π counts as clockwise, and so does a drop of more
        // than π, e.g. 3.0 to -3.0 when crossing straight down. A rise of more than π, e.g. -3.0
        // to 3.0, is the same crossing made counter-clockwise.
        return angle1-angle2 > Math.PI || (angle2 > angle1 && angle2-angle1 <= Math.PI);
    }

    /**
     * Gives the angle of (x, y) about the center in radians, measured from straight up and growing
     * clockwise on screen. y is flipped because screen y grows downward, and atan2 takes dx first,
     * so a point right of center gives π/2, one above gives 0 and one below gives π.
     */
    public double angle(float x, float y, float centerX, float centerY)
    {
        double deta_x = x - centerX;
        double deta_y = centerY - y;
        return Math.atan2(deta_x, deta_y);
    }

    /**
     * Both getters return the running angle, which can exceed ±360 until the next ACTION_UP trims
     * it.
     */
    public float getDegreesFromBottomBG(){
        return angleBottomBG;
    }

    public float getDegreesFromCenterBG(){
        return angleCenterBG;
    }

    /**
     * 获取我们所点击的区域（z轴方向）
     */
    private int area(float x,float y){
        int area = ROTATE_BOTTOM_AREA;
        // The distance is truncated to an int before the test, so 299.9 against a radius of 300
        // counts as 299 and picks the center disk. Any other point, even one outside the bottom
        // ring, turns the bottom ring.
        float len = (float)(int)spacing(x, y, centerX,centerY);
        if(len < radiusCenter){
            area = ROTATE_CENTER_AREA;
        }
        return area;
    }

    /**
     * 计算两点之间的距离
     */
    private double spacing(float x1,float y1,float x2,float y2){
        float valueX=Math.abs(x1-x2);
        float valueY=Math.abs(y1-y2);
        return Math.sqrt(valueX*valueX+valueY*valueY);
    }

    /**
     * 计算两个触摸点之间的距离
     */
    private double spacing(MotionEvent event){
        float valueX=event.getX(0)-event.getX(1);
        float valueY=event.getY(0)-event.getY(1);
        return Math.sqrt(valueX*valueX+valueY*valueY);
    }

    /**
     * 计算两个触摸点的中点
     */
    private void midPoint(PointF point,MotionEvent event){
        float x=event.getX(0)+event.getX(1);
        float y=event.getY(0)+event.getY(1);
        point.set(x / 2, y / 2);
    }


}
