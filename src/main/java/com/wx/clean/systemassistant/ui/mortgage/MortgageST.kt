/*
 * Holds mortgage calculator inputs as nullable strings: way, commercial and fund amounts and
 * rates, and years.
 */
package com.wx.clean.systemassistant.ui.mortgage

class MortgageST (
        var way:String?=null,
        var busAmount: String? = null,
        //商业贷款利率
        var busRate: String? = null,
        var fundAmount: String? = null,
        var fundRate: String? = null,
        var year:String?=null
)
