/*
 * Holds int id constants, one per view name, for code that looks views up by id. Most are
 * initialized inline, which makes them compile-time constants that the Java compiler copies into
 * any class using them. button_Exit, color_view, sv_color_view, sv_depth_view and tv_show_attrs
 * are blank finals assigned in the static block. They are therefore read from this class at run
 * time, their first use triggers its static initialization, and they cannot be used as switch case
 * labels.
 */
package app.ids;

/**
 * R.id mapper for views generated
 */
public final class ViewIds {

    /**
     * R.id.activity_chooser_view_content
     **/
    public static final int activity_chooser_view_content = 2131296292;

    /**
     * R.id.default_activity_button
     **/
    public static final int default_activity_button = 2131296589;

    /**
     * R.id.expand_activities_button
     **/
    public static final int expand_activities_button = 2131296662;

    /**
     * R.id.image
     **/
    public static final int image = 2131296813;

    /**
     * R.id.list_item
     **/
    public static final int list_item = 2131296929;

    /**
     * R.id.action_menu_presenter
     **/
    public static final int action_menu_presenter = 2131296281;

    /**
     * R.id.screen
     **/
    public static final int screen = 2131297287;

    /**
     * R.id.status_bar_latest_event_content
     **/
    public static final int status_bar_latest_event_content = 2131297360;

    /**
     * R.id.sv_color_view
     **/
    public static final int sv_color_view;

    /**
     * R.id.color_view
     **/
    public static final int color_view;

    /**
     * R.id.custom
     **/
    public static final int custom = 2131296585;

    /**
     * R.id.submit_area
     **/
    public static final int submit_area = 2131297374;

    /**
     * R.id.button_Exit
     **/
    public static final int button_Exit;

    /**
     * R.id.forever
     **/
    public static final int forever = 2131296745;

    /**
     * R.id.text2
     **/
    public static final int text2 = 2131297406;

    /**
     * R.id.buttonPanel
     **/
    public static final int buttonPanel = 2131296403;

    /**
     * R.id.notification_main_column_container
     **/
    public static final int notification_main_column_container = 2131297099;

    /**
     * R.id.radio
     **/
    public static final int radio = 2131297238;

    /**
     * R.id.listMode
     **/
    public static final int listMode = 2131296928;

    /**
     * R.id.tag_transition_group
     **/
    public static final int tag_transition_group = 2131297402;

    /**
     * R.id.notification_main_column
     **/
    public static final int notification_main_column = 2131297098;

    /**
     * R.id.action_divider
     **/
    public static final int action_divider = 2131296278;

    /**
     * R.id.chronometer
     **/
    public static final int chronometer = 2131296537;

    /**
     * R.id.progress_horizontal
     **/
    public static final int progress_horizontal = 2131297212;

    /**
     * R.id.submenuarrow
     **/
    public static final int submenuarrow = 2131297373;

    /**
     * R.id.right
     **/
    public static final int right = 2131297261;

    /**
     * R.id.textSpacerNoTitle
     **/
    public static final int textSpacerNoTitle = 2131297408;

    /**
     * R.id.decor_content_parent
     **/
    public static final int decor_content_parent = 2131296588;

    /**
     * R.id.contentPanel
     **/
    public static final int contentPanel = 2131296574;

    /**
     * R.id.actions
     **/
    public static final int actions = 2131296286;

    /**
     * R.id.right_icon
     **/
    public static final int right_icon = 2131297262;

    /**
     * R.id.async
     **/
    public static final int async = 2131296351;

    /**
     * R.id.action_mode_bar
     **/
    public static final int action_mode_bar = 2131296282;

    /**
     * R.id.scrollView
     **/
    public static final int scrollView = 2131297291;

    /**
     * R.id.src_over
     **/
    public static final int src_over = 2131297350;

    /**
     * R.id.edit_query
     **/
    public static final int edit_query = 2131296632;

    /**
     * R.id.shortcut
     **/
    public static final int shortcut = 2131297318;

    /**
     * R.id.alertTitle
     **/
    public static final int alertTitle = 2131296300;

    /**
     * R.id.line3
     **/
    public static final int line3 = 2131296925;

    /**
     * R.id.info
     **/
    public static final int info = 2131296829;

    /**
     * R.id.select_dialog_listview
     **/
    public static final int select_dialog_listview = 2131297312;

    /**
     * R.id.action_context_bar
     **/
    public static final int action_context_bar = 2131296277;

    /**
     * R.id.blocking
     **/
    public static final int blocking = 2131296373;

    /**
     * R.id.group_divider
     **/
    public static final int group_divider = 2131296774;

    /**
     * R.id.icon
     **/
    public static final int icon = 2131296803;

    /**
     * R.id.rb_child
     **/
    public static final int rb_child = 2131297240;

    /**
     * R.id.text
     **/
    public static final int text = 2131297405;

    /**
     * R.id.title_template
     **/
    public static final int title_template = 2131297462;

    /**
     * R.id.expanded_menu
     **/
    public static final int expanded_menu = 2131296663;

    /**
     * R.id.cancel_action
     **/
    public static final int cancel_action = 2131296425;

    /**
     * R.id.message
     **/
    public static final int message = 2131297043;

    /**
     * R.id.multiply
     **/
    public static final int multiply = 2131297076;

    /**
     * R.id.content
     **/
    public static final int content = 2131296573;

    /**
     * R.id.uniform
     **/
    public static final int uniform = 2131297581;

    /**
     * R.id.spacer
     **/
    public static final int spacer = 2131297344;

    /**
     * R.id.normal
     **/
    public static final int normal = 2131297092;

    /**
     * R.id.title
     **/
    public static final int title = 2131297458;

    /**
     * R.id.scrollIndicatorUp
     **/
    public static final int scrollIndicatorUp = 2131297290;

    /**
     * R.id.action_container
     **/
    public static final int action_container = 2131296276;

    /**
     * R.id.wrap_content
     **/
    public static final int wrap_content = 2131297702;

    /**
     * R.id.search_button
     **/
    public static final int search_button = 2131297304;

    /**
     * R.id.line1
     **/
    public static final int line1 = 2131296923;

    /**
     * R.id.time
     **/
    public static final int time = 2131297442;

    /**
     * R.id.action_bar
     **/
    public static final int action_bar = 2131296269;

    /**
     * R.id.top
     **/
    public static final int top = 2131297465;

    /**
     * R.id.end
     **/
    public static final int end = 2131296639;

    /**
     * R.id.search_src_text
     **/
    public static final int search_src_text = 2131297310;

    /**
     * R.id.tv_group
     **/
    public static final int tv_group = 2131297513;

    /**
     * R.id.icon_group
     **/
    public static final int icon_group = 2131296804;

    /**
     * R.id.tv_show_attrs
     **/
    public static final int tv_show_attrs;

    /**
     * R.id.src_in
     **/
    public static final int src_in = 2131297349;

    /**
     * R.id.none
     **/
    public static final int none = 2131297091;

    /**
     * R.id.action0
     **/
    public static final int action0 = 2131296268;

    /**
     * R.id.search_bar
     **/
    public static final int search_bar = 2131297303;

    /**
     * R.id.checkbox
     **/
    public static final int checkbox = 2131296528;

    /**
     * R.id.up
     **/
    public static final int up = 2131297583;

    /**
     * R.id.home
     **/
    public static final int home = 2131296800;

    /**
     * R.id.right_side
     **/
    public static final int right_side = 2131297263;

    /**
     * R.id.scrollIndicatorDown
     **/
    public static final int scrollIndicatorDown = 2131297289;

    /**
     * R.id.action_text
     **/
    public static final int action_text = 2131296285;

    /**
     * R.id.parentPanel
     **/
    public static final int parentPanel = 2131297130;

    /**
     * R.id.sv_depth_view
     **/
    public static final int sv_depth_view;

    /**
     * R.id.action_bar_spinner
     **/
    public static final int action_bar_spinner = 2131296273;

    /**
     * R.id.progress_circular
     **/
    public static final int progress_circular = 2131297210;

    /**
     * R.id.italic
     **/
    public static final int italic = 2131296853;

    /**
     * R.id.end_padder
     **/
    public static final int end_padder = 2131296640;

    /**
     * R.id.add
     **/
    public static final int add = 2131296294;

    /**
     * R.id.titleDividerNoCustom
     **/
    public static final int titleDividerNoCustom = 2131297459;

    /**
     * R.id.tabMode
     **/
    public static final int tabMode = 2131297401;

    /**
     * R.id.bottom
     **/
    public static final int bottom = 2131296375;

    /**
     * R.id.start
     **/
    public static final int start = 2131297352;

    /**
     * R.id.search_mag_icon
     **/
    public static final int search_mag_icon = 2131297308;

    /**
     * R.id.tv_depthvalue
     **/
    public static final int tv_depthvalue = 2131297500;

    /**
     * R.id.search_close_btn
     **/
    public static final int search_close_btn = 2131297305;

    /**
     * R.id.src_atop
     **/
    public static final int src_atop = 2131297348;

    /**
     * R.id.search_badge
     **/
    public static final int search_badge = 2131297302;

    /**
     * R.id.search_voice_btn
     **/
    public static final int search_voice_btn = 2131297311;

    /**
     * R.id.action_bar_subtitle
     **/
    public static final int action_bar_subtitle = 2131296274;

    /**
     * R.id.action_bar_title
     **/
    public static final int action_bar_title = 2131296275;

    /**
     * R.id.customPanel
     **/
    public static final int customPanel = 2131296586;

    /**
     * R.id.left
     **/
    public static final int left = 2131296920;

    /**
     * R.id.topPanel
     **/
    public static final int topPanel = 2131297466;

    /**
     * R.id.textSpacerNoButtons
     **/
    public static final int textSpacerNoButtons = 2131297407;

    /**
     * R.id.media_actions
     **/
    public static final int media_actions = 2131296996;

    /**
     * R.id.action_image
     **/
    public static final int action_image = 2131296279;

    /**
     * R.id.notification_background
     **/
    public static final int notification_background = 2131297097;

    /**
     * R.id.tag_unhandled_key_event_manager
     **/
    public static final int tag_unhandled_key_event_manager = 2131297403;

    /**
     * R.id.tag_unhandled_key_listeners
     **/
    public static final int tag_unhandled_key_listeners = 2131297404;

    /**
     * R.id.action_menu_divider
     **/
    public static final int action_menu_divider = 2131296280;

    /**
     * R.id.search_edit_frame
     **/
    public static final int search_edit_frame = 2131297306;

    /**
     * R.id.action_bar_activity_content
     **/
    public static final int action_bar_activity_content = 2131296270;

    /**
     * R.id.action_bar_container
     **/
    public static final int action_bar_container = 2131296271;

    /**
     * R.id.search_plate
     **/
    public static final int search_plate = 2131297309;

    /**
     * R.id.split_action_bar
     **/
    public static final int split_action_bar = 2131297345;

    /**
     * R.id.search_go_btn
     **/
    public static final int search_go_btn = 2131297307;

    /**
     * R.id.action_mode_close_button
     **/
    public static final int action_mode_close_button = 2131296284;

    /**
     * R.id.action_mode_bar_stub
     **/
    public static final int action_mode_bar_stub = 2131296283;

    /**
     * R.id.action_bar_root
     **/
    public static final int action_bar_root = 2131296272;

    static {
        // Each of these five finals must be assigned exactly once in this block; dropping an
        // assignment is a compile error. Because these values are not inlined, changing one here
        // takes effect without recompiling the classes that read it.
        button_Exit = 2131296404;
        color_view = 2131296546;
        sv_color_view = 2131297385;
        sv_depth_view = 2131297387;
        // These assignments run when the class is initialized, before any other class can read the
        // five fields.
        tv_show_attrs = 2131297557;
    }
}
