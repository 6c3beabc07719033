package com.soldador.xtrarewards;

public final class R {
  private R() {
  }

  public static final class color {
    public static int black=0x7f040002;

    public static int splash_background=0x7f040012;

    public static int white=0x7f040015;

    private color() {
    }
  }

  public static final class drawable {
    public static int google_icon=0x7f060017;

    public static int ic_launcher_background=0x7f060020;

    public static int ic_launcher_foreground=0x7f060021;

    public static int ic_placeholder=0x7f060022;

    public static int ic_placeholder_profile=0x7f060023;

    public static int ic_points_icon=0x7f060024;

    public static int ic_puzzle_splash=0x7f060025;

    public static int ic_rocket_launch=0x7f060026;

    public static int ic_stat_points=0x7f060027;

    public static int ic_youtube_icon=0x7f060028;

    public static int splash_icon_wrapper=0x7f060037;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f0a0000;

    public static int ic_launcher_foreground=0x7f0a0001;

    public static int ic_launcher_round=0x7f0a0002;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name=0x7f0c0001;

    public static int gcm_defaultSenderId=0x7f0c0021;

    public static int google_api_key=0x7f0c0022;

    public static int google_app_id=0x7f0c0023;

    public static int google_crash_reporting_api_key=0x7f0c0024;

    public static int google_storage_bucket=0x7f0c0025;

    public static int project_id=0x7f0c0064;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_App_Starting=0x7f0d000f;

    public static int Theme_XtraRewards=0x7f0d0013;

    private style() {
    }
  }

  public static final class xml {
    public static int backup_rules=0x7f0f0000;

    public static int data_extraction_rules=0x7f0f0001;

    private xml() {
    }
  }
}
