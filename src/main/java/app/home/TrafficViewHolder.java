/*
 * Holds the upload and download traffic widgets inside a traffic box and arranges them for the
 * current AppState language and theme. The constructor finds every view under the box and calls
 * applyLayout, which rewrites RelativeLayout rules, label strings, number fonts, the box margin
 * and text colors. updateTraffic then writes the formatted counts and picks each unit label. It
 * reads the language on every call, so its labels match whatever language applyLayout last
 * arranged.
 */
package app.home;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.Language;
import app.model.Theme;
import app.state.AppState;

import app.util.Easing;

import com.lannodor.app.R;

import java.text.DecimalFormat;

public class TrafficViewHolder {

    public View trafficBox;

    public Context context;
    /**
     * Snapshot of the AppState theme taken at the start of applyLayout; it changes only when
     * applyLayout runs again.
     */
    public Theme theme;
    public ImageView uploadChart;
    public TextView uploadNumber;
    public TextView uploadNumberMb;
    public TextView uploadLabel;
    public TextView downloadNumber;
    public TextView downloadNumberMb;
    public TextView downloadLabel;
    public ImageView downloadChart;

    public TrafficViewHolder(Context context, View root)
    {
        // Every other view is looked up inside this box, so the root must contain trafficBoxLayout
        // or the lookups below throw a NullPointerException.
        this.trafficBox = root.findViewById(R.id.trafficBoxLayout);
        this.context = context;
        this.uploadChart = trafficBox.findViewById(R.id.uploadChart);
        this.uploadNumber = trafficBox.findViewById(R.id.txt_uploadNumber);
        this.uploadNumberMb = trafficBox.findViewById(R.id.txt_uploadNumberMB);
        this.uploadLabel = trafficBox.findViewById(R.id.txt_upload);
        this.downloadNumber = trafficBox.findViewById(R.id.txt_downloadNumber);
        this.downloadNumberMb = trafficBox.findViewById(R.id.txt_downloadNumberMB);
        this.downloadLabel = trafficBox.findViewById(R.id.txt_download);
        this.downloadChart = trafficBox.findViewById(R.id.downloadChart);

        applyLayout();
    }

    /**
     * Each branch removes the rule the other branch adds before adding its own. This lets
     * applyLayout be called repeatedly or after a language switch without leaving both START_OF
     * and END_OF on one view. The params are changed in place and then passed back through
     * setLayoutParams so the change takes effect in the layout.
     */
    public void applyLayout(){

        theme = AppState.getInstance().theme;

        // Farsi layout: charts go after their help anchors and labels before their charts. Units
        // are pinned to the parent start ahead of the numbers, numbers align with the label ends,
        // and the box gets a left margin.
        if (AppState.getInstance().language == Language.Farsi){
            RelativeLayout.LayoutParams dcLayoutRight = (RelativeLayout.LayoutParams)downloadChart.getLayoutParams();
            dcLayoutRight.removeRule(RelativeLayout.START_OF);
            dcLayoutRight.addRule(RelativeLayout.END_OF,R.id.help);
            downloadChart.setLayoutParams(dcLayoutRight);

            RelativeLayout.LayoutParams ucLayoutLeft = (RelativeLayout.LayoutParams)uploadChart.getLayoutParams();
            ucLayoutLeft.removeRule(RelativeLayout.START_OF);
            ucLayoutLeft.addRule(RelativeLayout.END_OF,R.id.help2);
            uploadChart.setLayoutParams(ucLayoutLeft);

            RelativeLayout.LayoutParams dLayoutRight = (RelativeLayout.LayoutParams)downloadLabel.getLayoutParams();
            dLayoutRight.removeRule(RelativeLayout.END_OF);
            dLayoutRight.addRule(RelativeLayout.START_OF,R.id.downloadChart);
            downloadLabel.setLayoutParams(dLayoutRight);
            downloadLabel.setText(R.string.download_fa);

            RelativeLayout.LayoutParams uLayoutLeft = (RelativeLayout.LayoutParams)uploadLabel.getLayoutParams();
            uLayoutLeft.removeRule(RelativeLayout.END_OF);
            uLayoutLeft.addRule(RelativeLayout.START_OF,R.id.uploadChart);
            uploadLabel.setLayoutParams(uLayoutLeft);
            uploadLabel.setText(R.string.upload_fa);

            RelativeLayout.LayoutParams dcData = (RelativeLayout.LayoutParams)downloadNumberMb.getLayoutParams();
            dcData.removeRule(RelativeLayout.END_OF);
            // ALIGN_PARENT_START is added only in this branch, and the English branch clears it
            // explicitly; otherwise the unit would stay pinned to the parent start.
            dcData.addRule(RelativeLayout.ALIGN_PARENT_START);
            dcData.addRule(RelativeLayout.START_OF,R.id.txt_downloadNumber);
            downloadNumberMb.setLayoutParams(dcData);
            downloadNumberMb.setText(R.string.traffic_unit_fa);

            RelativeLayout.LayoutParams ucData = (RelativeLayout.LayoutParams)uploadNumberMb.getLayoutParams();
            ucData.removeRule(RelativeLayout.END_OF);
            ucData.addRule(RelativeLayout.ALIGN_PARENT_START);
            ucData.addRule(RelativeLayout.START_OF,R.id.txt_uploadNumber);
            uploadNumberMb.setLayoutParams(ucData);
            uploadNumberMb.setText(R.string.traffic_unit_fa);

            // Farsi and English load different font files, for the number views only. The file
            // must exist in assets, or createFromAsset throws. The font is reloaded on every
            // applyLayout call.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "iran_yekan_mobile_extra_bold.ttf");
            uploadNumber.setTypeface(font);
            downloadNumber.setTypeface(font);

            RelativeLayout.LayoutParams dcNumData = (RelativeLayout.LayoutParams)downloadNumber.getLayoutParams();
            // ALIGN_END to the label mirrors the English ALIGN_START, so the number lines up with
            // the label's end edge here and its start edge there.
            dcNumData.removeRule(RelativeLayout.ALIGN_START);
            dcNumData.addRule(RelativeLayout.ALIGN_END,R.id.txt_download);
            downloadNumber.setLayoutParams(dcNumData);

            RelativeLayout.LayoutParams ucNumData = (RelativeLayout.LayoutParams)uploadNumber.getLayoutParams();
            ucNumData.removeRule(RelativeLayout.ALIGN_START);
            ucNumData.addRule(RelativeLayout.ALIGN_END,R.id.txt_upload);
            uploadNumber.setLayoutParams(ucNumData);

            RelativeLayout.LayoutParams boxLayout = (RelativeLayout.LayoutParams) trafficBox.getLayoutParams();
            // setMargins takes left, top, right, bottom: Farsi puts the 20sdp on the left and
            // English puts it on the right, each zeroing the other side.
            boxLayout.setMargins((int) context.getResources().getDimension(R.dimen._20sdp), 0, 0, 0);
            trafficBox.setLayoutParams(boxLayout);
        }
        else {
            RelativeLayout.LayoutParams dcLayoutRight = (RelativeLayout.LayoutParams)downloadChart.getLayoutParams();
            dcLayoutRight.removeRule(RelativeLayout.END_OF);
            dcLayoutRight.addRule(RelativeLayout.START_OF,R.id.help);
            downloadChart.setLayoutParams(dcLayoutRight);

            RelativeLayout.LayoutParams ucLayoutLeft = (RelativeLayout.LayoutParams)uploadChart.getLayoutParams();
            ucLayoutLeft.removeRule(RelativeLayout.END_OF);
            ucLayoutLeft.addRule(RelativeLayout.START_OF,R.id.help2);
            uploadChart.setLayoutParams(ucLayoutLeft);

            RelativeLayout.LayoutParams dLayoutRight = (RelativeLayout.LayoutParams)downloadLabel.getLayoutParams();
            dLayoutRight.removeRule(RelativeLayout.START_OF);
            dLayoutRight.addRule(RelativeLayout.END_OF,R.id.downloadChart);
            downloadLabel.setLayoutParams(dLayoutRight);
            downloadLabel.setText(R.string.download_en);

            Typeface font = Typeface.createFromAsset(context.getAssets(), "iran_yekan_extea_bold_english_numeral.ttf");
            uploadNumber.setTypeface(font);
            downloadNumber.setTypeface(font);


            RelativeLayout.LayoutParams uLayoutLeft = (RelativeLayout.LayoutParams)uploadLabel.getLayoutParams();
            uLayoutLeft.removeRule(RelativeLayout.START_OF);
            uLayoutLeft.addRule(RelativeLayout.END_OF,R.id.uploadChart);
            uploadLabel.setLayoutParams(uLayoutLeft);
            uploadLabel.setText(R.string.upload_en);


            RelativeLayout.LayoutParams dcData = (RelativeLayout.LayoutParams)downloadNumberMb.getLayoutParams();
            dcData.removeRule(RelativeLayout.START_OF);
            // Both START_OF and ALIGN_PARENT_START are cleared, undoing the Farsi rules, before
            // END_OF places the unit after the number.
            dcData.removeRule(RelativeLayout.ALIGN_PARENT_START);
            dcData.addRule(RelativeLayout.END_OF,R.id.txt_downloadNumber);
            downloadNumberMb.setLayoutParams(dcData);
            downloadNumberMb.setText(R.string.traffic_unit_en);

            RelativeLayout.LayoutParams ucData = (RelativeLayout.LayoutParams)uploadNumberMb.getLayoutParams();
            ucData.removeRule(RelativeLayout.START_OF);
            ucData.removeRule(RelativeLayout.ALIGN_PARENT_START);
            ucData.addRule(RelativeLayout.END_OF,R.id.txt_uploadNumber);
            uploadNumberMb.setLayoutParams(ucData);
            uploadNumberMb.setText(R.string.traffic_unit_en);

            RelativeLayout.LayoutParams dcNumData = (RelativeLayout.LayoutParams)downloadNumber.getLayoutParams();
            dcNumData.removeRule(RelativeLayout.ALIGN_END);
            dcNumData.addRule(RelativeLayout.ALIGN_START,R.id.txt_download);
            downloadNumber.setLayoutParams(dcNumData);

            RelativeLayout.LayoutParams ucNumData = (RelativeLayout.LayoutParams)uploadNumber.getLayoutParams();
            ucNumData.removeRule(RelativeLayout.ALIGN_END);
            ucNumData.addRule(RelativeLayout.ALIGN_START,R.id.txt_upload);
            uploadNumber.setLayoutParams(ucNumData);

            RelativeLayout.LayoutParams boxLayout = (RelativeLayout.LayoutParams) trafficBox.getLayoutParams();
            boxLayout.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen._20sdp), 0);
            trafficBox.setLayoutParams(boxLayout);
        }

        // Uses the theme snapshot: light gives button_color numbers and units, and every other
        // theme gives white. Labels and charts are not recolored here.
        if (theme == Theme.light){
            Easing.applyTextColor(context, R.color.button_color, downloadNumber);
            Easing.applyTextColor(context, R.color.button_color, downloadNumberMb);
            Easing.applyTextColor(context, R.color.button_color, uploadNumber);
            Easing.applyTextColor(context, R.color.button_color, uploadNumberMb);

        }else{
            Easing.applyTextColor(context, R.color.white, downloadNumber);
            Easing.applyTextColor(context, R.color.white, downloadNumberMb);
            Easing.applyTextColor(context, R.color.white, uploadNumber);
            Easing.applyTextColor(context, R.color.white, uploadNumberMb);

        }
    }

    /**
     * Values are taken as in the smaller unit; each of download and upload switches to the MB label
     * above 1000.
     */
    public void updateTraffic(float download, float upload){
        // The pattern keeps at most one fraction digit and drops a zero fraction: 1534 divided
        // down to 1.534 prints as 1.5, and 12 prints as 12. Its decimal separator follows the
        // device default locale, not AppState's language.
        DecimalFormat numbering = new DecimalFormat("#.#");
        // The test is strictly greater than 1000: exactly 1000 stays in the smaller unit and
        // prints as 1000, while 1000.5 becomes 1.0005 and prints as 1 with the MB label.
        if (download > 1000){
            download = download / 1000;
            if (AppState.getInstance().language == Language.Farsi)
                downloadNumberMb.setText(R.string.traffic_unit_mb_fa);
            else
                downloadNumberMb.setText(R.string.traffic_unit_mb_en);
        }
        else
        {
            // The smaller-unit label is written again on every call, so an earlier MB label does
            // not remain once the value is 1000 or below.
            if (AppState.getInstance().language == Language.Farsi)
                downloadNumberMb.setText(R.string.traffic_unit_fa);
            else
                downloadNumberMb.setText(R.string.traffic_unit_en);
        }
        // Upload is checked separately, so the two sides can show different units: download 2500
        // shows as 2.5 MB while upload 800 shows as 800.
        if (upload > 1000) {
            upload = upload / 1000;
            uploadNumberMb.setText(AppState.getInstance().language == Language.Farsi ? R.string.traffic_unit_mb_fa : R.string.traffic_unit_mb_en);
        } else {
            uploadNumberMb.setText(AppState.getInstance().language == Language.Farsi ? R.string.traffic_unit_fa : R.string.traffic_unit_en);
        }
        // Numbers are written after both unit decisions, using the divided values when a side went
        // over 1000.
        downloadNumber.setText(numbering.format(download));
        uploadNumber.setText(numbering.format(upload));
    }
}
