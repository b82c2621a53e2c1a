package com.tencent.rtmp.liteavsdk;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int ad_marker_color = 2130968613;
        public static final int ad_marker_width = 2130968614;
        public static final int bar_height = 2130968686;
        public static final int buffered_color = 2130968725;
        public static final int controller_layout_id = 2130968854;
        public static final int default_artwork = 2130968901;
        public static final int fastforward_increment = 2130968997;
        public static final int hide_on_touch = 2130969074;
        public static final int played_color = 2130969440;
        public static final int player_layout_id = 2130969441;
        public static final int resize_mode = 2130969491;
        public static final int rewind_increment = 2130969493;
        public static final int scrubber_color = 2130969510;
        public static final int scrubber_disabled_size = 2130969511;
        public static final int scrubber_dragged_size = 2130969512;
        public static final int scrubber_enabled_size = 2130969514;
        public static final int show_timeout = 2130969547;
        public static final int surface_type = 2130969650;
        public static final int touch_target_height = 2130969805;
        public static final int unplayed_color = 2130969847;
        public static final int use_artwork = 2130969850;
        public static final int use_controller = 2130969851;

        private attr() {
        }
    }

    public static final class color {
        public static final int exo_edit_mode_background_color = 2131099892;

        private color() {
        }
    }

    public static final class dimen {
        public static final int exo_media_button_height = 2131165508;
        public static final int exo_media_button_width = 2131165509;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int exo_controls_fastforward = 2131230899;
        public static final int exo_controls_next = 2131230902;
        public static final int exo_controls_pause = 2131230903;
        public static final int exo_controls_play = 2131230904;
        public static final int exo_controls_previous = 2131230905;
        public static final int exo_controls_rewind = 2131230909;
        public static final int exo_edit_mode_logo = 2131230913;

        private drawable() {
        }
    }

    public static final class id {
        public static final int exo_artwork = 2131296908;
        public static final int exo_content_frame = 2131296910;
        public static final int exo_controller_placeholder = 2131296912;
        public static final int exo_duration = 2131296913;
        public static final int exo_ffwd = 2131296915;
        public static final int exo_next = 2131296916;
        public static final int exo_overlay = 2131296917;
        public static final int exo_pause = 2131296918;
        public static final int exo_play = 2131296919;
        public static final int exo_position = 2131296920;
        public static final int exo_prev = 2131296921;
        public static final int exo_progress = 2131296922;
        public static final int exo_rew = 2131296925;
        public static final int exo_shutter = 2131296927;
        public static final int exo_subtitles = 2131296928;
        public static final int fill = 2131296949;
        public static final int fit = 2131296958;
        public static final int fixed_height = 2131296965;
        public static final int fixed_width = 2131296966;
        public static final int none = 2131297690;
        public static final int surface_view = 2131298012;
        public static final int texture_view = 2131298102;

        private id() {
        }
    }

    public static final class layout {
        public static final int exo_playback_control_view = 2131493118;
        public static final int exo_simple_player_view = 2131493121;

        private layout() {
        }
    }

    public static final class string {
        public static final int N_A = 2131820544;
        public static final int TrackType_audio = 2131820545;
        public static final int TrackType_metadata = 2131820546;
        public static final int TrackType_subtitle = 2131820547;
        public static final int TrackType_timedtext = 2131820548;
        public static final int TrackType_unknown = 2131820549;
        public static final int TrackType_video = 2131820550;
        public static final int VideoView_ar_16_9_fit_parent = 2131820552;
        public static final int VideoView_ar_4_3_fit_parent = 2131820553;
        public static final int VideoView_ar_aspect_fill_parent = 2131820554;
        public static final int VideoView_ar_aspect_fit_parent = 2131820555;
        public static final int VideoView_ar_aspect_wrap_content = 2131820556;
        public static final int VideoView_ar_match_parent = 2131820557;
        public static final int VideoView_error_button = 2131820558;
        public static final int VideoView_error_text_invalid_progressive_playback = 2131820559;
        public static final int VideoView_error_text_unknown = 2131820560;
        public static final int VideoView_player_AndroidMediaPlayer = 2131820561;
        public static final int VideoView_player_IjkExoMediaPlayer = 2131820562;
        public static final int VideoView_player_IjkMediaPlayer = 2131820563;
        public static final int VideoView_player_none = 2131820564;
        public static final int VideoView_render_none = 2131820565;
        public static final int VideoView_render_surface_view = 2131820566;
        public static final int VideoView_render_texture_view = 2131820567;
        public static final int a_cache = 2131820568;
        public static final int app_name = 2131820624;
        public static final int bit_rate = 2131820655;
        public static final int close = 2131820718;
        public static final int exit = 2131820825;
        public static final int exo_controls_fastforward_description = 2131820828;
        public static final int exo_controls_next_description = 2131820831;
        public static final int exo_controls_pause_description = 2131820832;
        public static final int exo_controls_play_description = 2131820833;
        public static final int exo_controls_previous_description = 2131820834;
        public static final int exo_controls_rewind_description = 2131820838;
        public static final int exo_controls_stop_description = 2131820842;
        public static final int fps = 2131820908;
        public static final int ijkplayer_dummy = 2131820980;
        public static final int load_cost = 2131821090;
        public static final int media_information = 2131821155;
        public static final int mi__selected_audio_track = 2131821173;
        public static final int mi__selected_subtitle_track = 2131821174;
        public static final int mi__selected_video_track = 2131821175;
        public static final int mi_bit_rate = 2131821176;
        public static final int mi_channels = 2131821177;
        public static final int mi_codec = 2131821178;
        public static final int mi_frame_rate = 2131821179;
        public static final int mi_language = 2131821180;
        public static final int mi_length = 2131821181;
        public static final int mi_media = 2131821182;
        public static final int mi_pixel_format = 2131821183;
        public static final int mi_player = 2131821184;
        public static final int mi_profile_level = 2131821185;
        public static final int mi_resolution = 2131821186;
        public static final int mi_sample_rate = 2131821187;
        public static final int mi_stream_fmt1 = 2131821188;
        public static final int mi_type = 2131821189;
        public static final int recent = 2131821631;
        public static final int sample = 2131821694;
        public static final int seek_cost = 2131821715;
        public static final int seek_load_cost = 2131821716;
        public static final int settings = 2131821755;
        public static final int show_info = 2131821761;
        public static final int tcp_speed = 2131821791;
        public static final int toggle_player = 2131821868;
        public static final int toggle_ratio = 2131821869;
        public static final int toggle_render = 2131821870;
        public static final int tracks = 2131821873;
        public static final int v_cache = 2131821939;
        public static final int vdec = 2131821940;

        private string() {
        }
    }

    public static final class style {
        public static final int ExoMediaButton = 2131886339;
        public static final int ExoMediaButton_FastForward = 2131886340;
        public static final int ExoMediaButton_Next = 2131886341;
        public static final int ExoMediaButton_Pause = 2131886342;
        public static final int ExoMediaButton_Play = 2131886343;
        public static final int ExoMediaButton_Previous = 2131886344;
        public static final int ExoMediaButton_Rewind = 2131886345;

        private style() {
        }
    }

    public static final class styleable {
        public static final int AspectRatioFrameLayout_resize_mode = 0;
        public static final int DefaultTimeBar_ad_marker_color = 0;
        public static final int DefaultTimeBar_ad_marker_width = 1;
        public static final int DefaultTimeBar_bar_height = 2;
        public static final int DefaultTimeBar_buffered_color = 3;
        public static final int DefaultTimeBar_played_ad_marker_color = 4;
        public static final int DefaultTimeBar_played_color = 5;
        public static final int DefaultTimeBar_scrubber_color = 6;
        public static final int DefaultTimeBar_scrubber_disabled_size = 7;
        public static final int DefaultTimeBar_scrubber_dragged_size = 8;
        public static final int DefaultTimeBar_scrubber_drawable = 9;
        public static final int DefaultTimeBar_scrubber_enabled_size = 10;
        public static final int DefaultTimeBar_touch_target_height = 11;
        public static final int DefaultTimeBar_unplayed_color = 12;
        public static final int[] AspectRatioFrameLayout = new int[]{2130969491};
        public static final int[] DefaultTimeBar = new int[]{2130968613, 2130968614, 2130968686, 2130968725, 2130969439, 2130969440, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969805, 2130969847};

        private styleable() {
        }
    }
}
