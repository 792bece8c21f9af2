/*
 * Draws a short-lived focus marker at a point: circles that grow and then shrink, expanding rings,
 * a highlight and a crosshair, in one of four preset palettes. startRipple replaces any current
 * ripple with a new RippleState stamped with the current time and requests a redraw. onDraw draws
 * that state, and drawRipple calls invalidate after each frame until durationMs has passed, then
 * drops the state. Only one ripple exists at a time. The view has a transparent background and is
 * neither clickable nor focusable.
 */
package talnetix.ripple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class RippleView extends View {
    public Paint fillPaint;
    public Paint ringPaint;
    public RippleState ripple;

    /**
     * Lifetime of a ripple in milliseconds; progress is elapsed / durationMs, so at 125 ms the
     * progress is 0.5.
     */
    public long durationMs = 250;

    // 配色方案
    public static final int[][] COLOR_SCHEMES = {
            {0xFFFF6B6B, 0xFFFF4757, 0xFFFF3838},
            {0xFFE84393, 0xFFFD79A8, 0xFFFF9FF3},
            {0xFFFF9F43, 0xFFFF7F3F, 0xFFFF6B6B},
            {0xFFC44569, 0xFFE66767, 0xFFF78FB3}
    };

    // 当前颜色方案
    public int[] currentColors = COLOR_SCHEMES[0];

    public RippleView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * The two paints are created once here and recoloured on each draw call rather than recreated
     * per frame.
     */
    public final void initPaints() {
        // 设置透明背景
        setBackgroundColor(Color.TRANSPARENT);

        // 填充画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // 环形画笔
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2f);

        // 关键：让视图不拦截触摸事件
        setClickable(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    /**
     * 设置颜色方案
     * @param schemeIndex 配色方案下标，越界时忽略
     */
    public void setColorScheme(int schemeIndex) {
        // Indices outside 0 to 3 leave the current palette unchanged.
        if (schemeIndex >= 0 && schemeIndex < COLOR_SCHEMES.length) {
            currentColors = COLOR_SCHEMES[schemeIndex];
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // active is set true by the constructor and never cleared; a ripple ends when drawRipple
        // sets the field to null.
        if (ripple != null && ripple.active) {
            drawRipple(canvas, ripple);
        }
    }

    public final void drawRipple(Canvas canvas, RippleState focus) {
        // 计算动画进度（0-1）
        long elapsed = System.currentTimeMillis() - focus.startTime;
        float progress = Math.min(1f, elapsed / (float) durationMs);

        // 进度结束时移除
        if (progress >= 1f) {
            // Clearing the state and returning without invalidate ends the redraw loop, and this
            // frame draws nothing.
            ripple = null;
            return;
        }

        // 计算动画缩放比例：快速扩展 -> 缓慢收缩
        float scale;
        // Scale rises from 0.3 at progress 0 to 1.0 at progress 0.7, then falls to 0.91 at
        // progress 1; for example, progress 0.5 gives scale 0.8, an outer radius of 36 and an
        // inner radius of 6.4.
        if (progress < 0.7f) {
            scale = 0.3f + progress * 1.0f; // 快速扩展到100%
        } else {
            scale = 1.0f - (progress - 0.7f) * 0.3f; // 缓慢收缩
        }
        float outerRadius = 45f * scale;
        float innerRadius = 8f * scale;

        // 绘制多层光晕
        drawRippleRings(canvas, focus, progress);

        // 绘制主焦点层次
        // 外层大圆
        fillPaint.setColor(currentColors[0]);
        // setAlpha after setColor overrides the palette colour's own alpha; the three layers use
        // 180, 220 and 255 from the outside in.
        fillPaint.setAlpha(180);
        canvas.drawCircle(focus.posX, focus.posY, outerRadius, fillPaint);

        // 中层圆
        fillPaint.setColor(currentColors[1]);
        fillPaint.setAlpha(220);
        canvas.drawCircle(focus.posX, focus.posY, outerRadius * 0.7f, fillPaint);

        // 内层核心
        fillPaint.setColor(currentColors[2]);
        fillPaint.setAlpha(255);
        canvas.drawCircle(focus.posX, focus.posY, innerRadius, fillPaint);

        // 中心高光点
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAlpha(150);
        // The white highlight is shifted up and left by 15 % of the inner radius and is 30 % of
        // its size.
        canvas.drawCircle(focus.posX - innerRadius * 0.15f,
                focus.posY - innerRadius * 0.15f,
                innerRadius * 0.3f, fillPaint);

        // 绘制十字准星效果
        drawCrosshair(canvas, focus, outerRadius);

        // 持续动画
        invalidate();
    }

    /**
     * 绘制十字准星效果
     */
    public final void drawCrosshair(Canvas canvas, RippleState focus, float radius) {
        // A new Paint is allocated on every frame for the crosshair.
        Paint crosshairPaint = new Paint();
        crosshairPaint.setColor(Color.WHITE);
        crosshairPaint.setAlpha(200);
        crosshairPaint.setStrokeWidth(2f);
        crosshairPaint.setStyle(Paint.Style.STROKE);

        // Each arm reaches 1.5 times the outer radius, for example 54 px on each side at radius
        // 36.
        float crossSize = radius * 1.5f;

        // 水平线
        canvas.drawLine(focus.posX - crossSize, focus.posY,
                focus.posX + crossSize, focus.posY, crosshairPaint);

        // 垂直线
        canvas.drawLine(focus.posX, focus.posY - crossSize,
                focus.posX, focus.posY + crossSize, crosshairPaint);

        // 中心小圆
        crosshairPaint.setStyle(Paint.Style.FILL);
        crosshairPaint.setAlpha(180);
        canvas.drawCircle(focus.posX, focus.posY, 3f, crosshairPaint);
    }

    /**
     * 绘制多层波纹效果
     */
    public final void drawRippleRings(Canvas canvas, RippleState focus, float progress) {
        // Ring i is drawn 0.3 × i ahead in progress, so the second ring vanishes once progress
        // passes 0.7; at progress 0.5, ring 0 has radius 43.75 and alpha about 60, and ring 1 has
        // radius 55 and alpha about 24.
        int ringCount = 2; // 绘制2层环形波纹

        for (int i = 0; i < ringCount; i++) {
            // 每层有不同的延迟和大小
            float delay = i * 0.3f; // 不同层的延迟时间
            float ringProgress = progress + delay;

            if (ringProgress > 1f) continue; // 这层已经结束

            // 计算环的半径和透明度
            float ringScale = 1f + ringProgress * 1.5f; // 扩散范围
            float ringRadius = 25f * ringScale;
            int alpha = (int)(120 * (1f - ringProgress)); // 逐渐透明

            // 设置环形画笔
            ringPaint.setColor(currentColors[0]); // 使用主色调
            ringPaint.setAlpha(alpha);

            // 绘制环形
            canvas.drawCircle(focus.posX, focus.posY, ringRadius, ringPaint);
        }
    }

    /**
     * 启动波纹效果
     */
    public void startRipple(float x, float y) {
        // Replacing the field discards any ripple still playing; the new one starts again from
        // progress 0.
        ripple = new RippleState(x, y);
        invalidate(); // 立即开始绘制
    }

    /**
     * 波纹状态类
     */
    public static class RippleState {
        public float posX;       // X坐标
        public float posY;       // Y坐标
        public long startTime;   // 开始时间
        public boolean active;   // 是否激活

        public RippleState(float x, float y) {
            this.posX = x;
            this.posY = y;
            // This timestamp is what drawRipple measures progress from.
            this.startTime = System.currentTimeMillis();
            this.active = true;
        }
    }
}
