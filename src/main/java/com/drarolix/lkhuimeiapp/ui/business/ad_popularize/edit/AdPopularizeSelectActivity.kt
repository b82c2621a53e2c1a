/*
 * Lets the user choose goods to promote and returns the chosen ones to the calling screen. The
 * launching intent supplies a class id, the goods chosen earlier and a click cap, and
 * `getFragment` copies all three into the list fragment. The fragment keeps the selection on its
 * items and calls `updateAllSelectedUI` to swap the select-all icon. Confirm finishes with the
 * selected goods only when none of them has a click cap of zero.
 */
package com.drarolix.lkhuimeiapp.ui.business.ad_popularize.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.setDrawableRes
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.Logger
import java.io.Serializable

class AdPopularizeSelectActivity : BaseFragmentActivity<AdPopularizeSelectFragment>() {

    companion object {

        /**
         * The context is cast to `Activity` so the result comes back under `code`, so a
         * non-Activity context throws `ClassCastException`.
         */
        fun start(context: Context, class_id: String, list: ArrayList<GoodsBean>?, maxCount: Int, code: Int) {
            (context as Activity).startActivityForResult(Intent(context, AdPopularizeSelectActivity::class.java)
                    .putExtra(Constants.BUNDLE_CLASS_ID, class_id)
                    .putExtra(Constants.BUNDLE_DATA, list)
                    .putExtra("maxCount", maxCount), code)
        }
    }

    var class_id: String? = null

    var selectGoodsList: ArrayList<GoodsBean>? = null

    /**
     * Stays at `Int.MAX_VALUE` when the intent has no "maxCount" extra, because `getIntExtra`
     * falls back to the current value.
     */
    var maxCount: Int = Int.MAX_VALUE

    override fun initData() {
        class_id = intent.getStringExtra(Constants.BUNDLE_CLASS_ID)
        // The cast is unchecked and yields null when the extra is absent.
        selectGoodsList = intent.getSerializableExtra(Constants.BUNDLE_DATA) as ArrayList<GoodsBean>?
        maxCount = intent.getIntExtra("maxCount", maxCount)
        Logger.d("class_id=${class_id},maxCount=${maxCount},selectGoodsLis${selectGoodsList}")
    }

    override fun layoutId(): Int = R.layout.activity_ad_popularize_select
    /**
     * Reads the fields set in `initData`, so the fragment gets the intent values only if
     * `initData` has already run.
     */
    override fun getFragment(): AdPopularizeSelectFragment {
        Logger.d("class_id=${class_id},maxCount=${maxCount},selectGoodsLis${selectGoodsList}")
        return AdPopularizeSelectFragment.
                getInstance().apply {
                    this.selectGoodsList = this@AdPopularizeSelectActivity.selectGoodsList
                    this.maxCount = this@AdPopularizeSelectActivity.maxCount
                    this.addRequestBody("class_id", this@AdPopularizeSelectActivity.class_id)
                    // A bound function reference, so row toggles and select-all in the fragment
                    // repaint this activity's button.
                    this.onItemStatusChangeListener = ::updateAllSelectedUI
                }


    }

    override fun initView() {
        super.initView()
        setTitle("请选择要推广的商品")
        findViewById<TextView>(R.id.btnSelect).setOnClickListener {
            // Inverts the current state: when every row is selected, all are cleared, otherwise
            // all are selected; an empty list counts as all selected, so a press clears it.
            getMFragment()?.setAllSelected(!isAllSelected())
        }
    }

    override fun start() {
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            getMFragment()?.let {
                val selectData = it.getSelectedGoodsList()
                if (onCheckGoodsSubmit(selectData)) {//检查商品是否填写了点击上限
                    // The fragment builds a fresh `ArrayList`, so the `Serializable` cast holds.
                    setResult(Activity.RESULT_OK, Intent().putExtra(Constants.BUNDLE_DATA, selectData as Serializable))
                    finish()
                }

            }
        }
    }

    fun updateAllSelectedUI(select: Boolean) {
        findViewById<TextView>(R.id.btnSelect).setDrawableRes(if (select) R.drawable.ic_ck_selected else R.drawable.ic_ck_nomal, 0)

    }

    fun isAllSelected(): Boolean {
        // Reports false while no fragment is attached.
        return getMFragment()?.isAllSelected() ?: false

    }

    /**
     * 检查商品是否填写了点击上限
     */
    private fun onCheckGoodsSubmit(selectData: List<GoodsBean>): Boolean {
        // Stops at the first good with a zero cap and names it in the toast; an empty selection
        // passes and returns an empty list.
        for (good in selectData) {
            if (good.extension_num == 0) {//必须要有个默认的点击上限
                showToast(this, "${good.pro_name}需要填写商品点击上限")
                return false
            }
        }
        return true
    }
}
