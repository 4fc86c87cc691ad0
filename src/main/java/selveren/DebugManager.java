package selveren;

public class DebugManager {
  public static final String SYSTEM_DEBUG_KEY = "system.Debug";

  /**
   * Read once when the class loads. Only "true", in any case, enables it; an absent property means
   * false.
   */
  public static final boolean debug = toBoolean(SYSTEM_DEBUG_KEY);

  private static boolean toBoolean(String key) {
    String sDebug = System.getProperty(key);
    if (sDebug != null && sDebug.equalsIgnoreCase("true")) {
      return true;
    }
    return false;
  }

  public static boolean getSystemDebug() {
    return debug;
  }

  /**
   * if either is true, return true.
   *
   * @param applicationKey other systemDebug key
   * @return if both keys false, return false. otherwise, return true
   */
  public static boolean getSystemDebug(String applicationKey) {
    // The application key is read again on every call.
    if (debug || toBoolean(applicationKey)) {
      return true;
    }

    return false;
  }

}
