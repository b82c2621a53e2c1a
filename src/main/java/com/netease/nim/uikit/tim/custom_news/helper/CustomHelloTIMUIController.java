/*
 * Draws the content of a custom link message. onDraw() inflates a layout into the message row.
 * Tapping it opens the message's link with a VIEW intent, but only for http or https links that
 * have a host. A long press is passed to the list's long-click listener.
 * HelloChatController.CustomMessageDraw calls this once it has decoded a supported payload.
 */
package com.netease.nim.uikit.tim.custom_news.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.tim.custom_news.utils.DemoLog;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * 自定义消息布局
 */
public class CustomHelloTIMUIController {
    private static final String TAG = CustomHelloTIMUIController.class.getSimpleName();

    /**
     * 自定义消息内容布局
     */
    public static void onDraw(ICustomMessageViewGroup viewGroup, CustomHelloMessage data, int position, MessageLayout.OnItemLongClickListener onItemLongClickListener, MessageInfo messageInfo, Context contexts) {
        LayoutInflater inflater = LayoutInflater.from(contexts);
        // The view is inflated with no parent, so the layout's root layout params are ignored, and
        // addMessageContentView attaches it.
        View contentView = inflater.inflate(R.layout.test_custom_message_layout1, null, false);
        viewGroup.addMessageContentView(contentView);
        contentView.setClickable(true);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 处理自定义消息点击事件
                if (data == null) {
                    DemoLog.e(TAG, "Do what?");
                } else {
                    // A null link gives a null Uri, which isWebLink() rejects, so the tap is only
                    // logged.
                    Uri uri = data.link == null ? null : Uri.parse(data.link);
                    if (!isWebLink(uri)) {
                        DemoLog.w(TAG, "unsupported link: " + data.link);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(uri);
                    // NEW_TASK is set because the passed context may not be an Activity, and
                    // starting an activity from such a context requires this flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    contexts.startActivity(intent);
                }
            }
        });
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // 处理自定义消息长按事件
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onMessageLongClick(view, position, messageInfo);
                }
                // Returning true consumes the long press, so the click does not also fire on
                // release.
                return true;
            }
        });
    }

    /**
     * Accepts only the http and https schemes, in any letter case, with a non-empty host. For
     * example, "HTTPS" lowercases to "https" and passes if a host is present, while a mailto link,
     * or an https link with no host, returns false.
     */
    private static boolean isWebLink(Uri uri) {
        if (uri == null || uri.getScheme() == null) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing independent of the device language, so a Turkish
        // locale cannot turn "HTTP" into a non-matching string.
        String scheme = uri.getScheme().toLowerCase(java.util.Locale.ROOT);
        return ("http".equals(scheme) || "https".equals(scheme)) && !android.text.TextUtils.isEmpty(uri.getHost());
    }

}
