// Stand-in for the Kakao SDK's KakaoLinkService. KakaoTalk is not reachable here, so sendDefault shares the feed
// through the system share sheet: an ACTION_SEND text/plain intent whose text is the feed's title, description,
// link and buttons (title and link). The callback answers on the main looper: onSuccess once the intent is started,
// onFailure when no app takes it.
package com.kakao.kakaolink.v2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kakao.message.template.ButtonObject;
import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.message.template.LinkObject;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

public class KakaoLinkService
{
    private static final KakaoLinkService _Instance = new KakaoLinkService();

    public static KakaoLinkService getInstance() { return _Instance; }

    public void sendDefault(Context context, FeedTemplate template, ResponseCallback<KakaoLinkResponse> callback)
    {
        ContentObject content = template.getContent();
        StringBuilder text = new StringBuilder();
        append(text, content.getTitle());
        append(text, content.getDescription());
        append(text, url(content.getLink()));
        for (ButtonObject b : template.getButtons())
        {
            String link = url(b.getLink());
            append(text, b.getTitle() == null ? link : link == null ? b.getTitle() : b.getTitle() + ": " + link);
        }

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (content.getTitle() != null) send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!(context instanceof Activity)) send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ErrorResult error = null;
        try
        {
            context.startActivity(send);
        }
        catch (ActivityNotFoundException e)
        {
            error = new ErrorResult(-404, "공유할 수 있는 앱이 없습니다");
        }
        final ErrorResult result = error;
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result == null) callback.onSuccess(new KakaoLinkResponse());
            else callback.onFailure(result);
        });
    }

    private static String url(LinkObject link)
    {
        if (link == null) return null;
        return link.getMobileWebUrl() != null ? link.getMobileWebUrl() : link.getWebUrl();
    }

    private static void append(StringBuilder sb, String line)
    {
        if (line == null || line.isEmpty()) return;
        if (sb.length() > 0) sb.append('\n');
        sb.append(line);
    }
}
