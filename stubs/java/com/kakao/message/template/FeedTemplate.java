// Stand-in for the Kakao SDK's FeedTemplate: the content and buttons KakaoLinkService shares.
package com.kakao.message.template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedTemplate
{
    private final ContentObject _Content;
    private final List<ButtonObject> _Buttons;

    private FeedTemplate(Builder b)
    {
        _Content = b._Content;
        _Buttons = Collections.unmodifiableList(new ArrayList<>(b._Buttons));
    }

    public static Builder newBuilder(ContentObject content) { return new Builder(content); }

    public ContentObject getContent() { return _Content; }

    public List<ButtonObject> getButtons() { return _Buttons; }

    public static class Builder
    {
        private final ContentObject _Content;
        private final List<ButtonObject> _Buttons = new ArrayList<>();

        Builder(ContentObject content)
        {
            _Content = content;
        }

        public Builder addButton(ButtonObject button)
        {
            _Buttons.add(button);
            return this;
        }

        public FeedTemplate build() { return new FeedTemplate(this); }
    }
}
