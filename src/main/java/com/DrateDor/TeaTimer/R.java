package com.DrateDor.TeaTimer;

public final class R {
    public static final class array {
        public static final int create=0x7f050002;
        public static final int unitTitels=0x7f050000;
        public static final int unitTitelsValues=0x7f050001;
    }
    public static final class attr {
        public static final int defaultValue=0x7f010002;
        public static final int endRange=0x7f010001;
        public static final int maxValue=0x7f010003;
        public static final int numberPickerDownButtonStyle=0x7f010007;
        public static final int numberPickerInputTextStyle=0x7f010008;
        public static final int numberPickerStyle=0x7f010005;
        public static final int numberPickerUpButtonStyle=0x7f010006;
        public static final int startRange=0x7f010000;
        public static final int wrap=0x7f010004;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int ic_stat_notification=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int numberpicker_down_btn=0x7f020004;
        public static final int numberpicker_down_btn_holo_dark=0x7f020005;
        public static final int numberpicker_down_btn_holo_light=0x7f020006;
        public static final int numberpicker_down_disabled=0x7f020007;
        public static final int numberpicker_down_disabled_focused=0x7f020008;
        public static final int numberpicker_down_disabled_focused_holo_dark=0x7f020009;
        public static final int numberpicker_down_disabled_focused_holo_light=0x7f02000a;
        public static final int numberpicker_down_disabled_holo_dark=0x7f02000b;
        public static final int numberpicker_down_disabled_holo_light=0x7f02000c;
        public static final int numberpicker_down_focused_holo_dark=0x7f02000d;
        public static final int numberpicker_down_focused_holo_light=0x7f02000e;
        public static final int numberpicker_down_longpressed_holo_dark=0x7f02000f;
        public static final int numberpicker_down_longpressed_holo_light=0x7f020010;
        public static final int numberpicker_down_normal=0x7f020011;
        public static final int numberpicker_down_normal_holo_dark=0x7f020012;
        public static final int numberpicker_down_normal_holo_light=0x7f020013;
        public static final int numberpicker_down_pressed=0x7f020014;
        public static final int numberpicker_down_pressed_holo_dark=0x7f020015;
        public static final int numberpicker_down_pressed_holo_light=0x7f020016;
        public static final int numberpicker_down_selected=0x7f020017;
        public static final int numberpicker_input=0x7f020018;
        public static final int numberpicker_input_disabled=0x7f020019;
        public static final int numberpicker_input_normal=0x7f02001a;
        public static final int numberpicker_input_pressed=0x7f02001b;
        public static final int numberpicker_input_selected=0x7f02001c;
        public static final int numberpicker_selection_divider=0x7f02001d;
        public static final int numberpicker_up_btn=0x7f02001e;
        public static final int numberpicker_up_btn_holo_dark=0x7f02001f;
        public static final int numberpicker_up_btn_holo_light=0x7f020020;
        public static final int numberpicker_up_disabled=0x7f020021;
        public static final int numberpicker_up_disabled_focused=0x7f020022;
        public static final int numberpicker_up_disabled_focused_holo_dark=0x7f020023;
        public static final int numberpicker_up_disabled_focused_holo_light=0x7f020024;
        public static final int numberpicker_up_disabled_holo_dark=0x7f020025;
        public static final int numberpicker_up_disabled_holo_light=0x7f020026;
        public static final int numberpicker_up_focused_holo_dark=0x7f020027;
        public static final int numberpicker_up_focused_holo_light=0x7f020028;
        public static final int numberpicker_up_longpressed_holo_dark=0x7f020029;
        public static final int numberpicker_up_longpressed_holo_light=0x7f02002a;
        public static final int numberpicker_up_normal=0x7f02002b;
        public static final int numberpicker_up_normal_holo_dark=0x7f02002c;
        public static final int numberpicker_up_normal_holo_light=0x7f02002d;
        public static final int numberpicker_up_pressed=0x7f02002e;
        public static final int numberpicker_up_pressed_holo_dark=0x7f02002f;
        public static final int numberpicker_up_pressed_holo_light=0x7f020030;
        public static final int numberpicker_up_selected=0x7f020031;
        public static final int teatimer_play=0x7f020032;
        public static final int teatimer_stop=0x7f020033;
    }
    public static final class id {
        public static final int BrewTimeMinutes=0x7f09000b;
        public static final int BrewTimeSeconds=0x7f09000c;
        public static final int ButtonSave=0x7f09000f;
        public static final int Clock=0x7f090005;
        public static final int CoolTimeMinutes=0x7f090009;
        public static final int CoolTimeSeconds=0x7f09000a;
        public static final int CurrentOp=0x7f090003;
        public static final int CurrentTea=0x7f090001;
        public static final int EditDialog=0x7f090007;
        public static final int ListView=0x7f090016;
        public static final int ListView1=0x7f090015;
        public static final int ProgressBar=0x7f090004;
        public static final int ScrollView=0x7f090000;
        public static final int TeaInfo=0x7f090006;
        public static final int TeaName=0x7f090008;
        public static final int TeaUnit=0x7f09000e;
        public static final int TeaUnitText=0x7f09000d;
        public static final int adView=0x7f090011;
        public static final int decrement=0x7f090014;
        public static final int increment=0x7f090012;
        public static final int menuItemDelete=0x7f090018;
        public static final int menuItemEdit=0x7f090017;
        public static final int startButton=0x7f090002;
        public static final int timepicker_input=0x7f090013;
        public static final int viewpager=0x7f090010;
    }
    public static final class layout {
        public static final int countdownfragment=0x7f030000;
        public static final int editdialog=0x7f030001;
        public static final int main=0x7f030002;
        public static final int number_picker=0x7f030003;
        public static final int tealistfragment=0x7f030004;
    }
    public static final class menu {
        public static final int contextmenu=0x7f080000;
    }
    public static final class string {
        public static final int ContextMenuItemDelete=0x7f06001c;
        public static final int ContextMenuItemEdit=0x7f06001b;
        public static final int CountdownCooldownDone=0x7f060018;
        public static final int CountdownInsertTea=0x7f060019;
        public static final int EditDialogBrewtime=0x7f060012;
        public static final int EditDialogCooldown=0x7f060011;
        public static final int EditDialogMinutes=0x7f060013;
        public static final int EditDialogSaveButton=0x7f060015;
        public static final int EditDialogSeconds=0x7f060014;
        public static final int EditDialogTeaName=0x7f060010;
        public static final int MenuItemSettings=0x7f06001a;
        public static final int NotificationBrew=0x7f060017;
        public static final int NotificationCooldown=0x7f060016;
        public static final int TeeHerbal=0x7f06001e;
        public static final int TeeJasmine=0x7f06001d;
        public static final int app_name=0x7f060004;
        public static final int brew=0x7f060006;
        public static final int cooldown=0x7f060005;
        public static final int dialog_cancel=0x7f060009;
        public static final int dialog_picker_title=0x7f06000a;
        public static final int dialog_set_number=0x7f060008;
        public static final int empty=0x7f060007;
        public static final int preferenceRingtone=0x7f060001;
        public static final int preferenceRingtoneDescription=0x7f06000c;
        public static final int preferenceRingtoneTitle=0x7f06000b;
        public static final int preferenceTitle=0x7f06000f;
        public static final int preferenceUnit=0x7f060003;
        public static final int preferenceVibrate=0x7f060000;
        public static final int preferenceVibrateDescription=0x7f06000e;
        public static final int preferenceVibrateTitle=0x7f06000d;
        public static final int preferences=0x7f060002;
        public static final int unitDialogTitle=0x7f060021;
        public static final int unitSummary=0x7f060020;
        public static final int unitTitle=0x7f06001f;
        public static final int unitTitlesDefaultValue=0x7f060022;
    }
    public static final class style {
        public static final int NumberPickerDownButton=0x7f070002;
        public static final int NumberPickerDownButtonLight=0x7f070004;
        public static final int NumberPickerInputText=0x7f070000;
        public static final int NumberPickerInputTextLight=0x7f070005;
        public static final int NumberPickerUpButton=0x7f070001;
        public static final int NumberPickerUpButtonLight=0x7f070003;
    }
    public static final class styleable {
        public static final int[] numberpicker = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int numberpicker_defaultValue = 2;
        public static final int numberpicker_endRange = 1;
        public static final int numberpicker_maxValue = 3;
        public static final int numberpicker_startRange = 0;
        public static final int numberpicker_wrap = 4;
    };
    public static final class xml {
        public static final int settings=0x7f040000;
    };
}
