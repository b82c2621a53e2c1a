/*
 * Serializable generic pairing of an int type code with a payload.
 */
package com.netease.nim.uikit.api.model;

import java.io.Serializable;

public class BaseAttachmentData<T>  implements Serializable {

    public int type;
    public T data;

}
