/*
 * Maps names to integer string-resource identifiers as public static final fields. Most fields get
 * their value in the declaration. A few are declared blank and filled by the static initializer at
 * the end, so the two groups are read differently by dependent code. From
 * abc_action_bar_home_description to abc_toolbar_collapse_description the values, together with
 * those assigned later, rise by one in declaration order. The last two fields break that run.
 */
package app.resources;

/**
 * Not meant to be subclassed, and it has no instance state; callers use it only through its static
 * fields.
 */
public final class StringIds {
	public static final int abc_action_bar_home_description=2131689601;
	/**
	 * A blank final: the static block must assign it exactly once, or the class does not compile.
	 */
	public static final int abc_action_bar_up_description;
	public static final int abc_action_menu_overflow_description=2131689603;
	public static final int abc_action_mode_done=2131689604;
	public static final int abc_activity_chooser_view_see_all=2131689605;
	public static final int abc_activitychooserview_choose_application=2131689606;
	public static final int abc_capital_off=2131689607;
	public static final int abc_capital_on=2131689608;
	public static final int abc_font_family_body_1_material=2131689609;
	public static final int abc_font_family_body_2_material=2131689610;
	public static final int abc_font_family_button_material=2131689611;
	public static final int abc_font_family_caption_material=2131689612;
	public static final int abc_font_family_display_1_material=2131689613;
	public static final int abc_font_family_display_2_material=2131689614;
	public static final int abc_font_family_display_3_material=2131689615;
	public static final int abc_font_family_display_4_material=2131689616;
	public static final int abc_font_family_headline_material=2131689617;
	public static final int abc_font_family_menu_material=2131689618;
	public static final int abc_font_family_subhead_material=2131689619;
	public static final int abc_font_family_title_material=2131689620;
	/**
	 * These blank finals, from here through abc_prepend_shortcut_label, take the values 2131689621
	 * to 2131689630 in the static block, filling the gap between abc_font_family_title_material
	 * and abc_search_hint.
	 */
	public static final int abc_menu_alt_shortcut_label;
	public static final int abc_menu_ctrl_shortcut_label;
	public static final int abc_menu_delete_shortcut_label;
	public static final int abc_menu_enter_shortcut_label;
	public static final int abc_menu_function_shortcut_label;
	public static final int abc_menu_meta_shortcut_label;
	public static final int abc_menu_shift_shortcut_label;
	public static final int abc_menu_space_shortcut_label;
	public static final int abc_menu_sym_shortcut_label;
	public static final int abc_prepend_shortcut_label;
	public static final int abc_search_hint=2131689631;
	public static final int abc_searchview_description_clear=2131689632;
	public static final int abc_searchview_description_query=2131689633;
	/**
	 * Receives 2131689634 in the static block, the value between the query and submit identifiers.
	 */
	public static final int abc_searchview_description_search;
	public static final int abc_searchview_description_submit=2131689635;
	public static final int abc_searchview_description_voice=2131689636;
	public static final int abc_shareactionprovider_share_with=2131689637;
	public static final int abc_shareactionprovider_share_with_application=2131689638;
	public static final int abc_toolbar_collapse_description=2131689639;
	/**
	 * Breaks the consecutive run; every value in this class is still unique.
	 */
	public static final int search_menu_title=2131689702;
	public static final int status_bar_notification_info_overflow=2131689704;

	// Assigned at class initialization, so these are not compile-time constants.
	static {
		// Each value here is read from the field at run time. Constant fields, by contrast, are
		// copied into dependent classes when those are compiled.
		abc_action_bar_up_description=2131689602;
		abc_menu_alt_shortcut_label=2131689621;
		abc_menu_ctrl_shortcut_label=2131689622;
		abc_menu_delete_shortcut_label=2131689623;
		abc_menu_enter_shortcut_label=2131689624;
		abc_menu_function_shortcut_label=2131689625;
		abc_menu_meta_shortcut_label=2131689626;
		abc_menu_shift_shortcut_label=2131689627;
		abc_menu_space_shortcut_label=2131689628;
		abc_menu_sym_shortcut_label=2131689629;
		abc_prepend_shortcut_label=2131689630;
		abc_searchview_description_search=2131689634;
	}
}
