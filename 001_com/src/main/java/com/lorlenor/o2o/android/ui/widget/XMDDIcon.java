package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * The app's icons for IconicsDrawable, e.g. new IconicsDrawable(ctx).icon(XMDDIcon.Icon.xmd_insured_camera).
 * Each icon is a Private Use Area character of the icon font, in the order of the Icon enum from
 * \uE900.
 */
public class XMDDIcon implements ITypeface {

    private static final String MAPPING_PREFIX = "xmd";

    private static HashMap<String, Character> characters;

    public enum Icon implements IIcon {
        xmd_insured_camera('\ue900'),
        xmd_insured_inquiry('\ue901'),
        xmd_insured_sell('\ue902'),
        xmd_insured_upload('\ue903'),
        xmd_insured_call('\ue904'),
        xmd_insured_navigate('\ue905'),
        xmd_car('\ue906'),
        xmd_nearby_address('\ue907'),
        xmd_wash_map('\ue908'),
        xmd_xmhz_invite('\ue909'),
        xmd_xmhz_order('\ue90a'),
        xmd_xmhz_help('\ue90b'),
        xmd_xmhz_tel('\ue90c'),
        xmd_xmhz_process_1('\ue90d'),
        xmd_xmhz_process_2('\ue90e'),
        xmd_xmhz_process_3('\ue90f'),
        xmd_xmhz_process_4('\ue910'),
        xmd_xmhz_process_5('\ue911'),
        xmd_xmhz_process_6('\ue912');

        char character;

        Icon(char character) {
            this.character = character;
        }

        public String getFormattedName() {
            return "{" + name() + "}";
        }

        public char getCharacter() {
            return character;
        }

        public String getName() {
            return name();
        }

        private static ITypeface typeface;

        public ITypeface getTypeface() {
            if (typeface == null) {
                typeface = new XMDDIcon();
            }
            return typeface;
        }
    }

    @Override
    public IIcon getIcon(String key) {
        return Icon.valueOf(key);
    }

    @Override
    public HashMap<String, Character> getCharacters() {
        if (characters == null) {
            HashMap<String, Character> map = new HashMap<>();
            for (Icon icon : Icon.values()) {
                map.put(icon.name(), icon.character);
            }
            characters = map;
        }
        return characters;
    }

    @Override
    public String getMappingPrefix() {
        return MAPPING_PREFIX;
    }

    @Override
    public String getFontName() {
        return "XMDDIcon";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getIconCount() {
        return Icon.values().length;
    }

    @Override
    public Collection<String> getIcons() {
        Collection<String> icons = new ArrayList<>();
        for (Icon icon : Icon.values()) {
            icons.add(icon.name());
        }
        return icons;
    }

    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getLicense() {
        return "";
    }

    @Override
    public String getLicenseUrl() {
        return "";
    }

    /**
     * The same font as IconFontCatalog.
     */
    @Override
    public Typeface getTypeface(Context context) {
        return new IconFontCatalog.FontLoader().load(context);
    }
}
