/*
 * Stand-in for the Flutter engine's result that replies on a method channel: a success as [value],
 * an error as [code, message, details], not implemented as null. Like the engine, it replies once.
 */
package messaging;

import java.util.ArrayList;
import java.util.Arrays;

import channel.MethodResult;

public final class ReplyingResult implements MethodResult {
  private final Reply reply;
  private boolean replied;

  public ReplyingResult(Reply reply) {
    this.reply = reply;
  }

  private void send(Object message) {
    if (replied) throw new IllegalStateException("Reply already submitted");
    replied = true;
    reply.reply(message);
  }

  @Override
  public final void success(Object result) {
    ArrayList<Object> envelope = new ArrayList<>();
    envelope.add(result);
    send(envelope);
  }

  @Override
  public final void error(String code, String message, Object details) {
    send(new ArrayList<>(Arrays.asList(code, message, details)));
  }

  @Override
  public final void notImplemented() {
    send(null);
  }
}
