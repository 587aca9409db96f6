// Stand-in for Calligraphy's CalligraphyConfig: the default font asset and the view attribute that names a view's
// own font asset (see CalligraphyContextWrapper).
package uk.co.chrisjenx.calligraphy;

public class CalligraphyConfig
{
    private static CalligraphyConfig _Default = new Builder().build();

    final String fontPath;
    final int attrId;

    private CalligraphyConfig(Builder b)
    {
        fontPath = b._FontPath;
        attrId = b._AttrId;
    }

    public static void initDefault(CalligraphyConfig config)
    {
        _Default = config;
    }

    static CalligraphyConfig get() { return _Default; }

    public static class Builder
    {
        private String _FontPath;
        /**
         * Left unset, the attr id stays 0 and per-view fonts are off in this stub. Calligraphy's
         * Builder defaults to its own fontPath attribute.
         */
        private int _AttrId;

        public Builder setDefaultFontPath(String defaultFontAssetPath)
        {
            _FontPath = defaultFontAssetPath;
            return this;
        }

        public Builder setFontAttrId(int fontAssetAttrId)
        {
            _AttrId = fontAssetAttrId;
            return this;
        }

        public CalligraphyConfig build() { return new CalligraphyConfig(this); }
    }
}
