/*
 * Draws a 270-degree speed gauge whose needle, lit arc and ticks all follow one angle,
 * currentValue, running from 0 at the lower left to 270 at the lower right. Callers pass an angle
 * to setTargetValue(), not a speed. onDraw() paints the background, ticks, arc, needle and speed
 * text, then animateNeedle() moves currentValue toward the target with a spring step and calls
 * invalidate(), so each frame schedules the next until the needle settles. The text is derived
 * back from the angle through valueToPosition() and formatSpeed(), on a scale that widens toward
 * the top of the dial.
 */
package com.vellatia.wifipoint.wifi.speed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.vellatia.wifipoint.R;

import java.text.DecimalFormat;

public class WiFiMeterView extends View {

    /**
     * All drawing, including center, uses this resource dimension rather than the measured view
     * size.
     */
    private final int size;//仪表盘的尺寸
    private final Drawable backgroundDrawable;
    private final Drawable needleDrawable;

    private final int activeTickColor;
    private final int inactiveTickColor;
    private final int primaryDarkColor;

    private final float arcWidth;
    private final float tickWidth;
    private final float tickHeight;
    private final float offset;
    private final int outerProgressWidth;

    private Paint arcPaint;
    private Paint textPaint;
    private Paint tickPaint;
    private final RectF arcRect;
    private int center;

    private final int unitColor;
    private final float valueTextSize;
    private final float unitTextSize;
    private final float shadowRadius;
    private final float shadowDy;
    private final float unitTranslateY;

    private float targetValue;//目标值
    private float currentValue;//当前值
    /**
     * Angular velocity in degrees per second, integrated by animateNeedle().
     */
    private float velocity;//速度
    /**
     * -1 means no frame has been timed yet, so the next animation step starts the clock instead of
     * using a huge dt.
     */
    private long lastFrameTime = -1;
    private final int valueColor;
    private final int shadowColor;

    public WiFiMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources res = context.getResources();
        needleDrawable = res.getDrawable(R.mipmap.wifi_speed_meterview_needle);//指针
        backgroundDrawable = res.getDrawable(R.mipmap.wifi_speed_meterview_bg);//背景

        unitColor = res.getColor(R.color.primary_light); // 主单位的字体颜色
        shadowColor = res.getColor(R.color.icons); // 文字阴影
        valueColor = res.getColor(R.color.icons); //文字颜色

        arcWidth = res.getDimension(R.dimen.wifi_speed_view_arc_width);
        size = (int) res.getDimension(R.dimen.wifi_speed_view_bg_width);
        outerProgressWidth = (int) res.getDimension(R.dimen.wifi_speed_view_outer_progress_width);
        tickWidth = (int) res.getDimension(R.dimen.wifi_speed_view_line_width);
        tickHeight = (int) res.getDimension(R.dimen.wifi_speed_view_line_height);
        offset = res.getDimension(R.dimen.wifi_speed_view_offset);
        shadowRadius = res.getDimension(R.dimen.wifi_speed_text_shadow_radius);
        shadowDy = res.getDimension(R.dimen.wifi_speed_text_shadow_y);
        unitTranslateY = res.getDimension(R.dimen.wifi_speed_unit_tran_y);
        valueTextSize = res.getDimension(R.dimen.wifi_speed_text_size);
        unitTextSize = res.getDimension(R.dimen.wifi_speed_unit_size);

        activeTickColor = res.getColor(R.color.accent);
        primaryDarkColor = res.getColor(R.color.primary_dark);
        inactiveTickColor = res.getColor(R.color.primary);

        center = size / 2;
        // Insets the arc's bounding box by half the stroke width plus half the offset, so the
        // thick stroke stays inside the size-by-size square instead of being clipped at its edges.
        float arcOffset = outerProgressWidth / 2 + offset / 2;
        this.arcRect = new RectF(arcOffset, arcOffset, size - arcOffset,
                size - arcOffset);

        initPaints();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        backgroundDrawable.setBounds(0, 0, size, size);
        backgroundDrawable.draw(canvas);

        drawTicks(canvas);

        drawProgressArc(canvas);
        drawNeedle(canvas);

        drawValueText(canvas);
        // Runs after drawing, so this frame shows the old value while the animation step schedules
        // the next frame.
        animateNeedle();
    }

    private String formatInt(int value) {
        return String.format("%d", value);
    }

    private void drawValueText(Canvas canvas) {
        // Converts the needle angle to KB/s and then to bytes per second; e.g. angle 200 gives 739
        // KB/s, i.e. 756,736 B/s, which is shown as 739 KB/s.
        int speedPosition = valueToPosition(currentValue) * 1024;
        Pair<String, String> p = formatSpeed(speedPosition);
        // Transform the coordinates.
        canvas.save();
        // Translations add up: the value is drawn one unitTranslateY down, and the unit two
        // unitTranslateY plus 70 px down; restore() undoes both.
        canvas.translate(0, unitTranslateY);

        // Draw the value with its shadow.
        textPaint.setTextSize(valueTextSize);
        textPaint.setColor(valueColor);
        textPaint.setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
        canvas.drawText(p.first, center, center, textPaint);// 画速度数值

        // Draw the unit.
        canvas.translate(0, unitTranslateY);
        // textPaint keeps its settings between frames, so the shadow is removed here for the unit
        // and set again for the value on the next frame.
        textPaint.setShadowLayer(0, 0, 0, 0);
        textPaint.setTextSize(unitTextSize);
        textPaint.setColor(unitColor);
        textPaint.setTypeface(Typeface.DEFAULT);
        canvas.drawText(p.second, center, center + 70, textPaint);

        canvas.restore();
    }

    //将指针角度换算为速度值(KB/s)，每45度一段
    private int valueToPosition(float angle) {
        // Each 45-degree band maps linearly onto a speed range in KB/s: 0-64, 64-128, 128-256,
        // 256-512, 512-1024 and 1024-5120. The dial therefore tops out at 5120 KB/s, which
        // formatSpeed() shows as 5.0 MB/s.
        int result = 0;
        if (angle > 45 * 5) {
            result = (int) (1024 + (angle - 225) * 4096 / 45);
        } else if (angle > 45 * 4) {
            result = (int) (512 + (angle - 180) * 512 / 45);
        } else if (angle > 45 * 3) {
            result = (int) (256 + (angle - 135) * 256 / 45);
        } else if (angle > 45 * 2) {
            result = (int) (128 + (angle - 90) * 128 / 45);
        } else if (angle > 45) {
            result = (int) (64 + (angle - 45) * 64 / 45);
        } else {
            result = (int) (angle * 64 / 45);
        }
        return result;
    }

    private void drawTicks(Canvas canvas) {
        canvas.save();
        // Rotating by -135 points the first tick at the lower-left start of the arc; each pass
        // then turns 22.5 degrees, so 13 ticks span 0 to 270 inclusive.
        canvas.rotate(-135, center, center);
        // 270 degrees split into 12 steps of 22.5 degrees, the ticks' spacing; a tick lights once
        // the needle has passed that many steps.
        int activeTicks = (int) (currentValue / (270f / 12));
        for (int i = 0; i < 13; i++) {
            // E.g. currentValue 100 gives 100 / 22.5 = 4 lit ticks, indices 0 to 3; even index 0
            // stays unlit until the needle reaches 22.5 degrees.
            if (i < activeTicks) {
                tickPaint.setColor(activeTickColor);
            } else {
                tickPaint.setColor(inactiveTickColor);
            }
            // Each tick runs straight up in the rotated frame from y = offset; even ticks end at
            // tickHeight + 1 and odd ticks at half that, giving alternating long and short marks.
            canvas.drawLine(center, offset, center,
                    (tickHeight + 1) / ((i % 2) + 1), tickPaint);//画仪表上的刻度
            canvas.rotate(22.5f, center, center);
        }
        canvas.restore();
    }

    private void drawNeedle(Canvas canvas) {
        canvas.save();
        int needleWidth = needleDrawable.getIntrinsicWidth();
        int needleHeight = needleDrawable.getIntrinsicHeight();
        //图片绘制
        needleDrawable.setBounds(center - needleWidth / 2, 48, (size / 2) + (needleWidth / 2), needleHeight - 18);//确定图片绘制范围，矩阵范围
        // Subtracting 135 lines angle 0 up with the first tick; at 270 the needle is turned +135
        // degrees, onto the last tick.
        canvas.rotate(currentValue - 135, size / 2, size / 2);
        needleDrawable.draw(canvas);//图片绘制
        canvas.restore();
    }

    /**
     * 画速度仪表的弧
     *
     * @param canvas
     */
    private void drawProgressArc(Canvas canvas) {
        arcPaint.setStrokeWidth(outerProgressWidth); // 暗的进度条
        arcPaint.setColor(inactiveTickColor);
        // The dim track is widened by 0.5 degrees at each end; the lit arc below starts at the
        // same point and sweeps currentValue degrees, so it ends under the needle.
        canvas.drawArc(arcRect, 135f - 0.5f, 270f + 2 * 0.5f, false, arcPaint);
        // 被激活的进度条设置适配动画
        arcPaint.setColor(activeTickColor);
        canvas.drawArc(arcRect, 135f - 0.5f, currentValue, false, arcPaint);
    }

    private void initPaints() {
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint(
                Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setStrokeWidth(0.005f);//(float) 笔触宽度
        // Centered alignment makes center the x of each string's middle in drawValueText().
        textPaint.setTextAlign(Paint.Align.CENTER);

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStrokeWidth(tickWidth);
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(0xFFFF0000);
        tickPaint.setStyle(Paint.Style.FILL);
    }

    public void reset() {
        setTargetValue(0);
    }

    /**
     * 设置目标值
     *
     * @param value
     */
    public void setTargetValue(float value) {
        // Clamps to the dial's 0-270 degree range; postInvalidate() allows calls from a non-UI
        // thread.
        if (value < 0) {
            targetValue = 0;
        } else if (value > 270) {
            targetValue = 270;
        } else {
            targetValue = value;
        }
        postInvalidate();
    }

    /**
     * 速度仪表切换动画
     */
    private void animateNeedle() {
        // An explicit Euler step of a spring: acceleration is 5 times the remaining angle, and the
        // position moves by the velocity from before this step.
        float springConstant = 5.0f;
        float angularThreshold = 0.01f;
        if (Math.abs(currentValue - targetValue) > angularThreshold) {
            if (-1 != lastFrameTime) {
                float dt = (System.currentTimeMillis() - lastFrameTime) / 1000f;
                float direction = Math.signum(velocity);
                float force = springConstant * (targetValue - currentValue);
                currentValue += velocity * dt;
                velocity += dt * force;
                // direction is the sign of the velocity before the step; with +1 the needle snaps
                // once it is less than 0.01 degrees short of the target or past it, so it never
                // swings beyond. With zero velocity the test is 0 < 0 and the step continues.
                if ((targetValue - currentValue) * direction
                        < angularThreshold * direction) {
                    currentValue = targetValue;
                    velocity = 0;
                    lastFrameTime = -1;
                } else {
                    lastFrameTime = System.currentTimeMillis();
                }
                // invalidate() must be called on the UI thread; it triggers the next onDraw(),
                // which calls this method again and so drives the animation.
                invalidate();

            } else {
                // The first call after the needle rests only records the time and recurses once
                // with dt near zero, so velocity gets a small kick instead of a jump based on a
                // stale timestamp.
                lastFrameTime = System.currentTimeMillis();
                animateNeedle();
            }
        }
    }

    /**
     * Picks the unit by size. From 1 MiB/s it shows one decimal in MB/s (5,242,880 gives 5.0).
     * From 10 KiB/s it shows whole KB/s, truncated. Above 102 B/s it shows one decimal in KB/s
     * (5000 gives 4.9). 1 to 102 gives <0.1, and zero or negative gives 0.
     */
    public static Pair<String, String> formatSpeed(long bytesPerSecond) {
        DecimalFormat format = new DecimalFormat("#0.0");
        if (bytesPerSecond >= 1 * 1024 * 1024) {
            return new Pair<>(format.format(bytesPerSecond / (float) (1024 * 1024)), "MB/s");
        }
        if (bytesPerSecond >= 10 * 1024) {
            String str = String.valueOf(bytesPerSecond / 1024l);
            return new Pair<>(str, "KB/s");
        }
        if (bytesPerSecond > 102) {
            String str = format.format(bytesPerSecond / (float) (1024));
            return new Pair<>(str, "KB/s");
        }
        if (bytesPerSecond > 0) {
            return new Pair<>("<0.1", "KB/s");
        }
        return new Pair<>(String.valueOf(0), "KB/s");
    }

}
