/*
 * Holds only a message's cmd string. It has no setter, so only a field-based parser can fill cmd;
 * otherwise it stays null.
 */
package com.netease.nim.uikit.tim.bean;

/**
 * A custom message that carries a command ({"cmd": ...}), such as a live room command; the chat
 * list skips these.
 */
public class CustomMsgBean {
    private String cmd;

    public String getCmd() {
        return cmd;
    }
}
