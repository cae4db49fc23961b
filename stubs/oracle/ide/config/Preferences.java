// Stand-in for the host IDE: its one preferences object.
package oracle.ide.config;

public final class Preferences {
  private static final Preferences PREFERENCES = new Preferences();

  public static Preferences getPreferences() {
    return PREFERENCES;
  }
}
