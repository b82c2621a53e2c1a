/* Stand-in for Umeng Share ShareCallbackActivity (the Alipay share callback entry; cloud share, not served): no share goes out through another app here, so it has nothing to hand back and closes at once. */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class ShareCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
