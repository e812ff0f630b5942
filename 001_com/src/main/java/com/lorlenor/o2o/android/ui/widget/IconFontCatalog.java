package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.graphics.Typeface;

import com.joanzapata.iconify.Icon;

/**
 * The app's icon font. Its glyphs sit in the Private Use Area (the keyboard's delete key is
 * \uE918).
 */
public class IconFontCatalog {

    public static class FontLoader {

        /**
         * No icon font file ships with the app, so the default typeface stands in for it; icon
         * glyphs then draw as the platform's placeholder glyph.
         */
        public Typeface load(Context context) {
            return Typeface.DEFAULT;
        }
    }

    public enum IconFont implements Icon {
        xmd_rescue_location('\ue001'),
        xmd_rescue_refresh('\ue002'),
        xmd_rescue_arrow('\ue003'),
        xmd_rescue_towing('\ue004'),
        xmd_rescue_pump_electrical('\ue005'),
        xmd_rescue_tire_change('\ue006');

        private final char character;

        IconFont(char character) {
            this.character = character;
        }

        @Override
        public String key() {
            return name().replace('_', '-');
        }

        @Override
        public char character() {
            return character;
        }
    }
}
