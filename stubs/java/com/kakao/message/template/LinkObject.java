// Stand-in for the Kakao SDK's LinkObject: where a shared feed links to.
package com.kakao.message.template;

public class LinkObject
{
    private final String _WebUrl;
    private final String _MobileWebUrl;

    private LinkObject(Builder b)
    {
        _WebUrl = b._WebUrl;
        _MobileWebUrl = b._MobileWebUrl;
    }

    public static Builder newBuilder() { return new Builder(); }

    public String getWebUrl() { return _WebUrl; }

    public String getMobileWebUrl() { return _MobileWebUrl; }

    public static class Builder
    {
        private String _WebUrl;
        private String _MobileWebUrl;

        public Builder setWebUrl(String webUrl)
        {
            _WebUrl = webUrl;
            return this;
        }

        public Builder setMobileWebUrl(String mobileWebUrl)
        {
            _MobileWebUrl = mobileWebUrl;
            return this;
        }

        public LinkObject build() { return new LinkObject(this); }
    }
}
