// Stand-in for the Kakao SDK's ContentObject: a feed's title, image, link and description.
package com.kakao.message.template;

public class ContentObject
{
    private final String _Title;
    private final String _ImageUrl;
    private final LinkObject _Link;
    private final String _Description;

    private ContentObject(Builder b)
    {
        _Title = b._Title;
        _ImageUrl = b._ImageUrl;
        _Link = b._Link;
        _Description = b._Description;
    }

    public static Builder newBuilder(String title, String imageUrl, LinkObject link)
    {
        return new Builder(title, imageUrl, link);
    }

    public String getTitle() { return _Title; }

    public String getImageUrl() { return _ImageUrl; }

    public LinkObject getLink() { return _Link; }

    public String getDescription() { return _Description; }

    public static class Builder
    {
        private final String _Title;
        private final String _ImageUrl;
        private final LinkObject _Link;
        private String _Description;

        Builder(String title, String imageUrl, LinkObject link)
        {
            _Title = title;
            _ImageUrl = imageUrl;
            _Link = link;
        }

        /** (spelled as the SDK spells it) */
        public Builder setDescrption(String description)
        {
            _Description = description;
            return this;
        }

        public ContentObject build() { return new ContentObject(this); }
    }
}
