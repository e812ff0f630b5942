package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.graphics.Typeface;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

/**
 * The app's icon font. Its glyphs sit in the Private Use Area (the keyboard's delete key is
 * \uE918).
 */
public class IconFontCatalog {

    public static class FontLoader {

        /**
         * The icon font ships as assets/iconfont.ttf, the same file the module below registers.
         */
        public Typeface load(Context context) {
            return Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        }
    }

    /**
     * The icon font module for Iconify; the application registers it with Iconify.with(...).
     */
    public static class IconFontModule implements IconFontDescriptor {

        @Override
        public String ttfFileName() {
            return "iconfont.ttf";
        }

        @Override
        public Icon[] characters() {
            return IconFont.values();
        }
    }

    public enum IconFont implements Icon {
        xmd_rescue_location('\ue001'),
        xmd_rescue_refresh('\ue002'),
        xmd_rescue_arrow('\ue003'),
        xmd_rescue_towing('\ue004'),
        xmd_rescue_pump_electrical('\ue005'),
        xmd_rescue_tire_change('\ue006'),
        xmd_co('\ue007'),
        xmd_rescue_date('\ue008'),
        xmd_insured_camera('\ue009'),
        xmd_insured_upload('\ue00a'),
        xmd_wash_map('\ue00b'),
        xmd_wash_search('\ue00c'),
        xmd_user_car_add('\ue00d'),
        xmd_user_car_edit('\ue00e'),
        xmd_top_call('\ue00f'),
        xmd_xmhz_invite('\ue909'),
        xmd_xmhz_order('\ue90a'),
        xmd_xmhz_help('\ue90b'),
        xmd_xmhz_tel('\ue90c'),
        xmd_xmhz_exit('\ue913'),
        xmd_xmhz_delete('\ue914'),
        xmd_xmhz_again('\ue915'),
        xmd_xmhz_claims_record('\ue916');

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
