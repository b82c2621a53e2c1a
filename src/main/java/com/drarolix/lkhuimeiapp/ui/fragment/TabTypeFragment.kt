/*
 * Shows a category menu beside a hosted TypeListFragment that lists the contents of the selected
 * category. initView builds the menu adapter and attaches the child fragment. lazyLoad and the
 * child's refresh callback both fetch the class index through getClassList. setData puts a
 * recommended entry first, selects it, and loads it into the child. After that, a menu click moves
 * the selection and reloads the child with that item's subclasses. carouselList is kept from the
 * last successful fetch and sent with every later load.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanCarousel
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassIndexBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import kotlinx.android.synthetic.main.fragment_tab_type.*

class TabTypeFragment : BaseFragment() {

    companion object {
        fun getInstance() = TabTypeFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_tab_type

    // Bound to mRecyclerView_menu in initView, so it must be set before setData calls setList.
    lateinit var mAdapter: BaseQuickAdapter<ClassBean, BaseViewHolder>
    // Holds the fetched classList with the recommended entry inserted at index 0, so the entry at
    // index 0 is always the recommended one.
    var mTypeListBean: List<ClassBean>? = null
    var mFragment: TypeListFragment? = null
    var carouselList: List<BeanCarousel>? = null

    override fun initView() {
        val color_line_choose = ContextCompat.getColor(mContext, R.color.colorPrimary)
        val color_bg = ContextCompat.getColor(mContext, R.color.color_f9f9f9)
        val color_line_title = ContextCompat.getColor(mContext, R.color.text_content)
        // Each row shows its selected state: a white background, colorPrimary text and a visible
        // line. Unselected rows use color_f9f9f9 and text_content, with the line hidden.
        mAdapter = object : BaseQuickAdapter<ClassBean, BaseViewHolder>(R.layout.item_circle_type_menu) {
            override fun convert(holder: BaseViewHolder, item: ClassBean) {
                holder.setText(R.id.tv_name, item.class_name)
                        .setBackgroundColor(R.id.tv_name, if (item.isSelect) Color.WHITE else color_bg)
                        .setTextColor(R.id.tv_name, if (item.isSelect) color_line_choose else color_line_title)
                        .setVisible(R.id.line, item.isSelect)

                holder.setOnClickListener {
                    // Clearing every item first keeps exactly one row selected.
                    // notifyDataSetChanged then rebinds all rows so the old highlight goes away.
                    data.forEach { it.isSelect = false }
                    item.isSelect = true
                    notifyDataSetChanged()
                    setType(item)
                }
            }
        }
        mRecyclerView_menu.adapter = mAdapter
        //选择器
        mFragment = TypeListFragment.getInstance().apply {
            // When the child asks for a refresh, the whole class index is fetched again, which
            // rebuilds the menu and selects the recommended entry again.
            setRefreshDataListener {
                getClassList()
            }
        }
        // The child is attached here, before any data arrives, so setType has a target when the
        // first fetch returns.
        addFragment(R.id.mFragmentContent, mFragment!!)
    }

    override fun lazyLoad() {
        getClassList()
    }

    // Does nothing if either the child or the item is null. A null item leaves the child as it
    // was.
    private fun setType(item: ClassBean?) {
        mFragment?.let { fragment ->
            item?.let {
                fragment.load(it.class_name, it.subClassList, carouselList)
            }
        }
    }

    fun getClassList() {
        // On failure, setType(null) is called, which does nothing, so the menu and the child keep
        // their previous contents.
        requestService(mContext, RetrofitManager.service.getClassList(HttpBody.getBody().toJson()), { data ->
            setData(data)
        }, { _, _ ->
            setType(null)
        })
    }

    private fun setData(data: ClassIndexBean?) {
        data?.let {
            mTypeListBean = it.classList
            if (mTypeListBean == null) {
                mTypeListBean = mutableListOf()
            }
            carouselList = it.carouselList
            // Builds a synthetic first category from recommendClassList and marks it selected, so
            // it is highlighted and loaded by default.
            val recommendCatoryBean = ClassBean().apply {
                class_name = "推荐"
                isSelect = true
                subClassList = it.recommendClassList
            }
            (mTypeListBean as ArrayList<ClassBean>).add(0, recommendCatoryBean)
            // The child is loaded before the menu list is set, using the shared carouselList
            // assigned just above.
            setType(recommendCatoryBean)
            mAdapter.setList(mTypeListBean)
        } ?: setType(null)
    }
}
