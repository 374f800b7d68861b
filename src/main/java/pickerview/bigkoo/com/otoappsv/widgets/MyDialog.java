/*
 * The constructor builds the whole view, so a caller only sets the picture with setBackground and
 * shows the dialog.
 */
package pickerview.bigkoo.com.otoappsv.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

/**
 * A dialog that is only a picture, e.g. the "module shown/closed/added" notice of NewMoreActivity.
 * A tap on the picture or outside it closes the dialog.
 */
public class MyDialog extends Dialog {
    private ImageView imageView;

    public MyDialog(Context context) {
        super(context);
        // The title must be removed before setContentView adds content, or the window rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageView = new ImageView(context);
        // With adjustViewBounds and a wrap-content height, the picture's own aspect ratio sets the
        // dialog's height at full width.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            // A transparent window background leaves only the picture visible, without the default
            // dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * Sets the picture the dialog shows.
     */
    public void setBackground(int drawableRes) {
        imageView.setImageResource(drawableRes);
    }
}
