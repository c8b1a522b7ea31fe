/*
 * Line chart view that supplies its own data to a LineChartRenderer through the
 * LineChartDataProvider interface. Setting data resets the computator's content area, tells the
 * line and axes renderers the data changed, and schedules a redraw. Touch selection is reported to
 * a listener that starts as a DummyLineChartOnValueSelectListener.
 */
package com.lannodor.app.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;

import lecho.lib.hellocharts.computator.ChartComputator;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.listener.DummyLineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.ChartData;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.provider.LineChartDataProvider;
import lecho.lib.hellocharts.renderer.AbstractChartRenderer;
import lecho.lib.hellocharts.renderer.LineChartRenderer;
import lecho.lib.hellocharts.view.AbstractChartView;

import androidx.core.view.ViewCompat;

/**
 * Chart that draws lines.
 */
public class LineChartView extends AbstractChartView implements LineChartDataProvider {

    public LineChartData chartData;

    public LineChartOnValueSelectListener valueTouchListener = new DummyLineChartOnValueSelectListener();

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The renderer must be set before any data, because setLineChartData casts chartRenderer
        // and notifies it.
        setChartRenderer(new LineChartRenderer(context, this, this));
        setLineChartData(LineChartData.generateDummyData());
    }

    @Override
    public void callTouchListener() {
        // The selection holds two indices: the first picks the line and the second picks the point
        // within that line's values.
        SelectedValue selectedValue = chartRenderer.getSelectedValue();

        if (selectedValue.isSet()) {
            PointValue point = chartData.getLines().get(selectedValue.getFirstIndex()).getValues().get(selectedValue.getSecondIndex());
            valueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), point);
        } else {
            valueTouchListener.onValueDeselected();
        }
    }

    @Override
    public ChartData getChartData() {
        return chartData;
    }

    @Override
    public LineChartData getLineChartData() {
        return chartData;
    }

    public void setLineChartData(LineChartData data) {
        // Null data is replaced with generated dummy data, so chartData is non-null after this
        // call.
        if (null == data) {
            this.chartData = LineChartData.generateDummyData();
        } else {
            this.chartData = data;
        }
        // Reset the content rectangles to the full available area
        ChartComputator computator = this.chartComputator;
        computator.resetContentRect();
        ((LineChartRenderer) chartRenderer).onChartDataChanged();
        axesRenderer.onChartDataChanged();
        // Schedules the redraw for the next animation frame instead of drawing immediately.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public LineChartOnValueSelectListener getOnValueTouchListener() {
        return valueTouchListener;
    }

    public void setOnValueTouchListener(LineChartOnValueSelectListener touchListener) {
        // A null listener is ignored and the previous one is kept, so a listener set through this
        // method is never null when callTouchListener invokes it.
        if (null != touchListener) {
            this.valueTouchListener = touchListener;
        }
    }

}
