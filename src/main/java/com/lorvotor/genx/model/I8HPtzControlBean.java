/*
 * A mutable holder that a caller fills through the setters before issuing a pan-tilt command. The
 * stop flag and speed are plain ints passed on as given, with no range checks here.
 */
package com.lorvotor.genx.model;

/**
 * 云台控制请求：登录句柄、通道、命令、停止标志、速度。
 */
public class I8HPtzControlBean {

    /**
     * A long, matching the width of the handle that I8HDeviceInfo keeps in operator.
     */
    private long userId;
    private int channel;
    private int command;
    private int stop;
    private int speed;

    public long getUserId() {
        return userId;
    }

    public int getChannel() {
        return channel;
    }

    public int getCommand() {
        return command;
    }

    public int getStop() {
        return stop;
    }

    public int getSpeed() {
        return speed;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
