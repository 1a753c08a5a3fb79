/*
 * Shows a vertical list of SingleSelectItem rows that allows one choice. setData adds a row for
 * each string and tags it with its position. A click on a row, or setSelect, marks that row and
 * clears every other row. selectIndex and selectText track the current choice, and lastSelectIndex
 * keeps the one before it so restoreSelect can go back. Only clicks notify the OnChooseListener.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.callelio.mjpd.R;

import java.util.ArrayList;
import java.util.List;

import app.util2.DisplayUtils;

/*
单选
 */
public class SingleSelectView extends LinearLayout {

    public int labelColor;

    public int selectIndex;

    public OnChooseListener chooseListener;
    public Context context;

    public String selectText;

    public int lastSelectIndex;

    public SingleSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.context = context;
        DisplayUtils.getScreenWidth();
        DisplayUtils.dp2px(50.0F);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleSelectView);
        if (typedArray.hasValue(0)) {
            labelColor = typedArray.getColor(0, 0);
        }

        // labelColor is read before the text array because setData uses it when it creates each
        // row. A colour of 0 counts as not set.
        if(typedArray.hasValue(1)){
            CharSequence[] datasCs = typedArray.getTextArray(1);
            List<String> datas = new ArrayList<>(datasCs.length);
            for (int i = 0, size = datasCs.length; i < size; i++) {
                datas.add(datasCs[i].toString());
            }
            setData(datas);
        }
        typedArray.recycle();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public String getSelectText() {
        return selectText;
    }

    /**
     * Existing children are kept, so a second call adds more rows, and their tags start again at
     * 0. Null or empty data adds nothing.
     */
    public void setData(List<String> data) {
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                SingleSelectItem selectItem = new SingleSelectItem(context);
                String label = data.get(i);
                selectItem.setTag(i);
                selectItem.setLabel(label);
                if (labelColor != 0) {
                    selectItem.setLabelColor(labelColor);
                }
                selectItem.setOnClickListener(itemClickListener);
                addView(selectItem);
            }
            requestLayout();
        }
    }

    /**
     * The listener is a field initialiser, so it is assigned before the constructor body runs, and
     * the setData call there attaches a non-null listener. For example, from the start state
     * (selectIndex 0), clicking the row tagged 2 makes selectIndex 2. Clicking row 1 next makes
     * selectIndex 1 and lastSelectIndex 2.
     */
    public OnClickListener itemClickListener = (v ->{
        for (int i = 0; i < getChildCount(); i++){
            View view = getChildAt(i);
            if(view instanceof SingleSelectItem){
                if(view == v){
                    selectText = ((SingleSelectItem) view).getLabel();
                    if(lastSelectIndex != selectIndex){
                        lastSelectIndex = selectIndex;
                    }
                    int index = selectIndex = (int)view.getTag();
                    view.setSelected(true);
                    if(chooseListener != null){
                        chooseListener.onChoose(index);
                    }
                }else {
                    view.setSelected(false);
                }
            }
        }
    });

    /**
     * No listener is called here. If no row has the given tag, every row is deselected and
     * selectText keeps its old value, while selectIndex still takes the new index.
     */
    public void setSelect(int index) {
        if (lastSelectIndex != selectIndex) {
            lastSelectIndex = selectIndex;
        }
        selectIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof SingleSelectItem) {
                boolean select = index == (int) view.getTag();
                if (select) {
                    selectText = ((SingleSelectItem) view).getLabel();
                }
                view.setSelected(select);
            }
        }
    }

    /**
     * This swaps the two indices. With lastSelectIndex 2 and selectIndex 1, it selects row 2 and
     * sets lastSelectIndex to 1.
     */
    public void restoreSelect() {
        setSelect(lastSelectIndex);
    }

    public void setChooseListener(OnChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    public interface OnChooseListener {
        void onChoose(int index);
    }
}
