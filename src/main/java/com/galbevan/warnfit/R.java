package com.galbevan.warnfit;

/** Resource identifiers used by the source code. */
public final class R {
  private R() {}

  /** Color resources. */
  public static final class color {
    public static int logo_hintergrund = 0x7f050040;

    private color() {}
  }

  /** Drawable resources. */
  public static final class drawable {
    public static int ic_stat_uebung = 0x7f070072;
    public static int logo_rund = 0x7f070073;

    private drawable() {}
  }

  /** Mipmap resources. */
  public static final class mipmap {
    public static int ic_launcher = 0x7f0c0000;
    public static int ic_launcher_foreground = 0x7f0c0001;
    public static int ic_launcher_monochrome = 0x7f0c0002;
    public static int ic_launcher_round = 0x7f0c0003;

    private mipmap() {}
  }

  /** Raw resources. */
  public static final class raw {
    public static int warnton_uebung = 0x7f0d0000;

    private raw() {}
  }

  /** String resources. */
  public static final class string {
    public static int app_name = 0x7f0e001c;

    private string() {}
  }
}
