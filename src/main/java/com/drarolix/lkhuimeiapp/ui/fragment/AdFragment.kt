/*
 * Shows a splash advertisement that hands control back through onToMainListener. lazyLoad requests
 * the ad pages, feeds their images into mBanner, and calls startCountDownTimer right after issuing
 * the request, outside its callback. The skip button, the end of the five-second countdown and a
 * banner tap all call toMain. A banner tap also cancels the countdown, then opens the page's URL
 * in TLiveDetailsActivity when logged in, or LoginActivity otherwise. onDestroyView cancels the
 * timer.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.os.CountDownTimer

import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.extension.init
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.ui.live.TLiveDetailsActivity
import com.drarolix.lkhuimeiapp.ui.login.LoginActivity
import kotlinx.android.synthetic.main.fragment_ad.*

/**
 * 广告页
 */
class AdFragment : BaseFragment() {

    companion object {
        fun getInstance() = AdFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_ad

    var countDownTimer: CountDownTimer? = null

    override fun initView() {
        btn_skip.setOnClickListener { toMain() }
    }

    override fun lazyLoad() {
        requestService(getService().getUtilAdvertisementPage(HttpBody.getBody().toJson())) {
            if (it != null) {
                val imgs = arrayListOf<String>()
                val pageList = it.pageList
                if (pageList != null) {
                    pageList.forEach { bean ->
                        imgs.add(bean.page_img)
                    }
                    mBanner.init(imgs, { position ->
                        countDownTimer?.cancel()
                        // imgs was filled from pageList in the same order, so the banner position
                        // indexes pageList directly.
                        val data = pageList[position]
                        toMain()
                        if (AppData.isLogin()) {
                            TLiveDetailsActivity.start(mContext, null, null, data.page_url, null, 0)
                        } else {
                            LoginActivity.start(mContext)
                        }
                    }, false)
                }
            }
        }
        startCountDownTimer()
    }

    //跳转首页
    private fun toMain() {
        onToMainListener?.invoke()
    }

    //倒计时
    fun startCountDownTimer() {
        countDownTimer = object : CountDownTimer(5 * 1000, 1000) {
            override fun onFinish() {
                toMain()
                setBtnSkipText("0 跳过")
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so the +1 rounds up: 4990 ms left gives 4 + 1 = "5
                // 跳过", and 400 ms gives "1 跳过". onFinish then writes 0.
                setBtnSkipText("${millisUntilFinished / 1000 + 1} 跳过")
            }
        }
        countDownTimer?.start()
    }

    //跳转到首页回调到Activity
    var onToMainListener: (() -> Unit)? = null

    private fun setBtnSkipText(text: String) {
        // A tick can arrive after the activity starts finishing or the view is gone, when btn_skip
        // resolves to null. Both checks skip the update then.
        if (mContext.isFinishing) return
        if (btn_skip != null) {
            btn_skip.text = text
        }
    }

    override fun onDestroyView() {
        // The timer is stopped before the view is torn down, so no later tick or finish touches
        // the destroyed view.
        countDownTimer?.cancel()
        super.onDestroyView()
    }

}
