/* Stand-in for Tencent LiteAV ITXLivePlayListener (LiteAVSDK, native + cloud; not usable here). */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
