/*
 * Supplies the rows of a font picker list: one row per ReaderFont constant, in declaration order,
 * with OpenDyslexic left out when the configuration response has it disabled. Each row's TextView
 * carries its font as a tag. The tag picks the asset typeface loaded for the row and the display
 * name it shows.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import es.velvitro.digitalbaseltd.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.reader.navigationBar.view.options.ReaderFont;
import velvitro.reader.utils.AppPreferences;

public class FontFamilyAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    private final List<ReaderFont> fonts;

    FontFamilyAdapter(Context context) {
        // Copied into a LinkedList because the list from Arrays.asList is fixed-size, and the
        // remove below would throw UnsupportedOperationException on it.
        this.fonts = new LinkedList<>(Arrays.asList(ReaderFont.values()));
        // Removing OpenDyslexic shifts every later font up one position, so positions and item ids
        // name fonts only within this adapter instance's filtered list.
        if(!AppPreferences.getInstance().getConfigurationResponse().isOpenDyslexicEnabled()) {
            this.fonts.remove(ReaderFont.OPENDYSLEXIC);
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Expects the tag to already hold a ReaderFont; a null or foreign tag fails the cast on the
     * last line. The == checks work because enum constants are singletons. A font that matches no
     * branch keeps whatever typeface the view already had. Each call loads the typeface from
     * assets again.
     */
    private void applyFontTypeface(TextView textView) {
        if (textView.getTag() == ReaderFont.COURIER) {
            textView.setTypeface(Typeface.createFromAsset(App.getAppContext().getAssets(), "cloud-reader-lite/css/font-faces/Courier/Courier.otf"));
        } else if (textView.getTag() == ReaderFont.ARIAL) {
            textView.setTypeface(Typeface.createFromAsset(App.getAppContext().getAssets(), "cloud-reader-lite/css/font-faces/Arial/Arial.ttf"));
        } else if (textView.getTag() == ReaderFont.OPENDYSLEXIC) {
            textView.setTypeface(Typeface.createFromAsset(App.getAppContext().getAssets(), "cloud-reader-lite/css/font-faces/OpenDyslexic/OpenDyslexic-Regular.otf"));
        } else if (textView.getTag() == ReaderFont.VERDANA) {
            textView.setTypeface(Typeface.createFromAsset(App.getAppContext().getAssets(), "cloud-reader-lite/css/font-faces/Verdana/Verdana.ttf"));
        } else if (textView.getTag() == ReaderFont.TIMES_NEW_ROMAN) {
            textView.setTypeface(Typeface.createFromAsset(App.getAppContext().getAssets(), "cloud-reader-lite/css/font-faces/TimesNR/TimesNewRoman.ttf"));
        }
        textView.setTextColor(ContextCompat.getColor(App.getAppContext(), android.R.color.background_dark));
        textView.setText(((ReaderFont) textView.getTag()).getDisplayName());
    }

    @Override
    public ReaderFont getItem(int position) {
        return this.fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return this.fonts.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. Inflating with a null parent means the layout
        // root's own layout_ parameters are not applied.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_font_family, null);
        }
        TextView textFontFamily = (TextView) convertView.findViewById(R.id.text_font_family);
        textFontFamily.setTag(this.fonts.get(position));
        applyFontTypeface(textFontFamily);
        return convertView;
    }
}
