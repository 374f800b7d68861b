/*
 * Requests revenue per period over a recent date range through PostGetBusiness and plots it as a
 * filled, scrollable line chart. init requests a span of 2 months. three() and half() first clear
 * the stored points and labels and redraw the empty chart, then request 2 or 5 months and update
 * the hint text. The reply drops a trailing summary row, turns each remaining row into an x-axis
 * label from Date_s and a point from RevenueALL at index i, and rebuilds the chart.
 */
package pickerview.bigkoo.com.otoappsv.newPro.fragment;

import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseFragment;
import pickerview.bigkoo.com.otoappsv.bean.PostGetBusinessBean;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * 利润管理 半年的利润
 */
@ContentView(R.layout.fragment_newprofit_half_year)
public class NewProfitHalfYearFragment extends BaseFragment {
    @ViewInject(R.id.line_chart)
    private LineChartView lineChart;
    @ViewInject(R.id.hint)
    private TextView hint;
    /**
     * Request code for PostGetBusiness; ObjectMessage matches the reply under the same case.
     */
    private final int PostGetBusiness = 100;
    private List<PointValue> mPointValues = new ArrayList<>();
    private List<AxisValue> mAxisXValues = new ArrayList<>();
    private ArrayList<PostGetBusinessBean> beans;


    @Override
    protected void init() {
        PostGetBusiness(2);

    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case PostGetBusiness:
                LogUtils.d(msg.obj.toString());
                String ret = (String) msg.obj;
                JSONObject json;
                try {
                    json = new JSONObject(ret);
                    // Only a MsgID of 1 is plotted; any other value leaves the chart as it was.
                    if (json.getInt("MsgID") == 1) {
                        Gson gson = new Gson();
                        String rows = json.getJSONObject("Data").getJSONArray("rows").toString();
                        beans = gson.fromJson(rows, new TypeToken<ArrayList<PostGetBusinessBean>>() {
                        }.getType());
                        // 去掉最后的合计行
                        if (!beans.isEmpty() &&
                                beans.get(beans.size() - 1).getDate_s().equals("\u5408\u8ba1")) {
                            beans.remove(beans.size() - 1);
                        }
                        // Both lists are appended to and never reset here, so three() and half()
                        // clear them before each new request. The x value is the row index, so
                        // label i sits under point i; three rows give x positions 0, 1 and 2.
                        for (int i = 0; i < beans.size(); i++) {
                            mAxisXValues.add(new AxisValue(i).setLabel(beans.get(i).getDate_s()));
                            // RevenueALL is parsed from a string with Float.valueOf. A
                            // NumberFormatException is not a JSONException, so the catch below
                            // does not handle it.
                            mPointValues.add(new PointValue(i, Util.getDecimalPoint3(Float.valueOf(beans.get(i).getRevenueALL()))));
                        }
                        initLineChart();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void PostGetBusiness(int month) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Collect", "3");
        // BeginDate is today shifted by -month through getDateStrMonth, and EndDate is today, both
        // formatted as yyyy-MM-dd.
        map.put("BeginDate", Util.getDateStrMonth(Util.getCurrentTime("yyyy-MM-dd"), -month));
        map.put("EndDate", Util.getCurrentTime("yyyy-MM-dd"));
        HttpPost("PostGetBusiness", map, PostGetBusiness);
    }

    /**
     * Builds the chart from whatever mPointValues and mAxisXValues currently hold; three() and
     * half() call it with empty lists to blank the chart before new data arrives.
     */
    private void initLineChart() {
        Line line = new Line(mPointValues).setColor(Color.parseColor("#f05c28"));  //折线的颜色
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形 （有三种 ：ValueShape.SQUARE  ValueShape.CIRCLE  ValueShape.DIAMOND）
        line.setCubic(false);//曲线是否平滑
        line.setFilled(true);//是否填充曲线的面积
        line.setHasLabels(true);//曲线的数据坐标是否加上备注
        line.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);//是否显示圆点 如果为false 则不显示数据点
        lines.add(line);

        LineChartData data = new LineChartData();
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis(); //X轴
        axisX.setHasTiltedLabels(false);  //x坐标轴字体是斜的显示还是直的，true是斜的显示
        axisX.setTextColor(getResources().getColor(R.color.color_585858));  //设置字体颜色
        axisX.setTextSize(10);//设置字体大小
        // Labels longer than this character count are limited by the chart library when it sizes
        // the axis.
        axisX.setMaxLabelChars(6); //X轴标签最多字符数

        axisX.setValues(mAxisXValues);  //填充X轴的坐标名称
        data.setAxisXBottom(axisX); //x 轴在底部
        axisX.setHasLines(true); //x 轴分割线

        // Y轴根据数据的大小自动设置上限
        Axis axisY = new Axis();  //Y轴
        axisY.setName("");//y轴标注
        axisY.setTextSize(10);//设置字体大小
        axisY.setMaxLabelChars(10); //Y轴标签最多字符数
        data.setAxisYLeft(axisY);  //Y轴设置在左边

        //设置行为属性，支持缩放、滑动以及平移
        lineChart.setInteractive(true);
        lineChart.setZoomType(ZoomType.HORIZONTAL);
        lineChart.setMaxZoom((float) 2);//最大放大比例
        lineChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        lineChart.setLineChartData(data);
        lineChart.setVisibility(View.VISIBLE);
        // The viewport starts from the full data range but is pinned to x 0 through 7, so about
        // eight points are visible at once. The rest are reached by horizontal scrolling, and zoom
        // is capped at 2.
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.left = 0;
        v.right = 7;
        lineChart.setCurrentViewport(v);
    }

    /**
     * Runs the same steps as half() but requests 2 months and shows the pro_month hint; beans may
     * still be null if no reply has arrived yet, hence the check.
     */
    public void three() {
        if (beans != null) {
            beans.clear();
        }
        mPointValues.clear();
        mAxisXValues.clear();
        initLineChart();
        PostGetBusiness(2);
        hint.setText(getResources().getString(R.string.pro_month));
    }

    /**
     * Same reset-and-refetch steps with a 5-month span and the pro_half hint; the new points
     * appear only after the reply arrives.
     */
    public void half() {
        if (beans != null) {
            beans.clear();
        }
        mPointValues.clear();
        mAxisXValues.clear();
        initLineChart();
        PostGetBusiness(5);
        hint.setText(getResources().getString(R.string.pro_half));
    }
}
