package velvitro.reader.suggestPurchase.view.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import es.velvitro.digitalbaseltd.R;

/**
 * Shows the state of a purchase suggestion in words, from the name of its PurchaseStatus (WAITING, BOUGHT or REFUSED;
 * anything else reads as waiting, as PurchaseStatus.fromValue does).
 */
public class SuggestPurchaseStatusTextView extends AppCompatTextView {

    public SuggestPurchaseStatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(String status) {
        setText("BOUGHT".equals(status) ? R.string.PURCHASE_SUGGESTIONS_BOUGHT
                : "REFUSED".equals(status) ? R.string.PURCHASE_SUGGESTIONS_REFUSED : R.string.PURCHASE_SUGGESTIONS_WAITING);
    }
}
