/*
 * Shows a centered daily sign-in dialog with a four-column grid of reward days, a streak label and
 * a sign-in button. Calling show requests the user's sign-in log and passes the result to
 * updateUI, which marks days as signed and fills the adapter. Pressing the button sends a sign-in
 * request, and its callback fetches the log again so the grid and label are redrawn. The span
 * lookup reads adapter, so it falls back to single-column spans until the adapter has data.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.mvp.model.bean.MyBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.SigninBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import kotlinx.android.synthetic.main.sign_up_dialog.*

/*
签到弹框
 */
class SignDialog(val mActivity: BaseActivity) : Dialog(mActivity, R.style.dialog_default_style) {

    var adapter: BaseAdapter<SigninBean>? = null

    init {
        setContentView(R.layout.sign_up_dialog)
        window!!.run {
            setGravity(Gravity.CENTER)
            decorView.setPadding(0, 0, 0, 0)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
        }

        var gridlayoutManager = GridLayoutManager(mActivity, 4)
        gridlayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The last item spans two of the four columns. For example, with 7 days, positions
                // 0–5 take one column each and position 6 takes two, which fills the second row.
                // With no adapter or no data the target is -1, so every item spans 1.
                if (position == ((adapter?.data?.size ?: 0) - 1)) {
                    return 2
                }
                return 1
            }
        }

        val space = 10f.dp2px()
        recyclerView.layoutManager = gridlayoutManager

        adapter = object : BaseAdapter<SigninBean>(R.layout.item_sigin_up_dialog) {
            override fun convert(holder: BaseViewHolder, item: SigninBean) {
                holder.setText(R.id.tv_title, "第${item.signin_day}天")
                        .setText(R.id.tv_jf, "积分 +${item.signin_integral}")
                // isSign here is not read from the server per item; updateUI sets it just before
                // setList.
                holder.setBackgroundResource(R.id.ll_sign, if (item.isSign) R.drawable.shape_bg_btn else R.drawable.sign_item_out_bg)
            }
        }
        recyclerView.adapter = adapter
        btn_go.setOnClickListener {
            signin()
        }

        btn_close.setOnClickListener { dismiss() }
    }

    override fun show() {
        super.show()
        getSingData { updateUI(it) }
    }


    fun updateUI(bean: MyBean) {
        // Signed state is derived from position alone and overwrites any value already on the
        // item. For example, with userNum 3, indices 0–2 become signed and the rest unsigned.
        bean.signList?.forEachIndexed { index, item ->
            item.isSign = index < bean.userNum
        }
        adapter?.setList(bean.signList)
        // The button label follows the response's isSign string, where "1" means already signed.
        btn_go.text = if ("1" == bean.isSign) "签到成功" else "立即签到"
        tv_sign.text = "你已经连续签到${bean.userNum}天"
    }


    private fun signin() {

        // The label is set at once, then the reload replaces the list and label with server
        // values.
        requestService(mActivity, getService().siginUser(HttpBody.body.toJson()), { response ->
            btn_go.text = "签到成功"
            "签到成功".showToast()
            getSingData { updateUI(it) }
        })
    }

    //获取签到信息
    fun getSingData(successListener: ((MyBean) -> Unit)) {
        // Null responses are dropped, so successListener never receives null.
        requestService(mActivity, getService().getUserSignLog(HttpBody.body.toJson()), { if (it != null) successListener.invoke(it) })
    }

}
