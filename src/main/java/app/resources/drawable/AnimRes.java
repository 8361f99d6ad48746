/*
 * Holds integer constants naming animation resources, one per field, with consecutive values.
 * SdkModeBaseActivity passes four of them to FragmentTransaction.setCustomAnimations when a page
 * switch is animated. That call treats each value as a resource id, so a changed value makes it
 * load a different animation or none at all.
 */
package app.resources.drawable;

/**
 * Final class with only static constants, so it is used only through field references.
 */
public final class AnimRes {
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int backscreen_shake = 2130771980;
    public static final int cycle = 2130771981;
    public static final int design_bottom_sheet_slide_in = 2130771982;
    public static final int design_bottom_sheet_slide_out = 2130771983;
    public static final int design_snackbar_in = 2130771984;
    public static final int design_snackbar_out = 2130771985;
    public static final int loading_anim = 2130771986;
    public static final int lpos_act_out = 2130771987;
    public static final int main_act_in = 2130771988;
    public static final int member_user_sub_avatar_step = 2130771989;
    public static final int obn_face_detect_succ_text = 2130771990;
    public static final int obn_pay_user_face_scale = 2130771991;
    public static final int obn_pay_user_face_scale_land = 2130771992;
    public static final int scale_alpha_enter = 2130771993;
    public static final int scale_alpha_exit = 2130771994;
    /**
     * slide_left_in, slide_right_out, slide_right_in and slide_left_out are passed in that order
     * as the enter, exit, pop-enter and pop-exit animations of the animated switch in
     * SdkModeBaseActivity.switchTo.
     */
    public static final int slide_left_in = 2130771995;
    public static final int slide_left_out = 2130771996;
    public static final int slide_right_in = 2130771997;
    public static final int slide_right_out = 2130771998;
    public static final int translucent_enter = 2130771999;
    public static final int translucent_exit = 2130772000;
    public static final int user_face_step = 2130772001;
    public static final int user_face_step_alpha = 2130772002;
    public static final int wording_hide = 2130772003;
    public static final int wording_show = 2130772004;
}
