/*
 * Renders a fading touch trail and tap markers over the screen. Callers pass raw coordinates to
 * addTrailPoint, addTouchDownPoint and addTouchUpPoint. Each stores a timestamped point and
 * requests a redraw only if no animation loop is running. onDraw first ages the points, dropping
 * trail points older than trailDuration and markers older than circleDuration. It then draws the
 * markers beneath the trail and keeps invalidating itself until both lists are empty. A vertical
 * offset, chosen once in init from the display's real size and the status bar height, is applied
 * only when drawing and never to stored coordinates.
 */
package talnetix.ripple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrailView extends View {
    /**
     * Used both for trail segments, with a gradient shader and round caps, and for the trail dots,
     * with the shader cleared.
     */
    public Paint fillPaint;
    /**
     * Draws the tap marker rings; drawTouchPoints switches it to FILL for the inner dot and back
     * again.
     */
    public Paint strokePaint;

    /**
     * Cycled by both the segment gradients and the dot fills; it must be non-empty, because
     * indices are taken modulo its length.
     */
    public int[] gradientColors;

    // 屏幕宽度
    public int screenWidth;

    // 屏幕高度
    public int screenHeight;

    // 轨迹点列表
    public List<TrailPoint> trailPoints = new ArrayList<>();

    // 点击点列表
    public List<TouchPoint> touchPoints = new ArrayList<>();

    // 轨迹持续时间
    public long trailDuration = 800; // 800毫秒

    // 点击点持续时间
    public long circleDuration = 600; // 600毫秒

    // 最大点半径
    public float maxRadius = 25f;

    // 最小点半径
    public float minRadius = 8f;

    // 动画是否运行中
    public boolean drawing = false;

    // 状态栏高度
    public int statusBarHeight = 0;

    // 导航栏高度
    public int navigationBarHeight = 0;

    // 是否需要坐标调整
    public boolean needsOffset = false;

    // Y轴偏移量
    public float offsetY = 0;

    // 点击颜色 - 按下
    public int touchDownColor = Color.RED;

    // 点击颜色 - 抬起
    public int touchUpColor = Color.BLUE;

    public TrailView(Context context) {
        super(context);
        init();
    }

    /**
     * Runs once from the constructor, so the screen size and offset stay fixed afterwards,
     * including after a rotation.
     */
    public final void init() {
        setBackgroundColor(Color.TRANSPARENT);

        // 获取准确的屏幕尺寸
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getRealSize includes the system bars, so the size is the full panel, for example
        // 1080x2400.
        wm.getDefaultDisplay().getRealSize(size); // 获取真实尺寸，包含系统栏
        screenWidth = size.x;
        screenHeight = size.y;

        // 尝试获取状态栏高度
        try {
            // A missing resource gives id 0 and leaves the height at 0; only an exception falls
            // back to 24 dp in pixels, for example 72 px at density 3.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            // 使用默认值
            statusBarHeight = (int)(24 * getResources().getDisplayMetrics().density);
            StringBuilder builder = new StringBuilder();
            builder.append("获取状态栏高度失败: ");
            builder.append(e.getMessage());
        }

        // 尝试获取导航栏高度
        try {
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            // 使用默认值
            navigationBarHeight = 0;

            StringBuilder builder = new StringBuilder();
            builder.append("获取导航栏高度失败: ");
            builder.append(e.getMessage());
        }

        // 确定是否需要调整坐标
        adjustForAspectRatio();

        String debugInfo = String.format(
                "屏幕尺寸: %dx%d, 状态栏: %d, 导航栏: %d, 需要调整: %s, 偏移量: %.1f",
                screenWidth, screenHeight, statusBarHeight, navigationBarHeight, needsOffset, offsetY
        );
        // Six default colours; setGradientColors can replace the array.
        gradientColors = new int[]{
                Color.parseColor("#FF6B6B"),
                Color.parseColor("#4ECDC4"),
                Color.parseColor("#45B7D1"),
                Color.parseColor("#96CEB4"),
                Color.parseColor("#FFEAA7"),
                Color.parseColor("#DDA0DD")
        };

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStrokeWidth(4f);

        // 启用硬件加速

        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    // 快速调整坐标的方法
    public final void adjustForAspectRatio() {
        // 特定分辨率需要调整
        if (screenHeight == 2340 && screenWidth == 1080) {
            // 2340x1080 - 不需要调整
            needsOffset = false;
            // 1080x2340 has a ratio of about 2.17 and would be shifted by the general rule, but
            // this exact size is never shifted.
            offsetY = 0;
        } else if (screenHeight == 2400 && screenWidth == 1080) {
            // 2400x1080 - 需要调整，通常偏移一个状态栏高度
            needsOffset = true;
            // For exactly 1080x2400 the offset is minus the status bar height; with 72 px, a point
            // reported at y=500 is drawn at y=428.
            offsetY = -statusBarHeight;
        } else {
            // 其他分辨率，使用通用逻辑
            float ratio = (float) screenHeight / screenWidth;

            // Other sizes use height/width: 1080x2460 gives about 2.28, so the shift applies if a
            // status bar height was found, while 1080x1920 gives about 1.78 and is drawn
            // unshifted.
            if (ratio > 2.1f) {
                // 长屏设备，通常需要调整
                needsOffset = statusBarHeight > 0;
                offsetY = needsOffset ? -statusBarHeight : 0;
            } else {
                // 普通屏设备，通常不需要调整
                needsOffset = false;
                offsetY = 0;
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append("坐标调整检测: 屏幕高宽比=");
        builder.append((float) screenHeight / screenWidth);
        builder.append(", 需要调整=");
        builder.append(needsOffset);
        builder.append(", 偏移量=");
        builder.append(offsetY);
    }

    /**
     * 设置按下颜色
     * @param color 按下时的颜色
     */
    public void setTouchDownColor(int color) {
        this.touchDownColor = color;
    }

    /**
     * 设置抬起颜色
     * @param color 抬起时的颜色
     */
    public void setTouchUpColor(int color) {
        this.touchUpColor = color;
    }

    /**
     * 设置轨迹持续时间
     * @param duration 持续时间(毫秒)
     */
    public void setTrailDuration(long duration) {
        // Existing points are aged against the new value on the next frame, so lowering it can
        // drop many points at once.
        this.trailDuration = duration;
    }

    /**
     * 设置点击点持续时间
     * @param duration 持续时间(毫秒)
     */
    public void setCircleDuration(long duration) {
        // Like the trail duration, this also applies to markers already on screen.
        this.circleDuration = duration;
    }

    /**
     * 设置渐变颜色
     * @param colors 颜色数组
     */
    public void setGradientColors(int[] colors) {
        // Stores the given array reference as is; an empty array would make the modulo in
        // drawTrail fail.
        this.gradientColors = colors;
    }

    /**
     * 添加轨迹点
     * @param x X坐标（原始坐标，不需要预先调整）
     * @param y Y坐标（原始坐标，不需要预先调整）
     */
    public void addTrailPoint(float x, float y) {
        // 计算最终坐标（自动调整）
        float finalY = needsOffset ? (y + offsetY) : y;

        // 调试信息 - 显示原始坐标和最终坐标
        String.format("添加轨迹点: 原始(%.1f, %.1f) -> 调整后(%.1f, %.1f)",
                x, y, x, finalY);

        // 创建新的轨迹点，使用原始坐标
        trailPoints.add(new TrailPoint(x, y));

        // 限制列表大小
        if (trailPoints.size() > 100) {
            // Capped at 100 points by dropping the oldest, so rapid input shortens the visible
            // trail before the points time out.
            trailPoints.remove(0);
        }

        // drawing is true only while the onDraw loop runs, so this restarts an idle loop; a
        // running loop picks up the new point on its next frame.
        if (!drawing) {
            invalidate();
        }
    }

    /**
     * 添加按下点击点
     * @param x X坐标（原始坐标）
     * @param y Y坐标（原始坐标）
     */
    public void addTouchDownPoint(float x, float y) {
        // Each marker keeps the colour set at the time of the call; later colour changes do not
        // recolour existing markers. This list has no size cap.
        touchPoints.add(new TouchPoint(x, y, touchDownColor));
        if (!drawing) {
            invalidate();
        }
    }

    /**
     * 添加抬起点击点
     * @param x X坐标（原始坐标）
     * @param y Y坐标（原始坐标）
     */
    public void addTouchUpPoint(float x, float y) {
        touchPoints.add(new TouchPoint(x, y, touchUpColor));
        if (!drawing) {
            invalidate();
        }
    }

    /**
     * 清除轨迹
     */
    public void clearTrail() {
        // Tap markers are kept, so the loop goes on until they expire as well.
        trailPoints.clear();
        invalidate();
    }

    /**
     * 清除所有
     */
    public void clearAll() {
        trailPoints.clear();
        touchPoints.clear();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Aging, removal and drawing all use one timestamp, so every step of a frame sees the same
        // times.
        long currentTime = System.currentTimeMillis();

        // 更新轨迹点状态
        updateTrailPoints(currentTime);

        // 移除过期的点击点
        removeExpiredTouches(currentTime);

        // 如果没有需要绘制的内容则停止绘制
        if (trailPoints.isEmpty() && touchPoints.isEmpty()) {
            // Returning without invalidate stops the loop; the next add call sees drawing false
            // and restarts it.
            drawing = false;
            return;
        }

        // 绘制点击点（在轨迹之下）
        drawTouchPoints(canvas, currentTime);

        // 绘制轨迹
        drawTrail(canvas, currentTime);

        drawing = true;

        // 继续动画循环
        invalidate();
    }

    /**
     * 更新轨迹点状态
     */
    public final void updateTrailPoints(long currentTime) {
        // The iterator allows removal during the pass. Radius shrinks linearly from maxRadius to
        // minRadius: with the defaults, a point 400 ms old has radius 25 − 17 × 0.5 = 16.5.
        for (Iterator<TrailPoint> iterator = trailPoints.iterator(); iterator.hasNext(); ) {
            TrailPoint point = iterator.next();
            long age = currentTime - point.startTime;

            if (age > trailDuration) {
                iterator.remove();
            } else {
                // 计算当前半径：从最大值线性减小到最小值
                float ageRatio = (float) age / trailDuration;
                point.radius = maxRadius - (maxRadius - minRadius) * ageRatio;
            }
        }
    }

    /**
     * 移除过期的点击点
     */
    public final void removeExpiredTouches(long currentTime) {
        for (Iterator<TouchPoint> iterator = touchPoints.iterator(); iterator.hasNext(); ) {
            TouchPoint point = iterator.next();
            long age = currentTime - point.startTime;

            // The test is strictly greater, so at exactly circleDuration one last frame draws the
            // marker with radius 0 and alpha 0.
            if (age > circleDuration) {
                iterator.remove();
            }
        }
    }

    /**
     * 绘制轨迹
     */
    public final void drawTrail(Canvas canvas, long currentTime) {
        // With fewer than two points the method also returns before the dot loop, so a lone point
        // is not drawn at all.
        if (trailPoints.size() < 2) {
            return;
        }

        // 绘制渐变线段
        for (int i = 1; i < trailPoints.size(); i++) {
            TrailPoint prev = trailPoints.get(i - 1);
            TrailPoint curr = trailPoints.get(i);

            // 应用Y轴调整
            float prevX = prev.posX;
            // The offset is added only here, so stored points keep their raw coordinates and a new
            // offsetY moves the whole trail.
            float prevY = needsOffset ? (prev.posY + offsetY) : prev.posY;
            float currX = curr.posX;
            float currY = needsOffset ? (curr.posY + offsetY) : curr.posY;

            // 计算距离，跳过长度为0的线段
            float dx = currX - prevX;
            float dy = currY - prevY;
            float distance = (float) Math.sqrt(dx * dx + dy * dy);

            // Consecutive points at the same position produce no segment.
            if (distance > 0) {
                // 创建渐变颜色
                int colorIndex = (int) ((i + (currentTime / 50)) % gradientColors.length);
                int nextColorIndex = (colorIndex + 1) % gradientColors.length;

                Shader gradient = new LinearGradient(
                        prevX, prevY, currX, currY,
                        gradientColors[colorIndex], gradientColors[nextColorIndex],
                        Shader.TileMode.CLAMP
                );

                fillPaint.setShader(gradient);

                // 线宽基于当前位置的半径
                float strokeWidth = (prev.radius + curr.radius) * 0.5f;
                fillPaint.setStrokeWidth(strokeWidth);
                fillPaint.setStrokeCap(Paint.Cap.ROUND);

                canvas.drawLine(prevX, prevY, currX, currY, fillPaint);
            }
        }

        // 绘制轨迹点
        for (int i = 0; i < trailPoints.size(); i++) {
            TrailPoint point = trailPoints.get(i);

            // 应用Y轴调整
            float pointX = point.posX;
            float pointY = needsOffset ? (point.posY + offsetY) : point.posY;

            // 计算透明度
            float ageRatio = (float) (currentTime - point.startTime) / trailDuration;
            // Squaring makes the fade start slowly: at half the duration the ratio is 0.25 and
            // alpha 191, reaching 0 at the end.
            ageRatio = ageRatio * ageRatio; // 平方曲线，更自然的淡出效果
            int alpha = (int)(255 * (1 - ageRatio));

            // 颜色索引，让颜色有变化
            int colorIndex = (int) ((i + (currentTime / 100)) % gradientColors.length);
            int baseColor = gradientColors[colorIndex];

            // 应用透明度
            int finalColor = Color.argb(alpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));

            // The shader must be cleared, or the last segment's gradient would paint the dots
            // instead of finalColor.
            fillPaint.setShader(null);
            fillPaint.setColor(finalColor);
            canvas.drawCircle(pointX, pointY, point.radius, fillPaint);

            // 为较大的点添加光环效果
            if (point.radius > minRadius + 5) {
                fillPaint.setAlpha(alpha / 3);
                canvas.drawCircle(pointX, pointY, point.radius * 1.5f, fillPaint);
            }
        }
    }

    /**
     * 绘制点击点
     */
    public final void drawTouchPoints(Canvas canvas, long currentTime) {
        for (TouchPoint point : touchPoints) {
            long elapsed = currentTime - point.startTime;
            float ratio = (float) elapsed / circleDuration;

            // 计算半径
            float radius;
            // With the default peak of 60, the radius grows to 60 by ratio 0.3, eases to 54 by
            // 0.6, then shrinks to 0 at ratio 1; ratio 0.45 gives 57.
            if (ratio < 0.3f) {
                // 快速扩展阶段
                radius = point.radius * (ratio / 0.3f);
            } else if (ratio < 0.6f) {
                // 稳定阶段
                radius = point.radius * (1 - (ratio - 0.3f) / 0.3f * 0.1f);
            } else {
                // 收缩淡出阶段
                radius = point.radius * (0.9f - (ratio - 0.6f) / 0.4f * 0.9f);
            }

            // 计算透明度
            int alpha;
            // Fully opaque for the first half, then a linear fade; ratio 0.75 gives alpha 127.
            if (ratio < 0.5f) {
                alpha = 255;
            } else {
                alpha = (int)(255 * (1 - (ratio - 0.5f) / 0.5f));
            }

            // 应用Y轴调整
            float pointX = point.posX;
            float pointY = needsOffset ? (point.posY + offsetY) : point.posY;

            // Rebuilding the colour replaces the stored colour's own alpha with the computed one.
            int color = Color.argb(alpha, Color.red(point.color), Color.green(point.color), Color.blue(point.color));
            strokePaint.setColor(color);

            // 绘制边框
            canvas.drawCircle(pointX, pointY, radius, strokePaint);

            // 绘制中心点
            if (ratio < 0.4f) {
                // The inner dot appears only while ratio < 0.4, at 30 % of the radius and a third
                // of the alpha; switching back to STROKE keeps the next marker's ring unfilled.
                strokePaint.setStyle(Paint.Style.FILL);
                strokePaint.setAlpha(alpha / 3);
                canvas.drawCircle(pointX, pointY, radius * 0.3f, strokePaint);
                strokePaint.setStyle(Paint.Style.STROKE);
            }
        }
    }

    /**
     * 内部类：轨迹点
     */
    public static class TrailPoint {
        public float posX;
        public float posY;
        public long startTime;
        public float radius;

        public TrailPoint(float x, float y) {
            this.posX = x;
            this.posY = y;
            this.startTime = System.currentTimeMillis();
            // updateTrailPoints overwrites this value before the point is first drawn.
            this.radius = 20f; // 初始半径
        }
    }

    /**
     * 内部类：点击点
     */
    public static class TouchPoint {
        public float posX;       // X坐标
        public float posY;       // Y坐标
        public long startTime;   // 开始时间
        public float radius;     // 最大半径
        public boolean active;   // 是否激活
        public int color;    // 颜色

        /**
         * The third argument is the ARGB colour the marker is drawn in; the radius of 60 is the
         * peak size, reached at ratio 0.3.
         */
        public TouchPoint(float x, float y, int type) {
            this.posX = x;
            this.posY = y;
            this.startTime = System.currentTimeMillis();
            this.radius = 60f; // 最大半径
            this.active = true;
            this.color = type;
        }
    }
}
