/*
 * Runs one console widget command and returns a line of text describing the outcome. snapshot
 * writes the text into the preferences that WidgetStateDefinition reads, and every other command
 * parses the rest of the line as a widget id. update and delete go through broadcast. Their
 * results are then read from the session map of SessionExecutors.DEFAULT and the open-store set of
 * StateStores.INSTANCE, shared singletons that outlive a single command.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import callara.SleepHomeWidgetReceiver;
import com.drakeet.deepocat.MainActivity;
import homewidget.WidgetStateDefinition;
import session.Session;
import session.SessionExecutors;
import store.StateStores;
import store.StoreNames;

/**
 * The console's widget lines: `snapshot {json}` stores the snapshot as the Dart side does through
 * the home_widget plugin; `update`, `click` and `delete` take a widget id. Updates and deletions
 * reach the widget as Android's broadcasts to the AppWidgetProvider that the manifest declares.
 */
public final class WidgetCommands {
  public static String run(MainActivity activity, String command, String rest) {
    Context context = activity.getApplicationContext();
    if (command.equals("snapshot")) {
      context.getSharedPreferences(WidgetStateDefinition.PREFERENCES, Context.MODE_PRIVATE).edit()
          .putString("sleep_home_widget_snapshot", rest).commit();
      return "stored";
    }
    // This runs for every command except snapshot, unknown ones included, so a non-numeric id
    // throws NumberFormatException before the switch is reached.
    int id = Integer.parseInt(rest.trim());
    // The session is read before any broadcast so that update can tell whether a new session
    // replaced it.
    Session session = SessionExecutors.DEFAULT.sessions.get(id);
    switch (command) {
      case "update":
        broadcast(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        Session updated = SessionExecutors.DEFAULT.sessions.get(id);
        // Sessions are compared by identity, so the update counts as failed when the map still
        // holds the same object or holds none.
        return updated == null || updated == session ? "widget " + id + " not updated" : updated.print();
      case "click":
        if (session == null || !session.click(context)) return "no clickable widget " + id;
        Intent started = shadowOf((Application) context).getNextStartedActivity();
        return "started " + started.getComponent().getShortClassName() + " " + started.getAction() + " " + started.getData();
      case "delete":
        broadcast(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        return "session " + (SessionExecutors.DEFAULT.sessions.containsKey(id) ? "open" : "closed") + ", store "
            + (StateStores.INSTANCE.open.contains(StoreNames.forWidget(id)) ? "kept" : "removed");
      default:
        return "unknown widget command: " + command;
    }
  }

  static void broadcast(Context context, Intent intent) {
    context.sendBroadcast(intent.setComponent(new ComponentName(context, SleepHomeWidgetReceiver.class)));
    // Running the work queued on the main looper means the receiver has handled the intent by the
    // time this returns.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
