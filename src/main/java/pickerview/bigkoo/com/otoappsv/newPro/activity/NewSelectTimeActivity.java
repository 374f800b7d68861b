/*
 * Lets the user pick a start and end day, either with the today, week and month shortcuts or with
 * two year-month-day pickers, and returns that pair to the calling screen. The shortcuts and the
 * pickers all write sDate and eDate and mirror them into the two labels as yyyy-MM-dd.
 * selecTextView tracks which shortcut is highlighted. init must run first, because it builds both
 * pickers and seeds today's range. Query and back both pack the two dates into a "time" bundle and
 * finish with RESULT_OK.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;

import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.activity_newselect_time)
public class NewSelectTimeActivity extends BaseActivity {

    @ViewInject(R.id.start_data)
    private TextView start_data;    //开始时间
    @ViewInject(R.id.end_data)
    private TextView end_data;    //结束时间
    /**
     * Injected as the today button, so the first shortcut tap has a highlighted view to reset.
     * After that it holds whichever shortcut setBlueText marked last.
     */
    @ViewInject(R.id.btn_today)
    private TextView selecTextView;    //选中背景值对象
    @ViewInject(R.id.btnQuery)
    private Button btnQuery;    //查询按钮
    @ViewInject(R.id.parent)
    private LinearLayout parent;
    @ViewInject(R.id.back)
    private TextView back;

    /**
     * Set by toDay inside init before any click or picker callback reads it. Both pickers and the
     * result bundle read these fields, so every path that changes a label also updates the
     * matching date.
     */
    private Date sDate;     //开始日期
    private Date eDate;     //结束日期

    /**
     * Built in init. onClick only shows them, so they must exist before the first tap on a time
     * row.
     */
    private TimePopupWindow startTimePopupWindow;    //开始时间选择对话框
    private TimePopupWindow finishTimePopupWindow;    //结束时间选择对话框

    @Override
    public void onClick(View v) {
        // Each shortcut case first resets the old highlight, then marks the tapped view, then
        // overwrites both dates, which discards any earlier picker choice.
        switch (v.getId()) {
            case R.id.btn_today:
                setBlackText();
                setBlueText((TextView) v);
                toDay();
                break;
            case R.id.btn_week:
                setBlackText();
                setBlueText((TextView) v);
                toWeek();
                break;
            case R.id.btn_month:
                setBlackText();
                setBlueText((TextView) v);
                toMonth();
                break;
            case R.id.rl_start_time:
                // Colors the label while its picker is open, and the picker's dismiss listener
                // restores the gray. Passing sDate makes the wheels open on the day already
                // chosen.
                start_data.setTextColor(getResources().getColor(R.color.color_f05c28));
                startTimePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0, sDate);
                break;
            case R.id.rl_finish_time:
                end_data.setTextColor(getResources().getColor(R.color.color_f05c28));
                finishTimePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0, eDate);
                break;
            // Query and back fall through to the same code, so leaving with back still reports the
            // current range. Both dates are formatted as yyyy-MM-dd into a bundle stored under the
            // "time" extra, and setResult runs before finish so the caller receives it.
            case R.id.btnQuery:
            case R.id.back:
                Bundle bundle = new Bundle();
                bundle.putString("sDate", Util.convertDateToString(sDate, "yyyy-MM-dd"));
                bundle.putString("eDate", Util.convertDateToString(eDate, "yyyy-MM-dd"));
                Intent intent = new Intent();
                intent.putExtra("time", bundle);
                if (getIntent().getIntExtra("activity", 0) == 1) {
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 显示当天时间
     */
    private void toDay() {
        // The labels show today's date text, while the fields take new Date objects that also
        // carry the time of day. The picker comparisons and the result bundle format only the day,
        // so the time part has no effect there.
        start_data.setText(Util.getCurrentTime("yyyy-MM-dd"));
        end_data.setText(Util.getCurrentTime("yyyy-MM-dd"));
        sDate = new Date();
        eDate = new Date();
    }


    /**
     * 显示当前一周时间
     */
    private void toWeek() {
        // Util supplies the week bounds. The fields are set first and the labels are formatted
        // from them, so each label matches its field.
        sDate = Util.getWeekStratDate();
        eDate = Util.getWeekEndDate();
        start_data.setText(Util.convertDateToString(sDate, "yyyy-MM-dd"));
        end_data.setText(Util.convertDateToString(eDate, "yyyy-MM-dd"));
    }


    /**
     * 显示当前月份的时间
     */
    private void toMonth() {
        sDate = Util.getMonthStratDay();
        eDate = Util.getMonthEndDate();
        start_data.setText(Util.convertDateToString(sDate, "yyyy-MM-dd"));
        end_data.setText(Util.convertDateToString(eDate, "yyyy-MM-dd"));
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.chose_time));
        // Seeds today's range before the pickers exist, so sDate and eDate are non-null when any
        // picker callback compares against them.
        toDay();
        //时间选择对话框
        startTimePopupWindow = new TimePopupWindow(mContext, TimePopupWindow.Type.YEAR_MONTH_DAY);
        // The year wheels span from 2014 through the current year, read once when init runs.
        startTimePopupWindow.setRange(2014, Calendar.getInstance().get(Calendar.YEAR));
        finishTimePopupWindow = new TimePopupWindow(mContext, TimePopupWindow.Type.YEAR_MONTH_DAY);
        finishTimePopupWindow.setRange(2014, Calendar.getInstance().get(Calendar.YEAR));

        startTimePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Compares calendar days. A start on a later day than the end is rejected with
                // date_hint, leaving sDate unchanged.
                long Day = Util.convertDateToString(date, "yyyy-MM-dd").compareTo(Util.convertDateToString(eDate, "yyyy-MM-dd"));
                // Day holds a String compareTo result, not a count of days. Because yyyy-MM-dd is
                // fixed-width and zero-padded, the sign still follows calendar order. For example,
                // month 03 against month 12 first differs at '0' versus '1', which gives a
                // negative value, so that start is accepted.
                if (Day > 0) {
                    SToast(getResources().getString(R.string.date_hint));
                } else {
                    start_data.setText(Util.convertDateToString(date, "yyyy-MM-dd"));
                    sDate = date;
                }
            }
        });
        startTimePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether or not a date was accepted, so the label color
                // also resets after a rejected pick.
                start_data.setTextColor(getResources().getColor(R.color.color_585858));
            }
        });

        finishTimePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Compares calendar days the same way. An end on an earlier day than the start is
                // rejected with date_hint2.
                long Day = Util.convertDateToString(date, "yyyy-MM-dd").compareTo(Util.convertDateToString(sDate, "yyyy-MM-dd"));
                // Equal days compare as 0 and pass, so both pickers allow a range of a single day.
                if (Day < 0) {
                    SToast(getResources().getString(R.string.date_hint2));
                } else {
                    end_data.setText(Util.convertDateToString(date, "yyyy-MM-dd"));
                    eDate = date;
                    end_data.setTextColor(getResources().getColor(R.color.color_585858));
                }
            }
        });
        finishTimePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                end_data.setTextColor(getResources().getColor(R.color.color_585858));
            }
        });
    }

    /**
     * This screen posts no handler messages, so there is nothing to handle.
     */
    @Override
    protected void ObjectMessage(Message msg) {

    }

    /**
     * 设置蓝色背景和字体
     */
    private void setBlueText(TextView textView) {
        // Records the view so the next setBlackText call returns this one to the gray ring.
        textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_blue_ring));
        textView.setTextColor(getResources().getColor(R.color.theme_color));
        selecTextView = textView;
    }

    /**
     * 设置灰色背景和字体
     */
    private void setBlackText() {
        selecTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_gray_ring));
        selecTextView.setTextColor(getResources().getColor(R.color.color_666666));
    }

}
