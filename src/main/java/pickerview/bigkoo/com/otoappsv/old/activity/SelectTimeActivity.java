/*
 * Lets the user pick a date range with Today, Week and Month presets or with start and end date
 * pickers, and passes the range to a statistics screen. The presets and the pickers all write the
 * shared sDate and eDate fields, and the labels are updated to match. selecTextView holds the
 * highlighted preset, so setBlackText must run before setBlueText to move the highlight. The Query
 * and back buttons both format the two dates as "yyyy-MM-dd" and open GiftStatisticsActivity when
 * the intent's "activity" extra is 1, or ProfitStatisticsActivity otherwise.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;

import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * 选择时间界面，用于选择历史记录查询时段，有今天，周，月三个按钮，每个点击的时候都在
 * 变换颜色，查询的时段标题也实时变化
 *
 */
@ContentView(R.layout.activity_select_time)
public class SelectTimeActivity extends BaseActivity {

    @ViewInject(R.id.parent)
    private LinearLayout parent;

    @ViewInject(R.id.rl_finish_time)
    RelativeLayout rl_finish_time;
    @ViewInject(R.id.btnQuery)
    Button btnQuery;
    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.start_data)
    TextView start_data;

    @ViewInject(R.id.end_data)
    TextView end_data;

    /**
     * The chosen range; set first by toDay in init and then overwritten by the presets or the
     * picker callbacks.
     */
    private Date sDate, eDate;

    // 开始/结束 时间选择器
    private TimePopupWindow finishTimePopupWindow;
    private TimePopupWindow startTimePopupWindow;

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.btn_today:
                setBlackText();
                setBlueText((TextView) v);
                toDay();
                // Today uses a single date, so the end row is hidden and eDate stays at the
                // current date.
                rl_finish_time.setVisibility(View.GONE);
                break;
            case R.id.btn_week:
                setBlackText();
                setBlueText((TextView) v);
                toWeek();
                rl_finish_time.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_month:
                setBlackText();
                setBlueText((TextView) v);
                toMonth();
                rl_finish_time.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_start_time:
                start_data.setTextColor(getResources().getColor(R.color.theme_color));
                // The start label is shown in the theme color while its picker is open; the
                // dismiss listener sets it back.
                startTimePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0, sDate);
                break;
            case R.id.rl_finish_time:
                end_data.setTextColor(getResources().getColor(R.color.theme_color));
                // Each picker opens at the bottom of the parent layout, starting at the date it
                // would change.
                finishTimePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0, eDate);
                break;

            // Query and back share one path, so leaving by back also opens the statistics screen
            // with the current range.
            case R.id.btnQuery:
            case R.id.back:
                bundle = new Bundle();
                bundle.putString("sDate", Util.convertDateToString(sDate, "yyyy-MM-dd"));
                bundle.putString("eDate", Util.convertDateToString(eDate, "yyyy-MM-dd"));
                // The "activity" extra picks the target: 1 opens gift statistics, while any other
                // value or a missing extra opens profit statistics.
                if (getIntent().getIntExtra("activity", 0) == 1) {
                    Util.goActivity(mContext, GiftStatisticsActivity.class, bundle, true);

                } else {
                    Util.goActivity(mContext, ProfitStatisticsActivity.class, bundle, true);
                }
                break;
        }
    }

    /**
     * Starts as the Today button, so the first setBlackText call has a view to reset.
     */
    @ViewInject(R.id.btn_today)
    private TextView selecTextView;

    private void toDay() {
        start_data.setText(Util.getCurrentTime("yyyy-MM-dd"));
        end_data.setVisibility(View.GONE);
        // Both ends are set to now; after "yyyy-MM-dd" formatting both are the same day and the
        // time is dropped.
        sDate = new Date();
        eDate = new Date();
    }

    private void toWeek() {
        // Week and month bounds come from Util, and both labels show them in "yyyy-MM-dd" form.
        sDate = Util.getWeekStratDate();
        eDate = Util.getWeekEndDate();
        end_data.setVisibility(View.VISIBLE);
        start_data.setText(Util.convertDateToString(sDate, "yyyy-MM-dd"));
        end_data.setText(Util.convertDateToString(eDate, "yyyy-MM-dd"));
    }

    private void toMonth() {
        sDate = Util.getMonthStratDay();
        eDate = Util.getMonthEndDate();
        end_data.setVisibility(View.VISIBLE);
        start_data.setText(Util.convertDateToString(sDate, "yyyy-MM-dd"));
        end_data.setText(Util.convertDateToString(eDate, "yyyy-MM-dd"));
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.chose_time));
        toDay();
        startTimePopupWindow = new TimePopupWindow(mContext, TimePopupWindow.Type.YEAR_MONTH_DAY);
        // The picker offers the years from 2016 to the current one.
        startTimePopupWindow.setRange(2016, Calendar.getInstance().get(Calendar.YEAR));
        // The end picker is a second instance with the same year range, so each picker keeps its
        // own state.
        finishTimePopupWindow = new TimePopupWindow(mContext, TimePopupWindow.Type.YEAR_MONTH_DAY);
        finishTimePopupWindow.setRange(2016, Calendar.getInstance().get(Calendar.YEAR));

        // A picked start date replaces sDate, so it wins over the active preset until another
        // preset is tapped.
        startTimePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                start_data.setText(Util.convertDateToString(date, "yyyy-MM-dd"));
                sDate = date;
            }
        });
        startTimePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                start_data.setTextColor(getResources().getColor(R.color.color_333333));
            }
        });
        // A picked end date replaces eDate and resets the label color at once, as well as on
        // dismiss.
        finishTimePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                end_data.setText(Util.convertDateToString(date, "yyyy-MM-dd"));
                eDate = date;
                end_data.setTextColor(getResources().getColor(R.color.color_333333));
            }
        });
        finishTimePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                end_data.setTextColor(getResources().getColor(R.color.color_333333));
            }
        });

    }

    @Override
    protected void ObjectMessage(Message msg) {
    }

    /**
     * 设置按钮字体颜色
     *
     */
    private void setBlueText(TextView textView) {
        textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_blue_ring));
        textView.setTextColor(getResources().getColor(R.color.theme_color));
        // Remembers the newly highlighted button so the next setBlackText call resets this one.
        selecTextView = textView;
    }

    /**
     * 设置按钮字体颜色
     *
     */
    private void setBlackText() {
        // Resets whichever button is highlighted to the gray ring and gray text before the next
        // one is highlighted.
        selecTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_gray_ring));
        selecTextView.setTextColor(getResources().getColor(R.color.color_666666));
    }

}
