/*
 * Shows a full-width sheet pinned to the bottom of the screen with a single save action. Tapping
 * save closes the sheet and then calls the caller's listener, if one was given.
 */
package com.tencent.qcloud.tim.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

public class SavePictureDialog extends Dialog {
    public SavePictureDialog(Context context, SavePicListener listener){
        super(context, R.style.LoadingDialogTranslucent);
        setContentView(R.layout.dialog_save_pic);
        setCancelable(true);//按back键，dialog是否消失
        setCanceledOnTouchOutside(true);//点击外部dialog是否消失
        Window window = getWindow();
        // Bottom gravity together with zero decor padding lets the sheet sit flush against the
        // bottom and side edges of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The MATCH_PARENT width only takes effect once the edited attributes are written back
        // through setAttributes.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The sheet is dismissed before the callback runs, and a null listener simply
               // closes it.
               dismiss();
                if (listener != null) {
                    listener.save();
                }
            }
        });
    }

    public interface SavePicListener {
        void save();
    }
}
