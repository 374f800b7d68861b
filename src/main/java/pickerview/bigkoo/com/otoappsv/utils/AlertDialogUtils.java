/*
 * Builds a custom message dialog from view_alert_dialog. builder() must run first, because it
 * creates the dialog and finds the views that the setters and show() use. Each setter returns this
 * so calls can be chained. setTitle and the button setters make their views visible; parts that
 * are not set keep the layout's own visibility.
 */
package pickerview.bigkoo.com.otoappsv.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;

/**
 * A message dialog built in steps: builder(), then the texts and buttons, then show(). A button
 * closes the dialog before its listener runs.
 */
public class AlertDialogUtils {
    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private TextView btnPos;
    private TextView btnNeg;

    public AlertDialogUtils(Context context) {
        this.context = context;
    }

    public AlertDialogUtils builder() {
        // The view is inflated without a parent because the dialog becomes its parent in
        // setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        txtMsg = (TextView) view.findViewById(R.id.txt_msg);
        btnPos = (TextView) view.findViewById(R.id.btn_pos);
        btnNeg = (TextView) view.findViewById(R.id.btn_neg);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialogUtils setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialogUtils setMsg(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    public AlertDialogUtils setPositiveButton(String text, View.OnClickListener listener) {
        return button(btnPos, text, listener);
    }

    public AlertDialogUtils setNegativeButton(String text, View.OnClickListener listener) {
        return button(btnNeg, text, listener);
    }

    private AlertDialogUtils button(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so it is already closed if the
                // listener throws or opens another dialog. A null listener only closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
