package velvitro.reader.suggestPurchase.view.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the state of a purchase suggestion (the name of its PurchaseStatus: WAITING, BOUGHT or REFUSED).
 */
public class SuggestPurchaseStatusTextView extends AppCompatTextView {

    public SuggestPurchaseStatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(String status) {
        setText(status);
    }
}
