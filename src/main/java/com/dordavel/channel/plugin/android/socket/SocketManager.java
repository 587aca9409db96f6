/*
 * Keeps one process-wide Socket.IO connection, authenticates it with a JWT, and turns server
 * events into store updates and RxBus posts. A caller runs create, then setChannelId, then
 * connect. On connect the client emits "authentication", and only the server's "ready" event sets
 * the ready flag, starts the heartbeat and empties the reconnect queue. The library's own
 * reconnection is off, so every retry goes through a one-slot queue that a timer drains with a
 * growing delay. The forceDisconnect, ready and error flags are shared by the static entry points,
 * the socket callbacks and the timer thread. Incoming "create", "update" and "delete" payloads are
 * parsed with Gson, written to their stores and posted on the bus.
 */
package com.dordavel.channel.plugin.android.socket;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.Nullable;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.ChannelIOManager;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity;
import com.dordavel.channel.plugin.android.enumerate.ChannelViewEvent;
import com.dordavel.channel.plugin.android.enumerate.Command;
import com.dordavel.channel.plugin.android.event.BadgeBus;
import com.dordavel.channel.plugin.android.event.ChannelModelBus;
import com.dordavel.channel.plugin.android.event.ChannelViewBus;
import com.dordavel.channel.plugin.android.event.CommandBus;
import com.dordavel.channel.plugin.android.event.RxBus;
import com.dordavel.channel.plugin.android.event.TypingBus;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.etc.InAppPushItem;
import com.dordavel.channel.plugin.android.model.etc.Typing;
import com.dordavel.channel.plugin.android.model.rest.Bot;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.Manager;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.model.rest.Veil;
import com.dordavel.channel.plugin.android.model.rest.WebPage;
import com.dordavel.channel.plugin.android.selector.CounterSelector;
import com.dordavel.channel.plugin.android.selector.TokenSelector;
import com.dordavel.channel.plugin.android.store.BotStore;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.InAppPushStore;
import com.dordavel.channel.plugin.android.store.ManagerStore;
import com.dordavel.channel.plugin.android.store.MessageStore;
import com.dordavel.channel.plugin.android.store.SessionStore;
import com.dordavel.channel.plugin.android.store.Store;
import com.dordavel.channel.plugin.android.store.UserChatStore;
import com.dordavel.channel.plugin.android.store.UserStore;
import com.dordavel.channel.plugin.android.store.VeilStore;
import com.dordavel.channel.plugin.android.util.L;
import com.dordavel.channel.plugin.android.util.ParseUtils;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.TimeUtils;
import com.dordavel.channel.plugin.android.util.lang.StringUtils;
import com.google.gson.Gson;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.client.SocketIOException;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.EngineIOException;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {

  /**
   * Period of the timer that polls the reconnect queue; it is also the delay before the first
   * poll.
   */
  private static final int RECONNECT_POP_INTERVAL = 500; // milliseconds
  private static final int HEARTBEAT_INTERVAL = 30000; // milliseconds

  /**
   * Seconds to wait before each retry, indexed by attemptCount and capped at the last entry: the
   * first retry waits 5 s, the third 13 s, and the seventh and every later one 89 s, until
   * onConnect resets the count.
   */
  private int[] attemptDelay = { 5, 8, 13, 21, 34, 55, 89 }; // fibonacci sequence
  /**
   * Number of retries taken since the last successful connect; only the timer task increments it
   * and onConnect sets it back to zero.
   */
  private AtomicInteger attemptCount = new AtomicInteger();
  /**
   * Non-null while the retry timer is scheduled; it is created and cancelled only inside the
   * synchronized setReconnectConsumer.
   */
  private Timer reconnectConsumer;

  /**
   * Singleton; every static method null-checks it, so before create and after destroy they do
   * nothing or return false.
   */
  private static SocketManager socketManager;
  private String channelId;
  /**
   * forceDisconnect tells onDisconnect whether to queue a retry; ready is set only by onReady and
   * cleared on disconnect, errors and unauthorized; error marks the last connect or socket failure
   * until the next connect.
   */
  private AtomicBoolean forceDisconnect, ready, error;
  /**
   * Capacity one, so it holds at most one pending retry; enqueueReconnect drops any extra
   * requests.
   */
  private BlockingQueue<Integer> reconnectQueue;
  private Socket socket;
  private Application application;
  /**
   * Subscription of the running heartbeat interval, replaced on each startHeartbeat.
   */
  private Subscription heartbeat;

  /**
   * Read only in init, so a change here applies only to managers created afterwards.
   */
  static String SOCKET_END_POINT = "https://ws.channel.io/app";

  /**
   * Only the first call builds the manager; later calls, even with another Application, are
   * ignored until destroy clears the singleton.
   */
  public static void create(Application application) {
    if (socketManager == null) {
      socketManager = new SocketManager();
      socketManager.application = application;
      socketManager.init();
    }
  }

  private void init() {
    forceDisconnect = new AtomicBoolean(false);
    ready = new AtomicBoolean(false);
    error = new AtomicBoolean(false);
    reconnectQueue = new ArrayBlockingQueue<>(1);

    IO.Options opts = new IO.Options();
    // The library's reconnection is turned off, so retries come only from the reconnect queue and
    // its backoff timer.
    opts.reconnection = false;
    // Limits the client to the WebSocket transport and skips the HTTP long-polling fallback.
    opts.transports = new String[] { "websocket" };

    try {
      socket = IO.socket(SOCKET_END_POINT, opts);
    } catch (URISyntaxException e) {
      // A malformed endpoint cannot be recovered from, so it is rethrown unchecked and create
      // fails.
      throw new RuntimeException(e);
    }
    socket.on(Socket.EVENT_CONNECT, onConnect);
    socket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
    socket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectTimeout);
    socket.on(Socket.EVENT_CONNECTING, onConnecting);
    socket.on(Socket.EVENT_DISCONNECT, onDisconnect);
    socket.on(Socket.EVENT_ERROR, onError);
    socket.on(Socket.EVENT_PING, onPing);
    socket.on(Socket.EVENT_PONG, onPong);
    socket.on(Socket.EVENT_RECONNECT, onReconnect);
    socket.on(Socket.EVENT_RECONNECT_ATTEMPT, onReconnectAttempt);
    socket.on(Socket.EVENT_RECONNECT_ERROR, onReconnectError);
    socket.on(Socket.EVENT_RECONNECT_FAILED, onReconnectFailed);
    socket.on(Socket.EVENT_RECONNECTING, onReconnecting);
    // Server-defined handshake: the client emits "authentication" after connect, and "ready" is
    // what lets join and leave go through.
    socket.on("authenticated", onAuthenticated);
    socket.on("ready", onReady);

    // Model change events; create and update feed onMessage with add true, and delete with add
    // false.
    socket.on("create", onCreate);
    socket.on("delete", onDelete);
    socket.on("joined", onJoined);
    socket.on("leaved", onLeaved);
    socket.on("push", onPush);
    socket.on("unauthorized", onUnauthorized);
    socket.on("update", onUpdate);
    socket.on("typing", onTyping);
  }

  // if channelId is not present then won't try to connect
  public static void setChannelId(@Nullable String channelId) {
    if (socketManager != null) {
      socketManager.channelId = channelId;
    }
  }

  /**
   * False before create; otherwise true only after the server's "ready" and until the next
   * disconnect, error or unauthorized event.
   */
  public static boolean isReady() {
    return (socketManager != null) && socketManager.ready.get();
  }

  /**
   * False before create; socket errors set it and the next successful connect clears it.
   */
  public static boolean isError() {
    return (socketManager != null) && socketManager.error.get();
  }

  /**
   * Does nothing while already connected or while no channel id is set; when it does connect, it
   * also starts the retry timer.
   */
  public static void connect() {
    if (socketManager != null) {
      socketManager.connectSocket();
    }
  }

  /**
   * Queues a retry only when ChannelIOManager.isChannelIOActivityRunning() is true and the socket
   * is not ready; the timer applies the backoff delay.
   */
  public static void reconnect() {
    if (socketManager != null && ChannelIOManager.isChannelIOActivityRunning()) {
      socketManager.enqueueReconnect();
    }
  }

  /**
   * Sends "join" only when the socket is ready and chatId is non-null; otherwise the call is
   * dropped silently, not queued.
   */
  public static void joinChat(@Nullable String chatId) {
    if (socketManager != null) socketManager.chatAction("join", chatId);
  }

  public static void leaveChat(@Nullable String chatId) {
    if (socketManager != null) socketManager.chatAction("leave", chatId);
  }

  /**
   * The Typing object goes through Gson to a JSON string and then into a JSONObject, so the socket
   * sends an object rather than a string; a conversion failure is printed and nothing is sent.
   */
  public static void typing(Typing typing) {
    try {
      if (socketManager != null)
      socketManager.emit("typing", new JSONObject(new Gson().toJson(typing)));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * A forced disconnect queues no retry, cancels the retry timer inside disconnect(true), and
   * stops the heartbeat.
   */
  public static void disconnect() {
    if (socketManager != null) {
      socketManager.disconnect(true);
      socketManager.stopHeartbeat();
    }
  }

  /**
   * Stops the timer and the heartbeat before teardown. off() removes every listener first, so the
   * disconnect that follows cannot reach onDisconnect and queue a retry. Afterwards create may
   * build a fresh instance.
   */
  public static void destroy() {
    if (socketManager != null) {
      socketManager.setReconnectConsumer(false);
      socketManager.stopHeartbeat();
      socketManager.socket.off();
      socketManager.socket.disconnect();
      socketManager.channelId = null;
      socketManager.forceDisconnect = null;
      socketManager.ready = null;
      socketManager.reconnectQueue = null;
      socketManager.socket = null;
      socketManager = null;
    }
  }

  /**
   * Queues only while not ready. When the one slot is already taken, add throws
   * IllegalStateException, which is swallowed, so repeated failures collapse into a single retry.
   */
  private void enqueueReconnect() {
    if (!ready.get()) {
      try {
        reconnectQueue.add(1);
      } catch (Exception e) {
        // ignore exception.
      }
    }
  }

  private void clearReconnectQueue() {
    try {
      reconnectQueue.clear();
    } catch (Exception e) {
      // ignore exception.
    }
  }

  /**
   * Reads channelId on every call, so queued retries also stop once it is set to null.
   * setReconnectConsumer(true) keeps an existing timer, so repeated calls never start a second
   * one.
   */
  private void connectSocket() {
    if (socket != null && !socket.connected() && channelId != null) {
      L.d("try connect");
      socket.connect();
      setReconnectConsumer(true);
    }
  }

  /**
   * forceDisconnect is set before socket.disconnect so that onDisconnect, which reads it, already
   * knows whether to queue a retry. The queue is cleared first so no earlier retry fires.
   */
  private void disconnect(boolean force) {
    forceDisconnect.set(force);
    try {
      clearReconnectQueue();
      socket.disconnect();
    } catch (Exception e) {
      // ignore exception.
    }
    // A non-forced disconnect queues its own retry; a forced one also stops the timer, so nothing
    // reconnects until connect is called again.
    if (!force) {
      enqueueReconnect();
    } else {
      setReconnectConsumer(false);
    }
  }

  private void authentication() {
    String jwt = TokenSelector.getJwt();
    // With no token the socket is dropped with force and is not retried.
    if (jwt == null) {
      disconnect(true);
    } else {
      // Builds the payload {"jwt": "<token>"} by string formatting; a JSONException while parsing
      // it is posted on the bus as UNAUTHORIZED.
      String jsonString = String.format("{\"jwt\": \"%s\"}", jwt);
      try {
        emit("authentication", new JSONObject(jsonString));
      } catch (JSONException e) {
        e.printStackTrace();
        RxBus.post(new CommandBus(Command.UNAUTHORIZED));
      }
    }
  }

  /**
   * true starts one Timer if none exists; false cancels it and drops the reference. Being
   * synchronized, two callers cannot start two timers.
   */
  private synchronized void setReconnectConsumer(boolean reconnect) {
    if (reconnect) {
      if (reconnectConsumer == null) {
        reconnectConsumer = new Timer();
        reconnectConsumer.schedule(new TimerTask() {
          @Override
          public void run() {
            try {
              // peek leaves the entry in place during the sleep, so enqueue calls in the meantime
              // still find the slot full and add nothing.
              if (reconnectQueue.peek() != null) {
                // Example: attemptCount 3 gives index 3 and a 21 s sleep; counts of 6 and above
                // all map to index 6, which is 89 s.
                int attemptIndex = Math.min(
                    attemptCount.getAndIncrement(),
                    attemptDelay.length - 1);
                // The sleep runs on the Timer's single thread, so later polls wait until it ends.
                Thread.sleep(attemptDelay[attemptIndex] * 1000);
                // If onReady or disconnect clears the queue during the sleep, remove throws
                // NoSuchElementException, the catch logs it, and connectSocket is skipped for that
                // round.
                reconnectQueue.remove();
                connectSocket();
              }
            } catch (Exception e) {
              L.e(e.getMessage());
            }
          }
        }, RECONNECT_POP_INTERVAL, RECONNECT_POP_INTERVAL);
      }
    } else {
      if (reconnectConsumer != null) {
        try {
          reconnectConsumer.cancel();
        } catch (Exception e) {
          // ignore exception.
        } finally {
          reconnectConsumer = null;
        }
      }
    }
  }

  /**
   * Stops any earlier interval first, so repeated "ready" events never leave two heartbeats
   * running. One heartbeat goes out at once and then one every 30 s.
   */
  private void startHeartbeat() {
    stopHeartbeat();
    sendHeartbeat();
    heartbeat = Observable.interval(HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS)
        .subscribe(new Subscriber<Long>() {
          @Override
          public void onNext(Long aLong) {
            sendHeartbeat();
          }
          @Override
          public void onCompleted() {
          }
          @Override
          public void onError(Throwable e) {
          }
        });
  }

  /**
   * Emits "heartbeat" with an empty string; any exception is caught here and the interval keeps
   * running.
   */
  private void sendHeartbeat() {
    try {
      L.i("Heartbeat");
      socket.emit("heartbeat", "");
    } catch (Exception e) {
      L.e("socket error");
    }
  }

  /**
   * Shares the instance monitor with setReconnectConsumer; a null or already unsubscribed
   * heartbeat is left alone.
   */
  private synchronized void stopHeartbeat() {
    if (heartbeat != null && !heartbeat.isUnsubscribed()) {
      heartbeat.unsubscribe();
    }
  }

  /**
   * Null data or a torn-down socket turns the emit into a silent no-op.
   */
  private void emit(String event, Object data) {
    if (data != null && socket != null) socket.emit(event, data);
  }

  private void chatAction(String action, @Nullable String chatId) {
    if (socket == null) return;
    // The room path is "/user_chats/" plus the id, so chat 42 becomes "/user_chats/42"; onJoined
    // and onLeaved read the id back from the reply path.
    if (chatId != null && ready.get())
      emit(action, String.format("/user_chats/%s", chatId));
  }

  /**
   * The server rejected the token. forceDisconnect is set before disconnecting so that
   * onDisconnect queues no retry, and UNAUTHORIZED is posted for other code to handle.
   */
  private Emitter.Listener onUnauthorized = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      L.e("onUnauthorized: " + args[0].toString());
      ready.set(false);
      forceDisconnect.set(true);
      socket.disconnect();
      RxBus.post(new CommandBus(Command.UNAUTHORIZED));
    }
  };

  /**
   * A successful connect resets the backoff, so the next failure waits 5 s again. It clears error
   * and the force flag and then sends authentication; SOCKET_CONNECTED is posted even if that
   * throws.
   */
  private Emitter.Listener onConnect = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      L.d("onConnect: ");
      try {
        error.set(false);
        forceDisconnect.set(false);
        attemptCount.set(0);
        authentication();
      } catch (Exception e) {
        L.e(e.getMessage());
      }
      RxBus.post(new CommandBus(Command.SOCKET_CONNECTED));
    }
  };

  /**
   * The server accepted authentication; clearing the queue drops any retry still pending from
   * before.
   */
  private Emitter.Listener onReady = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      L.d("Ready");
      ready.set(true);
      startHeartbeat();
      clearReconnectQueue();
      RxBus.post(new CommandBus(Command.READY));
    }
  };

  private Emitter.Listener onAuthenticated = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      L.d("onAuthenticated: " + args[0]);
    }
  };

  /**
   * SOCKET_DISCONNECTED carries the force flag so listeners can tell a requested disconnect from a
   * dropped link; only a dropped link queues a retry.
   */
  private Emitter.Listener onDisconnect = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      L.d("onDisconnect: " + args[0] + " " + forceDisconnect.get());
      ready.set(false);
      stopHeartbeat();
      RxBus.post(new CommandBus(Command.SOCKET_DISCONNECTED, forceDisconnect.get()));
      if (!forceDisconnect.get()) {
        enqueueReconnect();
      }
    }
  };

  private Emitter.Listener onConnecting = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      L.d("onConnecting");
    }
  };

  private Emitter.Listener onConnectTimeout = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      L.d("onConnectTimeout");
    }
  };

  /**
   * Marks the manager not ready and in error, queues a retry, and posts both a disconnected and an
   * error command.
   */
  private Emitter.Listener onConnectError = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      ready.set(false);
      enqueueReconnect();
      error.set(true);
      RxBus.post(new CommandBus(Command.SOCKET_DISCONNECTED, forceDisconnect.get()));
      RxBus.post(new CommandBus(Command.SOCKET_ERROR));
      try {
        // Takes the message of an Engine.IO error, then lets a Socket.IO error override it; any
        // other argument logs an empty message.
        String log = args[0] instanceof EngineIOException ? ((EngineIOException) args[0]).getMessage() : "";
        log = args[0] instanceof SocketIOException ? ((SocketIOException) args[0]).getMessage() : log;
        L.e("onConnectError: " + log);
      } catch (Exception e) {
        L.e(e.getMessage());
      }
    }
  };

  private Emitter.Listener onError = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      // An exception logs its message; anything else logs its string form.
      String log = args[0] instanceof Exception ? ((Exception) args[0]).getMessage() : String.valueOf(args[0]);
      L.e("onError: " + args.length + " " + log);
      // A socket error is handled like a lost connection: error set, not ready, and a retry
      // queued.
      error.set(true);
      RxBus.post(new CommandBus(Command.SOCKET_ERROR));
      ready.set(false);
      enqueueReconnect();
    }
  };

  private Emitter.Listener onPing = new Emitter.Listener() {
    @Override
    public void call(Object... args) {

    }
  };

  private Emitter.Listener onPong = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
    }
  };

  private Emitter.Listener onReconnect = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      L.d("onReconnect: " + (int) args[0]);
    }
  };

  private Emitter.Listener onReconnectAttempt = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      L.d("onReconnectAttempt: " + (int) args[0]);
    }
  };

  private Emitter.Listener onReconnecting = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      L.d("onReconnecting: " + (int) args[0]);
      RxBus.post(new CommandBus(Command.SOCKET_RECONNECTING));
    }
  };

  /**
   * Reconnect errors and failures queue a retry, clear ready, and report a disconnect with the
   * current force flag.
   */
  private Emitter.Listener onReconnectError = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      L.e("onReconnectError: " + ((SocketIOException) args[0]).getMessage());
      enqueueReconnect();
      ready.set(false);
      RxBus.post(new CommandBus(Command.SOCKET_DISCONNECTED, forceDisconnect.get()));
    }
  };

  private Emitter.Listener onReconnectFailed = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      L.e("onReconnectFailed");
      enqueueReconnect();
      ready.set(false);
      RxBus.post(new CommandBus(Command.SOCKET_DISCONNECTED, forceDisconnect.get()));
    }
  };

  /**
   * The reply is a room path; the element at index 1 after splitting on '/' is posted as the chat
   * id with JOINED. A malformed path throws inside the try and is only logged.
   */
  private Emitter.Listener onJoined = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      L.d("onJoined: " + args[0]);
      try {
        String id = StringUtils.split((String) args[0], '/')[1];
        RxBus.post(new CommandBus(Command.JOINED, id));
      } catch (Exception e) {
        L.e(e.getMessage());
      }
    }
  };

  /**
   * Same path parsing as onJoined, posted with LEAVED.
   */
  private Emitter.Listener onLeaved = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      L.d("onLeaved: " + args[0]);
      try {
        String id = StringUtils.split((String) args[0], '/')[1];
        RxBus.post(new CommandBus(Command.LEAVED, id));
      } catch (Exception e) {
        L.e(e.getMessage());
      }
    }
  };

  /**
   * Only pushes of type "Message" act; other types parse their refers and then do nothing.
   */
  private Emitter.Listener onPush = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      L.d("onPush: " + args[0].toString());
      try {
        JSONObject data = (JSONObject) args[0];
        String type = data.getString("type");

        // a referred manager takes precedence over a referred bot
        ProfileEntity refEntity = null;
        UserChat refUserChat = null;
        if (data.has("refers")) {
          JSONObject refers = data.getJSONObject("refers");
          if (refers.has("bot")) {
            refEntity = parseJson(refers.getString("bot"), Bot.class);
          }
          if (refers.has("manager")) {
            refEntity = parseJson(refers.getString("manager"), Manager.class);
          }
          if (refers.has("userChat")) {
            refUserChat = parseJson(refers.getString("userChat"), UserChat.class);
          }
        }

        switch (type) {
          case "Message":
            Message message = parseJson(data.getString("entity"), Message.class);
            if (message == null) return;
            long createdAt = message.getCreatedAt();
            String title = message.getTitle();
            // The description falls back in order: the text body, then a string resource chosen by
            // whether the file is an image, then a review prompt when the log action is "resolve".
            // Any other message leaves it null, and no in-app push is shown.
            String description = null;
            if (message.getMessage() != null) {
              description = message.getMessage();
            } else if (message.getFile() != null) {
              description = message.getFile().isImage()
                  ? ResUtils.getString(application, "ch.notification.upload_image.description")
                  : ResUtils.getString(application, "ch.notification.upload_file.description");
            } else if (message.getLog() != null) {
              if ("resolve".equals(message.getLog().getAction())) {
                description = ResUtils.getString(application, "ch.review.require.preview");
              }
            }
            // required data check for showing in-app push.
            Activity topActivity = ChannelIO.getTopActivity();
            // A null description, referred chat, referred sender or top activity drops the push
            // without error.
            if (description != null
                && refUserChat != null
                && refEntity != null
                && topActivity != null) {
              // do not show in-app notification, if you are on floating activity.
              if (topActivity instanceof BaseActivity) return;
              // The item is in InAppPushStore by the time the show event is posted.
              InAppPushItem item = new InAppPushItem(createdAt, refEntity, title, description, refUserChat.getId());
              Store.getInstance(InAppPushStore.class).set(item);
              RxBus.post(new ChannelViewBus(ChannelViewEvent.SHOW_IN_APP_PUSH, item));
            }
            break;
        }
      } catch (Exception e) {
        L.e(e.getMessage());
      }
    }
  };

  /**
   * The payload is stamped with the local receive time before it is posted on TypingBus.
   */
  private Emitter.Listener onTyping = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      L.d("onTyping: " + args[0].toString());
      Typing typing = parseJson(args[0].toString(), Typing.class);
      if (typing != null) {
        typing.setCreatedAt(TimeUtils.getCurrentTime());
        RxBus.post(new TypingBus(typing));
      }
    }
  };

  private Emitter.Listener onCreate = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      L.d("+ onCreate) " + getTag((JSONObject) args[0]) + args[0].toString());
      onMessage((JSONObject) args[0], true);
    }
  };

  private Emitter.Listener onUpdate = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      L.d("~ onUpdate) " + getTag((JSONObject) args[0]) + args[0].toString());
      onMessage((JSONObject) args[0], true);
    }
  };

  private Emitter.Listener onDelete = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      L.d("- onDelete) " + getTag((JSONObject) args[0]) + args[0].toString());
      onMessage((JSONObject) args[0], false);
    }
  };

  /**
   * Builds a log prefix such as "Message (abc): "; if type or entity id is missing, the prefix is
   * empty instead of throwing.
   */
  private String getTag(JSONObject data) {
    String tag;
    try {
      tag = String.format("%s (%s): ", data.getString("type"), data.getJSONObject("entity").getString("id"));
    } catch (Exception e) {
      tag = "";
    }
    return tag;
  }

  /**
   * Dispatches on "type" and parses "entity" into the matching model; payloads without both keys
   * are ignored. Only the Session branch uses add to choose its store call; the other branches
   * write to their store the same way in either case and pass add on through ChannelModelBus.
   */
  private void onMessage(JSONObject data, boolean add) {
    try {
      if (!data.has("type") || !data.has("entity")) return;

      String jsonString = data.getString("entity");
      switch (data.getString("type")) {
        case "Channel":
          Channel channel = parseJson(jsonString, Channel.class);
          if (channel != null) {
            Store.getInstance(ChannelStore.class).update(channel);
            RxBus.post(new ChannelModelBus(channel, add));
          }
          break;
        case "User":
          User user = parseJson(jsonString, User.class);
          if (user != null) {
            // The store is updated before the counter is read, so the badge posted next includes
            // this update.
            Store.getInstance(UserStore.class).update(user);
            RxBus.post(new BadgeBus(CounterSelector.getTotalCounter()));
          }
          break;
        case "Veil":
          Veil veil = parseJson(jsonString, Veil.class);
          if (veil != null)  {
            Store.getInstance(VeilStore.class).update(veil);
            RxBus.post(new BadgeBus(CounterSelector.getTotalCounter()));
          }
          break;
        case "File":
          File file = parseJson(jsonString, File.class);
          // Files are not stored here, only posted.
          if (file != null) {
            RxBus.post(new ChannelModelBus(file, add));
          }
          break;
        case "Bot":
          Bot bot = parseJson(jsonString, Bot.class);
          if (bot != null) {
            Store.getInstance(BotStore.class).add(bot);
          }
          break;
        case "Manager":
          Manager manager = parseJson(jsonString, Manager.class);
          if (manager == null) return;
          Store.getInstance(ManagerStore.class).add(manager);
          RxBus.post(new ChannelModelBus(manager, add));
          break;
        case "Message":
          Message message = parseJson(jsonString, Message.class);
          if (message == null) return;
          // Referred entities are handled before the message itself, so a referred bot is already
          // in BotStore when the message event goes out.
          if (data.has("refers")) {
            JSONObject refers = data.getJSONObject("refers");
            if (refers.has("file")) {
              File refFile = parseJson(refers.getString("file"), File.class);
              RxBus.post(new ChannelModelBus(refFile, add));
            }
            if (refers.has("webPage")) {
              WebPage webPage = parseJson(refers.getString("webPage"), WebPage.class);
              RxBus.post(new ChannelModelBus(webPage, add));
            }
            if (refers.has("bot")) {
              Bot refBot = parseJson(refers.getString("bot"), Bot.class);
              Store.getInstance(BotStore.class).add(refBot);
              RxBus.post(new ChannelModelBus(refBot, add));
            }
          }
          Store.getInstance(MessageStore.class).add(message);
          RxBus.post(new ChannelModelBus(message, add));
          break;
        case "Session":
          Session session = parseJson(jsonString, Session.class);
          if (session == null) return;
          if (data.has("refers")) {
            JSONObject refers = data.getJSONObject("refers");
            if (refers.has("bot")) {
              Bot refBot = parseJson(refers.getString("bot"), Bot.class);
              Store.getInstance(BotStore.class).add(refBot);
              RxBus.post(new ChannelModelBus(refBot, add));
            }
            if (refers.has("manager")) {
              Manager refManager = parseJson(refers.getString("manager"), Manager.class);
              Store.getInstance(ManagerStore.class).add(refManager);
              RxBus.post(new ChannelModelBus(refManager, add));
            }
          }
          // Delete events remove the session; create and update add it.
          if (add) {
            Store.getInstance(SessionStore.class).add(session);
          } else {
            Store.getInstance(SessionStore.class).remove(session);
          }
          RxBus.post(new ChannelModelBus(session, add));
          break;
        case "UserChat":
          UserChat userChat = parseJson(jsonString, UserChat.class);
          if (userChat == null) return;
          if (data.has("refers")) {
            JSONObject refers = data.getJSONObject("refers");
            if (refers.has("message")) {
              Message refMessage = parseJson(refers.getString("message"), Message.class);
              Store.getInstance(MessageStore.class).add(refMessage);
              RxBus.post(new ChannelModelBus(refMessage, add));
            }
            if (refers.has("manager")) {
              Manager refManager = parseJson(refers.getString("manager"), Manager.class);
              Store.getInstance(ManagerStore.class).add(refManager);
              RxBus.post(new ChannelModelBus(refManager, add));
            }
            if (refers.has("bot")) {
              Bot refBot = parseJson(refers.getString("bot"), Bot.class);
              Store.getInstance(BotStore.class).add(refBot);
              RxBus.post(new ChannelModelBus(refBot, add));
            }
          }
          Store.getInstance(UserChatStore.class).add(userChat);
          RxBus.post(new ChannelModelBus(userChat, add));
          break;
        default:
          break;
      }
    } catch (Exception e) {
      L.e(e.getMessage());
    }
  }

  /**
   * Returns null for a null string or for any parse failure, printing the stack trace, so callers
   * have to check the result for null.
   */
  private <T> T parseJson(String string, Class<T> object) {
    if (string == null) return null;
    T obj = null;
    try {
      obj = ParseUtils.getCustomGson().fromJson(string, object);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return obj;
  }
}
