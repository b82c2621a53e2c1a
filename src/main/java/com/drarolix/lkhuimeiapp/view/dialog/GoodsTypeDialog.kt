/*
 * Bottom-sheet dialog for picking a category from ClassBean items. With showOneLevel, a left menu
 * of top-level items drives a three-column grid of the chosen item's open children. Otherwise it
 * shows one grid of the given items. Tapping a grid cell marks it selected, reports the bean with
 * onePosition and twoPosition through onTypeSelectListener, and closes the dialog.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.dp
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.ui.adapter.GoodsTypeAdapter
import com.drarolix.lkhuimeiapp.utils.DisplayManager
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.visible
import kotlinx.android.synthetic.main.fragment_goods_type.*

class GoodsTypeDialog(
    val mActivity: BaseActivity,
    val listType: List<ClassBean>,
    val showOneLevel: Boolean = true
) : Dialog(mActivity, R.style.dialog_default_style) {
    var mMenuAdapter: GoodsTypeAdapter? = null
    // Menu index of the chosen top-level item; stays -1 when the menu is hidden.
    var onePosition: Int = -1
    var twoPosition: Int = -1

    lateinit var mAdapter: BaseAdapter<ClassBean>
    var onTypeSelectListener: ((item: ClassBean, onePosition: Int, twoPosition: Int) -> Unit)? =
        null
    @JvmName("setOnTypeSelectListenerFn") fun setOnTypeSelectListener(value: ((item: ClassBean, onePosition: Int, twoPosition: Int) -> Unit)?) { onTypeSelectListener = value } // callers use the setter form

    init {
//        显示内容
        setContentView(R.layout.fragment_goods_type)
//        设置窗口属性
        window?.apply {
            // Height is 70% of the screen, e.g. 2000 px gives 1400 px; when DisplayManager returns
            // null it falls back to 600 dp in pixels.
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayManager.getScreenHeight()?.times(0.7f)?.toInt() ?: dp2px(600f)
            )
            setGravity(Gravity.BOTTOM)
        }

        // Keeps only children whose is_open is "1" and writes that list back, so the caller's
        // beans change in place; this must precede initView, which reads twoclass for the default
        // selection.
        listType.forEach {
            val children = mutableListOf<ClassBean>()
            it.twoclass.forEach { bean ->
                if ("1" == bean.is_open) {
                    children.add(bean)
                }
            }
            it.twoclass = children
        }
        initView()
    }

    override fun onStart() {
        super.onStart()
    }

    private fun initView() {
        val manager = GridLayoutManager(mActivity, 3, RecyclerView.VERTICAL, false)
        // Title rows span all three columns and others one, so a title plus five children lays out
        // as one full row, a row of three and a row of two.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {

                val item = mAdapter?.data?.get(position)
                if (item == null) {
                    return 1
                } else return if (item.itemType == ClassBean.TYPE_TITLE) 3 else 1
            }
        }

        mRecyclerView.layoutManager = manager
        // TYPE_TEXT rows show selection colors and handle picks; any other type shows only the
        // name with an empty click handler.
        mAdapter = object : BaseAdapter<ClassBean>() {
            init {
                addItemType(ClassBean.TYPE_TITLE, R.layout.item_goods_type_tag_title)
                addItemType(ClassBean.TYPE_TEXT, R.layout.item_goods_type_tag)
            }

            override fun convert(holder: BaseViewHolder, item: ClassBean) {
                Logger.d("$item")
                when (item.itemType) {
                    ClassBean.TYPE_TEXT -> {
                        holder.setText(com.netease.nim.uikit.R.id.tv_name, item.class_name)
                            .setTextColorRes(
                                com.netease.nim.uikit.R.id.tv_name,
                                if (item.isSelect) R.color.white else R.color.text_content
                            )
                            .setBackgroundResource(
                                com.netease.nim.uikit.R.id.tv_name,
                                if (item.isSelect) R.drawable.shape_bg_btn_cp else R.drawable.shape_bg_btn_grey
                            )
                        holder.setOnClickListener {
                            // Every shown row is cleared first, so the toggle below always ends
                            // with only this item selected.
                            data.forEach {
                                it.isSelect = false
                            }
                            //点击当前选择选中
                            item.isSelect = !item.isSelect
                            notifyDataSetChanged()
                            // With the side menu shown, row 0 of the list is the title row added by
                            // setTypeList, so the layout position is shifted down by one. The third
                            // child, at layout position 3, is reported as 2.
                            twoPosition = holder.layoutPosition
                            //Title 占据一个position
                            if (showOneLevel) twoPosition -= 1
                            // In single-level mode onePosition is still -1 here.
                            onTypeSelectListener?.invoke(item, onePosition, twoPosition)
                            dismiss()
                        }
                    }
                    else -> holder.setText(com.netease.nim.uikit.R.id.tv_name, item.class_name)
                        .setOnClickListener { }
                }
            }
        }
        mRecyclerView.adapter = mAdapter

        // At the top of the list the parent may take the gesture; once the list can scroll up, the
        // parent is told not to intercept so scrolling stays in the grid.
        mRecyclerView.setOnTouchListener { v, event ->
            if (!mRecyclerView.canScrollVertically(-1)) {
                mRecyclerView.requestDisallowInterceptTouchEvent(false)
            } else {
                //当list可以滑动时，请求parent不要拦截touch事件
                mRecyclerView.requestDisallowInterceptTouchEvent(true)
            }
            //返回false，事件还会分发至RECYCLERVIEW使其可以继续滑动
            false
        }

        if (showOneLevel) {

            mRecyclerView_menu.layoutManager = LinearLayoutManager(context)
            mMenuAdapter = GoodsTypeAdapter(mActivity)
            mRecyclerView_menu.adapter = mMenuAdapter
            // The first argument supplies the tapped menu row's layout position, the second the
            // bean whose children fill the grid.
            mMenuAdapter?.onTypeSelectListener = { pos, i ->
                onePosition = pos.layoutPosition
                setTypeList(i.class_name, i.twoclass)
            }
            //     Set default select
            if (listType.isNotEmpty()) {
                // The first item is flagged and its children loaded before the menu list is set,
                // so the flag is present when the menu binds.
                listType[0].let {
                    it.isSelect = true
                    onePosition = 0
                    setTypeList(it.class_name, it.twoclass)
                }
            }
            mMenuAdapter?.setList(listType)
        } else {
            // Without the menu the grid shows listType itself with no title row, so twoPosition is
            // the plain layout position.
            mRecyclerView_menu.visible(false)
            mRecyclerView.setPadding(14.dp, 14.dp, 0, 14.dp)
            mAdapter.setList(listType)
        }
    }

    // The grid gets a synthetic title bean, then the children in order; a null list gives only the
    // title row.
    private fun setTypeList(title: String, list: List<ClassBean>?) {
        Logger.d("title=$title,list=$list")
        val newList = mutableListOf<ClassBean>()
        newList.add(
            ClassBean(
                itemType = ClassBean.TYPE_TITLE, class_name = title
            )
        )
        list?.let { newList.addAll(it) }
        mAdapter.setList(newList)
    }

    override fun show() {
        super.show()
        // Redraws rows so isSelect flags changed while hidden are shown.
        mAdapter?.notifyDataSetChanged()
    }
}
