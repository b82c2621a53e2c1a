/*
 * View helpers for list and detail screens. They format large counts, set collect, follow and tag
 * widgets from string flags, open the chain of dialogs for creating a goods listing, and detect
 * entry from a browser deep link. The extension wrappers at the end forward to the top-level
 * functions and use JvmName to avoid clashing with their identical compiled signatures.
 */
package com.drarolix.lkhuimeiapp.extension

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.dp
import com.drarolix.lkhuimeiapp.gone
import com.drarolix.lkhuimeiapp.setTextColorRes
import com.drarolix.lkhuimeiapp.ui.business.goods_manage.EditGoodsCustomizedActivity
import com.drarolix.lkhuimeiapp.ui.business.goods_manage.GoodsEditActivity
import com.drarolix.lkhuimeiapp.view.dialog.BottomListSelectDialog
import com.drarolix.lkhuimeiapp.visible

/**
 * Counts below 10000 print as is; larger ones are divided as a Float, so 12345 becomes "1.2345w
 * 关注" and 10000 becomes "1.0w 关注".
 */
fun fromFollowCount(followCount: Int): String {
    return if(followCount<10000)followCount.toString()+ " 关注" else (followCount.toFloat()/10000).toString() +"w 关注"
}

/**
 * Same scaling without the suffix text: 9999 gives "9999" and 25000 gives "2.5W".
 */
fun fromWCount(followCount: Int): String {
    return if(followCount<10000)followCount.toString() else (followCount.toFloat()/10000).toString() +"W"
}

/**
 * Only the exact string "1" counts as collected, and null or any other value shows the uncollected
 * state; a missing child id is skipped.
 */
fun updateCollectionView(btn_collection: View, isCollection: String?){
    val collected = "1" == isCollection
    btn_collection.findViewById<ImageView>(R.id.iv_collection)?.let {
        it.setImageResource(if (collected) R.drawable.ic_star_s else R.drawable.ic_star_n)
    }
    btn_collection.findViewById<TextView>(R.id.tv_collection)?.let {
        it.text = if (collected)"已收藏" else "收藏"
    }
}

/**
 * The container is emptied and hidden first, so a null or empty list leaves it hidden, and a view
 * that is not a ViewGroup is left untouched.
 */
fun updateLayoutTag(layoutTag: View, rankList: List<String>?){
    val layoutGroup = layoutTag as? ViewGroup
    layoutGroup?.removeAllViews()
    layoutGroup?.gone()
    if (listIsNotEmpty(rankList)&&rankList!=null){
        var count = 0
        rankList.forEach {
            // Only the first three labels become tags; with five entries, items four and five are
            // visited but skipped.
            if (count<3){
                count++
                val textView = TextView(layoutGroup?.context)
                textView.text = it
                textView.gravity = Gravity.CENTER
                textView.setPadding(dp(6),0,dp(6),0)
                textView.setTextColor(Color.parseColor("#b95a5f"))
                textView.textSize = 12f
                textView.maxLines = 1
                textView.setBackgroundResource(R.drawable.shape_bg_goods_tag)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                params.rightMargin = dp(6)
                layoutGroup?.addView(textView,params)
            }
        }
        layoutGroup?.visible()
    }
}

/**
 * Only null is treated as absent, so any non-null id, even "", shows the followed state when
 * logged in.
 */
fun updateFollowView(btn_follow: TextView, follow_id:String?) {
    val isFocused = AppData.isLogin() && vIsNotEmpty(follow_id)
    btn_follow.isSelected = isFocused
    btn_follow.setText(if (isFocused) R.string.unfollow else R.string.follow_action)
    btn_follow.setTextColor(if (isFocused) ContextCompat.getColor(btn_follow.context, R.color.color_999999)
    else ContextCompat.getColor(btn_follow.context, R.color.colorPrimary))
}

fun updateFollowViewFrame(btn_follow: TextView, follow_id:String?) {
    // Unlike updateFollowView, the literal "null" also counts as not followed, and different text
    // colours are used.
    val isFocused = AppData.isLogin() && vIsNotEmpty(follow_id) && "null" != follow_id
    btn_follow.isSelected = isFocused
    btn_follow.setText(if (isFocused) R.string.unfollow else R.string.follow_action)
    btn_follow.setTextColor(if (isFocused) ContextCompat.getColor(btn_follow.context, R.color.text_content)
    else ContextCompat.getColor(btn_follow.context, R.color.colorAccent))
}

fun updateFollowShopView(btn_follow: TextView, is_follow:String?){
    // Only "1" means followed; null or any other value shows the follow action in the primary
    // colour.
    val isFollow = vIsNotEmpty(is_follow) && if (is_follow== "1")true else false
    btn_follow.isSelected = isFollow
    btn_follow.text = if (isFollow) "取关" else "关注"
    btn_follow.setTextColorRes(if (!isFollow) R.color.colorPrimary else R.color.color_999999)
}
fun Context.showShopGoodsDialog(){
    // Debug builds offer four options, release builds only the first two.
    if (TApp.debug){
        val selectGoodType = listOf<String>("一口价","竞拍","原创定制(测试使用)","邀请有礼(测试使用)")
        BottomListSelectDialog(this,selectGoodType)
                .setClickListener { p ->
                    if (p == 0||p == 1){
                        // Position 0 maps to type 2 and position 1 to type 1, and that type then
                        // feeds both getTitle and start.
                        val type = if (p == 0) {2} else {1}
                        val selectKinds = mutableListOf<String>()
                        var index = 1
                        // Builds five titles for indices 1 through 5; choosing row i later passes
                        // i+1, so the first row maps back to index 1.
                        while (index <= 5){
                            selectKinds.add(GoodsEditActivity.getTitle(type,index))
                            index++
                        }
                        BottomListSelectDialog(this,selectKinds)
                                .setClickListener { i ->
                                    GoodsEditActivity.start(this, GoodsEditActivity.TYPE_OPERATE_ADD,type,0,i+1)
                                }
                                .show()
                    }else if (p == 2){
                        EditGoodsCustomizedActivity.start(this, EditGoodsCustomizedActivity.TYPE_OPERATE_ADD)
                    }else if (p == 3){
                        // Option 3 opens the same editor with type 4 and no kind selection.
                        GoodsEditActivity.start(this, GoodsEditActivity.TYPE_OPERATE_ADD,4)
                    }
                }
                .show()

    }else{
        val selectGoodType = listOf<String>("一口价","竞拍")
        BottomListSelectDialog(this,selectGoodType)
                .setClickListener { p ->
                    if (p == 0||p == 1){
                        val type = if (p == 0) {2} else {1}
                        // Release builds start the editor directly with the type, without the
                        // second dialog.
                        GoodsEditActivity.start(this, GoodsEditActivity.TYPE_OPERATE_ADD,type)
                    }
                }
                .show()
    }
}

/**
 * 浏览器跳转进入
 */
fun isBrowserEnter(intent: Intent?):Boolean{
    val action = intent?.getData()
    val startTime = action?.toString()
    return startTime?.startsWith("hmyapp://") ?: false
}

// 扩展写法 view.updateCollectionView(…) 等，同上面的函数
@JvmName("fromWCountExt")
fun Int.fromWCount(): String = fromWCount(this)

/**
 * Without the JvmName this extension would compile to the same static updateCollectionView(View,
 * String) as the function above.
 */
@JvmName("updateCollectionViewExt")
fun View.updateCollectionView(isCollection: String?) = updateCollectionView(this, isCollection)

@JvmName("updateLayoutTagExt")
fun View.updateLayoutTag(rankList: List<String>?) = updateLayoutTag(this, rankList)

@JvmName("updateFollowShopViewExt")
fun TextView.updateFollowShopView(is_follow: String?) = updateFollowShopView(this, is_follow)

@JvmName("isBrowserEnterExt")
fun Intent?.isBrowserEnter(): Boolean = isBrowserEnter(this)

@JvmName("fromFollowCountExt")
fun Int.fromFollowCount(): String = fromFollowCount(this)
