/*
 * Shows a fixed list in a bottom dialog that is as wide as the screen, with a confirm button and a
 * close button. Subclasses supply the items, the adapter and the confirm action. initView runs
 * from the constructor, so getList, initAdapter and getDialogHeight are called before a subclass's
 * own property initializers have run.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.utils.DisplayManager

abstract class BottomListDialog<T>(private val mActivity: BaseActivity) :
    Dialog(mActivity, R.style.dialog_default_style) {

    init {
        setContentView(R.layout.dialog_report)
        window?.setGravity(Gravity.BOTTOM)
        //弹窗宽度填充满屏幕
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, getDialogHeight())
        initView()
    }

    /**
     * Set by initView during construction, from initAdapter.
     */
    lateinit var mAdapter: BaseAdapter<T>
    open fun getMActivity(): BaseActivity {
        return mActivity
    }

    open fun initView() {
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener { onConfirmClick(it) }
        findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.btn_close).setColorFilter(Color.parseColor("#999999"))

        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(getMActivity())
        mAdapter = initAdapter()
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        // The whole list is set once at construction, and there is no paging or refresh.
        mAdapter.setList(getList())
    }

    /**
     * The height is 70% of the screen height, so a 2000 px screen gives 1400 px. If the screen
     * height is null, it falls back to 600dp converted to pixels.
     */
    open fun getDialogHeight() = DisplayManager.getScreenHeight()?.times(0.7f)?.toInt() ?: dp2px(600f)

    abstract fun getList(): MutableList<T>

    abstract fun initAdapter(): BaseAdapter<T>

    abstract fun onConfirmClick(view: View)
}
