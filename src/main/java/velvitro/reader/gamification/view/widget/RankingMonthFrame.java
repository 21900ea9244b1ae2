/*
 * Lays out three TextViews vertically in code rather than from a layout file. Each setter shows
 * its number in one of them, so setMonthCurrentPosition(7) displays "7".
 */
package velvitro.reader.gamification.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The patron's monthly ranking: place, points and the number of ranked patrons.
 */
public class RankingMonthFrame extends LinearLayout {

    private final TextView position;
    private final TextView score;
    private final TextView totalUsers;

    public RankingMonthFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        position = new TextView(context);
        score = new TextView(context);
        totalUsers = new TextView(context);
        // Position, score and total users stack top to bottom in the order they are added.
        addView(position);
        addView(score);
        addView(totalUsers);
    }

    public void setMonthCurrentPosition(int value) {
        // An int passed straight to setText would be read as a resource id, so it is converted to
        // text first.
        position.setText(String.valueOf(value));
    }

    public void setMonthScore(int value) {
        score.setText(String.valueOf(value));
    }

    public void setMonthTotalUsers(int value) {
        totalUsers.setText(String.valueOf(value));
    }
}
