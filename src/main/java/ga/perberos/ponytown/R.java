package ga.perberos.ponytown;

public final class R {

  public static final class mipmap {
    public static final int ic_launcher = 2130903040;
  }

  public static final class layout {
    public static final int activity_main = 2130968576;
  }

  public static final class string {
    public static final int app_name = 2131099648;
  }

  public static final class attr {
  }

  public static final class drawable {
    public static final int ic_launcher_foreground = 2130837504;
  }

  public static final class id {
    public static final int webview = 2131165184;
  }

  public static final class color {
    public static final int background = 2131034113;
    public static final int foreground = 2131034112;
    public static final int white = 2131034114;
  }
}
