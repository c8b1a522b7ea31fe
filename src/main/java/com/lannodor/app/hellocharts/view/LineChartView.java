package com.lannodor.app.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;

import core.lib.app.charts.computator.ChartComputator;
import core.lib.app.charts.listener.ChartValueListener;
import core.lib.app.charts.listener.DummyChartValueListener;
import core.lib.app.charts.model.ChartData;
import core.lib.app.charts.model.LineChartData;
import core.lib.app.charts.model.PointValue;
import core.lib.app.charts.model.SelectedValue;
import core.lib.app.charts.provider.LineChartDataProvider;
import core.lib.app.charts.renderer.AbstractChartRenderer;
import core.lib.app.charts.renderer.LineChartRenderer;
import core.lib.app.charts.view.ChartView;

import e.i.k.m_2;

/**
 * Chart that draws lines.
 */
public class LineChartView extends ChartView implements LineChartDataProvider {

    public LineChartData chartData;

    public ChartValueListener valueTouchListener = new DummyChartValueListener();

    /**
     * The renderer is set first because setLineChartData notifies it.
     */
    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setChartRenderer(new LineChartRenderer(context, this, this));
        setLineChartData(LineChartData.generateDummyData());
    }

    /**
     * Reports the renderer's current selection. firstIndex picks the line and secondIndex the
     * point on that line.
     */
    @Override
    public void callTouchListener() {
        SelectedValue selectedValue = ((AbstractChartRenderer) chartRenderer).selectedValue;

        if (selectedValue.isSet()) {
            PointValue point = chartData.lines.get(selectedValue.firstIndex).values.get(selectedValue.secondIndex);
            valueTouchListener.onValueSelected(selectedValue.firstIndex, selectedValue.secondIndex, point);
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

    /**
     * Null is replaced by dummy data, so chartData is never null after this call.
     */
    public void setLineChartData(LineChartData data) {
        if (null == data) {
            this.chartData = LineChartData.generateDummyData();
        } else {
            this.chartData = data;
        }
        // Reset the content rectangles to the full available area
        ChartComputator computator = this.chartComputator;
        // Done before the renderers below are told about the new data.
        computator.contentRectMinusAllMargins.set(computator.maxContentRect);
        computator.contentRectMinusAxesMargins.set(computator.maxContentRect);
        ((LineChartRenderer) chartRenderer).onChartDataChanged();
        axesRenderer.onChartDataChanged();
        m_2.H(this);
    }

    public ChartValueListener getOnValueTouchListener() {
        return valueTouchListener;
    }

    /**
     * A null listener is ignored and the current one kept, so valueTouchListener is never null.
     */
    public void setOnValueTouchListener(ChartValueListener touchListener) {
        if (null != touchListener) {
            this.valueTouchListener = touchListener;
        }
    }

}
