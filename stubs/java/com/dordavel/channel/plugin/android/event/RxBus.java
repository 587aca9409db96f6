// Stand-in for the chat plugin SDK's RxBus: one event bus over an RxJava subject. post() hands the event at once, on
// the posting thread (socket and timer threads post too), to everyone subscribed to observable().
package com.dordavel.channel.plugin.android.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus
{
    private static final Subject<Object, Object> _Bus = new SerializedSubject<>(PublishSubject.create());

    public static void post(Object event)
    {
        _Bus.onNext(event);
    }

    public static Observable<Object> observable()
    {
        return _Bus;
    }
}
