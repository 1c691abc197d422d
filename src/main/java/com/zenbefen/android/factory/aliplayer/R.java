package com.zenbefen.android.factory.aliplayer;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int audio_encode_fail_remind = 2131820672;
        public static final int disconnect_remind = 2131821020;
        public static final int net_busy_remind = 2131821675;
        public static final int on_flash_light_remind = 2131821771;
        public static final int open_camera_fail_remind = 2131821772;
        public static final int open_mic_fail_remind = 2131821775;
        public static final int push_err_unsupported_resolution = 2131821896;
        public static final int push_err_unsupported_samplerate = 2131821897;
        public static final int video_encode_fail_remind = 2131822963;

        private string() {
        }
    }
}
