/*
 * Hot search entry with an integer id and a name.
 */
package com.pelvovel.repository.bean.search

class HotSearchInfoB {

    /**
     * id : 32
     * name : 美食天下
     */

    var id: Int = 0
    var name: String = ""
}
