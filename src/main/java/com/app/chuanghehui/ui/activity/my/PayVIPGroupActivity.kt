/*
 * Shows the VIP group offer and keeps a total equal to the unit price times the year count. The
 * plus and minus buttons change the count, and the price fetched from the server fills in the
 * unit.
 */
package com.app.chuanghehui.ui.activity.my

import android.os.Bundle
import android.widget.TextView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.AppUtils

/**
 * The VIP group offer: the number of years to open and what they cost.
 */
class PayVIPGroupActivity : BaseActivity() {
    /**
     * Unit price per year from the server; it stays 0 until the response arrives, and a null
     * response keeps it 0.
     */
    private var price = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_vip_group)
        val years = findViewById<TextView>(R.id.tv_yearnum)
        findViewById<TextView>(R.id.tv_year_minus).setOnClickListener(YearDecrementListener(this))
        findViewById<TextView>(R.id.tv_year_plus).setOnClickListener {
            // The year count is read back from the text, parsed as an Int, raised by one and
            // written back; for example "2" becomes "3".
            years.text = "${years.text.toString().toInt() + 1}"
            onYearNumChanged()
        }
        httpRequest(apiStores.getVipGroupInfo(), {
            findViewById<TextView>(R.id.tv_vip_title).text = it?.title
            price = it?.price ?: 0
            onYearNumChanged()
        })
    }

    fun onYearNumChanged() {
        // The text view is the only store of the year count; a price of 100 with "3" years gives
        // formatPrice(300).
        val years = findViewById<TextView>(R.id.tv_yearnum).text.toString().toInt()
        findViewById<TextView>(R.id.tv_total).text = "合计：¥${AppUtils.formatPrice(price * years)}"
    }
}
