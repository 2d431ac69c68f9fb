/* Stand-in for the Flutter engine's handler of messages sent on a named channel. */
package channel;

import messaging.Reply;

public interface MessageHandler {
  void handle(Object message, Reply callback);
}
