/*
 * Bottom sheet offering text or video posting. Each choice opens PublishActivity with the matching
 * type and the current topic's id and name, then closes the sheet. The show overload that is
 * called decides the video option: show(topic) stores the topic and hides video, while show()
 * makes video visible again.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.gone
import com.drarolix.lkhuimeiapp.mvp.model.bean.TopicBean
import com.drarolix.lkhuimeiapp.ui.publish.PublishActivity
import com.drarolix.lkhuimeiapp.visible

class PostSendTypeDialog(val mActivity: BaseActivity) : Dialog(mActivity, R.style.dialog_default_style) {
    /**
     * Set only by show(topic). While it is null, the publish calls pass a null id and a null name.
     */
    var topic : TopicBean? = null
    init {
        setContentView(R.layout.dialog_post_send_type)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
    }

    fun initView(){
        findViewById<TextView>(R.id.btn_close).setOnClickListener {
            dismiss()
        }

        findViewById<CardView>(R.id.btn_text).setOnClickListener {
            PublishActivity.start(mActivity, PublishActivity.TYPE_TEXT, topic?.topic_id?.toString(), topic?.topic_name)
            dismiss()
        }

        findViewById<CardView>(R.id.btn_video).setOnClickListener {
            PublishActivity.start(mActivity, PublishActivity.TYPE_VIDEO, topic?.topic_id?.toString(), topic?.topic_name)
            dismiss()
        }
    }

    fun show(topic: TopicBean?) {
        super.show()
        this.topic = topic
        // With a topic, only the text option remains.
        findViewById<CardView>(R.id.btn_video).gone()
    }

    override fun show() {
        super.show()
        findViewById<CardView>(R.id.btn_video).visible()
    }
}
