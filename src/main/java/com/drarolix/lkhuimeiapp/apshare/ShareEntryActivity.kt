/*
 * An empty activity that gets all of its share-callback behavior from ShareCallbackActivity.
 */
package com.drarolix.lkhuimeiapp.apshare

import com.umeng.socialize.media.ShareCallbackActivity

class ShareEntryActivity : ShareCallbackActivity() {

}
