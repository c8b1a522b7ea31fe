/*
 * Drives a floating overlay panel that has a collapsed button and an expanded card showing
 * connection state, an elapsed timer, a ripple animation, traffic figures and an ad, with labels
 * in Farsi or English. initLayout wires the click listeners, builds the ad request and calls
 * refreshView. refreshView stores the connection flag and seconds, then refreshFloatButton picks
 * which views are visible from isFloatContainerVisible and connectMode, and the background follows
 * the hour. refreshTraffic parses string counters and posts the formatted figures to the main
 * thread. The three mutable fields connectMode, seconds and isFloatContainerVisible are shared by
 * all these paths, so each refresh redraws from their current values.
 */
package com.lannodor.app.Services

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.squareup.picasso.Picasso
import app.state.SessionState
import app.state.AppState
import app.model.Language
import app.util.LocaleUtils

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.lannodor.app.Models.Country
import com.lannodor.app.Models.Protocol
import com.lannodor.app.R
import com.lannodor.app.Utils.RippleConnected

import java.text.DecimalFormat
import java.util.Calendar

/**
 * All views are looked up by id under view on every refresh. selectedCountry and protocol are read
 * only when the panel is redrawn, so replacing them takes effect at the next refreshView.
 */
class FloatLayoutContainer(
    var view: View,
    var mContext: Context,
    var selectedCountry: Country,
    var protocol: Protocol
) {

    /**
     * Receives the button events; while it is null, clicks are dropped by the safe calls.
     */
    var floatLayoutListener: FloatLayoutListener? = null

    /**
     * Set to false by initLayout and flipped only by the floatButton click handler; it decides
     * expanded versus collapsed layout.
     */
    var isFloatContainerVisible = false
    /**
     * Read from SessionState once at construction, then overwritten by every refreshView call
     * through setState.
     */
    var connectMode = SessionState.getInstance().active

    /**
     * Elapsed connection time that updateTimer renders; refreshView resets it to 0 when no value
     * is passed.
     */
    var seconds = 0

    /**
     * Must be assigned before refreshFloatButton runs with the container visible, or accessing it
     * throws; initLayout assigns it.
     */
    lateinit var adRequest: AdRequest

    /**
     * Uses the device's local hour in 24-hour form: hours 8 to 17 count as day, so 07:59 is night,
     * 17:59 is day and 18:00 is night.
     */
    private fun isDay(): Boolean {
        val c = Calendar.getInstance()
        val t = c[Calendar.HOUR_OF_DAY]
        return t > 7 && t <= 17
    }


    /**
     * Handles four cases: expanded and connected, expanded and disconnected, collapsed and
     * connected, collapsed and disconnected.
     */
    private fun refreshFloatButton() {

        val view = view
        if (isFloatContainerVisible) {
            view.findViewById<CardView>(R.id.floatButtonBack).visibility = View.VISIBLE
            view.findViewById<CardView>(R.id.floatViewContainer).visibility = View.VISIBLE
            // A new ad load is issued on every refresh while the panel is expanded, not only the
            // first time it opens.
            view.findViewById<AdView>(R.id.mAdView).loadAd(adRequest)
            view.findViewById<ImageView>(R.id.imgFloatButton).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.floatName).visibility = View.GONE
            view.findViewById<TextView>(R.id.timer).visibility = View.GONE
            view.findViewById<TextView>(R.id.connected).visibility = View.GONE
            view.findViewById<ImageView>(R.id.logo).visibility = View.GONE
            view.findViewById<CardView>(R.id.floatButtonExit).visibility = View.VISIBLE


            if (connectMode) {

                updateTimer()

                view.findViewById<TextView>(R.id.ConnectionTimer).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.connectedDetail).visibility = View.VISIBLE
                // Farsi keeps scaleX at 1. Other languages mirror both the row and the country
                // text with -1; the child's flip cancels the parent's, so the row order reverses
                // while the text still reads normally.
                if (LocaleUtils.getLanguage(mContext) == Language.Farsi) {
                    view.findViewById<LinearLayout>(R.id.connectedDetail).scaleX = 1f
                    view.findViewById<TextView>(R.id.connectedCountry).scaleX = 1f
                    view.findViewById<TextView>(R.id.txtState)
                        .setText("متصل شده")

                    view.findViewById<TextView>(R.id.connectedCountry)
                        .setText(selectedCountry!!.localizedName)
                } else {
                    view.findViewById<LinearLayout>(R.id.connectedDetail).scaleX = -1f
                    view.findViewById<TextView>(R.id.connectedCountry).scaleX = -1f
                    view.findViewById<TextView>(R.id.txtState)
                        .setText("Connected")
                    view.findViewById<TextView>(R.id.connectedCountry)
                        .setText(selectedCountry!!.englishName)
                }

                // The flag image loads with no fade and no callback, so a failed load leaves the
                // previous image in place.
                Picasso.get().load(selectedCountry!!.flagUrl)
                    .noFade()
                    .into(view.findViewById<ImageView>(R.id.connectedFlag), null)

                //update Rlayout animation
                view.findViewById<RippleConnected>(R.id.rippleConnected).visibility = View.VISIBLE
                view.findViewById<RippleConnected>(R.id.rippleConnected).alpha = 1f

                // The running flag is checked and then set by hand, so repeated refreshes while
                // connected do not restart the animator set.
                if (!view.findViewById<RippleConnected>(R.id.rippleConnected).running) {

                    for (i in view.findViewById<RippleConnected>(R.id.rippleConnected).rippleViewList) {
                        i.visibility = View.VISIBLE
                    }

                    view.findViewById<RippleConnected>(R.id.rippleConnected).animatorSet.start()
                    view.findViewById<RippleConnected>(R.id.rippleConnected).running = true
                }

                view.findViewById<View>(R.id.trafficBoxLayout).visibility = View.VISIBLE
                view.findViewById<View>(R.id.connectionDetailBox).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.ConnectionTimer).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.connectedDetail).visibility = View.GONE
                view.findViewById<View>(R.id.connectionDetailBox).visibility = View.GONE
                view.findViewById<RippleConnected>(R.id.rippleConnected).visibility = View.GONE

                // When disconnected, the traffic box is hidden and the server and protocol detail
                // box ends up visible, filled by setConnectionDetailData just below.
                view.findViewById<View>(R.id.trafficBoxLayout).visibility = View.GONE
                view.findViewById<View>(R.id.connectionDetailBox).visibility = View.VISIBLE

                setConnectionDetailData()
                if (LocaleUtils.getLanguage(mContext) == Language.Farsi) {
                    view.findViewById<TextView>(R.id.txtState)
                        .setText("وصل شدن")
                } else {

                    view.findViewById<TextView>(R.id.txtState)
                        .setText("Connect")
                }

            }
        } else {
            // In the collapsed layout, a connected session shows the timer, the connected label
            // and the logo, and a disconnected one shows only floatName.
            view.findViewById<CardView>(R.id.floatButtonBack).visibility = View.GONE
            view.findViewById<CardView>(R.id.floatViewContainer).visibility = View.GONE
            view.findViewById<ImageView>(R.id.imgFloatButton).visibility = View.GONE
            view.findViewById<CardView>(R.id.floatButtonExit).visibility = View.GONE

            if (connectMode) {
                view.findViewById<TextView>(R.id.floatName).visibility = View.GONE
                view.findViewById<TextView>(R.id.timer).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.connected).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.logo).visibility = View.VISIBLE
                updateTimer()
            } else {
                view.findViewById<TextView>(R.id.floatName)
                    .setVisibility(View.VISIBLE)
                view.findViewById<TextView>(R.id.timer).visibility = View.GONE
                view.findViewById<TextView>(R.id.connected).visibility = View.GONE
                view.findViewById<ImageView>(R.id.logo).visibility = View.GONE
            }

        }
    }

    /**
     * Fills the flag, protocol name, server name and titles of the detail box, using the same
     * mirroring rule as the connected row.
     */
    private fun setConnectionDetailData() {
        val view = view

        Picasso.get().load(selectedCountry.flagUrl).noFade()
            .into(view.findViewById<ImageView>(R.id.img_flag), null)

            view.findViewById<TextView>(R.id.txt_selected_protocol)
                .setText(protocol!!.name)

        if (LocaleUtils.getLanguage(mContext) == Language.Farsi) {
            view.findViewById<RelativeLayout>(R.id.relServerDetail).scaleX =
                1f
            view.findViewById<TextView>(R.id.txt_serverName).scaleX = 1f
            view.findViewById<TextView>(R.id.txt_serverName)
                .setText(selectedCountry!!.localizedName)
            view.findViewById<TextView>(R.id.serverTitle)
                .setText("سرور")

            view.findViewById<TextView>(R.id.protocolTitle).setText(
                "پروتکل")
        } else {
            view.findViewById<TextView>(R.id.txt_serverName)
                .setText(selectedCountry!!.englishName)
            view.findViewById<RelativeLayout>(R.id.relServerDetail).scaleX =
                -1f
            view.findViewById<TextView>(R.id.txt_serverName).scaleX = -1f
            view.findViewById<TextView>(R.id.serverTitle)
                .setText("Server")
            view.findViewById<TextView>(R.id.protocolTitle).setText(
                "Protocol")
        }
    }

    private fun setState(newState: Boolean) {
        connectMode = newState
    }

    /**
     * For example, 125 seconds gives 2 and 5, shown as "02 : 05". Minutes are not capped, so 6000
     * seconds shows "100 : 00". Both timer views always get the same text.
     */
    private fun updateTimer() {
        val minutes = seconds / 60
        val secs = seconds % 60
        val minString = if (minutes < 10) "0$minutes" else minutes.toString()
        val secString = if (secs < 10) "0$secs" else secs.toString()
        view.findViewById<TextView>(R.id.timer).text = "$minString : $secString"
        view.findViewById<TextView>(R.id.ConnectionTimer).text = "$minString : $secString"
    }

    /**
     * Each of the four values is handled on its own: 1000 or more is divided by 1000 and gets the
     * MB unit string, anything less keeps the other unit. For example, 1534.2 becomes 1.5342 and
     * is shown as "1.5" with the MB unit, while 250.04 shows as "250".
     */
    @SuppressLint("SetTextI18n")
    private fun updateTraficValues(d: Float, u: Float, _d: Float, _u: Float) {

        val formatter = DecimalFormat("#.#")
        val download: Float
        val upload: Float
        val total_download: Float
        val total_upload: Float

        var uUnit = String()
        var dUnit = String()
        var uUnit_total = String()
        var dUnit_total = String()

        download = d
        upload = u
        total_download = _d
        total_upload = _u

        // The language is read from AppState here, while the panel refresh reads LocaleUtils;
        // labels in the two areas follow whichever source each one reads.
        if (AppState.getInstance().language == Language.Farsi) {
            uUnit = if (upload >= 1000) {
                mContext.getString(R.string.traffic_unit_mb_fa)
            } else mContext.getString(R.string.traffic_unit_fa)
            dUnit = if (download >= 1000) {
                mContext.getString(R.string.traffic_unit_mb_fa)
            } else mContext.getString(R.string.traffic_unit_fa)
            uUnit_total = if (total_upload >= 1000) {
                mContext.getString(R.string.traffic_unit_mb_fa)
            } else mContext.getString(R.string.traffic_unit_fa)
            dUnit_total = if (total_download >= 1000) {
                mContext.getString(R.string.traffic_unit_mb_fa)
            } else mContext.getString(R.string.traffic_unit_fa)

            view.findViewById<TextView>(R.id.txt_download).text = "دانلود"
            view.findViewById<TextView>(R.id.txt_upload).text = "آپلود"
            view.findViewById<TextView>(R.id.txt_total_download).text = "کل دانلود"
            view.findViewById<TextView>(R.id.txt_total_upload).text = "کل آپلود"
        } else {
            uUnit = if (upload >= 1000) {
                mContext.getString(R.string.traffic_unit_mb_en)
            } else mContext.getString(R.string.traffic_unit_en)
            dUnit = if (download >= 1000) {
                mContext.getString(R.string.traffic_unit_mb_en)
            } else mContext.getString(R.string.traffic_unit_en)
            uUnit_total = if (total_upload >= 1000) {
                mContext.getString(R.string.traffic_unit_mb_en)
            } else mContext.getString(R.string.traffic_unit_en)
            dUnit_total = if (total_download >= 1000) {
                mContext.getString(R.string.traffic_unit_mb_en)
            } else mContext.getString(R.string.traffic_unit_en)

            view.findViewById<TextView>(R.id.txt_total_download).text = "Total Download"
            view.findViewById<TextView>(R.id.txt_total_upload).text = "Total Upload"
            view.findViewById<TextView>(R.id.txt_download).text = "Download"
            view.findViewById<TextView>(R.id.txt_upload).text = "Upload"
        }

        var du = download
        var uu = upload
        var tdu = total_download
        var tuu = total_upload

        // These thresholds match the unit choices above, so a scaled number always carries the MB
        // unit string.
        if (download >= 1000) du = download / 1000
        if (upload >= 1000) uu = upload / 1000
        if (total_download >= 1000) tdu = total_download / 1000
        if (total_upload >= 1000) tuu = total_upload / 1000


       view.findViewById<TextView>(R.id.totalDownload).text =
            formatter.format(tdu.toDouble()) + " " + dUnit_total
        view.findViewById<TextView>(R.id.totalUpload).text =
            formatter.format(tuu.toDouble()) + " " + uUnit_total
        view.findViewById<TextView>(R.id.download).text = formatter.format(du.toDouble()) + " " + dUnit
        view.findViewById<TextView>(R.id.upload).text = formatter.format(uu.toDouble()) + " " + uUnit
    }

    /**
     * Double.valueOf throws NumberFormatException on the calling thread for non-numeric input,
     * before anything is posted. Each value is divided by 1000 before formatting, so a raw 2500000
     * becomes 2500 and then shows as "2.5" with the MB unit. The first argument fills the download
     * fields.
     */
    fun refreshTraffic(tx: String, rx: String, txTotal: String, rxTotal: String) {
        val download: Double
        val upload: Double
        val total_upload: Double
        val total_download: Double

        download = java.lang.Double.valueOf(tx)
        upload = java.lang.Double.valueOf(rx)
        total_download = java.lang.Double.valueOf(txTotal)
        total_upload = java.lang.Double.valueOf(rxTotal)

        // Posting to the main looper lets callers on any thread update the views, which must be
        // changed on the UI thread.
        Handler(Looper.getMainLooper()).post { updateTraficValues(download.toFloat() / 1000, upload.toFloat() / 1000, total_download.toFloat() / 1000, total_upload.toFloat() / 1000) }
    }

    /**
     * Must run before the panel is used. It collapses the card, registers the listeners, builds
     * the ad request and draws the first state from the current connectMode with seconds reset to
     * 0.
     */
    fun initLayout() {
        val view1 = view

        view1.findViewById<CardView>(R.id.floatViewContainer)
            .visibility = (View.GONE)

        isFloatContainerVisible = false

        view1.findViewById<View>(R.id.floatButtonBack)
            .setOnClickListener { floatLayoutListener?.onBackButtonClick() }

        // The callback is chosen from connectMode at click time, so connectMode must be kept
        // current through refreshView for the button to act correctly.
        view1.findViewById<View>(R.id.mainButton).setOnClickListener {

            if (connectMode) {
                floatLayoutListener?.onDisConnectButtonClick()
            } else {
                floatLayoutListener?.onConnectButtonClick()
            }
        }

        view1.findViewById<View>(R.id.floatButton)
            .setOnClickListener {
                // Only visibility toggles here; `connectMode` is passed through unchanged, and
                // so is `seconds`.
                isFloatContainerVisible = !isFloatContainerVisible

                refreshView(seconds, connectMode)
            }
        view1.findViewById<View>(R.id.floatButtonExit)
            .setOnClickListener { floatLayoutListener?.onCloseButtonClick() }

         // This is built before the first refreshView below, so the visible branch of
         // refreshFloatButton can always use it afterwards.
         adRequest = AdRequest.Builder().build()

        refreshView(newState = connectMode)
    }

    /**
     * newState defaults to false, so calling refreshView() with no arguments switches the panel to
     * the disconnected layout. State and seconds are stored before refreshFloatButton because it
     * reads them. The day or night background is only re-evaluated when this runs.
     */
    fun refreshView(seconds: Int? = null, newState: Boolean=false) {
        setState(newState)

        this.seconds = seconds ?: 0
        refreshFloatButton()

        if (isDay()) view.findViewById<RelativeLayout>(R.id.floatViewLayout)
            .setBackgroundResource(R.drawable.background_float_main_light)
        else view.findViewById<RelativeLayout>(R.id.floatViewLayout)
            .setBackgroundResource(R.drawable.background_float_main_dark)
    }
}
