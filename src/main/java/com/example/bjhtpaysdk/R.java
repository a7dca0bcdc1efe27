package com.example.bjhtpaysdk;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int htpay_slide_in_from_left=0x7f040009;
        public static final int htpay_slide_in_from_right=0x7f04000a;
        public static final int htpay_slide_in_from_top=0x7f04000b;
        public static final int htpay_slide_out_to_left=0x7f04000c;
        public static final int htpay_slide_out_to_right=0x7f04000d;
        public static final int htpay_slide_out_to_top=0x7f04000e;
    }
    public static final class color {
        public static final int htpay_cancel_color_selector=0x7f0a0029;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060005;
        public static final int htpay_activity_margin=0x7f060000;
        public static final int htpay_body_margin=0x7f060002;
        public static final int htpay_content_margin=0x7f060003;
        public static final int htpay_dialog_margin=0x7f060001;
        public static final int htpay_edittext_height=0x7f060004;
    }
    public static final class drawable {
        public static final int bg_roundrect_border_white=0x7f02006c;
        public static final int htpay_bg_help_roundrect_bottom=0x7f02009b;
        public static final int htpay_bg_help_roundrect_bottom_lightgray=0x7f02009c;
        public static final int htpay_bg_item_bottom=0x7f02009d;
        public static final int htpay_bg_item_bottom_pressed=0x7f02009e;
        public static final int htpay_bg_item_bottom_selector=0x7f02009f;
        public static final int htpay_bg_item_middle=0x7f0200a0;
        public static final int htpay_bg_item_middle_pressed=0x7f0200a1;
        public static final int htpay_bg_item_middle_selector=0x7f0200a2;
        public static final int htpay_bg_item_single=0x7f0200a3;
        public static final int htpay_bg_item_single_pressed=0x7f0200a4;
        public static final int htpay_bg_item_single_selector=0x7f0200a5;
        public static final int htpay_bg_item_top=0x7f0200a6;
        public static final int htpay_bg_item_top_pressed=0x7f0200a7;
        public static final int htpay_bg_item_top_selector=0x7f0200a8;
        public static final int htpay_btn_gray_normal=0x7f0200a9;
        public static final int htpay_btn_gray_pressed=0x7f0200aa;
        public static final int htpay_btn_gray_selector=0x7f0200ab;
        public static final int htpay_btn_pay_normal=0x7f0200ac;
        public static final int htpay_btn_pay_pressed=0x7f0200ad;
        public static final int htpay_btn_pay_selector=0x7f0200ae;
        public static final int htpay_dialog_cut_line=0x7f0200af;
        public static final int htpay_dialog_title=0x7f0200b0;
        public static final int htpay_dialog_title_gradation=0x7f0200b1;
        public static final int htpay_ic_lock=0x7f0200b2;
        public static final int htpay_ic_mobile=0x7f0200b3;
        public static final int htpay_ic_tips_white=0x7f0200b4;
        public static final int htpay_img_line=0x7f0200b5;
        public static final int htpay_logo_alipay=0x7f0200b6;
        public static final int htpay_logo_cft=0x7f0200b7;
        public static final int htpay_logo_chinadianxin=0x7f0200b8;
        public static final int htpay_logo_chinamobile=0x7f0200b9;
        public static final int htpay_logo_chinaunicom=0x7f0200ba;
        public static final int htpay_logo_online=0x7f0200bb;
        public static final int htpay_logo_wxpay=0x7f0200bc;
        public static final int htpay_logo_yinlian=0x7f0200bd;
        public static final int htpay_logo_youfu=0x7f0200be;
        public static final int htpay_paytype_arrow=0x7f0200bf;
    }
    public static final class id {
        public static final int dialog_content_layout=0x7f080234;
        public static final int item_pay_type_layout=0x7f08023a;
        public static final int iv_item_paylogo=0x7f08023b;
        public static final int ll_mobile_key=0x7f08022b;
        public static final int pay_back_cancel=0x7f08022f;
        public static final int pay_back_enter=0x7f08022e;
        public static final int pay_continue_layout=0x7f080229;
        public static final int pay_get_mobile_key=0x7f08022d;
        public static final int pay_help_icon=0x7f080233;
        public static final int pay_help_layout=0x7f080230;
        public static final int pay_help_text=0x7f080231;
        public static final int pay_mobile=0x7f08022a;
        public static final int pay_mobile_key=0x7f08022c;
        public static final int pay_prop_name=0x7f080235;
        public static final int pay_prop_price=0x7f080236;
        public static final int pay_tips=0x7f080237;
        public static final int pay_type_listview=0x7f080232;
        public static final int tv_dialog_message=0x7f080239;
        public static final int tv_dialog_title=0x7f080238;
        public static final int webView=0x7f080133;
    }
    public static final class layout {
        public static final int htpay_content_continue_pay=0x7f030086;
        public static final int htpay_content_help=0x7f030087;
        public static final int htpay_content_pay_type_list=0x7f030088;
        public static final int htpay_dialog_pay_type=0x7f030089;
        public static final int htpay_dialog_tips=0x7f03008a;
        public static final int htpay_item_pay_type=0x7f03008b;
        public static final int htpay_title_bar=0x7f03008c;
        public static final int htpay_webpay=0x7f03008d;
    }
    public static final class style {
        public static final int AlertDialog=0x7f070000;
        public static final int AppBaseTheme=0x7f070001;
    }
}
