/*
 * Drop-down dialog that shows categories in a five-column grid and lets the user toggle one
 * category id. Title items span the whole row. classSelectId holds the chosen id, and convert
 * reads it to colour each tag. Tapping a tag flips that id on or off, reports it through
 * onTypeSelectListener with the tapped position, then dismisses. Callers fill the grid with
 * setList and open it with show(top), which pins the window a little below the given y offset.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.dp
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean

class ClassListSelectDialog(var mActivity: BaseActivity) : Dialog(mActivity, R.style.dialog_default_style_transparent) {

    var mAdapter: BaseAdapter<ClassBean>? = null
    /**
     * The arguments are the tapped item, the new selected id (empty when the tap cleared the
     * selection) and the holder's layout position.
     */
    var onTypeSelectListener: ((ClassBean, String, Int) -> Unit)? = null
    @JvmName("setOnTypeSelectListenerFn") fun setOnTypeSelectListener(value: ((ClassBean, String, Int) -> Unit)?) { onTypeSelectListener = value } // callers use the setter form
    /**
     * An empty string means no category is selected; convert compares it with each item's
     * class_id.
     */
    var classSelectId = ""
    @JvmName("setClassSelectIdFn") fun setClassSelectId(value: String) { classSelectId = value } // callers use the setter form

    init {
        setContentView(R.layout.dialog_class_list_select)
        initView()
    }

    fun show(top: Int) {
        super.show()
        window?.apply {
            setGravity(Gravity.TOP)
            val mWindowParams = attributes
            mWindowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            mWindowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Offsets the top-anchored window 6 dp below the caller's y, e.g. top = 200 px places
            // it at 200 px plus 6 dp.
            mWindowParams.y = top + 6.dp()
            attributes = mWindowParams
        }
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.mRecyclerView).setPadding(dp2px(14f), 0, 0, 0)
        val layoutManager = GridLayoutManager(context, 5, RecyclerView.VERTICAL, false)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A missing adapter yields a single-cell span.
                val item = mAdapter?.data?.get(position)
                val spanCount = 5
                if (item == null) return 1
                // TYPE_TITLE items take all 5 spans so a heading sits on its own row; every other
                // item takes one column.
                return if (item.itemType == ClassBean.TYPE_TITLE) spanCount else 1
            }
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = layoutManager
        mAdapter = object : BaseAdapter<ClassBean>() {
            init {
                // Registers the tag layout for TYPE_TEXT items.
                addItemType(ClassBean.TYPE_TEXT, R.layout.item_goods_type_tag)
            }

            override fun convert(holder: BaseViewHolder, item: ClassBean) {
                // The selected tag gets white text on the filled background, and the others get
                // the content colour on grey.
                val isSelect = classSelectId == item.class_id
                holder.apply {
                    setText(R.id.tv_name, item.class_name)
                        .setTextColorRes(R.id.tv_name, if (isSelect) R.color.white else R.color.text_content)
                        .setBackgroundResource(R.id.tv_name, if (isSelect) R.drawable.shape_bg_btn_cp else R.drawable.shape_bg_btn_grey)
                    setOnClickListener {
                        onItemClassSelect(item, holder)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter

    }

    private fun onItemClassSelect(item: ClassBean, holder: BaseViewHolder) {
        mAdapter?.notifyDataSetChanged()

        // Tapping the already-selected tag clears the selection and tapping another switches to
        // it, e.g. with "3" selected, tapping "3" gives "" and then tapping "5" gives "5".
        if (classSelectId == item.class_id) {
            classSelectId = ""
        } else {
            classSelectId = item.class_id
        }

        onTypeSelectListener?.invoke(item, classSelectId, holder.layoutPosition)

        // Every tap closes the dialog after reporting, whether it selected or cleared.
        dismiss()
    }

    fun setList(list: MutableList<ClassBean>) {
        mAdapter?.setList(list)
    }
}
