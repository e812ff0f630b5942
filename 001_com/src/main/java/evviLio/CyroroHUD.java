package evviLio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress HUD: a spinner and an optional message on a dark rounded panel in the middle of the
 * screen. show() builds and shows one; the caller keeps it and calls dismiss().
 */
public class CyroroHUD extends Dialog {

    private TextView mMessageView = null;

    public CyroroHUD(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only the panel is drawn; the window itself stays transparent and the screen behind is
        // not dimmed.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        panel.setMinimumWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, dm));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm));
        panel.setBackgroundDrawable(bg);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        panel.addView(spinner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setPadding(0, padding / 2, 0, 0);
        panel.addView(mMessageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(panel);
    }

    /**
     * An empty message hides the text row, so only the spinner shows.
     */
    private void setMessage(CharSequence message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
    }

    /**
     * A cancelable HUD is closed by Back, but not by a touch outside it.
     */
    public static CyroroHUD show(Context context, String message, boolean cancelable) {
        CyroroHUD hud = new CyroroHUD(context);
        hud.setMessage(message);
        hud.setCancelable(cancelable);
        hud.setCanceledOnTouchOutside(false);
        hud.show();
        return hud;
    }
}
