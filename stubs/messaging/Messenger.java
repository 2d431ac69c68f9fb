/*
 * Stand-in for the Flutter engine's messenger: it hands a message to the handler registered under
 * the channel's name. A method channel's handler gets the call (channel.MethodCall) and a result that replies.
 */
package messaging;

import java.util.HashMap;
import java.util.Map;

import channel.MessageHandler;
import channel.MethodCall;
import channel.MethodCallHandler;

public final class Messenger {
  private final Map<String, MessageHandler> handlers = new HashMap<>();

  public void setMessageHandler(String channel, MessageHandler handler) {
    handlers.put(channel, handler);
  }

  public void setMethodCallHandler(String channel, MethodCallHandler handler) {
    // Flutter answers a handler's RuntimeException with an error reply, but here the exception
    // reaches the sender.
    setMessageHandler(channel, (message, reply) -> handler.onMethodCall((MethodCall) message, new ReplyingResult(reply)));
  }

  /** Like the engine, a message to a channel that nobody serves is answered with null. */
  public void send(String channel, Object message, Reply reply) {
    MessageHandler handler = handlers.get(channel);
    if (handler == null) {
      reply.reply(null);
    } else {
      handler.handle(message, reply);
    }
  }
}
