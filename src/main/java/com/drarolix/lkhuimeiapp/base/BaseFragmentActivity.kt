/*
 * Hosts a single fragment. initView creates it through getFragment, keeps it in mFragment and adds
 * it to R.id.activity_fragment.
 */
package com.drarolix.lkhuimeiapp.base

import com.drarolix.lkhuimeiapp.R

/**
 * 如果一个Activity只放一个Fragment 可用 该基类
 */
abstract class BaseFragmentActivity<T : BaseFragment> : BaseActivity() {

    var mFragment: T? = null
    /**
     * JvmName avoids a clash with the property's generated getter.
     */
    @JvmName("getMFragmentFn") fun getMFragment(): T? = mFragment

    override fun layoutId(): Int {
        return R.layout.activity_fragment
    }

    override fun initView() {
        mFragment = getFragment()
        addFragment(R.id.activity_fragment, mFragment!!)
    }

    abstract fun getFragment(): T
}
