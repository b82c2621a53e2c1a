/*
 * A public-field holder of a text_link message. A no-arg constructor with Gson keeps these initial
 * values for any key the JSON leaves out, so businessID stays "text_link" and version stays 0.
 */
package com.netease.nim.uikit.tim.custom_news.helper;

/**
 * The "text_link" custom message ({"businessID":"text_link","version":4,"link":...}) read with
 * Gson in HelloChatController.
 */
public class CustomHelloMessage {
    public String businessID = "text_link";
    public String link;
    public int version = 0;

    @Override
    public String toString() {
        return "CustomHelloMessage{businessID='" + businessID + "', link='" + link + "', version=" + version + '}';
    }
}
