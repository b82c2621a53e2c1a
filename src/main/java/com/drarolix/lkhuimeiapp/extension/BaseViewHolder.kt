/*
 * Chainable extensions on BaseRecyclerViewAdapterHelper's BaseViewHolder that find a child view by
 * id, apply an image load, text, hint, input type, listener or visibility, and return the same
 * holder. Image loading goes through the app's ImageView extensions, which offer avatar, plain,
 * default and rounded-corner variants. The plain top-level functions at the end forward to the
 * extensions, and their JvmName annotations give them JVM names distinct from the extensions.
 */
package com.drarolix.lkhuimeiapp.extension

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.load
import com.drarolix.lkhuimeiapp.loadAvatar
import com.drarolix.lkhuimeiapp.loadDefault
import com.drarolix.lkhuimeiapp.loadFillet

/**
 * The drawable and url overloads both use the avatar loader, so resource and remote avatars get
 * the same treatment.
 */
fun BaseViewHolder.loadAvatar(viewId: Int, @DrawableRes drawableRes: Int): BaseViewHolder {
    getView<ImageView>(viewId).loadAvatar(drawableRes)
    return this
}

fun BaseViewHolder.loadAvatar(viewId: Int, url: String?): BaseViewHolder {
    getView<ImageView>(viewId).loadAvatar(url)
    return this
}

fun BaseViewHolder.loadImage(viewId: Int, @DrawableRes drawableRes: Int): BaseViewHolder {
    getView<ImageView>(viewId).load(drawableRes)
    return this
}

fun BaseViewHolder.loadImage(viewId: Int, url: String?): BaseViewHolder {
    getView<ImageView>(viewId).load(url)
    return this
}

/**
 * Uses the loadDefault variant rather than load, so this slot gets that loader's handling of the
 * url.
 */
fun BaseViewHolder.loadLv(viewId: Int, url: String?): BaseViewHolder {
    getView<ImageView>(viewId).loadDefault(url)
    return this
}

/**
 * radius is passed unchanged to loadFillet, the rounded-corner loader.
 */
fun BaseViewHolder.loadImageFillet(viewId: Int, url: String?, radius: Int): BaseViewHolder {
    getView<ImageView>(viewId).loadFillet(url,radius)
    return this
}

/**
 * When autoGone is true, null or "" hides the view as GONE and any other text shows it, so "abc"
 * is VISIBLE; when false, visibility is left as it was.
 */
fun BaseViewHolder.setText(@IdRes viewId: Int,  value: CharSequence?,autoGone:Boolean): BaseViewHolder {
    getView<TextView>(viewId).text = value
    if (autoGone){
        getView<TextView>(viewId).visibility = if(TextUtils.isEmpty(value))View.GONE else View.VISIBLE
    }
    return this
}

/**
 * The target must be an EditText, because the lookup is typed to EditText.
 */
fun BaseViewHolder.setHint(@IdRes viewId: Int,  @StringRes strId: Int): BaseViewHolder {
    getView<EditText>(viewId).setHint(strId)
    return this
}

fun BaseViewHolder.setHint(@IdRes viewId: Int,  value: CharSequence?): BaseViewHolder {
    getView<EditText>(viewId).hint = value
    return this
}

fun BaseViewHolder.setInputType(@IdRes viewId: Int,  value: Int): BaseViewHolder {
    getView<EditText>(viewId).inputType = value
    return this
}


/**
 * Registers on itemView, so the listener covers the whole row rather than a single child.
 */
fun BaseViewHolder.setOnClickListener(listener : View.OnClickListener): BaseViewHolder {
    itemView.setOnClickListener(listener)
    return this
}

fun BaseViewHolder.setOnClickListener(@IdRes viewId: Int, listener: View.OnClickListener): BaseViewHolder {
    getView<View>(viewId).setOnClickListener(listener)
    return this
}

/**
 * Each id gets the same listener instance; an empty list changes nothing.
 */
fun BaseViewHolder.setOnClickListener(@IdRes viewIds: List<Int>, listener: View.OnClickListener): BaseViewHolder {
    viewIds.forEach { itId ->
        setOnClickListener(itId,listener)
    }
    return this
}

fun BaseViewHolder.setOnLongClickListener(listener: View.OnLongClickListener): BaseViewHolder {
    itemView.setOnLongClickListener(listener)
    return this
}

fun BaseViewHolder.setOnLongClickListener(@IdRes viewId: Int, listener: View.OnLongClickListener): BaseViewHolder {
    getView<View>(viewId).setOnLongClickListener(listener)
    return this
}

/**
 * false gives GONE, which also removes the view's space; setInvisible(true) below gives INVISIBLE,
 * which keeps the space.
 */
fun BaseViewHolder.setVisible(@IdRes viewId: Int, isVisible: Boolean): BaseViewHolder {
    getView<View>(viewId).visibility = if (isVisible) View.VISIBLE else View.GONE
    return this
}

fun BaseViewHolder.setInvisible(@IdRes viewId: Int, isInvisible: Boolean): BaseViewHolder {
    getView<View>(viewId).visibility = if (isInvisible) View.INVISIBLE else View.VISIBLE
    return this
}

// 非扩展写法 loadAvatar(holder, viewId, url) 等，同上面的扩展函数
@JvmName("loadAvatarOf")
fun loadAvatar(holder: BaseViewHolder, viewId: Int, url: String?): BaseViewHolder = holder.loadAvatar(viewId, url)

/**
 * Compiled, the extension and this function would share one static signature (holder, int, String,
 * int), so the distinct JvmName is required for both to exist.
 */
@JvmName("loadImageFilletOf")
fun loadImageFillet(holder: BaseViewHolder, viewId: Int, url: String?, radius: Int): BaseViewHolder =
    holder.loadImageFillet(viewId, url, radius)

@JvmName("setHintOf")
fun setHint(holder: BaseViewHolder, @IdRes viewId: Int, value: CharSequence?): BaseViewHolder = holder.setHint(viewId, value)

@JvmName("setOnClickListenerOf")
fun setOnClickListener(holder: BaseViewHolder, listener: View.OnClickListener): BaseViewHolder =
    holder.setOnClickListener(listener)

/**
 * This shares its JvmName with the overload above, which is allowed because the two parameter
 * lists differ on the JVM.
 */
@JvmName("setOnClickListenerOf")
fun setOnClickListener(holder: BaseViewHolder, @IdRes viewId: Int, listener: View.OnClickListener): BaseViewHolder =
    holder.setOnClickListener(viewId, listener)
