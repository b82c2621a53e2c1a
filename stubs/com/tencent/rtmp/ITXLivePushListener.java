/* Stand-in for Tencent LiteAV ITXLivePushListener (LiteAVSDK, native + cloud; not usable here). */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
