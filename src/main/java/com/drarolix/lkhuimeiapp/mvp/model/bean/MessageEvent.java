/*
 * Event object carrying an integer tag and an optional payload; toString prints the payload's own
 * text, or the word null when it is absent.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

public class MessageEvent {
    public int tag;
    public Object obj;


    /**
     * Leaves tag at zero and obj null.
     */
    public MessageEvent() {
    }

    public MessageEvent(int tag) {
        super();
        this.tag = tag;
    }

    public MessageEvent(int tag, Object obj) {
        super();
        this.tag = tag;
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "MessageEvent{" +
                "tag=" + tag +
                ", obj=" + (obj==null?"null":obj.toString()) +
                '}';
    }
}
