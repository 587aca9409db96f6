// Stand-in for the Kakao SDK's ButtonObject: a titled link under a shared feed.
package com.kakao.message.template;

public class ButtonObject
{
    private final String _Title;
    private final LinkObject _Link;

    public ButtonObject(String title, LinkObject link)
    {
        _Title = title;
        _Link = link;
    }

    public String getTitle() { return _Title; }

    public LinkObject getLink() { return _Link; }
}
