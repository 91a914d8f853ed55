/*
 * Draws two stacked disc bitmaps, a large bottom one and a smaller top one centred over it, and
 * lets the user spin either one by dragging. The constructor decodes both resources, scales them
 * by one factor fitted to the display, and works out their positions and radii. On touch-down,
 * area() picks a disc by its distance from the centre. Each move then adds or subtracts the angle
 * swept since the previous point, with the sign taken from isClockwise(), and the angle is wrapped
 * on release. onDraw() rebuilds both matrices from the two angles, and the getters expose those
 * angles.
 */
package org.vv.camera.pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.MotionEvent;
import android.view.View;

import org.vv.camera.business.CalcUtils;

public class JSTurnTableView extends View {
  /**
   * Tags stored in firstArea for the disc that a gesture drives. Any other value, such as the
   * initial 1, makes moves rotate nothing.
   */
  private final int ROTATE_BOTTOM_AREA = 4096;
  private final int ROTATE_TOP_AREA = 12288;
  /**
   * Last touch point. Each move measures from here and then overwrites it, so the angles grow one
   * step at a time.
   */
  float ox;
  float oy;
  int firstArea;
  private PaintFlagsDrawFilter pfd;
  Bitmap bitmapTop = null;
  Bitmap bitmapBottom = null;
  /**
   * Accumulated rotation in degrees about the display centre, read by onDraw() and the getters.
   */
  float angleTopBG = 0.0F;
  float angleBottomBG = 0.0F;
  Matrix matrixTop = new Matrix();
  Matrix matrixBottom = new Matrix();
  float scale = 1.0F;
  private Paint paint = new Paint();
  int radiusFingleMove = 60;
  int radiusTop = 0;
  int radiusBottom = 0;
  int bgTopOffsetX = 0;
  int bgTopOffsetY = 0;
  int centerX;
  int centerY;
  int top;
  int left;

  public JSTurnTableView(Context context, int displayWidth, int displayHeight, float scale,
      int bgTopResId, int bgBottomResId) {
    super(context);
    this.firstArea = 1;
    this.paint.setAntiAlias(true);
    this.scale = scale;
    this.centerX = displayWidth / 2;
    this.centerY = displayHeight / 2;
    // Turns on anti-alias, bitmap filtering and dither for every draw, so the rotated bitmaps do
    // not look jagged.
    this.pfd = new PaintFlagsDrawFilter(
        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG, 0);
    // Decodes at full size (sample size 1) in 32-bit colour; scaling is done afterwards with a
    // matrix.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    options.inPurgeable = true;
    options.inInputShareable = true;
    options.inSampleSize = 1;
    this.bitmapBottom = BitmapFactory
        .decodeResource(context.getResources(), bgBottomResId, options);
    this.bitmapTop = BitmapFactory.decodeResource(context.getResources(), bgTopResId, options);
    // The bottom bitmap is fitted to the display width less 48 pixels. In landscape its height is
    // fitted to the display height less 48 instead. For example, width 1080 and a 516-pixel
    // bitmap give 1032 / 516 = 2.0.
    if (displayWidth < displayHeight) {
      this.scale = (float) (displayWidth - 48) / this.bitmapBottom.getWidth();
    } else {
      this.scale = (float) (displayHeight - 48) / this.bitmapBottom.getHeight();
    }
    this.matrixTop.setScale(this.scale, this.scale);
    this.matrixBottom.setScale(this.scale, this.scale);
    // Both bitmaps get the same factor, so the top keeps its size relative to the bottom, and
    // filtering smooths the resample.
    this.bitmapTop = Bitmap.createBitmap(this.bitmapTop, 0, 0, this.bitmapTop.getWidth(),
        this.bitmapTop.getHeight(), this.matrixTop, true);
    this.bitmapBottom = Bitmap
        .createBitmap(this.bitmapBottom, 0, 0, this.bitmapBottom.getWidth(),
            this.bitmapBottom.getHeight(), this.matrixBottom, true);
    // Centres the bottom bitmap on the display and the top one over the bottom. For example, a
    // 1080 by 1920 display and a 1032-pixel square bottom give left 24 and top 444, and a
    // 600-pixel top then sits at 24 + 216 = 240 across.
    this.top = (displayHeight - this.bitmapBottom.getHeight()) / 2;
    this.left = (displayWidth - this.bitmapBottom.getWidth()) / 2;
    this.bgTopOffsetX = this.left + (this.bitmapBottom.getWidth() - this.bitmapTop.getWidth())
        / 2;
    this.bgTopOffsetY = this.top + (this.bitmapBottom.getHeight() - this.bitmapTop.getHeight())
        / 2;
    this.radiusFingleMove = (int) (this.radiusFingleMove * scale);
    this.radiusTop = this.bitmapTop.getWidth() / 2;
    this.radiusBottom = this.bitmapBottom.getWidth() / 2;
  }

  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.setDrawFilter(this.pfd);
    // Translating first and then rotating about the display centre spins each bitmap in place
    // around its own middle. The bottom is drawn first so the top covers it.
    this.matrixBottom.reset();
    this.matrixBottom.setTranslate(this.left, this.top);
    this.matrixBottom.postRotate(this.angleBottomBG, this.centerX, this.centerY);
    canvas.drawBitmap(this.bitmapBottom, this.matrixBottom, this.paint);
    this.matrixTop.reset();
    this.matrixTop.setTranslate(this.bgTopOffsetX, this.bgTopOffsetY);
    this.matrixTop.postRotate(this.angleTopBG, this.centerX, this.centerY);
    canvas.drawBitmap(this.bitmapTop, this.matrixTop, this.paint);
  }

  public boolean onTouchEvent(MotionEvent event) {
    // The mask strips the pointer-index bits from the action code. Returning true for every event
    // keeps the rest of the gesture coming to this view.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        this.ox = event.getX();
        this.oy = event.getY();
        this.firstArea = area(this.ox, this.oy);
        break;
      case MotionEvent.ACTION_UP:
        if (this.firstArea == ROTATE_BOTTOM_AREA) {
          // Only the disc being dragged is wrapped, and only past ±360. Java's remainder keeps the
          // sign, so 725 becomes 5 and -400 becomes -40.
          if ((this.angleBottomBG > 360.0F) || (this.angleBottomBG < -360.0F)) {
            this.angleBottomBG %= 360.0F;
          }
        } else if ((this.firstArea == ROTATE_TOP_AREA) && ((this.angleTopBG > 360.0F)
            || (this.angleTopBG < -360.0F))) {
            this.angleTopBG %= 360.0F;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        float mx = event.getX();
        float my = event.getY();
        float dvalue = 0.0F;
        // The value from CalcUtils for the old and new points is added when isClockwise() is true
        // and subtracted otherwise.
        if (this.firstArea == ROTATE_BOTTOM_AREA) {
          dvalue = CalcUtils
              .calcDegreesByCoordinate(this.centerX, this.centerY, this.ox, this.oy, mx, my);
          if (isClockwise(this.ox, this.oy, mx, my, this.centerX, this.centerY)) {
              this.angleBottomBG += dvalue;
          } else {
              this.angleBottomBG -= dvalue;
          }
        } else if (this.firstArea == ROTATE_TOP_AREA) {
          dvalue = CalcUtils
              .calcDegreesByCoordinate(this.centerX, this.centerY, this.ox, this.oy, mx, my);
          if (isClockwise(this.ox, this.oy, mx, my, this.centerX, this.centerY)) {
              this.angleTopBG += dvalue;
          } else {
              this.angleTopBG -= dvalue;
          }
        }
        // Moving the reference point makes the next step start here, and postInvalidate() asks for
        // a redraw with the new angle.
        this.ox = mx;
        this.oy = my;
        postInvalidate();
    }
    return true;
  }

  public boolean isClockwise(float srcX, float srcY, float destX, float destY, float cx,
      float cy) {
    // If both points lie at the same angle, neither condition holds and the result is false.
    double a_src = angle(srcX, srcY, cx, cy);
    double a_dest = angle(destX, destY, cx, cy);
    // angle() measures from straight up, growing clockwise, in (-π, π]. A difference above π means
    // the drag crossed the bottom, where values jump between about π and about -π. For example,
    // src 3.1 and dest -3.1 give 6.2, which still counts as clockwise, and src -3.1 and dest 3.1
    // count as counter-clockwise.
    return (a_src - a_dest > Math.PI)
        || (a_dest > a_src && a_dest - a_src <= Math.PI);
  }

  /**
   * Gives the angle of the point from straight up, in radians. Screen y grows downward, hence
   * centerY - headY: a point directly right of the centre gives atan2(dx, 0) = π/2, and one
   * directly above gives 0.
   */
  public double angle(float headX, float headY, float centerX, float centerY) {
    return Math.atan2(headX - centerX, centerY - headY);
  }

  /**
   * May be beyond ±360 while a drag is under way, since wrapping happens only on release.
   */
  public float getDegreesFromBottomBG() {
    return this.angleBottomBG;
  }

  public float getDegreesFromTopBG() {
    return this.angleTopBG;
  }

  /**
   * The distance is truncated to int and compared strictly. With radiusTop 300, a distance of
   * 299.9 picks the top disc and 300 picks the bottom one, as does any point outside both discs.
   */
  private int area(float x, float y) {
    int len = (int) spacing(x, y, this.centerX, this.centerY);
    if (len < this.radiusTop) {
      return ROTATE_TOP_AREA;
    }
    return ROTATE_BOTTOM_AREA;
  }

  private double spacing(float gx, float gy, float sx, float sy) {
    float x = Math.abs(gx - sx);
    float y = Math.abs(gy - sy);
    return Math.sqrt(x * x + y * y);
  }
}
