/*
 * Stand-in for the Flutter engine's result that replies on a method channel: a success as [value],
 * an error as [code, message, details], not implemented as null. Like the engine, it replies once.
 */
package p6;

import java.util.ArrayList;
import java.util.Arrays;

import messaging.Reply;
import q6.p_2;

public final class k_2 implements p_2 {
  private final Reply reply;
  private boolean replied;

  public k_2(Reply reply) {
    this.reply = reply;
  }

  private void send(Object message) {
    if (replied) throw new IllegalStateException("Reply already submitted");
    replied = true;
    reply.reply(message);
  }

  @Override
  public final void c(Object result) {
    ArrayList<Object> envelope = new ArrayList<>();
    envelope.add(result);
    send(envelope);
  }

  @Override
  public final void b(String code, String message, Object details) {
    send(new ArrayList<>(Arrays.asList(code, message, details)));
  }

  @Override
  public final void a() {
    send(null);
  }
}
