package com.dalbetec.real.drumset;

public final class R {
    public static final class anim {
        public static final int grow=0x7f040000;
        public static final int shrink=0x7f040001;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int kick_drum_diameter=0x7f060002;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int btn_load=0x7f020001;
        public static final int btn_play=0x7f020002;
        public static final int btn_record_off=0x7f020003;
        public static final int btn_record_on=0x7f020004;
        public static final int btn_stop=0x7f020005;
        public static final int btn_switch=0x7f020006;
        public static final int closed_hh=0x7f020007;
        public static final int cowbell=0x7f020008;
        public static final int floor=0x7f020009;
        public static final int ic_launcher=0x7f02000a;
        public static final int icon=0x7f02000b;
        public static final int kick_drum=0x7f02000c;
        public static final int open_hh=0x7f02000d;
        public static final int ride=0x7f02000e;
        public static final int sim=0x7f02000f;
        public static final int sim2=0x7f020010;
        public static final int snare=0x7f020011;
        public static final int splash=0x7f020012;
        public static final int tamburina=0x7f020013;
        public static final int tom=0x7f020014;
        public static final int tom2=0x7f020015;
        public static final int tom3=0x7f020016;
    }
    public static final class id {
        public static final int FrameLayout1=0x7f0a0041;
        public static final int LinearLayout1=0x7f0a0040;
        public static final int TextView01=0x7f0a002d;
        public static final int TextView02=0x7f0a000f;
        public static final int TextView03=0x7f0a0013;
        public static final int TextView04=0x7f0a0017;
        public static final int TextView05=0x7f0a0029;
        public static final int TextView06=0x7f0a0025;
        public static final int TextView07=0x7f0a000b;
        public static final int TextView08=0x7f0a0003;
        public static final int TextView09=0x7f0a0007;
        public static final int TextView1=0x7f0a001b;
        public static final int TextView10=0x7f0a0031;
        public static final int TextView11=0x7f0a0035;
        public static final int TextView12=0x7f0a0039;
        public static final int View01=0x7f0a001f;
        public static final int View02=0x7f0a0022;
        public static final int View03=0x7f0a002e;
        public static final int View04=0x7f0a0010;
        public static final int View05=0x7f0a0014;
        public static final int View06=0x7f0a0018;
        public static final int View07=0x7f0a002a;
        public static final int View08=0x7f0a0026;
        public static final int View09=0x7f0a000c;
        public static final int View10=0x7f0a0004;
        public static final int View11=0x7f0a0008;
        public static final int View12=0x7f0a0032;
        public static final int View13=0x7f0a0036;
        public static final int View14=0x7f0a003a;
        public static final int action_settings=0x7f0a004b;
        public static final int activity_main=0x7f0a0000;
        public static final int btnLoad=0x7f0a0042;
        public static final int btnPlay=0x7f0a0044;
        public static final int btnRecord=0x7f0a0045;
        public static final int btnSwitch=0x7f0a0043;
        public static final int imageView1=0x7f0a0001;
        public static final int imgClosehh=0x7f0a002b;
        public static final int imgCowBell=0x7f0a003b;
        public static final int imgCrash1=0x7f0a001d;
        public static final int imgCrash2=0x7f0a0023;
        public static final int imgFloor=0x7f0a0037;
        public static final int imgKickDrum1=0x7f0a0005;
        public static final int imgKickDrum2=0x7f0a0009;
        public static final int imgLoad=0x7f0a003c;
        public static final int imgOpenHH=0x7f0a0027;
        public static final int imgPlay=0x7f0a003e;
        public static final int imgRecord=0x7f0a003f;
        public static final int imgRide=0x7f0a002f;
        public static final int imgSnare=0x7f0a000d;
        public static final int imgSplash=0x7f0a0020;
        public static final int imgSwitch=0x7f0a003d;
        public static final int imgTamburina=0x7f0a0033;
        public static final int imgTom=0x7f0a0019;
        public static final int imgTom2=0x7f0a0015;
        public static final int imgTom3=0x7f0a0011;
        public static final int llClosehh=0x7f0a0028;
        public static final int llCowbell=0x7f0a0038;
        public static final int llCrash1=0x7f0a001a;
        public static final int llCrash2=0x7f0a0021;
        public static final int llFile=0x7f0a0047;
        public static final int llFloor=0x7f0a0034;
        public static final int llKickDrum1=0x7f0a0002;
        public static final int llKickDrum2=0x7f0a0006;
        public static final int llOpenHH=0x7f0a0024;
        public static final int llRide=0x7f0a002c;
        public static final int llSnare=0x7f0a000a;
        public static final int llSplash=0x7f0a001e;
        public static final int llTamburina=0x7f0a0030;
        public static final int llTom=0x7f0a0016;
        public static final int llTom2=0x7f0a0012;
        public static final int llTom3=0x7f0a000e;
        public static final int notification_description=0x7f0a004a;
        public static final int notification_image=0x7f0a0048;
        public static final int notification_title=0x7f0a0049;
        public static final int scrollView1=0x7f0a0046;
        public static final int view1=0x7f0a001c;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_main2=0x7f030001;
        public static final int activity_main3=0x7f030002;
        public static final int custom_dialog=0x7f030003;
        public static final int layout_notification=0x7f030004;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class raw {
        public static final int block=0x7f050000;
        public static final int china_cymbal=0x7f050001;
        public static final int cowbell=0x7f050002;
        public static final int crash_a=0x7f050003;
        public static final int crash_b=0x7f050004;
        public static final int floor=0x7f050005;
        public static final int hihat_closed=0x7f050006;
        public static final int hihat_open=0x7f050007;
        public static final int kick_a=0x7f050008;
        public static final int kick_b=0x7f050009;
        public static final int ride_center=0x7f05000a;
        public static final int ride_side=0x7f05000b;
        public static final int rimshot=0x7f05000c;
        public static final int snare_side=0x7f05000d;
        public static final int splash=0x7f05000e;
        public static final int tambourine=0x7f05000f;
        public static final int tom_a=0x7f050010;
        public static final int tom_b=0x7f050011;
        public static final int tom_c=0x7f050012;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
