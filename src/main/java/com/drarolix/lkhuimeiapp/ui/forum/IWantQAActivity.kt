/*
 * Builds a tabbed question-and-answer screen whose tabs come from the server. start requests the
 * class list, then for each class adds a tab title and an IWantQAFragment preloaded with that
 * class_id. It rebinds the pager and tab strip to the growing lists as it goes. An empty or
 * missing list leaves no tabs.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseFragmentAdapter
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.service
import kotlinx.android.synthetic.main.activity_i_want_qa.*

class IWantQAActivity : BaseActivity() {

    private val tabList = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    private var baseFragmentAdapter: BaseFragmentAdapter? = null

    override fun initData() {
    }

    override fun initView() {
        title = "我要问答"

        mTabLayout.setTabWidth(70f)
    }

    override fun layoutId(): Int {
        return R.layout.activity_i_want_qa
    }

    override fun start() {
        requestService(service.getCommunityAnswerL(HttpBody.getBody()
                .toJson()), { t ->
            tabList.clear()
            fragments.clear()

            t?.classList?.apply {
                for (bean in this) {
                    tabList.add(bean.class_name)

                    fragments.add(IWantQAFragment.getInstance().apply {
                        addRequestBody("class_id", bean.class_id)
                    })

                    baseFragmentAdapter =
                        BaseFragmentAdapter(supportFragmentManager, fragments, tabList)

                    mViewPager.adapter = baseFragmentAdapter
                    // Keeps every tab's page alive, so switching tabs does not reload its list.
                    mViewPager.offscreenPageLimit = fragments.size
                    mTabLayout.setViewPager(mViewPager)

                }
            }
        })
    }


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, IWantQAActivity::class.java))
        }
    }
}
