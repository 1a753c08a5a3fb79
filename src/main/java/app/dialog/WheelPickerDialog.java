/*
 * Holds the text and wheel style settings for picker dialogs and copies them into each TextView
 * and WheelView it creates, so changes to these public fields only affect views created
 * afterwards. Subclasses build their wheels with createWheelView and their labels with
 * createTextView. The constructor turns the divider on and sets its color.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.WheelView;

public abstract class WheelPickerDialog extends HeadBarPicker<View> {

    public float lineSpacing = 2.5f;//字体行间距倍数
    public int padding = -1;//文字的内间距
    public int textSize = 16;//文字大小
    public int wheelDividerColor = 0xff999999;
    public int textColor = 0xff333333;//文字的颜色
    /**
     * The same DividerConfig instance is handed to every wheel this dialog creates.
     */
    public WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();//分隔线的配置
    public int offset = 3;//偏移量,用于显示的Item
    public boolean cycleDisable = true;//滚轮循环

    /**
     * Instantiates a new wheel picker.
     *
     * @param activity the activity
     */
    public WheelPickerDialog(Activity activity) {
        super(activity);
        setDividerColor(ContextCompat.getColor(activity,R.color.color_d8d8d8));
    }


    public TextView createTextView() {
        TextView textView = new TextView(activityRef.get());
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(textColor);
        // TextView.setTextSize takes scaled pixels, so the default of 16 gives 16sp labels.
        textView.setTextSize(textSize);
        return textView;
    }

    public WheelView createWheelView() {
        // Divider height is reset to 0 on every call, overriding any height set on dividerConfig
        // beforehand.
        dividerConfig.setDividerHeight(0.0f);
        WheelView wheelView = new WheelView(activityRef.get());
        wheelView.setLineSpaceMultiplier(lineSpacing);
        wheelView.setPadding(padding);
        wheelView.setTextSize(textSize);
        wheelView.setColors(wheelDividerColor, textColor);
        wheelView.setDividerConfig(dividerConfig);
        wheelView.setOffset(offset);
        wheelView.setCycleDisable(cycleDisable);
        return wheelView;
    }

    /**
     * Sets divider color.
     *
     * @param dividerColor the divider color
     */
    public void setDividerColor(@ColorInt int dividerColor) {
        // The null check covers a call made before this class's field initializers have run, such
        // as one from a superclass constructor; in this class's own constructor the field is
        // already set.
        if (dividerConfig == null)
            dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setVisible(true);
        dividerConfig.setColor(dividerColor);
    }
}
