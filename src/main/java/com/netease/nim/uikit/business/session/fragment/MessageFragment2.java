/*
 * Empty class with no fields or methods.
 */
package com.netease.nim.uikit.business.session.fragment;

public class MessageFragment2 {


}
