/*
 * Holds one function entry with a string open flag.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class FunctionBean(var function_class:Int,var function_id:Int,var function_name:String, var  isOpen:String) {

    fun toggle() {
        // Any value other than "1" becomes "1".
        isOpen =if(isOpen=="1") "0" else "1"
    }
}
