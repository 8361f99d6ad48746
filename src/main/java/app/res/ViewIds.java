/*
 * Fixed integer constants, one per name, all gathered in a single final class that cannot be
 * subclassed. Each is a compile-time constant, so code that uses one gets the value built into it;
 * changing a value here only takes effect in other classes once they are recompiled too. Being
 * constant expressions, the values can also serve as case labels in a switch. Every value is
 * distinct, and the values rise in the order listed, which is the alphabetical order of the names.
 */
package app.res;

public final class ViewIds {
    /**
     * action0 through actions take one unbroken run of values, each one more than the one before.
     */
    public static final int action0 = 2131296268;

    public static final int action_bar = 2131296269;

    public static final int action_bar_activity_content = 2131296270;

    public static final int action_bar_container = 2131296271;

    public static final int action_bar_root = 2131296272;

    public static final int action_bar_spinner = 2131296273;

    public static final int action_bar_subtitle = 2131296274;

    public static final int action_bar_title = 2131296275;

    public static final int action_container = 2131296276;

    public static final int action_context_bar = 2131296277;

    public static final int action_divider = 2131296278;

    public static final int action_image = 2131296279;

    public static final int action_menu_divider = 2131296280;

    public static final int action_menu_presenter = 2131296281;

    public static final int action_mode_bar = 2131296282;

    public static final int action_mode_bar_stub = 2131296283;

    public static final int action_mode_close_button = 2131296284;

    public static final int action_text = 2131296285;

    public static final int actions = 2131296286;

    /**
     * From here on values still rise but with gaps between some neighbours, e.g. actions to
     * activity_chooser_view_content.
     */
    public static final int activity_chooser_view_content = 2131296292;

    public static final int activity_root = 2131296293;

    public static final int add = 2131296294;

    public static final int alertTitle = 2131296300;

    public static final int async = 2131296351;

    public static final int blocking = 2131296373;

    public static final int bottom = 2131296375;

    public static final int buttonPanel = 2131296403;

    public static final int cameraViewContainer = 2131296423;

    public static final int cancel_action = 2131296425;

    public static final int checkbox = 2131296528;

    public static final int chronometer = 2131296537;

    public static final int close_btn_preview = 2131296543;

    public static final int content = 2131296573;

    public static final int contentPanel = 2131296574;

    public static final int custom = 2131296585;

    public static final int customPanel = 2131296586;

    public static final int decor_content_parent = 2131296588;

    public static final int default_activity_button = 2131296589;

    public static final int doubleID = 2131296631;

    public static final int edit_query = 2131296632;

    public static final int end = 2131296639;

    public static final int end_padder = 2131296640;

    public static final int expand_activities_button = 2131296662;

    public static final int expanded_menu = 2131296663;

    public static final int forever = 2131296745;

    public static final int gone = 2131296773;

    public static final int group_divider = 2131296774;

    public static final int home = 2131296800;

    public static final int icon = 2131296803;

    public static final int icon_group = 2131296804;

    public static final int image = 2131296813;

    public static final int info = 2131296829;

    public static final int invisible = 2131296850;

    public static final int italic = 2131296853;

    public static final int left = 2131296920;

    public static final int line1 = 2131296923;

    public static final int line3 = 2131296925;

    /**
     * listMode comes before list_item because the capital M sorts before the underscore, keeping
     * values in name order.
     */
    public static final int listMode = 2131296928;

    public static final int list_item = 2131296929;

    public static final int media_actions = 2131296996;

    public static final int message = 2131297043;

    public static final int multiply = 2131297076;

    public static final int none = 2131297091;

    public static final int normal = 2131297092;

    public static final int notification_background = 2131297097;

    public static final int notification_main_column = 2131297098;

    public static final int notification_main_column_container = 2131297099;

    public static final int packed = 2131297127;

    public static final int parent = 2131297129;

    public static final int parentPanel = 2131297130;

    public static final int percent = 2131297162;

    public static final int progress_circular = 2131297210;

    public static final int progress_horizontal = 2131297212;

    public static final int radio = 2131297238;

    public static final int right = 2131297261;

    public static final int right_icon = 2131297262;

    public static final int right_side = 2131297263;

    public static final int screen = 2131297287;

    public static final int scrollIndicatorDown = 2131297289;

    public static final int scrollIndicatorUp = 2131297290;

    public static final int scrollView = 2131297291;

    /**
     * search_badge through select_dialog_listview form another unbroken run, each one more than
     * the one before.
     */
    public static final int search_badge = 2131297302;

    public static final int search_bar = 2131297303;

    public static final int search_button = 2131297304;

    public static final int search_close_btn = 2131297305;

    public static final int search_edit_frame = 2131297306;

    public static final int search_go_btn = 2131297307;

    public static final int search_mag_icon = 2131297308;

    public static final int search_plate = 2131297309;

    public static final int search_src_text = 2131297310;

    public static final int search_voice_btn = 2131297311;

    public static final int select_dialog_listview = 2131297312;

    public static final int shortcut = 2131297318;

    public static final int singleID = 2131297336;

    public static final int spacer = 2131297344;

    public static final int split_action_bar = 2131297345;

    /**
     * spread through src_over form one more unbroken run of consecutive values.
     */
    public static final int spread = 2131297346;

    public static final int spread_inside = 2131297347;

    public static final int src_atop = 2131297348;

    public static final int src_in = 2131297349;

    public static final int src_over = 2131297350;

    public static final int start = 2131297352;

    public static final int status_bar_latest_event_content = 2131297360;

    public static final int submenuarrow = 2131297373;

    public static final int submit_area = 2131297374;

    public static final int tabMode = 2131297401;

    /**
     * tag_transition_group through textSpacerNoTitle also run on without gaps.
     */
    public static final int tag_transition_group = 2131297402;

    public static final int tag_unhandled_key_event_manager = 2131297403;

    public static final int tag_unhandled_key_listeners = 2131297404;

    public static final int text = 2131297405;

    public static final int text2 = 2131297406;

    public static final int textSpacerNoButtons = 2131297407;

    public static final int textSpacerNoTitle = 2131297408;

    public static final int time = 2131297442;

    public static final int title = 2131297458;

    public static final int titleDividerNoCustom = 2131297459;

    public static final int title_template = 2131297462;

    public static final int top = 2131297465;

    public static final int topPanel = 2131297466;

    public static final int uniform = 2131297581;

    public static final int up = 2131297583;

    public static final int wrap = 2131297701;

    /**
     * The largest value in the class; a new name that sorts after this one would need a still
     * larger value to keep the order.
     */
    public static final int wrap_content = 2131297702;
}
