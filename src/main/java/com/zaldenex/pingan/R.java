package com.zaldenex.pingan;

public final class R {

    public static final class anim {
        public static final int in_from_bottom = 2130968576;
        public static final int out_to_bottom = 2130968577;
        public static final int slide_alpha_in_left = 2130968578;
        public static final int slide_alpha_in_right = 2130968579;
        public static final int slide_alpha_out_left = 2130968580;
        public static final int slide_alpha_out_right = 2130968581;
        public static final int slide_in_from_left = 2130968582;
        public static final int slide_in_from_right = 2130968583;
        public static final int slide_out_to_left = 2130968584;
        public static final int slide_out_to_right = 2130968585;
        public static final int zoom_in = 2130968586;
        public static final int zoom_out = 2130968587;
    }

    public static final class attr {
        public static final int background1 = 2130771974;
        public static final int background2 = 2130771975;
        public static final int border_inside_color = 2130771977;
        public static final int border_outside_color = 2130771978;
        public static final int border_thickness = 2130771976;
        public static final int buttonBarButtonStyle = 2130771969;
        public static final int buttonBarStyle = 2130771968;
        public static final int canPress = 2130771971;
        public static final int text = 2130771970;
        public static final int textcolor = 2130771972;
        public static final int textsize = 2130771973;
    }

    public static final class color {
        public static final int backgrey = 2131034123;
        public static final int bottomline = 2131034113;
        public static final int deepdark = 2131034132;
        public static final int deepred = 2131034133;
        public static final int lightdark = 2131034131;
        public static final int lightgray = 2131034114;
        public static final int myblue = 2131034121;
        public static final int mychen = 2131034117;
        public static final int mydian = 2131034118;
        public static final int mygreen = 2131034119;
        public static final int mylightblue = 2131034116;
        public static final int mypurple = 2131034120;
        public static final int myred = 2131034115;
        public static final int statistic_red = 2131034130;
        public static final int textblack1 = 2131034122;
        public static final int textblack2 = 2131034125;
        public static final int textblack3 = 2131034126;
        public static final int textgreen = 2131034128;
        public static final int textgrey = 2131034124;
        public static final int textorange = 2131034127;
        public static final int textred = 2131034129;
        public static final int topbar_light_blue = 2131034112;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
        public static final int dp_0_5 = 2131099676;
        public static final int dp_0_7 = 2131099677;
        public static final int dp_1 = 2131099657;
        public static final int dp_10 = 2131099658;
        public static final int dp_100 = 2131099673;
        public static final int dp_11 = 2131099662;
        public static final int dp_130 = 2131099672;
        public static final int dp_14 = 2131099660;
        public static final int dp_15 = 2131099661;
        public static final int dp_150 = 2131099670;
        public static final int dp_16 = 2131099693;
        public static final int dp_170 = 2131099671;
        public static final int dp_2 = 2131099666;
        public static final int dp_20 = 2131099650;
        public static final int dp_25 = 2131099653;
        public static final int dp_250 = 2131099678;
        public static final int dp_2_5 = 2131099659;
        public static final int dp_30 = 2131099654;
        public static final int dp_35 = 2131099663;
        public static final int dp_4 = 2131099669;
        public static final int dp_40 = 2131099651;
        public static final int dp_45 = 2131099664;
        public static final int dp_48 = 2131099665;
        public static final int dp_5 = 2131099668;
        public static final int dp_50 = 2131099652;
        public static final int dp_7 = 2131099667;
        public static final int dp_8 = 2131099655;
        public static final int dp_80 = 2131099674;
        public static final int dp_90 = 2131099675;
        public static final int height_top_bar = 2131099656;
        public static final int sp_12 = 2131099682;
        public static final int sp_13 = 2131099683;
        public static final int sp_14 = 2131099688;
        public static final int sp_15 = 2131099689;
        public static final int sp_16 = 2131099685;
        public static final int sp_17 = 2131099686;
        public static final int sp_18 = 2131099679;
        public static final int sp_19 = 2131099687;
        public static final int sp_20 = 2131099680;
        public static final int sp_22 = 2131099681;
        public static final int sp_24 = 2131099691;
        public static final int sp_28 = 2131099690;
        public static final int sp_50 = 2131099692;
        public static final int sp_9 = 2131099684;
    }

    public static final class drawable {
        public static final int appexplain = 2130837504;
        public static final int back_white = 2130837505;
        public static final int bottom_line = 2130837506;
        public static final int btn_sel_selector = 2130837507;
        public static final int changepass = 2130837508;
        public static final int chapter_id_back0 = 2130837509;
        public static final int chapter_id_back1 = 2130837510;
        public static final int chapter_id_back2 = 2130837511;
        public static final int chapter_id_back3 = 2130837512;
        public static final int chapter_id_back4 = 2130837513;
        public static final int chapter_id_back5 = 2130837514;
        public static final int chapter_id_back6 = 2130837515;
        public static final int circletext = 2130837516;
        public static final int clear_button_normal = 2130837517;
        public static final int clear_button_pressed = 2130837518;
        public static final int clear_button_selector = 2130837519;
        public static final int collect_selector = 2130837520;
        public static final int delete = 2130837521;
        public static final int dot_focused = 2130837522;
        public static final int dot_normal = 2130837523;
        public static final int home_collection = 2130837524;
        public static final int home_falut = 2130837525;
        public static final int home_persnal = 2130837526;
        public static final int home_zhang = 2130837527;
        public static final int ic_launcher = 2130837528;
        public static final int index = 2130837529;
        public static final int last = 2130837530;
        public static final int list_down = 2130837531;
        public static final int list_right = 2130837532;
        public static final int list_up = 2130837533;
        public static final int login_back_normal = 2130837534;
        public static final int login_back_pressed = 2130837535;
        public static final int login_edit_back2 = 2130837536;
        public static final int login_out_back_normal = 2130837537;
        public static final int login_out_back_pressed = 2130837538;
        public static final int login_out_selecter_bg = 2130837539;
        public static final int login_selecter_bg = 2130837540;
        public static final int logo = 2130837541;
        public static final int meto_0__selector = 2130837542;
        public static final int meto_0_normal = 2130837543;
        public static final int meto_0_pressed = 2130837544;
        public static final int my_setting_background_normal = 2130837545;
        public static final int my_setting_background_pressed = 2130837546;
        public static final int my_setting_background_selector = 2130837547;
        public static final int next = 2130837548;
        public static final int password = 2130837549;
        public static final int persnal_identity = 2130837550;
        public static final int persnal_update = 2130837551;
        public static final int question_type_back = 2130837552;
        public static final int right = 2130837553;
        public static final int section_id_back = 2130837554;
        public static final int sel_2 = 2130837555;
        public static final int submit = 2130837556;
        public static final int top_collect = 2130837557;
        public static final int top_collect1 = 2130837558;
        public static final int top_progress = 2130837559;
        public static final int unsel_2 = 2130837560;
        public static final int userman = 2130837561;
        public static final int username = 2130837562;
        public static final int wrong = 2130837563;
    }

    public static final class id {
        public static final int action_settings = 2131361861;
        public static final int ad_item_v = 2131361835;
        public static final int allsel = 2131361837;
        public static final int back = 2131361836;
        public static final int btn_back_pass = 2131361815;
        public static final int btn_confrim_change = 2131361795;
        public static final int btn_login = 2131361819;
        public static final int cb_allsel = 2131361801;
        public static final int cb_chapter_sel = 2131361850;
        public static final int cb_section_sel = 2131361855;
        public static final int ctv_subqs_head = 2131361859;
        public static final int detail_progress = 2131361804;
        public static final int dl_main = 2131361821;
        public static final int elv_chapter_section = 2131361799;
        public static final int et_confirmpass = 2131361794;
        public static final int et_login_pass = 2131361818;
        public static final int et_login_username = 2131361817;
        public static final int et_newpass = 2131361793;
        public static final int et_oldpass = 2131361792;
        public static final int et_user_acount = 2131361813;
        public static final int et_user_code = 2131361814;
        public static final int fl_menu_view = 2131361840;
        public static final int iv_app_explain = 2131361832;
        public static final int iv_arrow = 2131361854;
        public static final int iv_mycollection = 2131361846;
        public static final int iv_page5_remind = 2131361828;
        public static final int iv_pass_change = 2131361830;
        public static final int iv_soft_express = 2131361839;
        public static final int iv_statistic = 2131361848;
        public static final int ll_pop_parent = 2131361796;
        public static final int lv_answers = 2131361807;
        public static final int myvp = 2131361811;
        public static final int riv_page5_avatar = 2131361824;
        public static final int rl_allsel = 2131361800;
        public static final int rl_app_explain = 2131361831;
        public static final int rl_home_title = 2131361816;
        public static final int rl_main_content = 2131361822;
        public static final int rl_mycollection = 2131361845;
        public static final int rl_myfault = 2131361843;
        public static final int rl_page5_person_info = 2131361823;
        public static final int rl_pass_change = 2131361829;
        public static final int rl_question_update = 2131361827;
        public static final int rl_statistic = 2131361847;
        public static final int rl_welcome = 2131361834;
        public static final int rl_zhangjie = 2131361841;
        public static final int tv_chapter_count = 2131361853;
        public static final int tv_chapter_name = 2131361852;
        public static final int tv_chapter_position = 2131361851;
        public static final int tv_collect = 2131361803;
        public static final int tv_edit = 2131361798;
        public static final int tv_getBackPass = 2131361820;
        public static final int tv_login_out = 2131361833;
        public static final int tv_myfault = 2131361844;
        public static final int tv_page_quick = 2131361838;
        public static final int tv_page_title = 2131361797;
        public static final int tv_persnal = 2131361849;
        public static final int tv_question_clear = 2131361802;
        public static final int tv_question_title = 2131361806;
        public static final int tv_question_type = 2131361805;
        public static final int tv_qustion_last = 2131361809;
        public static final int tv_qustion_next = 2131361810;
        public static final int tv_qustion_submit = 2131361808;
        public static final int tv_section_count = 2131361858;
        public static final int tv_section_name = 2131361857;
        public static final int tv_section_position = 2131361856;
        public static final int tv_subqs_title = 2131361860;
        public static final int tv_zhangjie = 2131361842;
        public static final int usercode = 2131361826;
        public static final int username = 2131361825;
        public static final int vb = 2131361812;
    }

    public static final class layout {
        public static final int activity_change_pass = 2130903040;
        public static final int activity_chapter_section = 2130903041;
        public static final int activity_detail = 2130903042;
        public static final int activity_explain = 2130903043;
        public static final int activity_get_back_pass = 2130903044;
        public static final int activity_login = 2130903045;
        public static final int activity_main = 2130903046;
        public static final int activity_persnal = 2130903047;
        public static final int activity_wel_come = 2130903048;
        public static final int ad_bottom_item = 2130903049;
        public static final int back_layout = 2130903050;
        public static final int clear_menu = 2130903051;
        public static final int fragment_home_page = 2130903052;
        public static final int horizentallinewhite = 2130903053;
        public static final int item_chapter = 2130903054;
        public static final int item_section = 2130903055;
        public static final int item_subqustion = 2130903056;
        public static final int line_view = 2130903057;
        public static final int verticallinewhite = 2130903058;
    }

    public static final class menu {
        public static final int change_pass = 2131296256;
        public static final int chapter_section = 2131296257;
        public static final int explain = 2131296258;
        public static final int get_back_pass = 2131296259;
        public static final int lgion2 = 2131296260;
        public static final int login = 2131296261;
        public static final int main = 2131296262;
        public static final int persnal = 2131296263;
        public static final int wel_come = 2131296264;
    }

    public static final class string {
        public static final int action_settings = 2131165185;
        public static final int app_name = 2131165184;
        public static final int app_propt = 2131165205;
        public static final int back = 2131165201;
        public static final int changepass = 2131165194;
        public static final int china_pinan = 2131165191;
        public static final int clear = 2131165199;
        public static final int collectction = 2131165204;
        public static final int edit = 2131165200;
        public static final int findbackpass = 2131165208;
        public static final int hello_world = 2131165210;
        public static final int homepage = 2131165189;
        public static final int loginout = 2131165202;
        public static final int mycollection = 2131165196;
        public static final int myfault = 2131165195;
        public static final int percenalcenter = 2131165197;
        public static final int persnal = 2131165193;
        public static final int pls_sign_name = 2131165187;
        public static final int pls_sign_pass = 2131165188;
        public static final int question_update = 2131165207;
        public static final int quick = 2131165190;
        public static final int statistic = 2131165198;
        public static final int title_activity_change_pass = 2131165211;
        public static final int title_activity_detail = 2131165203;
        public static final int title_activity_explain = 2131165212;
        public static final int title_activity_get_back_pass = 2131165209;
        public static final int title_activity_persnal = 2131165206;
        public static final int userlogin = 2131165186;
        public static final int zhangjielianxi = 2131165192;
    }

    public static final class style {
        public static final int Activity_style1 = 2131230722;
        public static final int Activity_style2 = 2131230724;
        public static final int AnimFade2 = 2131230725;
        public static final int AnimFromBottom = 2131230726;
        public static final int AnimZoom = 2131230723;
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int LoginFormContainer = 2131230727;
    }

    public static final class styleable {
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
        public static final int CircleTextView_background1 = 4;
        public static final int CircleTextView_background2 = 5;
        public static final int CircleTextView_canPress = 1;
        public static final int CircleTextView_text = 0;
        public static final int CircleTextView_textcolor = 2;
        public static final int CircleTextView_textsize = 3;
        public static final int roundedimageview_border_inside_color = 1;
        public static final int roundedimageview_border_outside_color = 2;
        public static final int roundedimageview_border_thickness = 0;
        public static final int[] ButtonBarContainerTheme = {R.attr.buttonBarStyle, R.attr.buttonBarButtonStyle};
        public static final int[] CircleTextView = {R.attr.text, R.attr.canPress, R.attr.textcolor, R.attr.textsize, R.attr.background1, R.attr.background2};
        public static final int[] roundedimageview = {R.attr.border_thickness, R.attr.border_inside_color, R.attr.border_outside_color};
    }
}
