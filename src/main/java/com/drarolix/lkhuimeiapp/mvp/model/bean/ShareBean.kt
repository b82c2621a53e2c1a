/*
 * Carries one optional share URL, which stays null unless set.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

class ShareBean(var shareUrl: String? = null)
