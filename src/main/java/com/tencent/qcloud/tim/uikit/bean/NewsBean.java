/*
 * Reads just enough of a k-wrapped message to dispatch on its type. If nothing sets k, getK
 * returns null; a type that is never set reads 0, which matches no case in MessageType.
 */
package com.tencent.qcloud.tim.uikit.bean;

/**
 * Custom message wrapped in "k": {"k":{"type":22,...}}. Only the type is read here; the holders read
 * the rest of k themselves.
 */
public class NewsBean {
    private KBean k;

    public KBean getK() {
        return k;
    }

    public static class KBean {
        private int type;

        public int getType() {
            return type;
        }
    }
}
