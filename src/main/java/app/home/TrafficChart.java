package app.home;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannodor.app.R;
import com.lannodor.app.hellocharts.model.Viewport;
import com.lannodor.app.hellocharts.view.LineChartView;

import java.util.ArrayList;
import java.util.List;

import app.model.ConnectionState;
import app.model.Language;
import app.state.AppState;
import c.l.a.q.e.c_2;
import c.l.a.q.f.a_2;
import c.l.a.q.f.d_2;
import c.l.a.q.f.e_2;
import c.l.a.q.f.f_2;
import c.l.a.q.i.b;

/**
 * Live two-line download and upload chart. Points are placed at negative x, 0, -1, -2 and so on,
 * and the view is mirrored in left-to-right mode, so newer samples appear on the other side.
 */
public class TrafficChart {
    public int sampleCount = 0;
    /**
     * Top of the y range. It starts at 2048 and grows to each download sample plus 100; it never
     * shrinks, not even when the connection state resets.
     */
    public float maxValue = 2 * 1024;
    public LineChartView chartView;
    public List<f_2> uploadPoints;
    public List<f_2> downloadPoints;
    public ConnectionState connectionState = ConnectionState.NOTCONNECTED;
    public View rootView;
    public Context context;

    public TrafficChart(Context context, View view) {
        this.rootView = view;
        this.context = context;
        downloadPoints = new ArrayList<>();
        uploadPoints = new ArrayList<>();

        chartView = rootView.findViewById(R.id.line);
        chartView.setOnValueTouchListener(new TrafficChart.ChartTouchListener());
        chartView.setInteractive(false);
        // flag and orientation are set directly on the base chart view
        c.l.a.q.j.a_2 baseChartView = chartView;
        baseChartView.j = true;
        baseChartView.k = c.l.a.q.d.d_2.HORIZONTAL;


        List<d_2> lineSeriesList = new ArrayList<>();
        d_2 downloadLineSeries = new d_2();
        downloadLineSeries.i = true;
        downloadLineSeries.h = true;
        int color = context.getResources().getColor(R.color.download_color);
        downloadLineSeries.a = color;
        // The second color is derived from the line color only when none has been set; on a
        // freshly created series it is derived every time.
        if (downloadLineSeries.b_4 == 0) {
            downloadLineSeries.c_4 = b.a(color);
        }


        downloadLineSeries.a(true);
        d_2 uploadLineSeries = new d_2();
        uploadLineSeries.i = true;
        uploadLineSeries.h = true;
        int color2 = context.getResources().getColor(R.color.upload_color);
        uploadLineSeries.a = color2;
        if (uploadLineSeries.b_4 == 0) {
            uploadLineSeries.c_4 = b.a(color2);
        }
        uploadLineSeries.a(true);

        // Order matters: addSample writes download points to series 0 and upload points to series
        // 1.
        lineSeriesList.add(downloadLineSeries);
        lineSeriesList.add(uploadLineSeries);
        e_2 data = new e_2(lineSeriesList);
        a_2 ax = new a_2();
        ax.e = false;
        ax.d = false;
        data.a=ax;
        chartView.setViewportCalculationEnabled(true);

        // Assigned before the data is handed to the chart view.
        data.h = Float.NEGATIVE_INFINITY;

        chartView.setLineChartData(data);
        updateLayoutDirection();


    }

    /**
     * Swaps the 80sdp margin to the opposite side and flips the chart horizontally, so it mirrors
     * its placement when the language changes.
     */
    public void updateLayoutDirection() {
        if (AppState.getInstance().language == Language.Farsi) {
            RelativeLayout.LayoutParams clearDataButtonParams = (RelativeLayout.LayoutParams) chartView.getLayoutParams();
            clearDataButtonParams.rightMargin = 0;
            clearDataButtonParams.leftMargin = (int) context.getResources().getDimension(R.dimen._80sdp);
            chartView.setLayoutParams(clearDataButtonParams);
            chartView.setScaleX(1);
        } else {
            RelativeLayout.LayoutParams clearDataButtonParams = (RelativeLayout.LayoutParams) chartView.getLayoutParams();
            clearDataButtonParams.leftMargin = 0;
            clearDataButtonParams.rightMargin = (int) context.getResources().getDimension(R.dimen._80sdp);
            chartView.setLayoutParams(clearDataButtonParams);
            chartView.setScaleX(-1);

        }


    }

    /**
     * Sets the x bound e to 11 - ct and the y range from -100 up to maxValue. For example, ct = 10
     * gives e = 1. ct = 0 in the not-connected case gives e = 11.
     */
    public final void updateViewport(int ct) {

        Viewport vp = new Viewport(chartView.getMaximumViewport());
        vp.e = 10 - ct + 1;


        vp.f = -100;


        vp.d = maxValue;
        chartView.setMaximumViewport(vp);
        chartView.setCurrentViewport(vp);

    }

    /**
     * Only download, not upload, raises maxValue, so an upload larger than any download can plot
     * above the viewport.
     */
    public void addSample(ConnectionState state, final float download, final float upload) {
        connectionState = state;

        if (download + 100f > maxValue) {
            maxValue = download + 100f;
        }

        // When not connected, the chart shows a single point at x = 1 instead of a history.
        if (connectionState == ConnectionState.NOTCONNECTED) {
            e_2 data;
            data = chartView.getLineChartData();

            downloadPoints.clear();
            uploadPoints.clear();

            downloadPoints.add(new f_2(1, download));
            uploadPoints.add(new f_2(1, upload));


            // Each series is given a copy of the list, so later edits to downloadPoints and
            // uploadPoints do not change the plotted data until the next call.
            data.g.get(0).b(new ArrayList<>(downloadPoints));
            data.g.get(1).b(new ArrayList<>(uploadPoints));
            chartView.setLineChartData(data);
            updateViewport(0);

        } else {
            e_2 data;
            // Entering CONNECTING fills 10 points at x = 0..-9 with the current values, so the
            // line starts flat. This also leaves sampleCount at 10.
            if (connectionState == ConnectionState.CONNECTING) {
                data = chartView.getLineChartData();


                downloadPoints.clear();
                uploadPoints.clear();
                sampleCount = 0;
                while (sampleCount < 10) {
                    downloadPoints.add(new f_2(-sampleCount, download));
                    uploadPoints.add(new f_2(-sampleCount, upload));
                    sampleCount++;
                }


                data.g.get(0).b(new ArrayList<>(downloadPoints));
                data.g.get(1).b(new ArrayList<>(uploadPoints));
                chartView.setLineChartData(data);

                updateViewport(sampleCount);


            } else {
                // DISCONNECTING and the connected case append the same way. Each sample adds a
                // point at the next negative x; the lists are never trimmed, so they grow for as
                // long as samples keep arriving.
                if (connectionState == ConnectionState.DISCONNECTING) {
                    sampleCount++;
                    data = chartView.getLineChartData();
                    int s = downloadPoints.size();


                    downloadPoints.add(new f_2(-sampleCount, download));
                    uploadPoints.add(new f_2(-sampleCount, upload));

                    data.g.get(0).b(new ArrayList<>(downloadPoints));
                    data.g.get(1).b(new ArrayList<>(uploadPoints));

                    chartView.setLineChartData(data);

                    updateViewport(sampleCount);

                } else {
                    sampleCount++;
                    data = chartView.getLineChartData();
                    int s = downloadPoints.size();


                    downloadPoints.add(new f_2(-sampleCount, download));
                    uploadPoints.add(new f_2(-sampleCount, upload));

                    data.g.get(0).b(new ArrayList<>(downloadPoints));
                    data.g.get(1).b(new ArrayList<>(uploadPoints));

                    chartView.setLineChartData(data);

                    updateViewport(sampleCount);
                }
            }


        }
    }

    /**
     * Touch callbacks are left empty, and the chart is set non-interactive in the constructor.
     */
    public class ChartTouchListener implements c_2 {

        @Override
        public void a(int lineIndex, int pointIndex, f_2 value) {
        }

        @Override
        public void b() {
        }

    }
}
