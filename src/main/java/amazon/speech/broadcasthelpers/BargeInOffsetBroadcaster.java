/*
 * Sends barge-in offsets or error strings as broadcast intents to each package in a fixed list,
 * and only receivers holding a named permission get them. Both methods use the same action and
 * differ only in the extra key, so a receiver tells value from error by which extra is present.
 */
package amazon.speech.broadcasthelpers;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

public class BargeInOffsetBroadcaster {

  final Context mContext;

  /**
   * Rejects null here so later sendBroadcast calls always have a context.
   */
  public BargeInOffsetBroadcaster(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("'context' cannot be null.");
    }
    mContext = context;
  }

  public static final String BARGE_IN_OFFSETS_RECEIVER_PERMISSION =
      "amazon.speech.permission.RECEIVE_BARGE_IN_OFFSETS";

  public static final String BARGE_IN_OFFSET = "com.amazon.speech.BARGE_IN_OFFSET";
  public static final String BARGE_IN_OFFSET_LONG = "com.amazon.speech.BARGE_IN_OFFSET_LONG";
  public static final String BARGE_IN_OFFSET_ERROR = "com.amazon.speech.BARGE_IN_OFFSET_ERROR";
  /**
   * The list holds one package, so each call sends one broadcast per entry.
   */
  public static final List<String> BROADCAST_PACKAGES = Arrays.asList("amazon.speech.sim");

  public void broadcastValue(Long offset) {
    // send broadcasts to each listed package
    for (String packageName : BROADCAST_PACKAGES) {
      Intent intent = new Intent(BARGE_IN_OFFSET);
      intent.putExtra(BARGE_IN_OFFSET_LONG, offset);
      intent.setPackage(packageName);
      // setPackage limits delivery to one package, and the permission limits it further.
      mContext.sendBroadcast(intent, BARGE_IN_OFFSETS_RECEIVER_PERMISSION);
    }
  }

  public void broadcastError(String error) {
    // send broadcasts to each listed package
    for (String packageName : BROADCAST_PACKAGES) {
      Intent intent = new Intent(BARGE_IN_OFFSET);
      // This uses the same action as broadcastValue, so receivers must check for this key.
      intent.putExtra(BARGE_IN_OFFSET_ERROR, error);
      intent.setPackage(packageName);
      mContext.sendBroadcast(intent, BARGE_IN_OFFSETS_RECEIVER_PERMISSION);
    }
  }
}
