package com.landenia.NewSanGuo;

public final class R {
    public static final class array {
        public static final int launch_list_entries=0x7f070000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int TextColorBlack=0x7f040000;
        public static final int TextColorGray=0x7f040002;
        public static final int TextColorWhite=0x7f040001;
        public static final int ToastBgColor=0x7f040003;
        public static final int bgColor=0x7f040008;
        public static final int btnColor=0x7f040004;
        public static final int dialog_tiltle_blue=0x7f04000e;
        public static final int downLoadBackFocus=0x7f04000c;
        public static final int downLoadBackNomal=0x7f04000b;
        public static final int downLoadBackPressed=0x7f04000d;
        public static final int downLoadTextNomal=0x7f040009;
        public static final int downLoadTextPressed=0x7f04000a;
        public static final int secondbtntextColor=0x7f040006;
        public static final int textColorforCheckBox=0x7f040007;
        public static final int textColorforItemTitle=0x7f040005;
    }
    public static final class drawable {
        public static final int dialog_bg_click=0x7f020000;
        public static final int dialog_bg_normal=0x7f020001;
        public static final int dialog_button_colorlist=0x7f020002;
        public static final int dialog_button_submit=0x7f020003;
        public static final int dialog_cut_line=0x7f020004;
        public static final int dialog_split_h=0x7f020005;
        public static final int dialog_split_v=0x7f020006;
        public static final int egame_sdk_btn_close_selector=0x7f020007;
        public static final int egame_sdk_btn_green_selector=0x7f020008;
        public static final int egame_sdk_btn_grey_selector=0x7f020009;
        public static final int egame_sdk_egame_logo=0x7f02000a;
        public static final int egame_sdk_icon_arrow_right=0x7f02000b;
        public static final int egame_sdk_icon_pay_alipay=0x7f02000c;
        public static final int egame_sdk_icon_pay_more=0x7f02000d;
        public static final int egame_sdk_icon_pay_phone=0x7f02000e;
        public static final int egame_sdk_list_item_selector=0x7f02000f;
        public static final int egame_sdk_popup_btn_close_normal=0x7f020010;
        public static final int egame_sdk_popup_btn_close_pressed=0x7f020011;
        public static final int egame_sdk_popup_btn_green_normal=0x7f020012;
        public static final int egame_sdk_popup_btn_green_pressed=0x7f020013;
        public static final int egame_sdk_popup_btn_grey_normal=0x7f020014;
        public static final int egame_sdk_popup_btn_grey_pressed=0x7f020015;
        public static final int egame_sdk_popup_dotted_line=0x7f020016;
        public static final int egame_sdk_popup_import_box=0x7f020017;
        public static final int egame_sdk_popup_loading=0x7f020018;
        public static final int egame_sdk_popup_orange_bg=0x7f020019;
        public static final int egame_sdk_popup_parting=0x7f02001a;
        public static final int egame_sdk_popup_title=0x7f02001b;
        public static final int egame_sdk_popup_white_bg=0x7f02001c;
        public static final int egame_sdk_pressed=0x7f02001d;
        public static final int egame_sdk_progress_loading_style=0x7f02001e;
        public static final int ic_launcher=0x7f02001f;
        public static final int icon=0x7f020020;
        public static final int popup_bg=0x7f020021;
        public static final int refresh=0x7f020022;
        public static final int refresh_button=0x7f020023;
        public static final int refresh_push=0x7f020024;
        public static final int title=0x7f020025;
        public static final int title_background=0x7f020026;
    }
    public static final class id {
        public static final int AlipayTitle=0x7f080002;
        public static final int alipay=0x7f08001a;
        public static final int alipay_layout=0x7f08002e;
        public static final int btn_refresh=0x7f080003;
        public static final int close=0x7f08000e;
        public static final int confirm=0x7f080015;
        public static final int custom_service=0x7f080037;
        public static final int dialog_button_group=0x7f080008;
        public static final int dialog_content_view=0x7f080007;
        public static final int dialog_divider=0x7f080005;
        public static final int dialog_message=0x7f080006;
        public static final int dialog_split_v=0x7f08000a;
        public static final int dialog_title=0x7f080004;
        public static final int fee_info_layout=0x7f08000f;
        public static final int fee_tip=0x7f080014;
        public static final int fee_two_layout=0x7f08001c;
        public static final int game_name_text=0x7f080010;
        public static final int icon_alipay=0x7f08002f;
        public static final int icon_more=0x7f080033;
        public static final int icon_phone=0x7f08002b;
        public static final int input=0x7f08001f;
        public static final int left_button=0x7f080009;
        public static final int line=0x7f080036;
        public static final int list_layout=0x7f080029;
        public static final int logo=0x7f08000c;
        public static final int mainView=0x7f080000;
        public static final int more_layout=0x7f080032;
        public static final int morepay=0x7f08001b;
        public static final int number_cancel=0x7f080022;
        public static final int number_layout=0x7f08001e;
        public static final int number_pay=0x7f080021;
        public static final int number_tip=0x7f080020;
        public static final int one_cancel=0x7f080018;
        public static final int one_confirm=0x7f080017;
        public static final int one_confirm_btn_layout=0x7f080016;
        public static final int other_pay_layout=0x7f080019;
        public static final int progress=0x7f080024;
        public static final int progress_layout=0x7f080023;
        public static final int progress_tip=0x7f080025;
        public static final int result_tip=0x7f080027;
        public static final int return_game=0x7f080028;
        public static final int right_button=0x7f08000b;
        public static final int sms_layout=0x7f08002a;
        public static final int text1_alipay=0x7f080031;
        public static final int text1_more=0x7f080035;
        public static final int text1_phone=0x7f08002d;
        public static final int text_alipay=0x7f080030;
        public static final int text_more=0x7f080034;
        public static final int text_phone=0x7f08002c;
        public static final int tip_layout=0x7f080026;
        public static final int title=0x7f08000d;
        public static final int tools_desc_text=0x7f080013;
        public static final int tools_name_text=0x7f080011;
        public static final int tools_price_text=0x7f080012;
        public static final int two_tip=0x7f08001d;
        public static final int webView=0x7f080001;
    }
    public static final class layout {
        public static final int alipay=0x7f030000;
        public static final int alipay_title=0x7f030001;
        public static final int dialog_alert=0x7f030002;
        public static final int egame_sdk_fee_layout=0x7f030003;
    }
    public static final class string {
        public static final int address=0x7f05002f;
        public static final int app_name=0x7f05000d;
        public static final int btn_logon=0x7f050028;
        public static final int cancel=0x7f050002;
        public static final int cancel_install_alipay=0x7f050009;
        public static final int cancel_install_msp=0x7f050008;
        public static final int certinfo=0x7f05002c;
        public static final int check_result_title=0x7f05001d;
        public static final int check_update=0x7f050010;
        public static final int confirm_title=0x7f050000;
        public static final int content_description_icon=0x7f050003;
        public static final int data_auth=0x7f050029;
        public static final int download=0x7f050006;
        public static final int download_fail=0x7f050007;
        public static final int email=0x7f05002d;
        public static final int ensure=0x7f050001;
        public static final int extern_partner=0x7f050026;
        public static final int external_token_title=0x7f05001e;
        public static final int gender=0x7f05002b;
        public static final int global_preference=0x7f050015;
        public static final int global_preference_summary=0x7f050016;
        public static final int install=0x7f050011;
        public static final int install_alipay=0x7f05000c;
        public static final int install_msp=0x7f05000b;
        public static final int launch_preferences=0x7f050013;
        public static final int logonId=0x7f050030;
        public static final int memo_title=0x7f05001b;
        public static final int mobile=0x7f05002e;
        public static final int name=0x7f05002a;
        public static final int not_null=0x7f050025;
        public static final int order_mode=0x7f050018;
        public static final int payPhaseId_title=0x7f050020;
        public static final int popup_result=0x7f050019;
        public static final int preference_attributes=0x7f050014;
        public static final int processing=0x7f050005;
        public static final int redo=0x7f05000a;
        public static final int refresh=0x7f050004;
        public static final int remote_call_failed=0x7f050017;
        public static final int result=0x7f050012;
        public static final int result_status_title=0x7f05001a;
        public static final int result_title=0x7f05001c;
        public static final int settings=0x7f05000e;
        public static final int start_order=0x7f050024;
        public static final int taobao_add=0x7f050022;
        public static final int taobao_pay=0x7f050021;
        public static final int taobao_reset=0x7f050023;
        public static final int trade_number_title=0x7f05001f;
        public static final int update=0x7f05000f;
        public static final int user_id=0x7f050027;
    }
    public static final class style {
        public static final int AlertDialog=0x7f060002;
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
