/*
 * Resolves named font styles to typefaces loaded from app assets and applies them to text views.
 * Font paths come from a replaceable FontConfig, except RotisBold, which has a fixed path. Each
 * typeface is created once and kept in a static cache keyed by style. Layout XML can pick a style
 * through the fontType attribute, which is read as a number and mapped to a style, with Light as
 * the fallback.
 */
package ag.sportradar.android.livescore.views;

import ag.sportradar.android.livescore.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontManager {

    /**
     * Default paths, used until setFontConfig accepts a replacement.
     */
    private static FontConfig fontConfig = new FontConfig("fonts/Roboto-Light.ttf",
            "fonts/Roboto-Regular.ttf", "fonts/Roboto-Medium.ttf", "fonts/Roboto-Bold.ttf",
            "fonts/RobotoCondensed-Bold.ttf");
    /**
     * Cached typefaces are kept after setFontConfig, so a new config only changes styles that have
     * not been loaded yet.
     */
    private static Map<Font, Typeface> cache = new HashMap<>(Font.values().length);

    public static class FontConfig {
        public final String LightFontPath;
        public final String RegularFontPath;
        public final String MediumFontPath;
        public final String BoldFontPath;
        public final String BoldCondensedFontPath;

        public FontConfig(String lightFontPath, String regularFontPath, String mediumFontPath,
                String boldFontPath, String boldCondensedFontPath) {
            LightFontPath = lightFontPath;
            RegularFontPath = regularFontPath;
            MediumFontPath = mediumFontPath;
            BoldFontPath = boldFontPath;
            BoldCondensedFontPath = boldCondensedFontPath;
        }

        /**
         * A config is valid only when all five paths are non-null and non-empty.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(LightFontPath)
                    && !TextUtils.isEmpty(RegularFontPath)
                    && !TextUtils.isEmpty(MediumFontPath)
                    && !TextUtils.isEmpty(BoldFontPath)
                    && !TextUtils.isEmpty(BoldCondensedFontPath);
        }
    }

    public static void setFontConfig(FontConfig config) {
        // Null or invalid configs are ignored and the current one stays.
        if(config == null || !config.isValid()) {
            return;
        }

        fontConfig = config;
    }

    public enum Font {
        LightFont,
        RegularFont,
        MediumFont,
        BoldFont,
        BoldCondensedFont,
        RotisBold
    }

    public static void setFont(TextView tv, Font font) {
        Typeface typeface = getFont(tv.getContext(), font);
        tv.setTypeface(typeface);
    }

    public static Typeface getFont(Context context, Font font) {
        Typeface typeface = cache.get(font);

        // The first request for a style creates it from its asset path and caches it; later
        // requests return that same Typeface object.
        if(typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), getFontPath(font));
            cache.put(font, typeface);
        }

        return typeface;
    }

    public static Font getFontFromId(int fontId) {
        // Numbers follow the enum order. The -1 returned for a missing attribute, like any other
        // unknown number, gives LightFont.
        switch (fontId) {
            case 0:
                return Font.LightFont;
            case 1:
                return Font.RegularFont;
            case 2:
                return Font.MediumFont;
            case 3:
                return Font.BoldFont;
            case 4:
                return Font.BoldCondensedFont;
            case 5:
                return Font.RotisBold;
            default:
                return Font.LightFont;
        }
    }

    public static String getFontPath(Font font) {
        switch (font) {
            case LightFont:
                return fontConfig.LightFontPath;
            case RegularFont:
                return fontConfig.RegularFontPath;
            case MediumFont:
                return fontConfig.MediumFontPath;
            case BoldFont:
                return fontConfig.BoldFontPath;
            case BoldCondensedFont:
                return fontConfig.BoldCondensedFontPath;
            case RotisBold:
                return "fonts/RotisSemiSerifStd-Bold.otf";
            default:
                throw new IllegalArgumentException("font");
        }
    }

    public static int getFontIdFromAttributeSet(Context context, AttributeSet attrs) {
        // Stays -1 when no fontType attribute is present or attrs is null.
        int fontId = -1;

        if(attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.SRTextView);

            if(typedArray.length() > 0) {
                // Scans only the attributes actually present and keeps the fontType value if
                // found.
                for (int i = 0; i < typedArray.length(); ++i) {
                    int attr = typedArray.getIndex(i);
                    if (attr == R.styleable.SRTextView_fontType) {
                        fontId = typedArray.getInt(attr, -1);
                    }
                }
            }

            // The typed array must be recycled once read so the system can reuse it.
            typedArray.recycle();
        }

        return fontId;
    }

    public static void setFontFromAttributeSet(Context context, AttributeSet attrs, TextView tv) {

        int fontId = FontManager.getFontIdFromAttributeSet(context, attrs);
        FontManager.Font font = FontManager.getFontFromId(fontId);
        FontManager.setFont(tv, font);
    }

    /**
     * Compares against the cached typeface, loading it first if needed, so a match means the view
     * holds that cached object or an equal one. A null style gives false.
     */
    public static boolean isFontFaceSet(Font srFontFace, TextView textView) {
        boolean isSet = false;
        if(srFontFace != null) {

            Typeface currentTypeface = textView.getTypeface();
            Typeface targetTypeface = getFont(textView.getContext(), srFontFace);
            if(currentTypeface != null && currentTypeface.equals(targetTypeface)) {
                isSet = true;
            }

        }
        return isSet;
    }

}
