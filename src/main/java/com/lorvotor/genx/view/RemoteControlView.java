/*
 * Turns touches on a round pad into direction commands for a listener. The finger's angle from the
 * centre picks one of four or eight commands, and its distance picks a speed. mCmd, the held
 * command, is shared by onTouchEvent, stop and report, so a started direction is stopped before a
 * new one starts or when the touch ends. mMoved tells a plain centre tap from a drag, and onDraw
 * colours the inner circle from mCmd.
 */
package com.lorvotor.genx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvotor.genx.R;

/**
 * 方向盘：按住时按手指相对圆心的方向回调 onRemoteListener(命令, 速度, 1)，换方向先停旧方向，
 * 抬起时回调 onRemoteListener(命令, 0, -1)；只点圆心不移动时回调 onCloseViewImage。
 * 命令：上 0x65、下 0x66、左 0x67、右 0x68、左上 0x69、右上 0x6a、左下 0x6b、右下 0x6c；速度按离圆心的距离 1..10。
 */
public class RemoteControlView extends View {
    public interface RemoteListener {
        void onRemoteListener(int cmd, int speed, int state);

        void onCloseViewImage();
    }

    private RemoteListener mRemoteListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 当前按住的方向命令，0 为没有（手指在圆心）
     */
    private int mCmd;
    /**
     * Set when a direction is reported during the current touch; a touch that ends with it false
     * counts as a centre tap.
     */
    private boolean mMoved;
    /**
     * Package-visible so PTZPositionView can switch it.
     */
    boolean mEightWay = true;

    public RemoteControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRemoteListener(RemoteListener remoteListener) {
        mRemoteListener = remoteListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outer circle fills the smaller side. The inner circle of a third of the radius is
        // the dead zone, drawn blue while a direction is held.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        mPaint.setColor(getResources().getColor(R.color.font_base_color));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
        mPaint.setColor(getResources().getColor(mCmd == 0 ? R.color.white : R.color.base_blue));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r / 3, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        double distance = Math.sqrt(dx * dx + dy * dy);
        switch (event.getAction()) {
            // DOWN falls through to MOVE, so the first touch can already pick a direction.
            case MotionEvent.ACTION_DOWN:
                mMoved = false;
            case MotionEvent.ACTION_MOVE:
                int cmd = distance < r / 3 ? 0 : direction(dx, dy);
                // Reports happen only when the direction changes; moving further in the same
                // direction sends no new speed.
                if (cmd != mCmd) {
                    stop();
                    mCmd = cmd;
                    if (cmd != 0) {
                        mMoved = true;
                        // Speed example: r 150 and distance 90 give 10*90/150 = 6. The result is
                        // clamped to 1..10, so the edge gives 10.
                        report(cmd, (int) Math.max(1, Math.min(10, 10 * distance / r)), 1);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL never counts as a tap; only a lifted finger that never left the dead zone
                // does.
                if (!mMoved && event.getAction() == MotionEvent.ACTION_UP && mRemoteListener != null) {
                    mRemoteListener.onCloseViewImage();
                }
                stop();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void stop() {
        if (mCmd != 0) {
            report(mCmd, 0, -1);
            mCmd = 0;
        }
    }

    private void report(int cmd, int speed, int state) {
        if (mRemoteListener != null) {
            mRemoteListener.onRemoteListener(cmd, speed, state);
        }
    }

    /**
     * 屏幕坐标 y 向下；八方向时每个方向占 45°，四方向时占 90°
     */
    private int direction(float dx, float dy) {
        // dy is negated so that up is 90°. atan2 gives -180..180, which is shifted into 0..360.
        double angle = Math.toDegrees(Math.atan2(-dy, dx));
        angle = angle < 0 ? angle + 360 : angle;
        if (!mEightWay) {
            int[] four = {0x68, 0x65, 0x67, 0x66};
            return four[(int) ((angle + 45) % 360 / 90)];
        }
        int[] eight = {0x68, 0x6a, 0x65, 0x69, 0x67, 0x6b, 0x66, 0x6c};
        // Adding half a sector centres each command on its axis: 100° gives 122.5/45 = 2, which is
        // 0x65 (up), and 350° gives 372.5%360/45 = 0, which is 0x68 (right).
        return eight[(int) ((angle + 22.5) % 360 / 45)];
    }
}
