package com.torrorio.ESPNWidget;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int textColor=0x7f010001;
        public static final int keywords=0x7f010002;
        public static final int refreshInterval=0x7f010003;
        public static final int isGoneWithoutAd=0x7f010004;
    }
    public static final class color {
        public static final int transparent=0x7f050000;
        public static final int black=0x7f050001;
        public static final int semi_white=0x7f050003;
        public static final int white=0x7f050002;
        public static final int semi_black=0x7f050004;
        public static final int light_blue=0x7f050005;
        public static final int title_background=0x7f050006;
        public static final int title_text=0x7f050007;
        public static final int title_text_alt=0x7f050008;
        public static final int blacktext_grayhighlight=0x7f050009;
        public static final int blacktext_orangehighlight=0x7f05000a;
        public static final int blacktext_whitehighlight=0x7f05000b;
        public static final int bluetext_whitehighlight=0x7f05000c;
        public static final int darkbluetext_orangehighlight=0x7f05000d;
        public static final int darkgreentext_whitehighlight=0x7f05000e;
        public static final int graytext_blackhighlight=0x7f05000f;
        public static final int graytext_whitehighlight=0x7f050010;
        public static final int redtext_orangehighlight=0x7f050011;
        public static final int redtext_whitehighlight=0x7f050012;
        public static final int whitetext_blackhighlight=0x7f050013;
    }
    public static final class dimen {
        public static final int dialog_padding=0x7f060000;
        public static final int title_height=0x7f060001;
        public static final int text_size_small=0x7f060002;
        public static final int text_size_medium=0x7f060003;
        public static final int text_size_large=0x7f060004;
    }
    public static final class drawable {
        public static final int bookmark_section_header_bg=0x7f020000;
        public static final int cell_background=0x7f020001;
        public static final int cell_background_selected=0x7f020002;
        public static final int ic_dialog_menu_generic=0x7f020003;
        public static final int ic_menu_refresh=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int icon_15x15=0x7f020006;
        public static final int instruction_1=0x7f020007;
        public static final int instruction_10=0x7f020008;
        public static final int instruction_11=0x7f020009;
        public static final int instruction_12=0x7f02000a;
        public static final int instruction_13=0x7f02000b;
        public static final int instruction_14=0x7f02000c;
        public static final int instruction_15=0x7f02000d;
        public static final int instruction_16=0x7f02000e;
        public static final int instruction_17=0x7f02000f;
        public static final int instruction_18=0x7f020010;
        public static final int instruction_19=0x7f020011;
        public static final int instruction_2=0x7f020012;
        public static final int instruction_3=0x7f020013;
        public static final int instruction_4=0x7f020014;
        public static final int instruction_5=0x7f020015;
        public static final int instruction_6=0x7f020016;
        public static final int instruction_7=0x7f020017;
        public static final int instruction_8=0x7f020018;
        public static final int instruction_9=0x7f020019;
        public static final int l_black_widget_bg=0x7f02001a;
        public static final int l_black_widget_bg_selected=0x7f02001b;
        public static final int l_black_widget_bg_selector=0x7f02001c;
        public static final int l_blue_widget_bg=0x7f02001d;
        public static final int l_blue_widget_bg_selected=0x7f02001e;
        public static final int l_blue_widget_bg_selector=0x7f02001f;
        public static final int l_brown_widget_bg=0x7f020020;
        public static final int l_brown_widget_bg_selected=0x7f020021;
        public static final int l_brown_widget_bg_selector=0x7f020022;
        public static final int l_cyan_widget_bg=0x7f020023;
        public static final int l_cyan_widget_bg_selected=0x7f020024;
        public static final int l_cyan_widget_bg_selector=0x7f020025;
        public static final int l_dblue_widget_bg=0x7f020026;
        public static final int l_dblue_widget_bg_selected=0x7f020027;
        public static final int l_dblue_widget_bg_selector=0x7f020028;
        public static final int l_dgreen_widget_bg=0x7f020029;
        public static final int l_dgreen_widget_bg_selected=0x7f02002a;
        public static final int l_dgreen_widget_bg_selector=0x7f02002b;
        public static final int l_dred_widget_bg=0x7f02002c;
        public static final int l_dred_widget_bg_selected=0x7f02002d;
        public static final int l_dred_widget_bg_selector=0x7f02002e;
        public static final int l_green_widget_bg=0x7f02002f;
        public static final int l_green_widget_bg_selected=0x7f020030;
        public static final int l_green_widget_bg_selector=0x7f020031;
        public static final int l_grey_widget_bg=0x7f020032;
        public static final int l_grey_widget_bg_selected=0x7f020033;
        public static final int l_grey_widget_bg_selector=0x7f020034;
        public static final int l_lblue_widget_bg=0x7f020035;
        public static final int l_lblue_widget_bg_selected=0x7f020036;
        public static final int l_lblue_widget_bg_selector=0x7f020037;
        public static final int l_loading_widget_bg=0x7f020038;
        public static final int l_orange_widget_bg=0x7f020039;
        public static final int l_orange_widget_bg_selected=0x7f02003a;
        public static final int l_orange_widget_bg_selector=0x7f02003b;
        public static final int l_pink_widget_bg=0x7f02003c;
        public static final int l_pink_widget_bg_selected=0x7f02003d;
        public static final int l_pink_widget_bg_selector=0x7f02003e;
        public static final int l_purple_widget_bg=0x7f02003f;
        public static final int l_purple_widget_bg_selected=0x7f020040;
        public static final int l_purple_widget_bg_selector=0x7f020041;
        public static final int l_red_widget_bg=0x7f020042;
        public static final int l_red_widget_bg_selected=0x7f020043;
        public static final int l_red_widget_bg_selector=0x7f020044;
        public static final int l_white_widget_bg=0x7f020045;
        public static final int l_white_widget_bg_selected=0x7f020046;
        public static final int l_white_widget_bg_selector=0x7f020047;
        public static final int l_yellow_widget_bg=0x7f020048;
        public static final int l_yellow_widget_bg_selected=0x7f020049;
        public static final int l_yellow_widget_bg_selector=0x7f02004a;
        public static final int list_view_selector=0x7f02004b;
        public static final int m_black_widget_bg=0x7f02004c;
        public static final int m_black_widget_bg_selected=0x7f02004d;
        public static final int m_black_widget_bg_selector=0x7f02004e;
        public static final int m_blue_widget_bg=0x7f02004f;
        public static final int m_blue_widget_bg_selected=0x7f020050;
        public static final int m_blue_widget_bg_selector=0x7f020051;
        public static final int m_brown_widget_bg=0x7f020052;
        public static final int m_brown_widget_bg_selected=0x7f020053;
        public static final int m_brown_widget_bg_selector=0x7f020054;
        public static final int m_cyan_widget_bg=0x7f020055;
        public static final int m_cyan_widget_bg_selected=0x7f020056;
        public static final int m_cyan_widget_bg_selector=0x7f020057;
        public static final int m_dblue_widget_bg=0x7f020058;
        public static final int m_dblue_widget_bg_selected=0x7f020059;
        public static final int m_dblue_widget_bg_selector=0x7f02005a;
        public static final int m_dgreen_widget_bg=0x7f02005b;
        public static final int m_dgreen_widget_bg_selected=0x7f02005c;
        public static final int m_dgreen_widget_bg_selector=0x7f02005d;
        public static final int m_dred_widget_bg=0x7f02005e;
        public static final int m_dred_widget_bg_selected=0x7f02005f;
        public static final int m_dred_widget_bg_selector=0x7f020060;
        public static final int m_green_widget_bg=0x7f020061;
        public static final int m_green_widget_bg_selected=0x7f020062;
        public static final int m_green_widget_bg_selector=0x7f020063;
        public static final int m_grey_widget_bg=0x7f020064;
        public static final int m_grey_widget_bg_selected=0x7f020065;
        public static final int m_grey_widget_bg_selector=0x7f020066;
        public static final int m_lblue_widget_bg=0x7f020067;
        public static final int m_lblue_widget_bg_selected=0x7f020068;
        public static final int m_lblue_widget_bg_selector=0x7f020069;
        public static final int m_loading_widget_bg=0x7f02006a;
        public static final int m_orange_widget_bg=0x7f02006b;
        public static final int m_orange_widget_bg_selected=0x7f02006c;
        public static final int m_orange_widget_bg_selector=0x7f02006d;
        public static final int m_pink_widget_bg=0x7f02006e;
        public static final int m_pink_widget_bg_selected=0x7f02006f;
        public static final int m_pink_widget_bg_selector=0x7f020070;
        public static final int m_purple_widget_bg=0x7f020071;
        public static final int m_purple_widget_bg_selected=0x7f020072;
        public static final int m_purple_widget_bg_selector=0x7f020073;
        public static final int m_red_widget_bg=0x7f020074;
        public static final int m_red_widget_bg_selected=0x7f020075;
        public static final int m_red_widget_bg_selector=0x7f020076;
        public static final int m_white_widget_bg=0x7f020077;
        public static final int m_white_widget_bg_selected=0x7f020078;
        public static final int m_white_widget_bg_selector=0x7f020079;
        public static final int m_yellow_widget_bg=0x7f02007a;
        public static final int m_yellow_widget_bg_selected=0x7f02007b;
        public static final int m_yellow_widget_bg_selector=0x7f02007c;
        public static final int mobilesite_button=0x7f02007d;
        public static final int promo=0x7f02007e;
        public static final int refresh_button=0x7f02007f;
        public static final int refresh_button_selected=0x7f020080;
        public static final int refresh_button_selector=0x7f020081;
        public static final int s_black_widget_bg=0x7f020082;
        public static final int s_black_widget_bg_selected=0x7f020083;
        public static final int s_black_widget_bg_selector=0x7f020084;
        public static final int s_blue_widget_bg=0x7f020085;
        public static final int s_blue_widget_bg_selected=0x7f020086;
        public static final int s_blue_widget_bg_selector=0x7f020087;
        public static final int s_brown_widget_bg=0x7f020088;
        public static final int s_brown_widget_bg_selected=0x7f020089;
        public static final int s_brown_widget_bg_selector=0x7f02008a;
        public static final int s_cyan_widget_bg=0x7f02008b;
        public static final int s_cyan_widget_bg_selected=0x7f02008c;
        public static final int s_cyan_widget_bg_selector=0x7f02008d;
        public static final int s_dblue_widget_bg=0x7f02008e;
        public static final int s_dblue_widget_bg_selected=0x7f02008f;
        public static final int s_dblue_widget_bg_selector=0x7f020090;
        public static final int s_dgreen_widget_bg=0x7f020091;
        public static final int s_dgreen_widget_bg_selected=0x7f020092;
        public static final int s_dgreen_widget_bg_selector=0x7f020093;
        public static final int s_dred_widget_bg=0x7f020094;
        public static final int s_dred_widget_bg_selected=0x7f020095;
        public static final int s_dred_widget_bg_selector=0x7f020096;
        public static final int s_green_widget_bg=0x7f020097;
        public static final int s_green_widget_bg_selected=0x7f020098;
        public static final int s_green_widget_bg_selector=0x7f020099;
        public static final int s_grey_widget_bg=0x7f02009a;
        public static final int s_grey_widget_bg_selected=0x7f02009b;
        public static final int s_grey_widget_bg_selector=0x7f02009c;
        public static final int s_lblue_widget_bg=0x7f02009d;
        public static final int s_lblue_widget_bg_selected=0x7f02009e;
        public static final int s_lblue_widget_bg_selector=0x7f02009f;
        public static final int s_loading_widget_bg=0x7f0200a0;
        public static final int s_orange_widget_bg=0x7f0200a1;
        public static final int s_orange_widget_bg_selected=0x7f0200a2;
        public static final int s_orange_widget_bg_selector=0x7f0200a3;
        public static final int s_pink_widget_bg=0x7f0200a4;
        public static final int s_pink_widget_bg_selected=0x7f0200a5;
        public static final int s_pink_widget_bg_selector=0x7f0200a6;
        public static final int s_purple_widget_bg=0x7f0200a7;
        public static final int s_purple_widget_bg_selected=0x7f0200a8;
        public static final int s_purple_widget_bg_selector=0x7f0200a9;
        public static final int s_red_widget_bg=0x7f0200aa;
        public static final int s_red_widget_bg_selected=0x7f0200ab;
        public static final int s_red_widget_bg_selector=0x7f0200ac;
        public static final int s_white_widget_bg=0x7f0200ad;
        public static final int s_white_widget_bg_selected=0x7f0200ae;
        public static final int s_white_widget_bg_selector=0x7f0200af;
        public static final int s_yellow_widget_bg=0x7f0200b0;
        public static final int s_yellow_widget_bg_selected=0x7f0200b1;
        public static final int s_yellow_widget_bg_selector=0x7f0200b2;
        public static final int top_logo=0x7f0200b3;
    }
    public static final class id {
        public static final int title_container=0x7f070000;
        public static final int title_logo=0x7f070001;
        public static final int title_text=0x7f070002;
        public static final int dialog_discard_confirm=0x7f070003;
        public static final int dialog_moderator=0x7f070004;
        public static final int dialog_wave=0x7f070005;
        public static final int blocks_ruler=0x7f070006;
        public static final int blocks_now=0x7f070007;
        public static final int feedNameLabel=0x7f070008;
        public static final int groupLabel=0x7f070009;
        public static final int conf_getBookmarks=0x7f07000a;
        public static final int conf_getHistory=0x7f07000b;
        public static final int conf_title=0x7f07000c;
        public static final int conf_url=0x7f07000d;
        public static final int conf_getColors=0x7f07000f;
        public static final int widgetColor=0x7f07000e;
        public static final int conf_done=0x7f070011;
        public static final int ad=0x7f070010;
        public static final int title=0x7f070012;
        public static final int summary=0x7f070013;
        public static final int dateLabel=0x7f070014;
        public static final int authorLabel=0x7f070015;
        public static final int mobilesiteButton=0x7f070016;
        public static final int ImageView01=0x7f070017;
        public static final int ImageView02=0x7f070018;
        public static final int ImageView03=0x7f070019;
        public static final int ImageView04=0x7f07001a;
        public static final int ImageView05=0x7f07001b;
        public static final int ImageView06=0x7f07001c;
        public static final int ImageView07=0x7f07001d;
        public static final int ImageView08=0x7f07001e;
        public static final int ImageView09=0x7f07001f;
        public static final int ImageView10=0x7f070020;
        public static final int ImageView11=0x7f070021;
        public static final int ImageView12=0x7f070022;
        public static final int ImageView13=0x7f070023;
        public static final int ImageView14=0x7f070024;
        public static final int ImageView19=0x7f070025;
        public static final int ImageView15=0x7f070026;
        public static final int ImageView16=0x7f070027;
        public static final int ImageView17=0x7f070028;
        public static final int ImageView18=0x7f070029;
        public static final int info_done=0x7f07002a;
        public static final int image=0x7f07002c;
        public static final int label=0x7f07002b;
        public static final int bgButton=0x7f07002e;
        public static final int widget=0x7f07002d;
        public static final int feedTitle=0x7f07002f;
        public static final int refresh_button=0x7f070030;
        public static final int title1=0x7f070031;
        public static final int summary1=0x7f070032;
        public static final int title2=0x7f070033;
        public static final int summary2=0x7f070034;
        public static final int title3=0x7f070035;
        public static final int summary3=0x7f070036;
        public static final int title4=0x7f070037;
        public static final int summary4=0x7f070038;
        public static final int loading=0x7f070039;
    }
    public static final class layout {
        public static final int bookmark_cellitem=0x7f030000;
        public static final int bookmark_header=0x7f030001;
        public static final int configure=0x7f030002;
        public static final int custom_listview=0x7f030003;
        public static final int custom_listview2=0x7f030004;
        public static final int details=0x7f030005;
        public static final int details_item=0x7f030006;
        public static final int history_cellitem=0x7f030007;
        public static final int info=0x7f030008;
        public static final int info2=0x7f030009;
        public static final int info_cell=0x7f03000a;
        public static final int l_black_widget=0x7f03000b;
        public static final int l_blue_widget=0x7f03000c;
        public static final int l_brown_widget=0x7f03000d;
        public static final int l_cyan_widget=0x7f03000e;
        public static final int l_dark_green_widget=0x7f03000f;
        public static final int l_dblue_widget=0x7f030010;
        public static final int l_dgreen_widget=0x7f030011;
        public static final int l_dred_widget=0x7f030012;
        public static final int l_green_widget=0x7f030013;
        public static final int l_grey_widget=0x7f030014;
        public static final int l_lblue_widget=0x7f030015;
        public static final int l_orange_widget=0x7f030016;
        public static final int l_pink_widget=0x7f030017;
        public static final int l_purple_widget=0x7f030018;
        public static final int l_red_widget=0x7f030019;
        public static final int l_white_widget=0x7f03001a;
        public static final int l_widget_loading=0x7f03001b;
        public static final int l_yellow_widget=0x7f03001c;
        public static final int m_black_widget=0x7f03001d;
        public static final int m_blue_widget=0x7f03001e;
        public static final int m_brown_widget=0x7f03001f;
        public static final int m_cyan_widget=0x7f030020;
        public static final int m_dblue_widget=0x7f030021;
        public static final int m_dgreen_widget=0x7f030022;
        public static final int m_dred_widget=0x7f030023;
        public static final int m_green_widget=0x7f030024;
        public static final int m_grey_widget=0x7f030025;
        public static final int m_lblue_widget=0x7f030026;
        public static final int m_orange_widget=0x7f030027;
        public static final int m_pink_widget=0x7f030028;
        public static final int m_purple_widget=0x7f030029;
        public static final int m_red_widget=0x7f03002a;
        public static final int m_white_widget=0x7f03002b;
        public static final int m_widget_loading=0x7f03002c;
        public static final int m_yellow_widget=0x7f03002d;
        public static final int s_black_widget=0x7f03002e;
        public static final int s_blue_widget=0x7f03002f;
        public static final int s_brown_widget=0x7f030030;
        public static final int s_cyan_widget=0x7f030031;
        public static final int s_dblue_widget=0x7f030032;
        public static final int s_dgreen_widget=0x7f030033;
        public static final int s_dred_widget=0x7f030034;
        public static final int s_green_widget=0x7f030035;
        public static final int s_grey_widget=0x7f030036;
        public static final int s_lblue_widget=0x7f030037;
        public static final int s_orange_widget=0x7f030038;
        public static final int s_pink_widget=0x7f030039;
        public static final int s_purple_widget=0x7f03003a;
        public static final int s_red_widget=0x7f03003b;
        public static final int s_white_widget=0x7f03003c;
        public static final int s_widget_loading=0x7f03003d;
        public static final int s_yellow_widget=0x7f03003e;
        public static final int theme_chooser_cellitem=0x7f03003f;
    }
    public static final class xml {
        public static final int widget_large=0x7f040000;
        public static final int widget_med=0x7f040001;
        public static final int widget_tiny=0x7f040002;
    }
    public static final class string {
        public static final int detail_empty=0x7f080000;
        public static final int widget_loading=0x7f080001;
        public static final int widget_error=0x7f080002;
        public static final int conf_notitle=0x7f080003;
        public static final int conf_done=0x7f080004;
        public static final int menu_config=0x7f080005;
        public static final int menu_rename=0x7f080006;
        public static final int menu_refresh=0x7f080007;
        public static final int detail_title=0x7f080008;
        public static final int title_details=0x7f080009;
        public static final int title_configure=0x7f08000a;
        public static final int title_info=0x7f08000b;
        public static final int label_large=0x7f08000c;
        public static final int label_med=0x7f08000d;
        public static final int label_tiny=0x7f08000e;
        public static final int app_name=0x7f08000f;
        public static final int app_descrip=0x7f080010;
        public static final int info_inserting_title=0x7f080011;
        public static final int info_inserting=0x7f080012;
        public static final int info_done=0x7f080013;
        public static final int FLURRY_KEY=0x7f080014;
    }
    public static final class style {
        public static final int Theme_RSSWidgetBoards=0x7f090000;
        public static final int TitleBar=0x7f090001;
        public static final int TitleBarText=0x7f090002;
        public static final int Text=0x7f090003;
        public static final int Text_Loading=0x7f090004;
        public static final int Text_Location=0x7f090005;
        public static final int Text_Day=0x7f090006;
        public static final int Text_Conditions=0x7f090007;
        public static final int Text_High=0x7f090008;
        public static final int Text_Low=0x7f090009;
        public static final int Text_Location_Light=0x7f09000a;
        public static final int Text_Day_Light=0x7f09000b;
        public static final int Text_Conditions_Light=0x7f09000c;
        public static final int Text_High_Light=0x7f09000d;
        public static final int Text_Low_Light=0x7f09000e;
        public static final int WidgetBackground=0x7f09000f;
        public static final int DetailsListView=0x7f090010;
        public static final int DetailsEmpty=0x7f090011;
    }
    public static final class styleable {
        /** Attributes that can be used with a com_admob_android_ads_AdView.
           @see #com_admob_android_ads_AdView_backgroundColor
           @see #com_admob_android_ads_AdView_textColor
           @see #com_admob_android_ads_AdView_keywords
           @see #com_admob_android_ads_AdView_refreshInterval
           @see #com_admob_android_ads_AdView_isGoneWithoutAd
         */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link com.torrorio.ESPNWidget.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.torrorio.ESPNWidget:backgroundColor
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.torrorio.ESPNWidget.R.attr#textColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.torrorio.ESPNWidget:textColor
        */
        public static final int com_admob_android_ads_AdView_textColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.torrorio.ESPNWidget.R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.torrorio.ESPNWidget:keywords
        */
        public static final int com_admob_android_ads_AdView_keywords = 2;
        /**
          <p>This symbol is the offset where the {@link com.torrorio.ESPNWidget.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.torrorio.ESPNWidget:refreshInterval
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 3;
        /**
          <p>This symbol is the offset where the {@link com.torrorio.ESPNWidget.R.attr#isGoneWithoutAd}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.torrorio.ESPNWidget:isGoneWithoutAd
        */
        public static final int com_admob_android_ads_AdView_isGoneWithoutAd = 4;
    };
}
