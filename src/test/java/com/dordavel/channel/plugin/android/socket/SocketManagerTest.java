/*
 * Runs a socket.io server on a free loopback port with an /app namespace that answers
 * authentication and join, points SocketManager at it, and records every RxBus event in a queue.
 * The test waits on that queue for the READY command and then for the UserChat model, and checks
 * that the stores were filled from the update. It finally asks to join a chat and waits for the
 * echoed JOINED command. tearDown closes the client, the subscription and the server after each
 * run.
 */
package com.dordavel.channel.plugin.android.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.dordavel.channel.plugin.android.enumerate.Command;
import com.dordavel.channel.plugin.android.event.ChannelModelBus;
import com.dordavel.channel.plugin.android.event.CommandBus;
import com.dordavel.channel.plugin.android.event.RxBus;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.store.MessageStore;
import com.dordavel.channel.plugin.android.store.Store;
import com.dordavel.channel.plugin.android.store.UserChatStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import rx.Subscription;

// The chat SDK's socket job against a loopback socket.io server: connect, authenticate with the JWT, and hand the
// server's events to the stores and buses; a joined chat comes back as its id.
@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private SocketIOServer server;
    private Subscription subscription;

    @After
    public void tearDown() {
        SocketManager.disconnect();
        SocketManager.destroy();
        if (subscription != null) subscription.unsubscribe();
        // The null checks cover a test that failed before the subscription or server was assigned.
        if (server != null) server.stop();
    }

    @Test
    public void serverEventsReachStoresAndBuses() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port; the socket is closed at once so the
        // server can bind that port.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { port = s.getLocalPort(); }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        SocketIONamespace app = server.addNamespace("/app");
        app.addEventListener("authentication", Map.class, (client, data, ack) -> {
            // Only the jwt "jwt-1" set below passes; anything else gets "unauthorized" and no
            // further events.
            if (!"jwt-1".equals(data.get("jwt"))) { client.sendEvent("unauthorized", "bad jwt"); return; }
            client.sendEvent("ready");
            // The update carries UserChat uc1 as its entity and message m1 in refers, which the
            // store assertions look up.
            client.sendEvent("update", Map.of("type", "UserChat", "entity", Map.of("id", "uc1"),
                    "refers", Map.of("message", Map.of("id", "m1", "message", "안녕하세요"))));
        });
        app.addEventListener("join", String.class, (client, path, ack) -> client.sendEvent("joined", path));
        server.start();
        // Subscribing before connect means no event from the server is missed.
        subscription = RxBus.observable().subscribe(events::add);

        Application application = RuntimeEnvironment.getApplication();
        PrefSupervisor.setJwt(application, "jwt-1");
        SocketManager.destroy(); // the one DgApplication's ChannelIO.initialize made, pointed at the default server
        SocketManager.SOCKET_END_POINT = "http://127.0.0.1:" + port + "/app";
        SocketManager.create(application);
        SocketManager.setChannelId("ch1");
        SocketManager.connect();

        // await drops events that don't match, so the waits must follow the server's order:
        // "ready" is sent before "update".
        await(e -> e instanceof CommandBus && ((CommandBus) e).getCommand() == Command.READY);
        await(e -> e instanceof ChannelModelBus && ((ChannelModelBus) e).getObject() instanceof UserChat);
        assertNotNull(Store.getInstance(UserChatStore.class).get("uc1"));
        assertEquals("안녕하세요", Store.getInstance(MessageStore.class).get("m1").getMessage());

        SocketManager.joinChat("uc1");
        Object joined = await(e -> e instanceof CommandBus && ((CommandBus) e).getCommand() == Command.JOINED);
        assertEquals("uc1", ((CommandBus) joined).getData());
    }

    /**
     * One 15-second deadline covers all polls; Math.max keeps the timeout from going negative once
     * it has passed.
     */
    private Object await(Predicate<Object> wanted) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (true) {
            Object event = events.poll(Math.max(0, deadline - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (event == null) throw new AssertionError("no such event within 15 s");
            if (wanted.test(event)) return event;
        }
    }
}
