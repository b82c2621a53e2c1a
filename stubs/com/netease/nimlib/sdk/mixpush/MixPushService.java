/* Stand-in for NetEase NIM SDK MixPushService (FCM part). */
package com.netease.nimlib.sdk.mixpush;

import android.content.Intent;

public interface MixPushService {
    boolean isFCMIntent(Intent intent);

    String parseFCMPayload(Intent intent);
}
