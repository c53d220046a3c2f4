package com.brasato;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int ic_launcher_background = 0x7f040004;

    public static int logo_accent = 0x7f040005;

    public static int logo_cyan = 0x7f040006;

    public static int logo_glow = 0x7f040007;

    public static int logo_primary = 0x7f040008;

    public static int logo_white = 0x7f040009;

    public static int primary = 0x7f04000d;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher = 0x7f060009;

    public static int ic_launcher_background = 0x7f06000a;

    public static int ic_launcher_foreground = 0x7f06000b;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0a0000;

    public static int ic_launcher_round = 0x7f0a0001;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f0b0001;
  }

  public static final class style {
    private style() {}

    public static int Theme_BrasaTo = 0x7f0c000f;
  }
}
