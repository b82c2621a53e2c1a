/*
 * Shows the shop's sub-accounts as one unpaged list and lets the user grant permissions to,
 * remove, or switch into each one. BaseListFragment drives loading: requestLoadData fetches the
 * data and resultLoadData puts its subList into the adapter. Each row has three actions. The
 * authorize button opens the permission screen with the row's sub_id. The delete button asks for
 * confirmation, calls the delete endpoint and reloads the list. Tapping the row asks for
 * confirmation and then logs into IM as that sub-account.
 */
package com.drarolix.lkhuimeiapp.ui.sub_account

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.im.session.loginIm
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.SubAccountBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.SubAccountDataBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.ui.business.BusinessMainActivity
import io.reactivex.Observable

class SubAccountFragment : BaseListFragment<SubAccountDataBean, SubAccountBean>() {

    override fun initView() {
        super.initView()
        //不分页，只加载单页
        setLoadSinglePage(true)
    }

    override fun initAdapter(): BaseAdapter<SubAccountBean> {

        return object : BaseAdapter<SubAccountBean>(R.layout.item_sub_account) {
            override fun convert(holder: BaseViewHolder, item: SubAccountBean) {

                // The second-name and point views are hidden on every row. Each listener captures
                // the item bound here, so every action uses that row's bean.
                holder.loadAvatar(R.id.iv_avatar, item.user_img)
                        .setText(com.netease.nim.uikit.R.id.tv_name, item.user_nickname)
                        .setGone(R.id.tv_second_name, true)
                        .setGone(R.id.rl_point, true)
                        .setOnClickListener(R.id.tv_souquan) {
                            // The id is passed as a string, and SubAccountPermissionActivity reads
                            // it back from its intent extra.
                            SubAccountPermissionActivity.start(
                                mContext,
                                item.sub_id.toString()
                            )
                        }
                        .setOnClickListener(R.id.tv_delete) {
                            deleteShopLiveSub(item)
                        }
                        .setOnClickListener {
                            switchSubAccount(item)
                        }
            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<SubAccountDataBean>> {
        return getService().getShopLiveSub(httpBody.toJson())
    }

    override fun resultLoadData(data: SubAccountDataBean) {
        // The whole list is replaced with subList, which fits loading only a single page.
        setList(data.subList)
    }

   override fun onResume() {
       super.onResume()
       // Returning from the add or permission screens reloads the list. If no load has succeeded
       // yet, this does nothing.
       if (isSuccessLoadedData()){
           refreshData()
       }
   }
    //删除子账号绑定用户
    private fun deleteShopLiveSub(item: SubAccountBean) {
        mContext.showTipDialog(message = "是否取消授权该账号？", confirmListener = {
            requestService(
                getService().deleteShopLiveSub(
                    HttpBody.getBody()
                        .add("sub_id", item.sub_id)
                        .toJson()
                )
            ) {
                // The list is reloaded only after the delete succeeds, so the removed row
                // disappears.
                refreshData()
            }
        })
    }

    //切换到子账号
    private fun switchSubAccount(item: SubAccountBean) {
        mContext.showTipDialog(message = "是否切换改子账号", confirmListener = {
            mContext.loginIm(
                item.user_id.toString(),
                item.sub_token,
                {
                    // The sub-account is stored and the business screen opened only after the IM
                    // login succeeds. A failed login only shows a toast and leaves the current
                    // account state unchanged.
                    AppData.setSub(item,true)
                    BusinessMainActivity.start(mContext)
                },
                {
                    showToast("切换失败")
                })
        })

    }

    companion object {
        fun getInstance() = SubAccountFragment()
    }
}
