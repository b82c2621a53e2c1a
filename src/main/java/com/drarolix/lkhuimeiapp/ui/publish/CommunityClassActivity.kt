/*
 * Shows a three-column grid of categories loaded from the server and hands the chosen category's
 * id and name back to the caller as an activity result. The caller opens it with start, passing a
 * preselected id and a type. initData reads those extras. initView wires the adapter, whose
 * selection callback stores the id and name and turns on the confirm button. onResume requests the
 * list, picking the post or video category endpoint by type.
 */
package com.drarolix.lkhuimeiapp.ui.publish

import android.app.Activity
import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.adapter.ClassSelectAdapter

import kotlinx.android.synthetic.main.activity_community_class.*

class CommunityClassActivity :BaseActivity(){
    var classId: String? = null//分类id
    var className: String? = null//分类名字
    var type  = 0
    var mAdapter: ClassSelectAdapter? = null

    companion object {
        fun start(
            context: Activity,
            type: Int,
            classId: String? = null,
            requestCode: Int
        ) {
            context.startActivityForResult(
                Intent(
                    context,
                    CommunityClassActivity::class.java
                )
                    .putExtra(Constants.BUNDLE_ID, classId)
                    .putExtra(Constants.BUNDLE_TYPE, type),
                requestCode
            )
        }
    }

    override fun layoutId(): Int = R.layout.activity_community_class

    override fun initData() {
        classId = intent.getStringExtra(Constants.BUNDLE_ID)
        type    = intent.getIntExtra(Constants.BUNDLE_TYPE,0)
    }

    override fun initView() {
        setTitle("分类选择")
        // Confirm starts disabled even when a preselected id was passed in, and is turned on only
        // once the adapter reports a selection with a non-empty id.
        btn_confirm.isEnabled = false
        recyclerView.layoutManager = GridLayoutManager(mContext,3)
        mAdapter = ClassSelectAdapter()
        mAdapter?.setClassSelectId(classId ?: "")
        mAdapter?.setOnClassSelectListener { id, name ->
            classId = id
            className = name
            btn_confirm.isEnabled = textIsNotEmpty(id)
        }
        recyclerView.adapter = mAdapter

        // Confirm can only be pressed after the selection callback has run, so className has been
        // set by the time it is returned.
        btn_confirm.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent()
                .putExtra(Constants.BUNDLE_ID, classId)
                .putExtra(Constants.BUNDLE_NAME, className))
            finish()
        }
    }

    override fun start() {}

    // The list is requested in onResume, so it is fetched again every time the screen comes back
    // to the foreground. TYPE_TEXT selects post categories, and any other type selects video
    // categories.
    override fun onResume() {
        super.onResume()
        val communityPostClass = if (type == PublishActivity.TYPE_TEXT){
            getService().getCommunityPostClass(HttpBody.getBody().toJson())
        }else {
            getService().getCommunityVideoClass(HttpBody.getBody().toJson())
        }
        requestService(communityPostClass,{
            mAdapter?.setList(it?.classList)
        })
    }
}
