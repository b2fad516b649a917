/*
 * Loads the game's UI sprite atlases once and maps short string keys to sprites for digits, HUD
 * pieces and language-specific labels, guide pages and tutorial overlays, then draws those sprites
 * by key. init stores the language code in the static LANG and only then builds the single
 * instance, because the constructor reads LANG to form every text region name and to choose the
 * guide and tutorial atlases. The constructor fills the static regions map, which drawText and
 * drawImageNumber read directly without going through the instance. release disposes every atlas
 * and drops the instance, so a later init loads them again under whatever language it is given.
 */
package com.elvora.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;

public class UIText {

    /**
     * The one object, created only by init. It is null before the first init and after release,
     * and getInstance returns it as it stands.
     */
    private static UIText instance;
    /**
     * Static, and assigned a new map each time the constructor runs. The draw methods read it
     * directly, so at least one init must have happened first; before that it is null and any
     * lookup throws NullPointerException.
     */
    private static HashMap<String, TextureAtlas.AtlasSprite> regions;

    /**
     * Field initializers run before the constructor body, so every construction loads these seven
     * atlases. That includes the tutorial atlases for the two languages not chosen, and all of
     * them stay loaded until release disposes them.
     */
    private TextureAtlas numberRegions = new TextureAtlas(
            "ui/number.txt");
    private TextureAtlas guideRegions = new TextureAtlas("ui/guide.txt");
    private TextureAtlas guide_jp_Regions = new TextureAtlas(
            "ui/guide_jp.txt");
    private TextureAtlas hud_Regions = new TextureAtlas("ui/hud.txt");
    /**
     * One tutorial-overlay atlas per language. The constructor reads from only the one matching
     * LANG, but all three are loaded and disposed together.
     */
    private TextureAtlas nt_en = new TextureAtlas("ui/nt_en.txt");
    private TextureAtlas nt_cn = new TextureAtlas("ui/nt_cn.txt");
    private TextureAtlas nt_jp = new TextureAtlas("ui/nt_jp.txt");

    /**
     * Assigned in the constructor body, before any text key is built from it. It holds every
     * language's labels, with each region named by a language folder prefix such as "EN/", so the
     * atlas needs entries under each prefix that LANG may take.
     */
    private TextureAtlas textRegions;

    /**
     * Size selector for drawImageNumber: FONT_SMALL draws the "s" digit sprites and FONT_BIG the
     * "b" ones; any other value draws no digits.
     */
    public static final int FONT_SMALL = 0;

    public static final int FONT_BIG = 1;

    /**
     * These codes double as region-name prefixes in the languages atlas and are compared with
     * equals, so matching is exact and case-sensitive.
     */
    public static final String LANG_EN = "EN";

    public static final String LANG_CN = "CN";

    public static final String LANG_JP = "JP";

    /**
     * Read only while the constructor runs. Changing it later, directly or through init, does not
     * alter sprites already built; only release followed by init rebuilds them under the new
     * value.
     */
    public static String LANG = LANG_CN;

    private UIText() {
        // A fresh map per construction means a rebuild after release holds only keys made under
        // the current LANG.
        regions = new HashMap<String, TextureAtlas.AtlasSprite>();

        // for result panel
        regions.put("result_bg",
                new TextureAtlas.AtlasSprite(hud_Regions.findRegion("result_bg")));

        regions.put("towerLocked",
                new TextureAtlas.AtlasSprite(hud_Regions.findRegion("tower_locked")));

        // number
        regions.put("s0",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("number_down_", 1)));
        regions.put("s1",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("number_down_", 2)));
        regions.put("s2",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("number_down_", 3)));
        regions.put("s3",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("number_down_", 4)));
        regions.put("s4",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("number_down_", 5)));
        regions.put("s5",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("number_down_", 6)));
        regions.put("s6",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("number_down_", 7)));
        regions.put("s7",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("number_down_", 8)));
        regions.put("s8",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("number_down_", 9)));
        regions.put("s9",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("number_down_", 10)));

        // The big digits use the same digit + 1 indexing on result_number_. The extra "b/" entry
        // at index 11 is what drawImageNumber draws in place of a negative number.
        regions.put("b0",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("result_number_", 1)));
        regions.put("b1",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("result_number_", 2)));
        regions.put("b2",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("result_number_", 3)));
        regions.put("b3",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("result_number_", 4)));
        regions.put("b4",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("result_number_", 5)));
        regions.put("b5",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("result_number_", 6)));
        regions.put("b6",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("result_number_", 7)));
        regions.put("b7",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("result_number_", 8)));
        regions.put("b8",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("result_number_", 9)));
        regions.put("b9",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("result_number_", 10)));
        regions.put("b/",
                new TextureAtlas.AtlasSprite(numberRegions.findRegion("result_number_", 11)));

        // text
        textRegions = new TextureAtlas(Gdx.files.internal(
                "ui/languages.txt"));

        // for main menu
        regions.put("mquickplay", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/main_quickplay_")));
        // From here on, each text key reads the region named LANG + "/" + base name. For example,
        // with LANG "EN", mcontinue resolves to "EN/main_continue_". These lookups depend on
        // textRegions having been assigned just above.
        regions.put("mcontinue", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/main_continue_")));

        regions.put("moptions", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/main_options_")));

        regions.put("mrank", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/main_rank_")));

        regions.put("mshop", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/main_shop_")));

        regions.put("mstart", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/main_start_")));

        // for map selection
        regions.put("sback", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/map_back_")));
        // The difficulty names have no trailing underscore, unlike the button names around them.
        // Each name must match the atlas entry exactly.
        regions.put("seasy",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/map_easy")));
        regions.put("shard",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/map_hard")));
        regions.put("snormal",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/map_normal")));
        regions.put("sstart", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/map_start_")));

        // for option
        regions.put("oabout", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/option_about_")));
        regions.put("ohelp", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/option_help_")));
        // Each toggle is a pair in one indexed sequence: index 1 is stored under the "on" key and
        // index 2 under the "off" key. Callers switch the displayed state by choosing the other
        // key.
        regions.put(
                "omusicon",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/option_music_", 1)));
        regions.put(
                "omusicoff",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/option_music_", 2)));
        regions.put(
                "osfxon",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/option_sfx_", 1)));
        regions.put(
                "osfxoff",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/option_sfx_", 2)));
        regions.put("oback", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/option_back_")));

        // for in game setting menu
        regions.put("ihelp", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/igm_help_")));

        regions.put("iresume", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/igm_resume_")));

        // The key iexit reads the region whose base name is img_saveexit_. Callers only ever use
        // the key, so the atlas name can change as long as this line is changed with it.
        regions.put("iexit", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/img_saveexit_")));

        regions.put("irestart", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/igm_restart_")));
        // for power
        regions.put("pshake1", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/special_shake_", 1)));
        // Each power label has two frames at indexes 1 and 2 of the same base name, stored under
        // keys ending in 1 and 2.
        regions.put("pshake2", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/special_shake_", 2)));

        regions.put("pwave1", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/special_wave_", 1)));
        regions.put("pwave2", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/special_wave_", 2)));

        // Key names and region names differ here: the pmissile pair reads special_rocket_.
        regions.put("pmissile1", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/special_rocket_", 1)));
        regions.put("pmissile2", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/special_rocket_", 2)));

        // The pthunder pair reads regions whose base name is special_tunder_.
        regions.put("pthunder1", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/special_tunder_", 1)));
        regions.put("pthunder2", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/special_tunder_", 2)));

        // for help dialog

        regions.put("htutorials", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/help_tutorials")));

        regions.put("henemies", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/help_enemies")));

        regions.put("hweapons", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/help_weapons")));

        regions.put("hback", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/help_back")));

        // The weapon-stat labels map one key to one region. hwspeed reads help_weapons_rate.
        regions.put("hwairattack", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/help_weapons_air_attack")));
        regions.put("hwlandattack", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/help_weapons_land_attack")));
        regions.put("hwrange", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/help_weapons_range")));
        regions.put("hwspeed", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/help_weapons_rate")));
        regions.put("hwsp", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/help_weapons_sp")));

        // Eight tower name and info pairs follow. The keys use an unpadded number, while the
        // region names use two digits; for example, hwtower3name reads LANG +
        // "/help_tower_03_name".
        regions.put("hwtower1name",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/help_tower_01_name")));
        regions.put("hwtower1info",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/help_tower_01_info")));
        regions.put("hwtower2name",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/help_tower_02_name")));
        regions.put("hwtower2info",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/help_tower_02_info")));
        regions.put("hwtower3name",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/help_tower_03_name")));
        regions.put("hwtower3info",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/help_tower_03_info")));
        regions.put("hwtower4name",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/help_tower_04_name")));
        regions.put("hwtower4info",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/help_tower_04_info")));
        regions.put("hwtower5name",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/help_tower_05_name")));
        regions.put("hwtower5info",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/help_tower_05_info")));
        regions.put("hwtower6name",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/help_tower_06_name")));
        regions.put("hwtower6info",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/help_tower_06_info")));
        regions.put("hwtower7name",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/help_tower_07_name")));
        regions.put("hwtower7info",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/help_tower_07_info")));
        regions.put("hwtower8name",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/help_tower_08_name")));
        regions.put("hwtower8info",
                new TextureAtlas.AtlasSprite(textRegions.findRegion(LANG
                        + "/help_tower_08_info")));

        // Enemy stat labels for the enemies help page, built with the same LANG prefix.
        regions.put("hearmor", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/help_enemies_armor")));
        regions.put("hehp", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/help_enemies_hp")));
        regions.put("hespeed", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/help_enemies_speed")));

        // result
        regions.put("rbmainmenu", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/result_button_mainmenu")));
        // The result-screen buttons and words below all come from textRegions under the current
        // language prefix.
        regions.put("rbnextlevel", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/result_button_nextlevel")));
        regions.put("rbcontinue", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/result_button_continue")));
        regions.put("rbretry", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/result_button_retry")));
        regions.put("rbbuyitem", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/result_button_buyitem")));

        regions.put("rwnewmode", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/result_word_newmode")));

        regions.put("rwunlock", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/result_word_unlock")));

        regions.put("rwrankontoday", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/result_word_rankontoday")));
        
        regions.put("rwnewmap", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/result_word_newmap")));

        regions.put("rwnewtower", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/result_word_newtower")));

        // The result titles read win_ for rtcomplete and fail_ for rtfailed.
        regions.put("rtcomplete", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/win_")));
        regions.put("rtfailed", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/fail_")));

        // credits
        regions.put("rcredits", new TextureAtlas.AtlasSprite(
                textRegions.findRegion(LANG + "/about")));

        // for guide
        if (LANG_JP.equals(LANG)) {
            // Japanese guide pages come from their own atlas, with names that carry no language
            // prefix: guide_ at indexes 1 to 7, stored as guide_01 to guide_07.
            regions.put("guide_01", new TextureAtlas.AtlasSprite(
                    guide_jp_Regions.findRegion("guide_", 1)));

            regions.put("guide_02", new TextureAtlas.AtlasSprite(
                    guide_jp_Regions.findRegion("guide_", 2)));

            regions.put("guide_03", new TextureAtlas.AtlasSprite(
                    guide_jp_Regions.findRegion("guide_", 3)));

            regions.put("guide_04", new TextureAtlas.AtlasSprite(
                    guide_jp_Regions.findRegion("guide_", 4)));

            regions.put("guide_05", new TextureAtlas.AtlasSprite(
                    guide_jp_Regions.findRegion("guide_", 5)));

            regions.put("guide_06", new TextureAtlas.AtlasSprite(
                    guide_jp_Regions.findRegion("guide_", 6)));

            regions.put("guide_07", new TextureAtlas.AtlasSprite(
                    guide_jp_Regions.findRegion("guide_", 7)));
        } else {
            // Every LANG other than JP reads from the shared guide atlas with the prefix. For
            // example, with LANG "CN", guide_03 reads "CN/guide_" index 3.
            regions.put(
                    "guide_01",
                    new TextureAtlas.AtlasSprite(guideRegions.findRegion(LANG
                            + "/guide_", 1)));

            regions.put(
                    "guide_02",
                    new TextureAtlas.AtlasSprite(guideRegions.findRegion(LANG
                            + "/guide_", 2)));

            regions.put(
                    "guide_03",
                    new TextureAtlas.AtlasSprite(guideRegions.findRegion(LANG
                            + "/guide_", 3)));

            regions.put(
                    "guide_04",
                    new TextureAtlas.AtlasSprite(guideRegions.findRegion(LANG
                            + "/guide_", 4)));

            regions.put(
                    "guide_05",
                    new TextureAtlas.AtlasSprite(guideRegions.findRegion(LANG
                            + "/guide_", 5)));

            regions.put(
                    "guide_06",
                    new TextureAtlas.AtlasSprite(guideRegions.findRegion(LANG
                            + "/guide_", 6)));

            regions.put(
                    "guide_07",
                    new TextureAtlas.AtlasSprite(guideRegions.findRegion(LANG
                            + "/guide_", 7)));
        }

        // language specific shop texts and tutorial overlays
        if (LANG_JP.equals(LANG)) {
            // Each of the three branches registers the same key set, so callers use one key
            // whatever the language. Only the source atlas and the suffix on the shop names
            // change.
            regions.put("show_remind", new TextureAtlas.AtlasSprite(textRegions
                    .findRegion(LANG + "/ap_nee_info_" + "jp")));
            regions.put("shop_showbtn", new TextureAtlas.AtlasSprite(
                    textRegions.findRegion(LANG + "/ap_nee_button_" + "jp")));

            // Only tutorial indexes 1, 2, 4, 7, 8, 9, 10, 12, 14, 15 and 16 are registered. A key
            // such as course_3 is absent, so regions.get returns null for it.
            regions.put("course_10",
                    new TextureAtlas.AtlasSprite(nt_jp.findRegion("n_", 10)));

            regions.put("course_1",
                    new TextureAtlas.AtlasSprite(nt_jp.findRegion("n_", 1)));

            regions.put("course_2",
                    new TextureAtlas.AtlasSprite(nt_jp.findRegion("n_", 2)));

            regions.put("course_4",
                    new TextureAtlas.AtlasSprite(nt_jp.findRegion("n_", 4)));

            regions.put("course_7",
                    new TextureAtlas.AtlasSprite(nt_jp.findRegion("n_", 7)));

            regions.put("course_8",
                    new TextureAtlas.AtlasSprite(nt_jp.findRegion("n_", 8)));

            regions.put("course_9",
                    new TextureAtlas.AtlasSprite(nt_jp.findRegion("n_", 9)));

            regions.put("course_12",
                    new TextureAtlas.AtlasSprite(nt_jp.findRegion("n_", 12)));

            regions.put("course_14",
                    new TextureAtlas.AtlasSprite(nt_jp.findRegion("n_", 14)));

            regions.put("course_15",
                    new TextureAtlas.AtlasSprite(nt_jp.findRegion("n_", 15)));

            regions.put("course_16",
                    new TextureAtlas.AtlasSprite(nt_jp.findRegion("n_", 16)));

            // These overlay pieces have no index, except flash, which has two frames at indexes 1
            // and 2.
            regions.put("black",
                    new TextureAtlas.AtlasSprite(nt_jp.findRegion("black")));

            regions.put("highlightc",
                    new TextureAtlas.AtlasSprite(nt_jp
                            .findRegion("highlightc")));

            regions.put("course_arrow",
                    new TextureAtlas.AtlasSprite(nt_jp.findRegion("nt_arrow")));

            regions.put("course_hand",
                    new TextureAtlas.AtlasSprite(nt_jp.findRegion("n_hand")));

            regions.put("flash_1",
                    new TextureAtlas.AtlasSprite(nt_jp.findRegion("flash_", 1)));

            regions.put("flash_2",
                    new TextureAtlas.AtlasSprite(nt_jp.findRegion("flash_", 2)));
        } else if (LANG_CN.equals(LANG)) {
            // Chosen when LANG equals "CN" exactly; it reads the nt_cn atlas and the shop names
            // ending in "cn".
            regions.put("show_remind", new TextureAtlas.AtlasSprite(textRegions
                    .findRegion(LANG + "/ap_nee_info_" + "cn")));
            regions.put("shop_showbtn", new TextureAtlas.AtlasSprite(
                    textRegions.findRegion(LANG + "/ap_nee_button_" + "cn")));

            regions.put("course_10",
                    new TextureAtlas.AtlasSprite(nt_cn.findRegion("n_", 10)));

            regions.put("course_1",
                    new TextureAtlas.AtlasSprite(nt_cn.findRegion("n_", 1)));

            regions.put("course_2",
                    new TextureAtlas.AtlasSprite(nt_cn.findRegion("n_", 2)));

            regions.put("course_4",
                    new TextureAtlas.AtlasSprite(nt_cn.findRegion("n_", 4)));

            regions.put("course_7",
                    new TextureAtlas.AtlasSprite(nt_cn.findRegion("n_", 7)));

            regions.put("course_8",
                    new TextureAtlas.AtlasSprite(nt_cn.findRegion("n_", 8)));

            regions.put("course_9",
                    new TextureAtlas.AtlasSprite(nt_cn.findRegion("n_", 9)));

            regions.put("course_12",
                    new TextureAtlas.AtlasSprite(nt_cn.findRegion("n_", 12)));

            regions.put("course_14",
                    new TextureAtlas.AtlasSprite(nt_cn.findRegion("n_", 14)));

            regions.put("course_15",
                    new TextureAtlas.AtlasSprite(nt_cn.findRegion("n_", 15)));

            regions.put("course_16",
                    new TextureAtlas.AtlasSprite(nt_cn.findRegion("n_", 16)));

            regions.put("black",
                    new TextureAtlas.AtlasSprite(nt_cn.findRegion("black")));

            regions.put("highlightc",
                    new TextureAtlas.AtlasSprite(nt_cn
                            .findRegion("highlightc")));

            regions.put("course_arrow",
                    new TextureAtlas.AtlasSprite(nt_cn.findRegion("nt_arrow")));

            regions.put("course_hand",
                    new TextureAtlas.AtlasSprite(nt_cn.findRegion("n_hand")));

            regions.put("flash_1",
                    new TextureAtlas.AtlasSprite(nt_cn.findRegion("flash_", 1)));

            regions.put("flash_2",
                    new TextureAtlas.AtlasSprite(nt_cn.findRegion("flash_", 2)));
        } else {
            // Covers EN and every other value, because the comparisons above are exact. For
            // example, LANG "cn" lands here: it reads nt_en and the region "cn/ap_nee_info_en",
            // while the guide and label lookups use the "cn/" prefix.
            regions.put("show_remind", new TextureAtlas.AtlasSprite(textRegions
                    .findRegion(LANG + "/ap_nee_info_" + "en")));
            regions.put("shop_showbtn", new TextureAtlas.AtlasSprite(
                    textRegions.findRegion(LANG + "/ap_nee_button_" + "en")));

            regions.put("course_10",
                    new TextureAtlas.AtlasSprite(nt_en.findRegion("n_", 10)));

            regions.put("course_1",
                    new TextureAtlas.AtlasSprite(nt_en.findRegion("n_", 1)));

            regions.put("course_2",
                    new TextureAtlas.AtlasSprite(nt_en.findRegion("n_", 2)));

            regions.put("course_4",
                    new TextureAtlas.AtlasSprite(nt_en.findRegion("n_", 4)));

            regions.put("course_7",
                    new TextureAtlas.AtlasSprite(nt_en.findRegion("n_", 7)));

            regions.put("course_8",
                    new TextureAtlas.AtlasSprite(nt_en.findRegion("n_", 8)));

            regions.put("course_9",
                    new TextureAtlas.AtlasSprite(nt_en.findRegion("n_", 9)));

            regions.put("course_12",
                    new TextureAtlas.AtlasSprite(nt_en.findRegion("n_", 12)));

            regions.put("course_14",
                    new TextureAtlas.AtlasSprite(nt_en.findRegion("n_", 14)));

            regions.put("course_15",
                    new TextureAtlas.AtlasSprite(nt_en.findRegion("n_", 15)));

            regions.put("course_16",
                    new TextureAtlas.AtlasSprite(nt_en.findRegion("n_", 16)));

            regions.put("black",
                    new TextureAtlas.AtlasSprite(nt_en.findRegion("black")));

            regions.put("highlightc",
                    new TextureAtlas.AtlasSprite(nt_en
                            .findRegion("highlightc")));

            regions.put("course_arrow",
                    new TextureAtlas.AtlasSprite(nt_en.findRegion("nt_arrow")));

            regions.put("course_hand",
                    new TextureAtlas.AtlasSprite(nt_en.findRegion("n_hand")));

            regions.put("flash_1",
                    new TextureAtlas.AtlasSprite(nt_en.findRegion("flash_", 1)));

            regions.put("flash_2",
                    new TextureAtlas.AtlasSprite(nt_en.findRegion("flash_", 2)));
        }

    }

    /**
     * Writes the code as given, with no check against the three constants. It is private, so only
     * init sets LANG through it.
     */
    private static void setLang(String lang) {
        LANG = lang;
    }

    // ---------------------- Public Interface Methods

    public static void init(String lang) {
        // LANG must be set before construction, because the constructor reads it for every text
        // key and for each atlas choice. When an instance already exists, this still changes LANG,
        // but the existing sprites stay as built until release is called and init is called again.
        setLang(lang);
        if (instance == null) {
            instance = new UIText();
        }
    }

    /**
     * Returns null before the first init and after release. The drawing methods are static and do
     * not go through this instance.
     */
    public static UIText getInstance() {
        return instance;
    }

    /**
     * Draws the sprite stored under key at its packed size. An unknown key gives null from the
     * map, and the next line then throws NullPointerException; drawImageNumber skips missing
     * sprites instead. The position is shifted by the region's trim data. For example, with
     * offsetX 4, originalHeight 50, packedHeight 30 and offsetY 5, the sprite is drawn at x + 4
     * and y + 50 - 30 - 5 = y + 15. As with any SpriteBatch draw, the batch must be between begin
     * and end.
     */
    public static void drawText(SpriteBatch batch, String key, float x, float y) {
        TextureAtlas.AtlasSprite sprite = regions.get(key);
        batch.draw(sprite, x + sprite.getAtlasRegion().offsetX, y
                + sprite.getAtlasRegion().originalHeight
                - sprite.getAtlasRegion().packedHeight
                - sprite.getAtlasRegion().offsetY);
    }

    /**
     * Draws a non-negative integer left to right starting at x, one digit sprite per decimal
     * digit, picking small or big digits by size. Each digit's top is not aligned; every digit
     * shares the same bottom y.
     */
    public static void drawImageNumber(SpriteBatch batch, float x, float y,
            int number, int size) {
        // A negative value is not drawn as digits. Only the "b/" sprite is drawn at x, y, and this
        // happens for both sizes, including FONT_SMALL.
        if (number < 0) {
            TextureAtlas.AtlasSprite sprite = regions.get("b/");
            if (sprite != null)
                batch.draw(sprite, x, y);
        } else {
            // The digit count comes from the decimal string. Zero gives length 1, so a single 0
            // sprite is drawn.
            int length = ("" + number).length();
            int offsetX = 0;
            for (int i = 0; i < length; i++) {
                // The leading remaining digit is the number divided by 10^(length - 1 - i). For
                // example, 307 has length 3: i=0 gives 307/100 = 3, i=1 gives 7/10 = 0, and i=2
                // gives 7/1 = 7, so s3, s0 and s7 are drawn.
                int digit = number / (int) Math.pow(10, length - 1 - i);
                // If size is neither constant, neither branch runs. The loop still completes, but
                // nothing is drawn and offsetX stays 0.
                if (size == FONT_SMALL) {
                    TextureAtlas.AtlasSprite sprite = regions.get("s" + digit);
                    if (sprite != null) {
                        batch.draw(sprite, x + offsetX, y);
                        // Each digit advances by its own region width, so digits of different
                        // widths sit side by side without gaps. A missing sprite adds no width.
                        offsetX += sprite.getRegionWidth();
                    }
                } else if (size == FONT_BIG) {
                    TextureAtlas.AtlasSprite sprite = regions.get("b" + digit);
                    if (sprite != null) {
                        batch.draw(sprite, x + offsetX, y);
                        offsetX += sprite.getRegionWidth();
                    }
                }
                // Removes the digit just drawn from the number so the next division sees only the
                // lower digits. In the 307 example, 307 - 300 gives 7 and 7 - 0 gives 7, which
                // keeps each later quotient a single digit.
                number -= (int) Math.pow(10, length - 1 - i) * digit;
            }
        }
    }

    /**
     * Disposes all its atlases and drops the instance, so the next init rebuilds everything with
     * the LANG it is given.
     */
    public static void release() {
        // All eight atlases are disposed, which frees their textures. The static regions map is
        // not cleared here; the next constructor run replaces it.
        if (instance != null) {
            instance.numberRegions.dispose();
            instance.textRegions.dispose();
            instance.guideRegions.dispose();
            instance.guide_jp_Regions.dispose();
            instance.hud_Regions.dispose();
            instance.nt_en.dispose();
            instance.nt_cn.dispose();
            instance.nt_jp.dispose();
        }
        // Runs even when no instance exists, so calling release twice does nothing more.
        // Afterwards getInstance returns null, and the next init constructs again using the
        // language it is given.
        instance = null;
    }
}
