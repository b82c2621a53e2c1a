/* Stand-in for the forked NIM UIKit's MsgEvent: EventBus event carrying a robot question text to send. */
package com.netease.nim.uikit.business.robot.model;

public class MsgEvent {
    private final String message;

    public MsgEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
